/*
 * Adapts the MoPub SDK to the mediation layer's AbstractAdapter contract for native, interstitial,
 * full-screen video and rewarded video. Banner and template video requests fail at once. Each load
 * logs a request start, asks MoPub for an ad on the configured ad unit, and turns MoPub callbacks
 * into the SDK's own listener calls plus MediationActionLog and FirebaseLog events. Load, show and
 * availability methods share per-placement flags: hasLoad turns true when a load starts and false
 * when a show starts, and availableMap turns true only on a successful load. A show is expected to
 * follow a successful load of the same placement id.
 */
package com.talvirio.sdk.ads.adapters.mopub;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.talvirio.sdk.R;
import com.talvirio.sdk.ads.banner.ui.NoxBannerView;
import com.talvirio.sdk.ads.configration.AdPlacementManager;
import com.talvirio.sdk.ads.configration.AdUnitManager;
import com.talvirio.sdk.ads.configration.ConfigCheckHelper;
import com.talvirio.sdk.ads.entity.InterstitialAd;
import com.talvirio.sdk.ads.entity.NativeAd;
import com.talvirio.sdk.ads.entity.VideoAd;
import com.talvirio.sdk.ads.listener.AdBannerListener;
import com.talvirio.sdk.ads.listener.OnInterstitialLoadListener;
import com.talvirio.sdk.ads.listener.OnInterstitialShowListener;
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
import com.mopub.common.MediationSettings;
import com.mopub.common.MoPub;
import com.mopub.common.MoPubReward;
import com.mopub.common.SdkConfiguration;
import com.mopub.common.SdkInitializationListener;
import com.mopub.common.logging.MoPubLog;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.mobileads.MoPubRewardedVideoListener;
import com.mopub.mobileads.MoPubRewardedVideos;
import com.mopub.nativeads.MoPubNative;
import com.mopub.nativeads.MoPubStaticNativeAdRenderer;
import com.mopub.nativeads.NativeErrorCode;
import com.mopub.nativeads.RequestParameters;
import com.mopub.nativeads.ViewBinder;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MoPubAdapter extends AbstractAdapter {

    private final String TAG = "MoPubAdapter";
    /**
     * Read once from BuildConfig.LOG_DEBUG; it gates every errorLog line and picks the MoPub log
     * level in init.
     */
    private final boolean logable = BuildConfig.LOG_DEBUG;
    /**
     * One MoPubInterstitial per placement id, written by both loadInterstitialAd and
     * loadFullScreenVideo and read by the matching show methods; a newer load for the same
     * placement id destroys the object it replaces.
     */
    private Map<String, MoPubInterstitial> interstitialAds;
    /**
     * Maps a placement id to the MoPub ad unit id its last rewarded load used, so
     * showRewardedVideo, which only receives the placement id, can find the ad unit to query and
     * show; a placement that never loaded maps to null.
     */
    private Map<String, String> rewardedSourceAds;
    /**
     * The listener of the latest rewarded load of each MoPub ad unit id. MoPubRewardedVideos holds
     * one listener for every ad unit, so rewardedDispatcher hands each callback on from here.
     */
    private Map<String, MoPubRewardedVideoListener> rewardedListeners;
    private Map<String, Boolean> bannerLoad;

    /**
     * Only the source name goes to the parent; every map starts empty, so the availability checks
     * return false until a load has run.
     */
    public MoPubAdapter(String sourceName) {
        super(sourceName);
        interstitialAds = new HashMap<>();
        rewardedSourceAds = new HashMap<>();
        rewardedListeners = new HashMap<>();
        bannerLoad = new HashMap<>();
    }

    /**
     * MoPubRewardedVideos is given this single object on every rewarded load; each callback looks
     * up the listener stored for the callback's ad unit id and forwards the arguments unchanged,
     * so the per-load listener decides what the placement sees.
     */
    private final MoPubRewardedVideoListener rewardedDispatcher = new MoPubRewardedVideoListener() {
        @Override
        public void onRewardedVideoLoadSuccess(@NonNull String adUnitId) {
            rewardedListeners.get(adUnitId).onRewardedVideoLoadSuccess(adUnitId);
        }

        @Override
        public void onRewardedVideoLoadFailure(@NonNull String adUnitId, @NonNull MoPubErrorCode errorCode) {
            rewardedListeners.get(adUnitId).onRewardedVideoLoadFailure(adUnitId, errorCode);
        }

        @Override
        public void onRewardedVideoStarted(@NonNull String adUnitId) {
            rewardedListeners.get(adUnitId).onRewardedVideoStarted(adUnitId);
        }

        @Override
        public void onRewardedVideoPlaybackError(@NonNull String adUnitId, @NonNull MoPubErrorCode errorCode) {
            rewardedListeners.get(adUnitId).onRewardedVideoPlaybackError(adUnitId, errorCode);
        }

        @Override
        public void onRewardedVideoClicked(@NonNull String adUnitId) {
            rewardedListeners.get(adUnitId).onRewardedVideoClicked(adUnitId);
        }

        @Override
        public void onRewardedVideoClosed(@NonNull String adUnitId) {
            rewardedListeners.get(adUnitId).onRewardedVideoClosed(adUnitId);
        }

        @Override
        public void onRewardedVideoCompleted(@NonNull Set<String> adUnitIds, @NonNull MoPubReward reward) {
            // One completion can name several ad units, and each one's listener gets the whole
            // set: a completion for {U1, U2} calls U1's listener and then U2's, both with {U1, U2}
            // and the same reward.
            for (String adUnitId : adUnitIds) {
                rewardedListeners.get(adUnitId).onRewardedVideoCompleted(adUnitIds, reward);
            }
        }
    };

    /**
     * Returns null when ConfigCheckHelper.checkIfPackageMainClass rejects the MoPub entry class
     * name, so callers must be ready for a null adapter for this source.
     */
    public static MoPubAdapter setupAdapter(String sourceName){
        if(ConfigCheckHelper.checkIfPackageMainClass("com.mopub.common.MoPub")){
            return new MoPubAdapter(sourceName);
        }
        return null;
    }

    /**
     * Writes at error level only when logable is true, and it is used for trace messages as well
     * as failures, so with LOG_DEBUG off this adapter prints nothing.
     */
    private void errorLog(String tag, String msg){
        if(logable){
            Log.e(tag, msg);
        }
    }

    /**
     * After the parent's init, starts the MoPub SDK with the source id from adUnitConfig as the
     * configuration's ad unit; the two branches differ only in log level, DEBUG when logable and
     * NONE otherwise.
     */
    @Override
    public void init(String placementId, BaseContext context, AdUnitEntity adUnitConfig, OnVideoPlacementAvailableListener availableListener) {
        super.init(placementId, context, adUnitConfig, availableListener);
        SdkConfiguration sdkConfiguration;
        if(logable){
            sdkConfiguration = new SdkConfiguration.Builder(adUnitConfig.getSourceId())
                    .withLogLevel(MoPubLog.LogLevel.DEBUG)
                    .build();
        }else{
            sdkConfiguration = new SdkConfiguration.Builder(adUnitConfig.getSourceId())
                    .withLogLevel(MoPubLog.LogLevel.NONE)
                    .build();
        }
        // The completion listener is empty, so nothing here records when MoPub finishes
        // initializing, and later loads are issued without waiting for it.
        MoPub.initializeSdk(context.getContext(), sdkConfiguration, new SdkInitializationListener() {
            @Override
            public void onInitializationFinished() {

            }
        });
    }

    /**
     * Requests one MoPub native ad for a template and, on success, hands the listener a
     * single-item list holding the SDK's NativeAd, while AdPlacementManager keeps the MoPub ad
     * paired with it. The template type picks both the layout the renderer binds and the assets
     * the request asks for.
     */
    @Override
    public void loadTemplateNative(boolean preload, AdSize adSize, PlacementEntity placementEntity, int templateType, OnAdapterNativeLoadListener listener) {
        // native types 1 and -1 are not supported by this source
        if(templateType != NativeAd.NATIVE_TYPE_ICON && templateType != NativeAd.NATIVE_TYPE_CUSTOM){
            errorLog(TAG, "loadTemplateNative");
            final String placementId = placementEntity.getPlacementId();
            final String sourceId = adUnitConfig.getSourceId();
            final String bidRequestId = placementEntity.getBidRequestId();
            final String configSessionId = placementEntity.getConfigSessionId();
            // The request-start events are logged before the source id is checked, so an empty id
            // still yields a start event, followed only by the listener's failure call.
            MediationActionLog.getInstance().mediationActionLog(
                    MediationActionLog.ACTION_MEDIATION_REQUEST_START,
                    MediationActionLog.SOURCE_FLAG_MOPUB,
                    placementEntity,
                    sourceId,
                    bidRequestId,
                    configSessionId);
            FirebaseLog.getInstance().trackMediationAdEvent(
                    FirebaseLog.SOURCE_FLAG_MOPUB,
                    "mediation_request_start",
                    placementEntity,
                    sourceId);
            // An empty or null source id fails through the listener without creating any MoPub
            // object.
            if(TextUtils.isEmpty(sourceId)){
                if(listener != null){
                    listener.onNativeLoadFailed();
                }
                return;
            }
            // Created before the request but filled in only inside onNativeLoad, once MoPub has
            // delivered an ad.
            final NativeAd nativeAd = new NativeAd();
            MoPubNative mopubNative = new MoPubNative(context, sourceId, new MoPubNative.MoPubNativeNetworkListener() {
                @Override
                public void onNativeLoad(com.mopub.nativeads.NativeAd mopubNativeAd) {
                    errorLog(TAG, "mopub native load finish : " + mopubNativeAd);
                    // A null ad is treated as a failure; only the listener hears of it, and no
                    // fail event is logged.
                    if(mopubNativeAd == null){
                        if(listener != null){
                            listener.onNativeLoadFailed();
                        }
                        return;
                    }

                    // The creation time is taken when the ad arrives, not when it was requested;
                    // the bid request and session ids come from the placement captured at request
                    // time.
                    nativeAd.setPlacementId(placementId);
                    nativeAd.setSourceType("MoPub");
                    nativeAd.setTemplateType(templateType);
                    nativeAd.setCreateTime(System.currentTimeMillis());
                    nativeAd.setBidRequestId(bidRequestId);
                    nativeAd.setSessionId(configSessionId);
                    List<NativeAd> list = new ArrayList<>();
                    list.add(nativeAd);
                    // The MoPub ad is stored with its wrapper under the placement id before the
                    // listener runs, so the pairing already exists when the listener reacts to
                    // success.
                    AdPlacementManager.getInstance().saveMopubNativeSource(placementId, nativeAd, mopubNativeAd);
                    if(listener != null){
                        listener.onNativeLoadSuccess(list);
                    }
                    MediationActionLog.getInstance().mediationActionLog(
                            MediationActionLog.ACTION_MEDIATION_REQUEST_SUCCESS,
                            MediationActionLog.SOURCE_FLAG_MOPUB,
                            placementEntity,
                            sourceId,
                            bidRequestId,
                            configSessionId);
                    FirebaseLog.getInstance().trackMediationAdEvent(
                            FirebaseLog.SOURCE_FLAG_MOPUB,
                            "mediation_request_success",
                            placementEntity,
                            sourceId);
                }

                @Override
                public void onNativeFail(NativeErrorCode nativeErrorCode) {
                    // The fail event carries MoPub's numeric code and its text form, while the
                    // listener is told only that the load failed.
                    errorLog(TAG, "onNativeFail--- errorCode : " + nativeErrorCode.getIntCode() + "---message:" + nativeErrorCode.toString());
                    if(listener != null){
                        listener.onNativeLoadFailed();
                    }
                    FirebaseLog.getInstance().trackMediationAdEvent(
                            FirebaseLog.SOURCE_FLAG_MOPUB,
                            "mediation_request_fail",
                            placementEntity,
                            sourceId,
                            nativeErrorCode.getIntCode(),
                            nativeErrorCode.toString());
                }
            });
            ViewBinder viewBinder;
            EnumSet<RequestParameters.NativeAdAsset> desiredFields;
            // Card and simple-feed templates use a layout with no main image and so leave
            // MAIN_IMAGE out of the requested assets; every other branch asks for five assets
            // including MAIN_IMAGE.
            if(templateType == NativeAd.NATIVE_TYPE_NATIVE_CARD || templateType == NativeAd.NATIVE_TYPE_SIMPLE_FEED){
                viewBinder = new ViewBinder.Builder(R.layout.telnono_mopub_simple_native)
                        .iconImageId(R.id.nox_ad_simple_app_icon)
                        .titleId(R.id.nox_ad_simple_headline)
                        .textId(R.id.nox_ad_simple_body)
                        .privacyInformationIconImageId(R.id.nox_ad_simple_choices_image)
                        .callToActionId(R.id.nox_ad_simple_call_to_action)
                        .build();
                desiredFields = EnumSet.of(RequestParameters.NativeAdAsset.TITLE,
                        RequestParameters.NativeAdAsset.TEXT,
                        RequestParameters.NativeAdAsset.CALL_TO_ACTION_TEXT,
                        RequestParameters.NativeAdAsset.ICON_IMAGE);
            } else if(templateType == NativeAd.NATIVE_TYPE_MAGIC_FLOAT){
                viewBinder = new ViewBinder.Builder(
                        R.layout.nox_magic_float_view)
                        .mainImageId(R.id.ad_float_main_image)
                        .iconImageId(R.id.ad_float_app_icon)
                        .titleId(R.id.ad_float_headline)
                        .textId(R.id.ad_float_body)
                        .privacyInformationIconImageId(R.id.ad_float_choices_image)
                        .callToActionId(R.id.ad_float_call_to_action)
                        .build();
                desiredFields = EnumSet.of(RequestParameters.NativeAdAsset.TITLE,
                        RequestParameters.NativeAdAsset.TEXT,
                        RequestParameters.NativeAdAsset.CALL_TO_ACTION_TEXT,
                        RequestParameters.NativeAdAsset.MAIN_IMAGE,
                        RequestParameters.NativeAdAsset.ICON_IMAGE);
            } else if(templateType == NativeAd.NATIVE_TYPE_AUTO_FILL_BOTTOM){
                viewBinder = new ViewBinder.Builder(
                        R.layout.auto_fill_bottom_view)
                        .mainImageId(R.id.ad_auto_fill_main_image)
                        .iconImageId(R.id.ad_auto_fill_app_icon)
                        .titleId(R.id.ad_auto_fill_headline)
                        .textId(R.id.ad_auto_fill_body)
                        .privacyInformationIconImageId(R.id.ad_auto_fill_choices_image)
                        .callToActionId(R.id.nox_ad_auto_fill_call_to_action)
                        .build();
                desiredFields = EnumSet.of(RequestParameters.NativeAdAsset.TITLE,
                        RequestParameters.NativeAdAsset.TEXT,
                        RequestParameters.NativeAdAsset.CALL_TO_ACTION_TEXT,
                        RequestParameters.NativeAdAsset.MAIN_IMAGE,
                        RequestParameters.NativeAdAsset.ICON_IMAGE);
            } else{
                // Any template type not matched by the branches above falls back to the
                // bottom-install layout with a main image view.
                viewBinder = new ViewBinder.Builder(
                        R.layout.telnono_mopub_bottom_install_2)
                        .mainImageId(R.id.ad_main_image)
                        .iconImageId(R.id.nox_ad_app_icon)
                        .titleId(R.id.nox_ad_headline)
                        .textId(R.id.nox_ad_body)
                        .privacyInformationIconImageId(R.id.nox_ad_choices_image)
                        .callToActionId(R.id.nox_ad_call_to_action)
                        .build();
                desiredFields = EnumSet.of(RequestParameters.NativeAdAsset.TITLE,
                        RequestParameters.NativeAdAsset.TEXT,
                        RequestParameters.NativeAdAsset.CALL_TO_ACTION_TEXT,
                        RequestParameters.NativeAdAsset.MAIN_IMAGE,
                        RequestParameters.NativeAdAsset.ICON_IMAGE);
            }
            // The renderer is registered before makeRequest so a returned ad can be bound to the
            // view ids of the layout chosen above.
            final MoPubStaticNativeAdRenderer moPubStaticNativeAdRenderer = new MoPubStaticNativeAdRenderer(viewBinder);
            mopubNative.registerAdRenderer(moPubStaticNativeAdRenderer);
            // Setup the request to include the desired assets in the ad response.
            final RequestParameters requestParameters = new RequestParameters.Builder()
                    .desiredAssets(desiredFields)
                    .build();
            // The result arrives later through onNativeLoad or onNativeFail; this method returns
            // without waiting.
            mopubNative.makeRequest(requestParameters);
        }else{
            // Rejected template types fail synchronously, with no request and no log event.
            if(listener != null){
                listener.onNativeLoadFailed();
            }
        }
    }

    /**
     * Banners are not served by this source: the listener gets code -1 at once, and
     * isBannerAvailable always reports false to match.
     */
    @Override
    public void loadBannerAd(AdSize adSize, PlacementEntity placementEntity, NoxBannerView noxBannerView, final AdBannerListener listener) {
        errorLog(TAG, "loadBannerAd");
        if(listener != null){
            listener.onAdError(-1, "not support");
        }
    }

    /**
     * Starts a MoPub interstitial load and reports through OnInterstitialLoadListener. hasLoad is
     * set true and availableMap false before anything can fail, so an earlier success for this
     * placement no longer counts as available until this load succeeds.
     */
    @Override
    public void loadInterstitialAd(AdSize adSize, PlacementEntity placementEntity, final OnInterstitialLoadListener listener) {
        final String placementId = placementEntity.getPlacementId();
        hasLoad.put(placementId, true);
        availableMap.put(placementId, false);
        final String sourceId = adUnitConfig.getSourceId();
        final String bidRequestId = placementEntity.getBidRequestId();
        final String configSessionId = placementEntity.getConfigSessionId();
        MediationActionLog.getInstance().mediationActionLog(
                MediationActionLog.ACTION_MEDIATION_REQUEST_START,
                MediationActionLog.SOURCE_FLAG_MOPUB,
                placementEntity,
                sourceId,
                bidRequestId,
                configSessionId);
        FirebaseLog.getInstance().trackMediationAdEvent(
                FirebaseLog.SOURCE_FLAG_MOPUB,
                "mediation_request_start",
                placementEntity,
                sourceId);
        // MoPubInterstitial is built with an Activity; when getContext() returns anything else the
        // load fails with -1 before the ad unit id is even checked.
        if(!(getContext() instanceof Activity)){
            if(listener != null){
                listener.onInterstitialLoadFailed(-1, "third not support");
            }
            return;
        }
        if(TextUtils.isEmpty(sourceId)){
            if(listener != null){
                listener.onInterstitialLoadFailed(-1, "params error");
            }
            return;
        }
        final MoPubInterstitial interstitialAd = new MoPubInterstitial((Activity) getContext(), sourceId);
        // Only one interstitial object is kept per placement id, and the one it replaces is
        // destroyed. The map is shared with loadFullScreenVideo, so a video load on the same
        // placement id also replaces this object.
        MoPubInterstitial previousAd = interstitialAds.put(placementId, interstitialAd);
        if(previousAd != null){
            previousAd.destroy();
        }
        // The listener is set before load() so no outcome of the request can arrive without it.
        interstitialAd.setInterstitialAdListener(new MoPubInterstitial.InterstitialAdListener() {
            @Override
            public void onInterstitialLoaded(MoPubInterstitial moPubInterstitial) {
                errorLog(TAG, "loadInterstitialAd onInterstitialLoaded");
                // A show sets hasLoad false, so a load that completes after a show has started for
                // this placement is dropped: for example load, then show (hasLoad false), then
                // this callback, which returns without marking the placement available or calling
                // the listener.
                if(hasLoad.containsKey(placementId) && !hasLoad.get(placementId)){
                    return;
                }
                // This true value is what isInterstitialAvailable returns for as long as hasLoad
                // stays true.
                availableMap.put(placementId, true);
                if(listener != null){
                    InterstitialAd nativeAd = new InterstitialAd();
                    nativeAd.setPlacementId(placementId);
                    nativeAd.setSourceType("MoPub");
                    nativeAd.setBidRequestId(bidRequestId);
                    nativeAd.setSessionId(configSessionId);
                    listener.onInterstitialLoadSuccess(nativeAd);
                }

                MediationActionLog.getInstance().mediationActionLog(
                        MediationActionLog.ACTION_MEDIATION_REQUEST_SUCCESS,
                        MediationActionLog.SOURCE_FLAG_MOPUB,
                        placementEntity,
                        sourceId,
                        bidRequestId,
                        configSessionId);
                FirebaseLog.getInstance().trackMediationAdEvent(
                        FirebaseLog.SOURCE_FLAG_MOPUB,
                        "mediation_request_success",
                        placementEntity,
                        sourceId);
            }

            @Override
            public void onInterstitialFailed(MoPubInterstitial moPubInterstitial, MoPubErrorCode moPubErrorCode) {
                errorLog(TAG, "loadInterstitialAd onInterstitialFailed");
                // Failure clears availability but, unlike the rewarded path, does not notify
                // availableListener.
                availableMap.put(placementId, false);
                if(listener != null){
                    listener.onInterstitialLoadFailed(moPubErrorCode.getIntCode(), moPubErrorCode.toString());
                }

                FirebaseLog.getInstance().trackMediationAdEvent(
                        FirebaseLog.SOURCE_FLAG_MOPUB,
                        "mediation_request_fail",
                        placementEntity,
                        sourceId,
                        moPubErrorCode.getIntCode(),
                        moPubErrorCode.toString());
            }

            @Override
            public void onInterstitialShown(MoPubInterstitial moPubInterstitial) {
                errorLog(TAG, "loadInterstitialAd onInterstitialShown");
                // Show listeners are stored by showInterstitialAd, so a callback that fires when
                // none is stored only logs.
                if(interstitialShowListeners.get(placementId) != null){
                    interstitialShowListeners.get(placementId).onInterstitialImpression();
                }

                MediationActionLog.getInstance().mediationActionLog(
                        MediationActionLog.ACTION_MEDIATION_IMPRESSION,
                        MediationActionLog.SOURCE_FLAG_MOPUB,
                        placementEntity,
                        sourceId,
                        bidRequestId,
                        configSessionId);
                FirebaseLog.getInstance().trackMediationAdEvent(
                        FirebaseLog.SOURCE_FLAG_MOPUB,
                        "mediation_ad_event_impression",
                        placementEntity,
                        sourceId);
            }

            @Override
            public void onInterstitialClicked(MoPubInterstitial moPubInterstitial) {
                errorLog(TAG, "loadInterstitialAd onInterstitialClicked");
                if(interstitialShowListeners.get(placementId) != null){
                    interstitialShowListeners.get(placementId).onInterstitialClick();
                }

                MediationActionLog.getInstance().mediationActionLog(
                        MediationActionLog.ACTION_MEDIATION_CLICK,
                        MediationActionLog.SOURCE_FLAG_MOPUB,
                        placementEntity,
                        sourceId,
                        bidRequestId,
                        configSessionId);
                FirebaseLog.getInstance().trackMediationAdEvent(
                        FirebaseLog.SOURCE_FLAG_MOPUB,
                        "mediation_ad_event_click",
                        placementEntity,
                        sourceId);
            }

            @Override
            public void onInterstitialDismissed(MoPubInterstitial moPubInterstitial) {
                errorLog(TAG, "loadInterstitialAd onInterstitialDismissed");
                if(interstitialShowListeners.get(placementId) != null){
                    interstitialShowListeners.get(placementId).onInterstitialClose();
                }
                // Dismissal raises the placement's frequency count and then has AdUnitManager
                // reset the state of every adapter for this placement.
                AdPlacementManager.getInstance().increaseFrequency(context, placementId);
                AdUnitManager.getInstance().resetAllAdapterState(placementId);
            }
        });
        interstitialAd.load();
    }

    /**
     * Follows the same flow as loadInterstitialAd on a MoPubInterstitial, but answers through
     * OnVideoLoadListener with a VideoAd, and its later callbacks drive the video show listeners
     * rather than the interstitial ones.
     */
    @Override
    public void loadFullScreenVideo(AdSize adSize, PlacementEntity placementEntity, final OnVideoLoadListener listener) {
        final String placementId = placementEntity.getPlacementId();
        hasLoad.put(placementId, true);
        availableMap.put(placementId, false);
        final String sourceId = adUnitConfig.getSourceId();
        final String bidRequestId = placementEntity.getBidRequestId();
        final String configSessionId = placementEntity.getConfigSessionId();
        MediationActionLog.getInstance().mediationActionLog(
                MediationActionLog.ACTION_MEDIATION_REQUEST_START,
                MediationActionLog.SOURCE_FLAG_MOPUB,
                placementEntity,
                sourceId,
                bidRequestId,
                configSessionId);
        FirebaseLog.getInstance().trackMediationAdEvent(
                FirebaseLog.SOURCE_FLAG_MOPUB,
                "mediation_request_start",
                placementEntity,
                sourceId);
        if(!(getContext() instanceof Activity)){
            if(listener != null){
                listener.onLoadFailed(-1, "third not support");
            }
            return;
        }
        if(TextUtils.isEmpty(sourceId)){
            if(listener != null){
                listener.onLoadFailed(-1, "params error");
            }
            return;
        }
        final MoPubInterstitial interstitialAd = new MoPubInterstitial((Activity) getContext(), sourceId);
        // Because interstitialAds is shared with loadInterstitialAd, a full-screen load and an
        // interstitial load on one placement id replace and destroy each other's object.
        MoPubInterstitial previousAd = interstitialAds.put(placementId, interstitialAd);
        if(previousAd != null){
            previousAd.destroy();
        }
        interstitialAd.setInterstitialAdListener(new MoPubInterstitial.InterstitialAdListener() {
            @Override
            public void onInterstitialLoaded(MoPubInterstitial moPubInterstitial) {
                errorLog(TAG, "loadFullScreenVideo onInterstitialLoaded");
                // As with interstitials, a load finishing after showFullScreenVideo has cleared
                // hasLoad is ignored.
                if(hasLoad.containsKey(placementId) && !hasLoad.get(placementId)){
                    return;
                }
                availableMap.put(placementId, true);
                if(listener != null){
                    VideoAd nativeAd = new VideoAd();
                    nativeAd.setPlacementId(placementId);
                    nativeAd.setSourceType("MoPub");
                    nativeAd.setBidRequestId(bidRequestId);
                    nativeAd.setSessionId(configSessionId);
                    listener.onLoadSuccess(nativeAd);
                }

                MediationActionLog.getInstance().mediationActionLog(
                        MediationActionLog.ACTION_MEDIATION_REQUEST_SUCCESS,
                        MediationActionLog.SOURCE_FLAG_MOPUB,
                        placementEntity,
                        sourceId,
                        bidRequestId,
                        configSessionId);
                FirebaseLog.getInstance().trackMediationAdEvent(
                        FirebaseLog.SOURCE_FLAG_MOPUB,
                        "mediation_request_success",
                        placementEntity,
                        sourceId);
            }

            @Override
            public void onInterstitialFailed(MoPubInterstitial moPubInterstitial, MoPubErrorCode moPubErrorCode) {
                errorLog(TAG, "loadFullScreenVideo onInterstitialFailed");
                availableMap.put(placementId, false);
                if(listener != null){
                    listener.onLoadFailed(moPubErrorCode.getIntCode(), moPubErrorCode.toString());
                }

                FirebaseLog.getInstance().trackMediationAdEvent(
                        FirebaseLog.SOURCE_FLAG_MOPUB,
                        "mediation_request_fail",
                        placementEntity,
                        sourceId,
                        moPubErrorCode.getIntCode(),
                        moPubErrorCode.toString());
            }

            @Override
            public void onInterstitialShown(MoPubInterstitial moPubInterstitial) {
                errorLog(TAG, "loadFullScreenVideo onInterstitialShown");
                // The interstitial being shown is reported as the video starting; this path has no
                // completion or reward callback.
                if(videoShowListeners.get(placementId) != null){
                    videoShowListeners.get(placementId).onVideoStart();
                }

                MediationActionLog.getInstance().mediationActionLog(
                        MediationActionLog.ACTION_MEDIATION_IMPRESSION,
                        MediationActionLog.SOURCE_FLAG_MOPUB,
                        placementEntity,
                        sourceId,
                        bidRequestId,
                        configSessionId);
                FirebaseLog.getInstance().trackMediationAdEvent(
                        FirebaseLog.SOURCE_FLAG_MOPUB,
                        "mediation_ad_event_impression",
                        placementEntity,
                        sourceId);
            }

            @Override
            public void onInterstitialClicked(MoPubInterstitial moPubInterstitial) {
                errorLog(TAG, "loadInterstitialAd onInterstitialClicked");
                if(videoShowListeners.get(placementId) != null){
                    videoShowListeners.get(placementId).onVideoClick();
                }

                MediationActionLog.getInstance().mediationActionLog(
                        MediationActionLog.ACTION_MEDIATION_CLICK,
                        MediationActionLog.SOURCE_FLAG_MOPUB,
                        placementEntity,
                        sourceId,
                        bidRequestId,
                        configSessionId);
                FirebaseLog.getInstance().trackMediationAdEvent(
                        FirebaseLog.SOURCE_FLAG_MOPUB,
                        "mediation_ad_event_click",
                        placementEntity,
                        sourceId);
            }

            @Override
            public void onInterstitialDismissed(MoPubInterstitial moPubInterstitial) {
                errorLog(TAG, "loadFullScreenVideo onInterstitialDismissed");
                if(videoShowListeners.get(placementId) != null){
                    videoShowListeners.get(placementId).onVideoClose();
                }
                // Same dismissal bookkeeping as the interstitial path: the frequency count goes up
                // and all adapter state for the placement is reset.
                AdPlacementManager.getInstance().increaseFrequency(context, placementId);
                AdUnitManager.getInstance().resetAllAdapterState(placementId);
            }
        });
        interstitialAd.load();
    }

    @Override
    public void loadVideo(AdSize adSize, PlacementEntity placementEntity, OnVideoRequestListener listener) {
        // Template video is not served by this source; it fails at once so the waterfall moves on.
        if(listener != null){
            listener.onRequestFailed(-1, "not support");
        }
    }

    /**
     * Loads a MoPub rewarded video for the configured ad unit. The per-load listener is stored
     * under the ad unit id, the shared dispatcher is registered with MoPub, and the placement's ad
     * unit is recorded for showRewardedVideo, all before the load is issued.
     */
    @Override
    public void loadRewardedVideo(AdSize adSize, PlacementEntity placementEntity, final OnVideoLoadListener listener) {
        errorLog(TAG, "loadRewardedVideo");
        final String placementId = placementEntity.getPlacementId();

        hasLoad.put(placementId, true);
        availableMap.put(placementId, false);
        final String sourceId = adUnitConfig.getSourceId();
        final String bidRequestId = placementEntity.getBidRequestId();
        final String configSessionId = placementEntity.getConfigSessionId();
        MediationActionLog.getInstance().mediationActionLog(
                MediationActionLog.ACTION_MEDIATION_REQUEST_START,
                MediationActionLog.SOURCE_FLAG_MOPUB,
                placementEntity,
                sourceId,
                bidRequestId,
                configSessionId);
        FirebaseLog.getInstance().trackMediationAdEvent(
                FirebaseLog.SOURCE_FLAG_MOPUB,
                "mediation_request_start",
                placementEntity,
                sourceId);
        // An empty source id fails before any listener is stored or the dispatcher is registered.
        if(TextUtils.isEmpty(sourceId)){
            if(listener != null){
                listener.onLoadFailed(-1, "params error");
            }
            return;
        }
        // This listener, bound to this call's placementId and listener, receives the callbacks of
        // this ad unit until a later load of the same ad unit sets a new one.
        rewardedListeners.put(sourceId, new MoPubRewardedVideoListener() {
            @Override
            public void onRewardedVideoLoadSuccess(@NonNull String adUnitId) {
                errorLog(TAG, "loadRewardedVideo onRewardedVideoLoadSuccess");
                // hasLoad was set true at the start of this call and turns false when
                // showRewardedVideo runs, so a load success arriving after a show for this
                // placement is ignored.
                if(!hasLoad.get(placementId)){
                    return;
                }
                availableMap.put(placementId, true);
                if(listener != null){
                    VideoAd nativeAd = new VideoAd();
                    nativeAd.setPlacementId(placementId);
                    nativeAd.setSourceType("MoPub");
                    nativeAd.setBidRequestId(bidRequestId);
                    nativeAd.setSessionId(configSessionId);
                    listener.onLoadSuccess(nativeAd);
                }

                MediationActionLog.getInstance().mediationActionLog(
                        MediationActionLog.ACTION_MEDIATION_REQUEST_SUCCESS,
                        MediationActionLog.SOURCE_FLAG_MOPUB,
                        placementEntity,
                        sourceId,
                        bidRequestId,
                        configSessionId);
                FirebaseLog.getInstance().trackMediationAdEvent(
                        FirebaseLog.SOURCE_FLAG_MOPUB,
                        "mediation_request_success",
                        placementEntity,
                        sourceId);
            }

            @Override
            public void onRewardedVideoLoadFailure(@NonNull String adUnitId, @NonNull MoPubErrorCode errorCode) {
                errorLog(TAG, "loadRewardedVideo onRewardedVideoLoadFailure");
                // Unlike the interstitial paths, a rewarded load failure also tells
                // availableListener the placement is unavailable; the listener gets a fixed
                // message, while the fail event keeps MoPub's own error text.
                availableMap.put(placementId, false);
                if (availableListener != null) {
                    availableListener.onVideoPlacementAvailableListener(placementId, false);
                }
                if(listener != null){
                    listener.onLoadFailed(errorCode.getIntCode(), "third load failed");
                }
                FirebaseLog.getInstance().trackMediationAdEvent(
                        FirebaseLog.SOURCE_FLAG_MOPUB,
                        "mediation_request_fail",
                        placementEntity,
                        sourceId,
                        errorCode.getIntCode(),
                        errorCode.toString());
            }

            @Override
            public void onRewardedVideoStarted(@NonNull String adUnitId) {
                errorLog(TAG, "loadRewardedVideo onRewardedVideoStarted");

                // The impression is logged before the show listener hears onVideoStart, and it is
                // logged even when no show listener is stored.
                MediationActionLog.getInstance().mediationActionLog(
                        MediationActionLog.ACTION_MEDIATION_IMPRESSION,
                        MediationActionLog.SOURCE_FLAG_MOPUB,
                        placementEntity,
                        sourceId,
                        bidRequestId,
                        configSessionId);
                FirebaseLog.getInstance().trackMediationAdEvent(
                        FirebaseLog.SOURCE_FLAG_MOPUB,
                        "mediation_ad_event_impression",
                        placementEntity,
                        sourceId);

                if(videoShowListeners.get(placementId) != null){
                    videoShowListeners.get(placementId).onVideoStart();
                }
            }

            @Override
            public void onRewardedVideoPlaybackError(
                    @NonNull String adUnitId,
                    @NonNull MoPubErrorCode errorCode) {
                errorLog(TAG, "loadRewardedVideo onRewardedVideoPlaybackError");
                // Playback errors reach only the show listener and the error event; availability
                // flags are not changed here.
                if(videoShowListeners.get(placementId) != null){
                    videoShowListeners.get(placementId).onVideoError(errorCode.getIntCode(), errorCode.toString());
                }

                FirebaseLog.getInstance().trackMediationAdEvent(
                        FirebaseLog.SOURCE_FLAG_MOPUB,
                        "mediation_ad_event_error",
                        placementEntity,
                        sourceId,
                        errorCode.getIntCode(),
                        errorCode.toString());
            }

            @Override
            public void onRewardedVideoClicked(@NonNull String adUnitId) {
                errorLog(TAG, "loadRewardedVideo onRewardedVideoClicked");
                if(videoShowListeners.get(placementId) != null){
                    videoShowListeners.get(placementId).onVideoClick();
                }

                MediationActionLog.getInstance().mediationActionLog(
                        MediationActionLog.ACTION_MEDIATION_CLICK,
                        MediationActionLog.SOURCE_FLAG_MOPUB,
                        placementEntity,
                        sourceId,
                        bidRequestId,
                        configSessionId);
                FirebaseLog.getInstance().trackMediationAdEvent(
                        FirebaseLog.SOURCE_FLAG_MOPUB,
                        "mediation_ad_event_click",
                        placementEntity,
                        sourceId);
            }

            @Override
            public void onRewardedVideoClosed(@NonNull String adUnitId) {
                errorLog(TAG, "loadRewardedVideo onRewardedVideoClosed");
                // Closing a rewarded video only notifies the show listener; unlike interstitial
                // dismissal it neither raises the frequency count nor resets adapter state.
                if(videoShowListeners.get(placementId) != null){
                    videoShowListeners.get(placementId).onVideoClose();
                }
            }

            @Override
            public void onRewardedVideoCompleted(@NonNull Set<String> adUnitIds, @NonNull MoPubReward reward) {
                errorLog(TAG, "loadRewardedVideo onRewardedVideoCompleted");
                if(videoShowListeners.get(placementId) != null){
                    // The reward amount becomes a string by concatenation, so an amount of 10 is
                    // passed as "10"; when no show listener is stored, nothing is passed, but the
                    // server callback below still runs.
                    String amount = reward.getAmount()+"";
                    videoShowListeners.get(placementId).onVideoRewarded(amount, placementId);
                }
                // The rewarded context is looked up by its registered name; when none is
                // registered, the server callback is skipped.
                RewardedContext rewardedContext = (RewardedContext) ContextProxy.getNoxContext("aiad_rewarded_context");
                if(rewardedContext != null){
                    rewardedContext.invokeServerCallback(placementId);
                }
            }
        });
        // The same dispatcher object is set on every load, and it is set before the load so
        // MoPub's callbacks reach the listener stored above.
        MoPubRewardedVideos.setRewardedVideoListener(rewardedDispatcher);

        // Recorded only after the id passed the empty check, so an early return leaves the
        // placement's previous mapping untouched.
        rewardedSourceAds.put(placementId, sourceId);
        // The empty MediationSettings array passes no per-network settings with the request.
        MoPubRewardedVideos.loadRewardedVideo(
                sourceId,
                new MediationSettings[0]);
    }

    /**
     * hasLoad is cleared first, so from here on isRewardedVideoAvailable returns false for this
     * placement until the next load, and any late load success is dropped. The listener is stored
     * before showing because the rewarded callbacks look it up by placement id.
     */
    @Override
    public void showRewardedVideo(String placementId, OnAdapterVideoShowListener listener) {
        errorLog(TAG, "showRewardedVideo");
        hasLoad.put(placementId, false);
        videoShowListeners.put(placementId, listener);

        String sourceId = rewardedSourceAds.get(placementId);
        // The decision rests on MoPub's own readiness for the ad unit, not on availableMap; when
        // MoPub is not ready, the placement is marked unavailable, availableListener is told, and
        // the show listener gets -1.
        if(MoPubRewardedVideos.hasRewardedVideo(sourceId)){
            MoPubRewardedVideos.showRewardedVideo(sourceId);
        }else{
            // ad show error
            availableMap.put(placementId, false);
            if (availableListener != null) {
                availableListener.onVideoPlacementAvailableListener(placementId, false);
            }
            if(videoShowListeners.get(placementId) != null){
                videoShowListeners.get(placementId).onVideoError(-1, "third source error");
            }
        }
    }

    /**
     * Shows only when a MoPubInterstitial exists for the placement and reports ready; otherwise it
     * marks the placement unavailable and reports -1 to the listener just stored. Clearing hasLoad
     * first keeps isInterstitialAvailable false after this call in both outcomes.
     */
    @Override
    public void showInterstitialAd(String placementId, OnInterstitialShowListener listener) {
        errorLog(TAG, "showInterstitialAd");
        hasLoad.put(placementId, false);
        interstitialShowListeners.put(placementId, listener);
        MoPubInterstitial mopubInterstitial = interstitialAds.get(placementId);
        if(mopubInterstitial != null && mopubInterstitial.isReady()){
            mopubInterstitial.show();
        }else{
            availableMap.put(placementId, false);
            if (availableListener != null) {
                availableListener.onVideoPlacementAvailableListener(placementId, false);
            }
            if(interstitialShowListeners.get(placementId) != null){
                interstitialShowListeners.get(placementId).onInterstitialError(-1, "third source error");
            }
        }
    }

    /**
     * Mirrors showInterstitialAd on the shared interstitialAds map, but stores a video show
     * listener, which the full-screen callbacks use for start, click and close.
     */
    @Override
    public void showFullScreenVideo(String placementId, OnAdapterVideoShowListener listener) {
        errorLog(TAG, "showFullScreenVideo");
        hasLoad.put(placementId, false);
        videoShowListeners.put(placementId, listener);
        MoPubInterstitial mopubInterstitial = interstitialAds.get(placementId);
        if(mopubInterstitial != null && mopubInterstitial.isReady()){
            mopubInterstitial.show();
        }else{
            availableMap.put(placementId, false);
            if (availableListener != null) {
                availableListener.onVideoPlacementAvailableListener(placementId, false);
            }
            if(videoShowListeners.get(placementId) != null){
                videoShowListeners.get(placementId).onVideoError(-1, "third source error");
            }
        }
    }

    /**
     * True only when a load has started with no show since (hasLoad true) and that load succeeded
     * (availableMap true). Trace: after load, hasLoad is true and available is false, so false;
     * after load success, true; after showRewardedVideo, hasLoad is false, so false; a placement
     * never loaded has no hasLoad entry, so false.
     */
    @Override
    public boolean isRewardedVideoAvailable(String placementId) {
        errorLog(TAG, "isRewardedVideoAvailable  hasLoad----"+hasLoad.get(placementId) + "----available:" + availableMap.get(placementId));
        if(hasLoad.containsKey(placementId) && hasLoad.get(placementId) && availableMap.containsKey(placementId)){
            return availableMap.get(placementId);
        }
        return false;
    }

    /**
     * Applies the same rule as isRewardedVideoAvailable, without the log line, over the same
     * per-placement flags.
     */
    @Override
    public boolean isVideoAvailable(String placementId) {
        if(hasLoad.containsKey(placementId) && hasLoad.get(placementId) && availableMap.containsKey(placementId)){
            return availableMap.get(placementId);
        }
        return false;
    }

    /**
     * Applies the same rule as the video checks. The flags are keyed only by placement id, so a
     * successful load of any type on this placement id makes this return true.
     */
    @Override
    public boolean isInterstitialAvailable(String placementId) {
        errorLog(TAG, "isInterstitialAvailable  hasLoad----"+hasLoad.get(placementId) + "----available:" + availableMap.get(placementId));
        if(hasLoad.containsKey(placementId) && hasLoad.get(placementId) && availableMap.containsKey(placementId)){
            return availableMap.get(placementId);
        }
        return false;
    }

    @Override
    public boolean isBannerAvailable() {
        return false;
    }
}
