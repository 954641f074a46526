/*
 * Connects the mediation layer to the Google Mobile Ads SDK for banners, interstitials,
 * full-screen video, rewarded video and native ads, each keyed by placement id. The load methods
 * read the source id from the inherited adUnitConfig, log a request start to MediationActionLog
 * and FirebaseLog, build the SDK object and attach a listener. That listener turns SDK callbacks
 * into mediation listener calls and log entries. The interstitial, full-screen and rewarded flows
 * share the inherited hasLoad and availableMap state: a load sets hasLoad true and availability
 * false, the SDK load callback sets availability true, and a show sets hasLoad false. The show
 * methods must follow a load for the same placement, because they look up the SDK object that the
 * load stored.
 */
package com.talvirio.sdk.ads.adapters.admob;

import android.content.Context;
import android.support.annotation.Keep;
import android.text.TextUtils;
import android.util.Log;

import com.talvirio.sdk.ads.banner.ui.NoxBannerView;
import com.talvirio.sdk.ads.configration.AdPlacementManager;
import com.talvirio.sdk.ads.configration.AdUnitManager;
import com.talvirio.sdk.ads.configration.ConfigCheckHelper;
import com.talvirio.sdk.ads.entity.BannerAd;
import com.talvirio.sdk.ads.entity.NativeAd;
import com.talvirio.sdk.ads.entity.VideoAd;
import com.talvirio.sdk.ads.listener.AdBannerListener;
import com.talvirio.sdk.ads.listener.OnInterstitialLoadListener;
import com.talvirio.sdk.ads.listener.OnInterstitialShowListener;
import com.talvirio.sdk.ads.listener.OnNativeTemplateStateListener;
import com.talvirio.sdk.ads.listener.OnVideoLoadListener;
import com.talvirio.sdk.ads.listener.OnVideoRequestListener;
import com.talvirio.sdk.ads.mediation.AbstractAdapter;
import com.talvirio.sdk.ads.mediation.OnAdapterNativeLoadListener;
import com.talvirio.sdk.ads.mediation.OnAdapterVideoShowListener;
import com.talvirio.sdk.ads.rewarded.RewardedContext;
import com.talvirio.sdk.common.context.BaseContext;
import com.talvirio.sdk.core.proxy.ContextProxy;
import com.talvirio.sdk.entity.AdUnitEntity;
import com.talvirio.sdk.entity.PlacementEntity;
import com.talvirio.sdk.export.entity.AdSize;
import com.talvirio.sdk.export.listener.OnVideoPlacementAvailableListener;
import com.talvirio.sdk.log.mediationlog.MediationActionLog;
import com.talvirio.sdk.other.FirebaseLog;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Keep
public class AdMobAdapter extends AbstractAdapter {
    private static final String TAG = "AdMobAdapter";
    /**
     * Read once when the class loads; when false, errorLog prints nothing at all.
     */
    private static boolean logable = BuildConfig.LOG_DEBUG;

    /**
     * Last InterstitialAd created per placement by loadInterstitialAd or loadFullScreenVideo. Both
     * methods write the same keys, so a later load of either kind for a placement replaces the
     * earlier object. showInterstitialAd and showFullScreenVideo both read from this map.
     */
    private Map<String, InterstitialAd> interstitialAds = new HashMap<>();
    /**
     * Rewarded instances per placement, written by loadRewardedVideo and read by
     * showRewardedVideo.
     */
    private Map<String, RewardedVideoAd> rewardedVideoAds = new HashMap<>();

    /**
     * Per-placement flag that is false from the start of loadBannerAd until the first onAdLoaded
     * of that call's AdView. It lets each load call report success once.
     */
    private Map<String, Boolean> bannerLoad = new HashMap<>();

    /**
     * The name is passed to the base class unchanged; setupAdapter is the guarded way to create an
     * instance.
     */
    public AdMobAdapter(String adapterName) {
        super(adapterName);
    }

    /**
     * Returns null when ConfigCheckHelper reports the MobileAds class as absent, so callers must
     * null-check the result before using it.
     */
    public static AdMobAdapter setupAdapter(String adapterName) {
        AdMobAdapter adapter = null;
        boolean checkAdInitClass = ConfigCheckHelper.checkIfPackageMainClass("com.google.android.gms.ads.MobileAds");
        if (checkAdInitClass) {
            adapter = new AdMobAdapter(adapterName);
        }
        return adapter;
    }

    /**
     * Base initialization runs first, then the Mobile Ads SDK is initialized with the network app
     * id taken from the source unit.
     */
    @Override
    public void init(String placementId, BaseContext context, AdUnitEntity sourceUnit, OnVideoPlacementAvailableListener availableListener) {
        super.init(placementId,context, sourceUnit, availableListener);
        MobileAds.initialize(context.getContext(), sourceUnit.getNetworkAppId());
    }

    /**
     * Each call creates a fresh AdView, chooses its size from the requested dimensions, and
     * reports the first successful load through loadListener after storing the view with
     * AdPlacementManager. An empty source id or a null size calls onAdError(-1, ...) and returns
     * before any request-start log is written.
     */
    @Override
    public void loadBannerAd(AdSize adSize, PlacementEntity placementEntity, NoxBannerView bannerView, final AdBannerListener loadListener) {
        errorLog(TAG, "loadBannerAd");

        final String placementId = placementEntity.getPlacementId();

        // Set before the validations, so even a call that fails validation leaves this placement
        // marked as not yet reported.
        bannerLoad.put(placementId, false);

        String sourceId = adUnitConfig.getSourceId();
        String bidRequestId = placementEntity.getBidRequestId();
        String configSdkId = placementEntity.getConfigSessionId();

        if (TextUtils.isEmpty(sourceId)) {
            if (loadListener != null) {
                loadListener.onAdError(-1, "params error");
            }
            return;
        }

        Context mContext = getContext();
        final AdView admobView = new AdView(mContext);
        admobView.setAdUnitId(sourceId);

        // The size check comes after the AdView has been created; on a null size that view is
        // simply dropped and no request is made.
        if (adSize == null) {
            if (loadListener != null) {
                loadListener.onAdError(-1, "size error");
            }
            return;
        }
        // Only three exact sizes map to fixed AdMob sizes: 320x50 to BANNER, 320x100 to
        // LARGE_BANNER and 300x250 to MEDIUM_RECTANGLE. Anything else falls to SMART_BANNER,
        // including near matches such as 728x90 or 300x50.
        if (adSize.getWidth() == 320 && adSize.getHeight() == 50) {
            admobView.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
        } else if (adSize.getWidth() == 320 && adSize.getHeight() == 100) {
            admobView.setAdSize(com.google.android.gms.ads.AdSize.LARGE_BANNER);
        } else if (adSize.getWidth() == 300 && adSize.getHeight() == 250) {
            admobView.setAdSize(com.google.android.gms.ads.AdSize.MEDIUM_RECTANGLE);
        } else {
            admobView.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
        }

        // Logged only after both validations pass, so params and size errors leave no start entry
        // in either log.
        MediationActionLog.getInstance().mediationActionLog(MediationActionLog.ACTION_MEDIATION_REQUEST_START, MediationActionLog.SOURCE_FLAG_ADMOB, placementEntity,
            sourceId, bidRequestId, configSdkId);
        FirebaseLog.getInstance().trackMediationAdEvent(FirebaseLog.SOURCE_FLAG_ADMOB, "mediation_request_start",
            placementEntity, sourceId);

        // The anonymous listener captures placementId, sourceId, bidRequestId and configSdkId from
        // this call. Every log written for this view therefore carries this request's ids, even if
        // another load for the same placement starts later.
        admobView.setAdListener(new AdListener() {

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                errorLog(TAG, "banner onAdClosed");
            }

            @Override
            public void onAdFailedToLoad(int i) {
                // The SDK error code i goes only to FirebaseLog; the banner listener always
                // receives -1 and no MediationActionLog fail entry is written.
                super.onAdFailedToLoad(i);
                if (loadListener != null) {
                    loadListener.onAdError(-1, "third load error");
                }
                errorLog(TAG, "banner onAdFailedToLoad");
                //fb log
                FirebaseLog.getInstance().trackMediationAdEvent(FirebaseLog.SOURCE_FLAG_ADMOB, "mediation_request_fail", placementEntity,
                    sourceId, i, "admob load error");
            }

            @Override
            public void onAdLeftApplication() {
                // Banner clicks are counted here, when the user leaves the app: the listener gets
                // onAdClick and both click logs are written. onAdClicked below only logs to
                // logcat.
                super.onAdLeftApplication();
                errorLog(TAG, "banner onAdLeftApplication");
                if (loadListener != null) {
                    loadListener.onAdClick();
                }
                MediationActionLog.getInstance().mediationActionLog(MediationActionLog.ACTION_MEDIATION_CLICK, MediationActionLog.SOURCE_FLAG_ADMOB, placementEntity,
                    sourceId, bidRequestId, configSdkId);
                //fb log
                FirebaseLog.getInstance().trackMediationAdEvent(FirebaseLog.SOURCE_FLAG_ADMOB, "mediation_ad_event_click", placementEntity,
                    sourceId);
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                errorLog(TAG, "banner onAdOpened");
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // only the first load for this placement is reported
                if (bannerLoad.containsKey(placementId) && !bannerLoad.get(placementId)) {
                    MediationActionLog.getInstance().mediationActionLog(MediationActionLog.ACTION_MEDIATION_REQUEST_SUCCESS, MediationActionLog.SOURCE_FLAG_ADMOB, placementEntity,
                        sourceId, bidRequestId, configSdkId);
                    //fb log
                    FirebaseLog.getInstance().trackMediationAdEvent(FirebaseLog.SOURCE_FLAG_ADMOB, "mediation_request_success", placementEntity,
                        sourceId);
                    // Setting the flag before building the ad makes any later onAdLoaded on this
                    // view skip the block. A new loadBannerAd call for the same placement resets
                    // the flag to false, so that call's view is reported once.
                    bannerLoad.put(placementId, true);
                    final BannerAd admobAd = new BannerAd();
                    admobAd.setPlacementId(placementId);
                    admobAd.setSourceType("AdMob");
                    admobAd.setCreateTime(System.currentTimeMillis());
                    admobAd.setBidRequestId(bidRequestId);
                    admobAd.setSessionId(configSdkId);
                    // The entity and the live AdView are saved under the placement before
                    // onAdLoaded is delivered, so a listener reacting to onAdLoaded can already
                    // find the view.
                    AdPlacementManager.getInstance().saveAdmobBannerView(placementId, admobAd, admobView);
                    if (loadListener != null) {
                        loadListener.onAdLoaded(admobAd);
                    }
                    errorLog(TAG, "banner onAdLoaded");
                }
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
                errorLog(TAG, "banner onAdClicked");
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
                errorLog(TAG, "banner onAdImpression");
            }
        });

        // A plain request with no targeting. Loading starts only after the listener is attached,
        // so no early callback is lost.
        AdRequest adLoadRequest = new AdRequest.Builder()
            .build();
        admobView.loadAd(adLoadRequest);
    }

    @Override
    public boolean isBannerAvailable() {
        // This adapter always answers false here, whatever banner loads have succeeded.
        return false;
    }

    @Override
    public void loadInterstitialAd(final com.talvirio.sdk.export.entity.AdSize adSize, final PlacementEntity placementEntity,
                                   final OnInterstitialLoadListener loadListener) {

        // Interstitial load. hasLoad true marks an active load for the placement, and availableMap
        // false clears any earlier ready ad, so isInterstitialAvailable returns false until
        // onAdLoaded fires. adSize is not used.
        final String placementId = placementEntity.getPlacementId();
        hasLoad.put(placementId, true);

        availableMap.put(placementId, false);
        final String sourceId = adUnitConfig.getSourceId();

        String bidRequestId = placementEntity.getBidRequestId();
        String configSdkId = placementEntity.getConfigSessionId();
        MediationActionLog.getInstance().mediationActionLog(MediationActionLog.ACTION_MEDIATION_REQUEST_START, MediationActionLog.SOURCE_FLAG_ADMOB, placementEntity,
            sourceId, bidRequestId, configSdkId);
        //fb log
        FirebaseLog.getInstance().trackMediationAdEvent(FirebaseLog.SOURCE_FLAG_ADMOB, "mediation_request_start",
            placementEntity, sourceId);

        // Stored under the placement so showInterstitialAd can find it. It replaces any earlier
        // interstitial or full-screen object for the same placement.
        final InterstitialAd interstitialAd = new InterstitialAd(getContext());
        interstitialAds.put(placementId, interstitialAd);

        // The request start is already logged here, so an empty source id yields a start entry,
        // then onInterstitialLoadFailed(-1, "params error") and no fail entry.
        if (TextUtils.isEmpty(sourceId)) {
            if (loadListener != null) {
                loadListener.onInterstitialLoadFailed(-1, "params error");
            }
            return;
        }

        interstitialAd.setAdUnitId(sourceId);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // After the user closes the ad, the show listener is told first; then the
                // placement's frequency count is increased and every adapter's state for the
                // placement is reset through AdUnitManager.
                super.onAdClosed();
                errorLog(TAG, "loadInterstitialAd  onAdClosed");
                // Looked up when the callback fires rather than at load time, so the listener
                // registered later by showInterstitialAd is the one that receives the event.
                OnInterstitialShowListener showListener = interstitialShowListeners.get(placementId);
                if (showListener != null) {
                    showListener.onInterstitialClose();
                }
                AdPlacementManager.getInstance().increaseFrequency(context, placementId);
                AdUnitManager.getInstance().resetAllAdapterState(placementId);
            }

            @Override
            public void onAdFailedToLoad(int i) {
                // Unlike the banner path, the SDK error code i is passed through to the load
                // listener. availableMap stays false, so the placement reads unavailable.
                super.onAdFailedToLoad(i);
                errorLog(TAG, "loadInterstitialAd  onAdFailedToLoad---i:" + i);
                availableMap.put(placementId, false);
                if (loadListener != null) {
                    loadListener.onInterstitialLoadFailed(i, "third load failed");
                }
                //fb log
                FirebaseLog.getInstance().trackMediationAdEvent(FirebaseLog.SOURCE_FLAG_ADMOB, "mediation_request_fail",
                    placementEntity, sourceId, i, "admob load error");
            }

            @Override
            public void onAdLeftApplication() {
                // Clicks are reported when the user leaves the app: onInterstitialClick plus both
                // click logs. onAdClicked only writes to logcat.
                super.onAdLeftApplication();
                errorLog(TAG, "loadInterstitialAd  onAdLeftApplication");
                OnInterstitialShowListener showListener = interstitialShowListeners.get(placementId);
                if (showListener != null) {
                    showListener.onInterstitialClick();
                }
                MediationActionLog.getInstance().mediationActionLog(MediationActionLog.ACTION_MEDIATION_CLICK, MediationActionLog.SOURCE_FLAG_ADMOB,
                    placementEntity, sourceId, bidRequestId, configSdkId);
                //fb log
                FirebaseLog.getInstance().trackMediationAdEvent(FirebaseLog.SOURCE_FLAG_ADMOB, "mediation_ad_event_click",
                    placementEntity, sourceId);
            }

            @Override
            public void onAdOpened() {
                // Opening the ad counts as the impression: the show listener gets
                // onInterstitialImpression and an impression entry goes to both logs.
                super.onAdOpened();
                errorLog(TAG, "loadInterstitialAd  onAdOpened");
                OnInterstitialShowListener showListener = interstitialShowListeners.get(placementId);
                if (showListener != null) {
                    showListener.onInterstitialImpression();
                }
                MediationActionLog.getInstance().mediationActionLog(MediationActionLog.ACTION_MEDIATION_IMPRESSION,
                    MediationActionLog.SOURCE_FLAG_ADMOB, placementEntity, sourceId, bidRequestId, configSdkId);
                //fb log
                FirebaseLog.getInstance().trackMediationAdEvent(FirebaseLog.SOURCE_FLAG_ADMOB, "mediation_ad_event_impression",
                    placementEntity, sourceId);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                errorLog(TAG, "loadInterstitialAd  onAdLoaded");

                // A load result that arrives after showInterstitialAd has set hasLoad false is
                // dropped, so availability is not turned back on and no success is reported. If
                // the key is absent, the check passes and the result is accepted.
                if (hasLoad.containsKey(placementId) && !hasLoad.get(placementId)) {
                    return;
                }

                // Example for placement p1: the load sets hasLoad true and available false, and
                // this line sets available true, so isInterstitialAvailable(p1) returns true.
                // After showInterstitialAd(p1) sets hasLoad false, it returns false even though
                // availableMap still holds true.
                availableMap.put(placementId, true);

                if (loadListener != null) {
                    // Fully qualified because the SDK's InterstitialAd is already imported under
                    // the short name.
                    com.talvirio.sdk.ads.entity.InterstitialAd ad = new com.talvirio.sdk.ads.entity.InterstitialAd();
                    ad.setPlacementId(placementId);
                    ad.setSourceType("AdMob");
                    ad.setBidRequestId(bidRequestId);
                    ad.setSessionId(configSdkId);
                    loadListener.onInterstitialLoadSuccess(ad);
                }
                errorLog(TAG, "rewarded loaded sourceId:" + sourceId);
                MediationActionLog.getInstance().mediationActionLog(MediationActionLog.ACTION_MEDIATION_REQUEST_SUCCESS, MediationActionLog.SOURCE_FLAG_ADMOB,
                    placementEntity, sourceId, bidRequestId, configSdkId);
                //fb log
                FirebaseLog.getInstance().trackMediationAdEvent(FirebaseLog.SOURCE_FLAG_ADMOB, "mediation_request_success",
                    placementEntity, sourceId);
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
                errorLog(TAG, "loadInterstitialAd  onAdClicked");
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
                errorLog(TAG, "onAdImpression");

            }
        });

        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    @Override
    public void showInterstitialAd(final String placementId, OnInterstitialShowListener showListener) {

        // Clearing hasLoad first makes the placement read unavailable from now on and makes
        // onAdLoaded ignore any late load result.
        hasLoad.put(placementId, false);

        errorLog(TAG, "showRewardedVideo - put pid false");

        // Registered before show() so the open, click and close callbacks of the load listener can
        // find it by placement.
        interstitialShowListeners.put(placementId, showListener);

        final InterstitialAd interstitialAd = interstitialAds.get(placementId);
        // isLoaded guards against a placement that was never loaded or whose load has not
        // finished. That case takes the error path: availability false, the availability listener
        // is told false, and the show listener gets onInterstitialError(-1).
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {
            availableMap.put(placementId, false);
            if (availableListener != null) {
                availableListener.onVideoPlacementAvailableListener(placementId, false);
            }
            // Reads back the listener stored above; when a null showListener was passed in, no
            // error is delivered.
            if (interstitialShowListeners.get(placementId) != null) {
                interstitialShowListeners.get(placementId).onInterstitialError(-1, "third source error");
            }
        }
    }

    /**
     * Returns the stored availability only while a load is active for the placement (hasLoad true)
     * and availableMap has an entry. A missing key, a failed load, or a hasLoad cleared by a show
     * all give false.
     */
    @Override
    public boolean isInterstitialAvailable(String placementId) {
        errorLog(TAG, "isInterstitialAvailable  hasLoad----" + hasLoad.get(placementId)
            + "----available:" + availableMap.get(placementId));
        if (hasLoad.containsKey(placementId)
            && hasLoad.get(placementId) && availableMap.containsKey(placementId)) {
            return availableMap.get(placementId);
        }
        return false;
    }

    @Override
    public void loadFullScreenVideo(final com.talvirio.sdk.export.entity.AdSize adSize, final PlacementEntity placementEntity, final OnVideoLoadListener loadListener) {
        // Same flow as loadInterstitialAd, also using an AdMob InterstitialAd, but events go to
        // the video listener types: opening becomes onVideoStart, closing becomes onVideoClose,
        // and leaving the app becomes onVideoClick. This path never sends a reward or finish
        // event.
        final String placementId = placementEntity.getPlacementId();
        hasLoad.put(placementId, true);
        availableMap.put(placementId, false);

        final String sourceId = adUnitConfig.getSourceId();

        String bidRequestId = placementEntity.getBidRequestId();
        String configSdkId = placementEntity.getConfigSessionId();
        MediationActionLog.getInstance().mediationActionLog(MediationActionLog.ACTION_MEDIATION_REQUEST_START, MediationActionLog.SOURCE_FLAG_ADMOB, placementEntity,
            sourceId, bidRequestId, configSdkId);
        //fb log
        FirebaseLog.getInstance().trackMediationAdEvent(FirebaseLog.SOURCE_FLAG_ADMOB, "mediation_request_start",
            placementEntity, sourceId);

        // Written into the same interstitialAds map as loadInterstitialAd, so for one placement
        // only the most recent interstitial-style load is kept.
        final InterstitialAd interstitialAd = new InterstitialAd(getContext());
        interstitialAds.put(placementId, interstitialAd);

        // As in loadInterstitialAd, the start entry is already logged, so an empty source id gives
        // onLoadFailed(-1, "params error") with no fail entry.
        if (TextUtils.isEmpty(sourceId)) {
            if (loadListener != null) {
                loadListener.onLoadFailed(-1, "params error");
            }
            return;
        }

        interstitialAd.setAdUnitId(sourceId);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                errorLog(TAG, "loadInterstitialAd  onAdClosed");
                // Reads videoShowListeners, which showFullScreenVideo fills, rather than
                // interstitialShowListeners.
                OnAdapterVideoShowListener showListener = videoShowListeners.get(placementId);
                if (showListener != null) {
                    showListener.onVideoClose();
                }
                // Closing a full-screen video updates frequency and resets adapter state exactly
                // like an interstitial close.
                AdPlacementManager.getInstance().increaseFrequency(context, placementId);
                AdUnitManager.getInstance().resetAllAdapterState(placementId);
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                errorLog(TAG, "loadInterstitialAd  onAdFailedToLoad---i:" + i);
                availableMap.put(placementId, false);
                if (loadListener != null) {
                    // The SDK error code is forwarded; availability was already set false above.
                    loadListener.onLoadFailed(i, "third load failed");
                }
                //fb log
                FirebaseLog.getInstance().trackMediationAdEvent(FirebaseLog.SOURCE_FLAG_ADMOB, "mediation_request_fail",
                    placementEntity, sourceId, i, "admob load error");
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
                errorLog(TAG, "loadInterstitialAd  onAdLeftApplication");
                OnAdapterVideoShowListener showListener = videoShowListeners.get(placementId);
                if (showListener != null) {
                    showListener.onVideoClick();
                }
                MediationActionLog.getInstance().mediationActionLog(MediationActionLog.ACTION_MEDIATION_CLICK, MediationActionLog.SOURCE_FLAG_ADMOB,
                    placementEntity, sourceId, bidRequestId, configSdkId);
                //fb log
                FirebaseLog.getInstance().trackMediationAdEvent(FirebaseLog.SOURCE_FLAG_ADMOB, "mediation_ad_event_click",
                    placementEntity, sourceId);
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                errorLog(TAG, "loadInterstitialAd  onAdOpened");
                OnAdapterVideoShowListener showListener = videoShowListeners.get(placementId);
                if (showListener != null) {
                    showListener.onVideoStart();
                }
                MediationActionLog.getInstance().mediationActionLog(MediationActionLog.ACTION_MEDIATION_IMPRESSION,
                    MediationActionLog.SOURCE_FLAG_ADMOB, placementEntity, sourceId, bidRequestId, configSdkId);
                //fb log
                FirebaseLog.getInstance().trackMediationAdEvent(FirebaseLog.SOURCE_FLAG_ADMOB, "mediation_ad_event_impression",
                    placementEntity, sourceId);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                errorLog(TAG, "loadInterstitialAd  onAdLoaded");

                // Same late-load gate as the interstitial path: once showFullScreenVideo has
                // cleared hasLoad, a completing load is ignored.
                if (hasLoad.containsKey(placementId) && !hasLoad.get(placementId)) {
                    return;
                }

                availableMap.put(placementId, true);

                if (loadListener != null) {
                    VideoAd ad = new VideoAd();
                    ad.setPlacementId(placementId);
                    ad.setSourceType("AdMob");
                    ad.setBidRequestId(bidRequestId);
                    ad.setSessionId(configSdkId);
                    loadListener.onLoadSuccess(ad);
                }
                errorLog(TAG, "rewarded loaded sourceId:" + sourceId);
                MediationActionLog.getInstance().mediationActionLog(MediationActionLog.ACTION_MEDIATION_REQUEST_SUCCESS, MediationActionLog.SOURCE_FLAG_ADMOB,
                    placementEntity, sourceId, bidRequestId, configSdkId);
                //fb log
                FirebaseLog.getInstance().trackMediationAdEvent(FirebaseLog.SOURCE_FLAG_ADMOB, "mediation_request_success",
                    placementEntity, sourceId);
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
                errorLog(TAG, "loadInterstitialAd  onAdClicked");
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
                errorLog(TAG, "onAdImpression");
            }
        });

        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    @Override
    public void showFullScreenVideo(final String placementId, OnAdapterVideoShowListener videoShowListener) {
        // Mirrors showInterstitialAd using the video listener map. It shows whichever
        // InterstitialAd the last interstitial or full-screen load stored for this placement.
        hasLoad.put(placementId, false);
        videoShowListeners.put(placementId, videoShowListener);
        InterstitialAd interstitialAd = interstitialAds.get(placementId);
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {
            // Error path: the placement is marked unavailable, the availability listener is told
            // false, and the stored video listener gets onVideoError(-1).
            availableMap.put(placementId, false);
            if (availableListener != null) {
                availableListener.onVideoPlacementAvailableListener(placementId, false);
            }
            if (videoShowListeners.get(placementId) != null) {
                videoShowListeners.get(placementId).onVideoError(-1, "third source error");
            }
        }
    }

    @Override
    public void loadRewardedVideo(final com.talvirio.sdk.export.entity.AdSize adSize, final PlacementEntity placementEntity, final OnVideoLoadListener loadListener) {
        // Rewarded load. Unlike the interstitial paths, the source id is checked before any SDK
        // object is fetched or any start entry is logged, so an empty id only produces
        // onLoadFailed(-1, "params error").
        final String placementId = placementEntity.getPlacementId();
        hasLoad.put(placementId, true);
        availableMap.put(placementId, false);
        errorLog(TAG, "loadRewardedVideo put load pid true");
        final String sourceId = adUnitConfig.getSourceId();
        String bidRequestId = placementEntity.getBidRequestId();
        String configSdkId = placementEntity.getConfigSessionId();
        if (TextUtils.isEmpty(sourceId)) {
            if (loadListener != null) {
                loadListener.onLoadFailed(-1, "params error");
            }
            return;
        }

        // The rewarded instance comes from MobileAds.getRewardedVideoAdInstance and is stored per
        // placement for showRewardedVideo to find.
        RewardedVideoAd rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(getContext());
        rewardedVideoAds.put(placementId, rewardedVideoAd);
        // Attached before loadAd so no callback is missed. It captures this call's placementId,
        // loadListener and request ids.
        rewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
            @Override
            public void onRewardedVideoAdLoaded() {

                errorLog(TAG, "loadRewardedVideo  onRewardedVideoAdLoaded");
                errorLog(TAG, "loadRewardedVideo on loaded hasload:" + hasLoad.get(placementId));
                // Drops a load result once showRewardedVideo has set hasLoad false for this
                // placement, so availability stays off after a show.
                if (!hasLoad.get(placementId)) {
                    return;
                }

                availableMap.put(placementId, true);

                if (loadListener != null) {
                    VideoAd ad = new VideoAd();
                    ad.setPlacementId(placementId);
                    ad.setSourceType("AdMob");
                    ad.setBidRequestId(bidRequestId);
                    ad.setSessionId(configSdkId);
                    loadListener.onLoadSuccess(ad);
                }
                errorLog(TAG, "rewarded loaded sourceId:" + sourceId);
                MediationActionLog.getInstance().mediationActionLog(MediationActionLog.ACTION_MEDIATION_REQUEST_SUCCESS, MediationActionLog.SOURCE_FLAG_ADMOB,
                    placementEntity, sourceId, bidRequestId, configSdkId);
                //fb log
                FirebaseLog.getInstance().trackMediationAdEvent(FirebaseLog.SOURCE_FLAG_ADMOB, "mediation_request_success",
                    placementEntity, sourceId);
            }

            @Override
            public void onRewardedVideoAdOpened() {
                // The impression is logged when the ad opens, while the show listener hears
                // onVideoStart only later, in onRewardedVideoStarted.
                errorLog(TAG, "loadRewardedVideo  onRewardedVideoAdOpened");
                MediationActionLog.getInstance().mediationActionLog(MediationActionLog.ACTION_MEDIATION_IMPRESSION,
                    MediationActionLog.SOURCE_FLAG_ADMOB, placementEntity, sourceId, bidRequestId, configSdkId);
                //fb log
                FirebaseLog.getInstance().trackMediationAdEvent(FirebaseLog.SOURCE_FLAG_ADMOB, "mediation_ad_event_impression",
                    placementEntity, sourceId);
            }

            @Override
            public void onRewardedVideoStarted() {
                errorLog(TAG, "loadRewardedVideo  onRewardedVideoStarted");
                OnAdapterVideoShowListener showListener = videoShowListeners.get(placementId);
                if (showListener != null) {
                    showListener.onVideoStart();
                }
            }

            @Override
            public void onRewardedVideoAdClosed() {
                // A rewarded close only notifies the show listener. Unlike the interstitial and
                // full-screen paths, it neither increases frequency nor resets adapter state.
                errorLog(TAG, "loadRewardedVideo  onRewardedVideoAdClosed");
                OnAdapterVideoShowListener showListener = videoShowListeners.get(placementId);
                if (showListener != null) {
                    showListener.onVideoClose();
                }
            }

            @Override
            public void onRewarded(RewardItem rewardItem) {
                errorLog(TAG, "loadRewardedVideo  onRewarded");
                OnAdapterVideoShowListener showListener = videoShowListeners.get(placementId);
                if (showListener != null) {
                    int amount = rewardItem.getAmount();
                    showListener.onVideoRewarded(String.valueOf(amount),placementId);
                }

                RewardedContext rewardedContext = (RewardedContext) ContextProxy.getNoxContext("aiad_rewarded_context");
                if (rewardedContext != null) {
                    rewardedContext.invokeServerCallback(placementId);
                }
            }

            @Override
            public void onRewardedVideoAdLeftApplication() {
                errorLog(TAG, "loadRewardedVideo  onRewardedVideoAdLeftApplication");
                OnAdapterVideoShowListener showListener = videoShowListeners.get(placementId);
                if (showListener != null) {
                    showListener.onVideoClick();
                }
                MediationActionLog.getInstance().mediationActionLog(MediationActionLog.ACTION_MEDIATION_CLICK, MediationActionLog.SOURCE_FLAG_ADMOB,
                    placementEntity, sourceId, bidRequestId, configSdkId);
                //fb log
                FirebaseLog.getInstance().trackMediationAdEvent(FirebaseLog.SOURCE_FLAG_ADMOB, "mediation_ad_event_click",
                    placementEntity, sourceId);
            }

            @Override
            public void onRewardedVideoAdFailedToLoad(int i) {
                errorLog(TAG, "loadRewardedVideo  onRewardedVideoAdFailedToLoad---i:" + i);
                availableMap.put(placementId, false);
                if (availableListener != null) {
                    availableListener.onVideoPlacementAvailableListener(placementId, false);
                }
                if (loadListener != null) {
                    loadListener.onLoadFailed(i, "third load failed");
                }
                //fb log
                FirebaseLog.getInstance().trackMediationAdEvent(FirebaseLog.SOURCE_FLAG_ADMOB, "mediation_request_fail",
                    placementEntity, sourceId, i, "admob load error");
            }

            @Override
            public void onRewardedVideoCompleted() {
                errorLog(TAG, "loadRewardedVideo  onRewardedVideoCompleted");
                OnAdapterVideoShowListener showListener = videoShowListeners.get(placementId);
                if (showListener != null) {
                    showListener.onVideoFinish();
                }
            }
        });
        // The start entry is written only after validation and listener setup, just before the
        // request is sent.
        MediationActionLog.getInstance().mediationActionLog(MediationActionLog.ACTION_MEDIATION_REQUEST_START, MediationActionLog.SOURCE_FLAG_ADMOB,
            placementEntity, sourceId, bidRequestId, configSdkId);
        //fb log
        FirebaseLog.getInstance().trackMediationAdEvent(FirebaseLog.SOURCE_FLAG_ADMOB, "mediation_request_start",
            placementEntity, sourceId);
        // Unlike the other formats, the unit id is passed with the load call rather than being set
        // on the ad object.
        rewardedVideoAd.loadAd(sourceId, new AdRequest.Builder().build());
    }

    @Override
    public void showRewardedVideo(final String placementId, OnAdapterVideoShowListener videoShowListener) {
        // Same ordering as the other show methods: clear hasLoad, register the listener, then show
        // or report the error.
        hasLoad.put(placementId, false);

        errorLog(TAG, "showRewardedVideo - put pid false");
        videoShowListeners.put(placementId, videoShowListener);
        RewardedVideoAd rewardedVideoAd = rewardedVideoAds.get(placementId);
        // An absent or unfinished rewarded ad makes the placement unavailable and sends
        // onVideoError(-1) to the stored listener.
        if (rewardedVideoAd != null && rewardedVideoAd.isLoaded()) {
            rewardedVideoAd.show();
        } else {
            availableMap.put(placementId, false);
            if (availableListener != null) {
                availableListener.onVideoPlacementAvailableListener(placementId, false);
            }
            if (videoShowListeners.get(placementId) != null) {
                videoShowListeners.get(placementId).onVideoError(-1, "third source error");
            }
        }
    }

    @Override
    public boolean isRewardedVideoAvailable(String placementId) {
        // Same rule as isInterstitialAvailable: both the hasLoad flag and an availableMap entry
        // must be present, and the stored entry is returned.
        errorLog(TAG, "isRewardedVideoAvailable  hasLoad----" + hasLoad.get(placementId)
            + "----available:" + availableMap.get(placementId));
        if (hasLoad.containsKey(placementId)
            && hasLoad.get(placementId) && availableMap.containsKey(placementId)) {
            return availableMap.get(placementId);
        }
        return false;
    }

    @Override
    public void loadVideo(com.talvirio.sdk.export.entity.AdSize adSize, final PlacementEntity placementEntity, final OnVideoRequestListener videoListener) {
        // Loads one unified native ad and hands it out as a VideoAd. The native object is saved
        // with AdPlacementManager under the placement, and videoListener gets onRequestSuccess.
        // hasLoad is set true but availableMap is not written here, and adSize is unused.
        final String placementId = placementEntity.getPlacementId();
        hasLoad.put(placementId, true);
        final String sourceId = adUnitConfig.getSourceId();
        String bidRequestId = placementEntity.getBidRequestId();
        String sessionId = placementEntity.getConfigSessionId();
        MediationActionLog.getInstance().mediationActionLog(MediationActionLog.ACTION_MEDIATION_REQUEST_START, MediationActionLog.SOURCE_FLAG_ADMOB, placementEntity,
            sourceId, bidRequestId, sessionId);
        //fb log
        FirebaseLog.getInstance().trackMediationAdEvent(FirebaseLog.SOURCE_FLAG_ADMOB, "mediation_request_start",
            placementEntity, sourceId);
        // Checked after the start entry is logged, so an empty id gives a start entry and
        // onRequestFailed(-1, "params error") without a fail entry.
        if (TextUtils.isEmpty(sourceId)) {
            if (videoListener != null) {
                videoListener.onRequestFailed(-1, "params error");
            }
            return;
        }

        AdLoader.Builder builder = new AdLoader.Builder(getContext(), sourceId);
        AdLoader adLoader = builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                @Override
                public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {

                    // A null native ad counts as no fill and is reported as onRequestFailed(-1,
                    // "no source"), with no fail entry in either log.
                    if (unifiedNativeAd != null) {
                        errorLog(TAG, "adload finish:" + unifiedNativeAd);
                        errorLog(TAG, "adload finish:headline:::" + unifiedNativeAd.getHeadline());
                        errorLog(TAG, "adload finish:icon:::" + unifiedNativeAd.getIcon());
                        errorLog(TAG, "adload finish:images:::" + unifiedNativeAd.getImages());
                        errorLog(TAG, "adload finish:starRating:::" + unifiedNativeAd.getStarRating());
                        errorLog(TAG, "adload finish:adChoicesInfo:::text::::" + unifiedNativeAd.getAdChoicesInfo());
                        errorLog(TAG, "adload finish:body::::" + unifiedNativeAd.getBody());
                        errorLog(TAG, "adload finish:calltoAction::::" + unifiedNativeAd.getCallToAction());

                        VideoAd videoAd = new VideoAd();
                        videoAd.setPlacementId(placementId);
                        videoAd.setSourceType("AdMob");
                        videoAd.setBidRequestId(bidRequestId);
                        videoAd.setSessionId(sessionId);
                        // The native object is saved before onRequestSuccess, so the listener can
                        // already look it up by placement.
                        AdPlacementManager.getInstance().saveAdmobAppInstallSource(placementId, videoAd, unifiedNativeAd);
                        if (videoListener != null) {
                            videoListener.onRequestSuccess(videoAd);
                        }
                        MediationActionLog.getInstance().mediationActionLog(MediationActionLog.ACTION_MEDIATION_REQUEST_SUCCESS, MediationActionLog.SOURCE_FLAG_ADMOB,
                            placementEntity, sourceId, bidRequestId, sessionId);
                        //fb log
                        FirebaseLog.getInstance().trackMediationAdEvent(FirebaseLog.SOURCE_FLAG_ADMOB, "mediation_request_success",
                            placementEntity, sourceId);
                    } else {
                        if (videoListener != null) {
                            videoListener.onRequestFailed(-1, "no source");
                        }
                    }
                }
            }
        ).withAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                errorLog(TAG, "onAdClosed");
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                errorLog(TAG, "onAdFailedToLoad");
                if (videoListener != null) {
                    videoListener.onRequestFailed(-1, "load source failed");
                }
                //fb log
                FirebaseLog.getInstance().trackMediationAdEvent(FirebaseLog.SOURCE_FLAG_ADMOB, "mediation_request_fail",
                    placementEntity, sourceId, i, "admob load error");
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
                errorLog(TAG, "onAdClosed");
                MediationActionLog.getInstance().mediationActionLog(MediationActionLog.ACTION_MEDIATION_CLICK, MediationActionLog.SOURCE_FLAG_ADMOB,
                    placementEntity, sourceId, bidRequestId, sessionId);
                //fb log
                FirebaseLog.getInstance().trackMediationAdEvent(FirebaseLog.SOURCE_FLAG_ADMOB, "mediation_ad_event_click",
                    placementEntity, sourceId);
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                errorLog(TAG, "onAdOpened");
                MediationActionLog.getInstance().mediationActionLog(MediationActionLog.ACTION_MEDIATION_IMPRESSION, MediationActionLog.SOURCE_FLAG_ADMOB,
                    placementEntity, sourceId, bidRequestId, sessionId);
                //fb log
                FirebaseLog.getInstance().trackMediationAdEvent(FirebaseLog.SOURCE_FLAG_ADMOB, "mediation_ad_event_impression",
                    placementEntity, sourceId);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                errorLog(TAG, "onAdLoaded");
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
                errorLog(TAG, "onAdClicked");
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
                errorLog(TAG, "onAdImpression");
            }
        }).build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    @Override
    public void loadTemplateNative(boolean preload, com.talvirio.sdk.export.entity.AdSize adSize, final PlacementEntity placementEntity,
                                   final int templateType, final OnAdapterNativeLoadListener listener) {

        // Requests one unified native ad for a template placement and returns it as a one-item
        // NativeAd list tagged with templateType; preload and adSize are not used. Icon templates
        // are refused at once with onNativeLoadFailed, before any logging or source lookup.
        if (templateType == NativeAd.NATIVE_TYPE_ICON) {
            if (listener != null) {
                listener.onNativeLoadFailed();
            }
            return;
        }
        final String placementId = placementEntity.getPlacementId();

        String bidRequestId = placementEntity.getBidRequestId();
        String sessionId = placementEntity.getConfigSessionId();

        errorLog(TAG,"loadTemplateNative");
        final String sourceId = adUnitConfig.getSourceId();

        MediationActionLog.getInstance().mediationActionLog(MediationActionLog.ACTION_MEDIATION_REQUEST_START, MediationActionLog.SOURCE_FLAG_ADMOB,
            placementEntity, sourceId, bidRequestId, sessionId);
        //fb log
        FirebaseLog.getInstance().trackMediationAdEvent(FirebaseLog.SOURCE_FLAG_ADMOB, "mediation_request_start", placementEntity,
            sourceId);

        // Checked after the start entry is logged; an empty source id gives onNativeLoadFailed
        // with no fail entry.
        if (TextUtils.isEmpty(sourceId)) {
            if (listener != null) {
                listener.onNativeLoadFailed();
            }
            return;
        }

        AdLoader.Builder builder = new AdLoader.Builder(getContext(), sourceId);
        AdLoader adLoader = builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                @Override
                public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                    if (unifiedNativeAd != null) {
                        errorLog(TAG, "adload finish:" + unifiedNativeAd);
                        errorLog(TAG, "adload finish:headline:::" + unifiedNativeAd.getHeadline());
                        errorLog(TAG, "adload finish:icon:::" + unifiedNativeAd.getIcon());
                        errorLog(TAG, "adload finish:images:::" + unifiedNativeAd.getImages());
                        errorLog(TAG, "adload finish:starRating:::" + unifiedNativeAd.getStarRating());
                        errorLog(TAG, "adload finish:adChoicesInfo:::text::::" + unifiedNativeAd.getAdChoicesInfo());
                        errorLog(TAG, "adload finish:body::::" + unifiedNativeAd.getBody());
                        errorLog(TAG, "adload finish:calltoAction::::" + unifiedNativeAd.getCallToAction());

                        NativeAd nativeAd = new NativeAd();
                        nativeAd.setPlacementId(placementId);
                        nativeAd.setSourceType("AdMob");
                        // templateType from the caller travels with the entity so later rendering
                        // knows which template was requested.
                        nativeAd.setTemplateType(templateType);
                        nativeAd.setCreateTime(System.currentTimeMillis());
                        nativeAd.setBidRequestId(bidRequestId);
                        nativeAd.setSessionId(sessionId);
                        List<NativeAd> adList = new ArrayList<>();
                        adList.add(nativeAd);

                        // The entity and native object are saved together before the listener
                        // runs, so onNativeLoadSuccess can look up the native ad by placement.
                        AdPlacementManager.getInstance().saveAdmobAppInstallSource(placementId, nativeAd, unifiedNativeAd);

                        if (listener != null) {
                            listener.onNativeLoadSuccess(adList);
                        }
                        MediationActionLog.getInstance().mediationActionLog(MediationActionLog.ACTION_MEDIATION_REQUEST_SUCCESS, MediationActionLog.SOURCE_FLAG_ADMOB,
                            placementEntity, sourceId, bidRequestId, sessionId);
                        //fb log
                        FirebaseLog.getInstance().trackMediationAdEvent(FirebaseLog.SOURCE_FLAG_ADMOB, "mediation_request_success",
                            placementEntity, sourceId);
                    } else {
                        // A null native ad is reported through the same failure call as an SDK
                        // load failure, with no fail log.
                        if (listener != null) {
                            listener.onNativeLoadFailed();
                        }
                    }
                }
            }
        ).withAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                errorLog(TAG, "onAdClosed");
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                errorLog(TAG, "onAdFailedToLoad");
                if (listener != null) {
                    listener.onNativeLoadFailed();
                }
                //fb log
                FirebaseLog.getInstance().trackMediationAdEvent(FirebaseLog.SOURCE_FLAG_ADMOB, "mediation_request_fail",
                    placementEntity, sourceId, i, "admob load error");
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
                errorLog(TAG, "onAdClosed");
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                errorLog(TAG, "onAdOpened");
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                errorLog(TAG, "onAdLoaded");
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
                errorLog(TAG, "onAdClicked");

                // Unlike the loadVideo path, clicks here come from onAdClicked and impressions
                // from onAdImpression. Both are forwarded to the template listener found for the
                // placement at the time of the event, so a listener registered after the load
                // still receives them.
                OnNativeTemplateStateListener stateListener = templateListeners.get(placementId);
                if (stateListener != null) {
                    stateListener.onTemplateClick();
                }

                MediationActionLog.getInstance().mediationActionLog(MediationActionLog.ACTION_MEDIATION_CLICK, MediationActionLog.SOURCE_FLAG_ADMOB,
                    placementEntity, sourceId, bidRequestId, sessionId);
                //fb log
                FirebaseLog.getInstance().trackMediationAdEvent(FirebaseLog.SOURCE_FLAG_ADMOB, "mediation_ad_event_click",
                    placementEntity, sourceId);
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
                errorLog(TAG, "onAdImpression");

                errorLog(TAG, "impression sessionId:" + sessionId + "---bidRequestId:" + bidRequestId);
                OnNativeTemplateStateListener stateListener = templateListeners.get(placementId);
                if (stateListener != null) {
                    stateListener.onTemplateImpression();
                }
                MediationActionLog.getInstance().mediationActionLog(MediationActionLog.ACTION_MEDIATION_IMPRESSION, MediationActionLog.SOURCE_FLAG_ADMOB,
                    placementEntity, sourceId, bidRequestId, sessionId);
                //fb log
                FirebaseLog.getInstance().trackMediationAdEvent(FirebaseLog.SOURCE_FLAG_ADMOB, "mediation_ad_event_impression",
                    placementEntity, sourceId);
            }
        }).withNativeAdOptions(new NativeAdOptions.Builder()
                .setImageOrientation(2)
                .build()).build();
        // The request starts only after the native callback, ad listener and native options are
        // all attached to the loader.
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    @Override
    public boolean isVideoAvailable(String placementId) {
        // Same rule as the other availability checks, reading the shared hasLoad flag and
        // availableMap entry for the placement.
        if (hasLoad.containsKey(placementId)
            && hasLoad.get(placementId) && availableMap.containsKey(placementId)) {
            return availableMap.get(placementId);
        }
        return false;
    }

    /**
     * Every message in this class goes through here. It is written at error level, and only when
     * logable is true.
     */
    private void errorLog(String tag, String msg) {
        if (logable) {
            Log.e(tag, msg);
        }
    }

}
