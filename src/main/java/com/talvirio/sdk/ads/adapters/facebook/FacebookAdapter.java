/*
 * Bridges Audience Network ads into the mediation layer. Each load method creates a network ad
 * object for a placement and attaches a listener that turns network callbacks into mediation
 * listener calls, plus MediationActionLog and FirebaseLog events. The interstitial, full-screen
 * and rewarded flows share the maps hasLoad and availableMap. A load sets hasLoad true and a show
 * sets it false, so a load result that arrives after a show is dropped and availability reads
 * false until the next load. Show methods use the ad object stored by the matching load, so load
 * must come first for a placement.
 */
package com.talvirio.sdk.ads.adapters.facebook;

import android.support.annotation.Keep;
import android.text.TextUtils;
import android.util.Log;

import com.talvirio.sdk.ads.banner.ui.NoxBannerView;
import com.talvirio.sdk.ads.configration.AdPlacementManager;
import com.talvirio.sdk.ads.configration.ConfigCheckHelper;
import com.talvirio.sdk.ads.entity.BannerAd;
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
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One instance serves one ad unit. Every load reads its network id from
 * adUnitConfig.getSourceId(), while placement ids key the per-placement maps, so several
 * placements can share this adapter and its single network id.
 */
@Keep
public class FacebookAdapter extends AbstractAdapter {
    private static final String TAG = "FacebookAdapter";
    /**
     * Fixed when the object is built, from the build flag. When it is false, errorLog drops every
     * message, so none of the diagnostic lines below reach Logcat.
     */
    private final boolean logable = BuildConfig.LOG_DEBUG;

    /**
     * Latest rewarded ad object per placement id. loadRewardedVideo destroys and replaces the
     * earlier entry, and showRewardedVideo reads it.
     */
    private Map<String,RewardedVideoAd> rewardedVideoAds = new HashMap<>();
    /**
     * Latest interstitial object per placement id, written by both loadInterstitialAd and
     * loadFullScreenVideo. For one placement id, the most recent of the two load calls decides
     * which object either show method finds.
     */
    private Map<String,InterstitialAd> interstitialAds = new HashMap<>();
    /**
     * Per-placement banner flag. It is false from the start of loadBannerAd until the first
     * onAdLoaded, then true, so later load callbacks for the same view are not reported again.
     */
    private Map<String,Boolean> bannerLoad = new HashMap<>();

    public FacebookAdapter(String name) {
        super(name);
    }


    /**
     * Factory used instead of the constructor. It returns an adapter only when ConfigCheckHelper
     * accepts the class name com.facebook.ads.Ad and returns null otherwise, so a caller must
     * check for null before using the result.
     */
    public static FacebookAdapter setupAdapter(String sourceName){
        if(ConfigCheckHelper.checkIfPackageMainClass("com.facebook.ads.Ad")){
            return new FacebookAdapter(sourceName);
        }

        return null;
    }


    /**
     * Writes at error level whatever the kind of event, and only while logable is true. Every call
     * in this class passes TAG as the tag.
     */
    private void errorLog(String tag, String info){
        if (logable){
            Log.e(tag, info);
        }
    }


    @Override
    public String getAdapterName() {
        return super.getAdapterName();
    }

    /**
     * The superclass call comes first so the context, unit config and availability listener are in
     * place before any load. The network SDK is started only when isInitialized returns false, so
     * repeated init calls for other placements do not start it again.
     */
    @Override
    public void init(String placementId, BaseContext context, AdUnitEntity unitConfig, OnVideoPlacementAvailableListener listener) {
        super.init(placementId, context, unitConfig, listener);
        if(!AudienceNetworkAds.isInitialized(context.getContext())) {
            AudienceNetworkAds.initialize(context.getContext());
        }
    }


    /**
     * Starts an interstitial request for one placement. The load listener receives either
     * onInterstitialLoadFailed (code -1 for a missing source id, or the network code) or
     * onInterstitialLoadSuccess. Events at show time go instead to the listener that
     * showInterstitialAd stores later.
     */
    @Override
    public void loadInterstitialAd(AdSize size, PlacementEntity placementEntity, OnInterstitialLoadListener listener) {
        String placementId =  placementEntity.getPlacementId();
        // Marks a fresh load. hasLoad true lets onAdLoaded publish its result, and availableMap
        // false keeps isInterstitialAvailable false until that happens.
        hasLoad.put(placementId,true);
        availableMap.put(placementId,false);

        // The network id comes from the adapter's unit config, not from the placement.
        // placementEntity supplies only the placement, bid request and session ids that tie the
        // log events together.
        final String sourceId =  adUnitConfig.getSourceId();
        final String bidRequestId = placementEntity.getBidRequestId();
        final String sessionId = placementEntity.getConfigSessionId();

        // The start event is logged before the source id is checked. An empty id therefore still
        // shows as a started request, followed only by the params error to the listener and no
        // failure event in either log.
        MediationActionLog.getInstance().mediationActionLog(MediationActionLog.ACTION_MEDIATION_REQUEST_START,MediationActionLog.SOURCE_FLAG_FACEBOOK,placementEntity,sourceId,bidRequestId,sessionId);
        FirebaseLog.getInstance().trackMediationAdEvent(FirebaseLog.SOURCE_FLAG_FACEBOOK,"mediation_request_start",placementEntity,sourceId);
        // TextUtils.isEmpty counts both null and the empty string as a missing id.
        if(TextUtils.isEmpty(sourceId)){
            if (listener != null){
                listener.onInterstitialLoadFailed(-1,"params error");
            }
            return;
        }

        // Each call creates a new ad object and replaces any earlier one for this placement.
        // The earlier object is destroyed first, so its callbacks no longer update this
        // placement's state.
        InterstitialAd previousInterstitialAd = interstitialAds.get(placementId);
        if (previousInterstitialAd != null) {
            previousInterstitialAd.destroy();
        }
        // Bound to the stored context. Nothing is requested until loadAd at the end of the method,
        // so the listener is attached first and no callback is missed.
        InterstitialAd interstitialAd = new InterstitialAd(context,sourceId);
        interstitialAds.put(placementId,interstitialAd);
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                errorLog(TAG,"loadInterstitialAd onInterstitialDisplayed");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                errorLog(TAG,"loadInterstitialAd onInterstitialDismissed");
                // The show listener is looked up by placement id when the callback fires, so it
                // reaches whichever listener the latest showInterstitialAd stored. Before any show
                // the lookup gives null and the event is dropped.
                if (interstitialShowListeners.get(placementId) != null){
                    interstitialShowListeners.get(placementId).onInterstitialClose();
                }
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                errorLog(TAG,"loadInterstitialAd  onError--code:"+adError.getErrorCode()+"---message:"+adError.getErrorMessage());
                // A failure clears availability and informs both the shared availability listener
                // and the load listener. The network error code is passed through, but its message
                // is replaced by fixed text; only FirebaseLog records the network message.
                availableMap.put(placementId, false);
                if (availableListener != null) {
                    availableListener.onVideoPlacementAvailableListener(placementId, false);
                }
                if (listener != null){
                    listener.onInterstitialLoadFailed(adError.getErrorCode(), "third load failed");
                }
                FirebaseLog.getInstance().trackMediationAdEvent(FirebaseLog.SOURCE_FLAG_FACEBOOK,"mediation_request_fail",placementEntity,sourceId,adError.getErrorCode(),adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                errorLog(TAG,"loadInterstitialAd  onAdLoaded");
                // Drops a result that arrives after showInterstitialAd set hasLoad to false for
                // this placement. Example: load starts (hasLoad true), show is called before the
                // callback (hasLoad false), then onAdLoaded returns here. The placement is not
                // marked available and no one is notified.
                if (hasLoad.containsKey(placementId) && !hasLoad.get(placementId)) {
                    return;
                }
                availableMap.put(placementId, true);
                if (listener != null){
                    // The mediation entity shares its simple name with the network InterstitialAd,
                    // so the full package name is needed. It carries the placement, bid request
                    // and session ids so that later events can be matched to this load.
                    com.talvirio.sdk.ads.entity.InterstitialAd interstitialAd = new com.talvirio.sdk.ads.entity.InterstitialAd();
                    interstitialAd.setPlacementId(placementId);
                    interstitialAd.setSourceType("Facebook");
                    interstitialAd.setBidRequestId(bidRequestId);
                    interstitialAd.setSessionId(sessionId);
                    listener.onInterstitialLoadSuccess(interstitialAd);
                }
                errorLog(TAG,"rewarded loaded sourceId:"+sourceId);
                MediationActionLog.getInstance().mediationActionLog(MediationActionLog.ACTION_MEDIATION_REQUEST_SUCCESS,MediationActionLog.SOURCE_FLAG_FACEBOOK,placementEntity,sourceId,bidRequestId,sessionId);
                FirebaseLog.getInstance().trackMediationAdEvent(FirebaseLog.SOURCE_FLAG_FACEBOOK,"mediation_request_success",placementEntity,sourceId);
            }

            @Override
            public void onAdClicked(Ad ad) {
                errorLog(TAG,"loadInterstitialAd  onAdClicked");
                if (interstitialShowListeners.get(placementId) != null){
                    interstitialShowListeners.get(placementId).onInterstitialClick();
                }
                MediationActionLog.getInstance().mediationActionLog(MediationActionLog.ACTION_MEDIATION_CLICK,MediationActionLog.SOURCE_FLAG_FACEBOOK,placementEntity,sourceId,bidRequestId,sessionId);
                FirebaseLog.getInstance().trackMediationAdEvent(FirebaseLog.SOURCE_FLAG_FACEBOOK,"mediation_ad_event_click",placementEntity,sourceId);
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                errorLog(TAG,"onAdImpression");
                // Impression is the point where the show listener and both logs count the ad as
                // seen. onInterstitialDisplayed above only logs.
                if (interstitialShowListeners.get(placementId) != null){
                    interstitialShowListeners.get(placementId).onInterstitialImpression();
                }
                MediationActionLog.getInstance().mediationActionLog(MediationActionLog.ACTION_MEDIATION_IMPRESSION,MediationActionLog.SOURCE_FLAG_FACEBOOK,placementEntity,sourceId,bidRequestId,sessionId);
                FirebaseLog.getInstance().trackMediationAdEvent(FirebaseLog.SOURCE_FLAG_FACEBOOK,"mediation_ad_event_impression",placementEntity,sourceId);
            }
        });
        interstitialAd.loadAd();
    }

    /**
     * Serves the full-screen video format with a network interstitial. It follows the interstitial
     * load step for step, but reports through OnVideoLoadListener and sends show events to
     * videoShowListeners. A dismiss becomes onVideoClose and an impression becomes onVideoStart.
     */
    @Override
    public void loadFullScreenVideo(AdSize size, PlacementEntity placementEntity, OnVideoLoadListener listener) {
        String placementId =  placementEntity.getPlacementId();
        hasLoad.put(placementId,true);
        availableMap.put(placementId,false);

        final String sourceId =  adUnitConfig.getSourceId();
        final String bidRequestId = placementEntity.getBidRequestId();
        final String sessionId = placementEntity.getConfigSessionId();

        MediationActionLog.getInstance().mediationActionLog(MediationActionLog.ACTION_MEDIATION_REQUEST_START,MediationActionLog.SOURCE_FLAG_FACEBOOK,placementEntity,sourceId,bidRequestId,sessionId);
        FirebaseLog.getInstance().trackMediationAdEvent(FirebaseLog.SOURCE_FLAG_FACEBOOK,"mediation_request_start",placementEntity,sourceId);
        if(TextUtils.isEmpty(sourceId)){
            if (listener != null){
                listener.onLoadFailed(-1,"params error");
            }
            return;
        }
        // Writes into the same interstitialAds map as loadInterstitialAd, so the object a show
        // method finds for this placement id is the one from whichever of the two loads ran last.
        InterstitialAd interstitialAd = new InterstitialAd(context,sourceId);
        interstitialAds.put(placementId,interstitialAd);
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                errorLog(TAG,"loadFullScreenVideo onInterstitialDisplayed");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                errorLog(TAG,"loadFullScreenVideo onInterstitialDismissed");
                if (videoShowListeners.get(placementId) != null){
                    videoShowListeners.get(placementId).onVideoClose();
                }
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                errorLog(TAG,"loadFullScreenVideo  onError--code:"+adError.getErrorCode()+"---message:"+adError.getErrorMessage());
                availableMap.put(placementId, false);
                if (availableListener != null) {
                    availableListener.onVideoPlacementAvailableListener(placementId, false);
                }
                if (listener != null){
                    listener.onLoadFailed(adError.getErrorCode(), "third load failed");
                }
                FirebaseLog.getInstance().trackMediationAdEvent(FirebaseLog.SOURCE_FLAG_FACEBOOK,"mediation_request_fail",placementEntity,sourceId,adError.getErrorCode(),adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                errorLog(TAG,"loadInterstitialAd  onAdLoaded");
                // Same stale-result guard as the interstitial flow. Once showFullScreenVideo sets
                // hasLoad to false, a late load result neither marks the placement available nor
                // reaches the listener.
                if (hasLoad.containsKey(placementId) && !hasLoad.get(placementId)) {
                    return;
                }
                availableMap.put(placementId, true);
                if (listener != null){
                    VideoAd videoAd = new VideoAd();
                    videoAd.setPlacementId(placementId);
                    videoAd.setSourceType("Facebook");
                    videoAd.setBidRequestId(bidRequestId);
                    videoAd.setSessionId(sessionId);
                    listener.onLoadSuccess(videoAd);
                }
                errorLog(TAG,"rewarded loaded sourceId:"+sourceId);
                MediationActionLog.getInstance().mediationActionLog(MediationActionLog.ACTION_MEDIATION_REQUEST_SUCCESS,MediationActionLog.SOURCE_FLAG_FACEBOOK,placementEntity,sourceId,bidRequestId,sessionId);
                FirebaseLog.getInstance().trackMediationAdEvent(FirebaseLog.SOURCE_FLAG_FACEBOOK,"mediation_request_success",placementEntity,sourceId);
            }

            @Override
            public void onAdClicked(Ad ad) {
                errorLog(TAG,"loadInterstitialAd  onAdClicked");
                if (videoShowListeners.get(placementId) != null){
                    videoShowListeners.get(placementId).onVideoClick();
                }
                MediationActionLog.getInstance().mediationActionLog(MediationActionLog.ACTION_MEDIATION_CLICK,MediationActionLog.SOURCE_FLAG_FACEBOOK,placementEntity,sourceId,bidRequestId,sessionId);
                FirebaseLog.getInstance().trackMediationAdEvent(FirebaseLog.SOURCE_FLAG_FACEBOOK,"mediation_ad_event_click",placementEntity,sourceId);
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                errorLog(TAG,"onAdImpression");
                if (videoShowListeners.get(placementId) != null){
                    // For this video format, the network impression callback is reported as the
                    // start of the video.
                    videoShowListeners.get(placementId).onVideoStart();
                }
                MediationActionLog.getInstance().mediationActionLog(MediationActionLog.ACTION_MEDIATION_IMPRESSION,MediationActionLog.SOURCE_FLAG_FACEBOOK,placementEntity,sourceId,bidRequestId,sessionId);
                FirebaseLog.getInstance().trackMediationAdEvent(FirebaseLog.SOURCE_FLAG_FACEBOOK,"mediation_ad_event_impression",placementEntity,sourceId);
            }
        });
        interstitialAd.loadAd();
    }

    @Override
    public void showFullScreenVideo(String placementId, OnAdapterVideoShowListener listener) {
        hasLoad.put(placementId,false);
        errorLog(TAG,"showRewardedVideo - put pid false");
        videoShowListeners.put(placementId,listener);
        InterstitialAd interstitialAd = interstitialAds.get(placementId);
        // isAdLoaded covers a placement that was never loaded as well as a load that has not
        // finished or has failed. In each case the placement is reported unavailable and the
        // listener gets onVideoError with code -1.
        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
            interstitialAd.show();
        } else {
            availableMap.put(placementId, false);

            if (availableListener != null) {
                availableListener.onVideoPlacementAvailableListener(placementId, false);
            }
            if (videoShowListeners.get(placementId) != null){
                videoShowListeners.get(placementId).onVideoError(-1, "third source error");
            }
        }
    }


    @Override
    public void loadRewardedVideo(AdSize size, PlacementEntity placementEntity, OnVideoLoadListener listener) {
        String placementId =  placementEntity.getPlacementId();
        hasLoad.put(placementId,true);
        availableMap.put(placementId,false);

        final String sourceId =  adUnitConfig.getSourceId();
        final String bidRequestId = placementEntity.getBidRequestId();
        final String sessionId = placementEntity.getConfigSessionId();

        MediationActionLog.getInstance().mediationActionLog(MediationActionLog.ACTION_MEDIATION_REQUEST_START,MediationActionLog.SOURCE_FLAG_FACEBOOK,placementEntity,sourceId,bidRequestId,sessionId);
        FirebaseLog.getInstance().trackMediationAdEvent(FirebaseLog.SOURCE_FLAG_FACEBOOK,"mediation_request_start",placementEntity,sourceId);
        if(TextUtils.isEmpty(sourceId)){
            if (listener != null){
                listener.onLoadFailed(-1,"params error");
            }
            return;
        }
        // The earlier ad is destroyed before it is replaced, so a second load for the same
        // placement leaves one live network object whose callbacks update this placement.
        RewardedVideoAd previousRewardedVideoAd = rewardedVideoAds.get(placementId);
        if (previousRewardedVideoAd != null) {
            previousRewardedVideoAd.destroy();
        }
        RewardedVideoAd rewardedVideoAd = new RewardedVideoAd(context,sourceId);
        rewardedVideoAds.put(placementId,rewardedVideoAd);
        RewardedVideoAdListener rewardedVideoAdListener = new RewardedVideoAdListener() {
            @Override
            public void onRewardedVideoCompleted() {
                errorLog(TAG,"loadRewardedVideo  onRewardedVideoCompleted");
                errorLog(TAG,"loadRewardedVideo  onRewarded");
                if (videoShowListeners.get(placementId) != null){
                    videoShowListeners.get(placementId).onVideoFinish();
                }
                if (videoShowListeners.get(placementId) != null){
                    videoShowListeners.get(placementId).onVideoRewarded(String.valueOf(0), placementId);
                }

                // The rewarded context is fetched from ContextProxy by its registered key each
                // time a video completes. It is told the placement id whether or not a show
                // listener is stored.
                RewardedContext rewardedContext = (RewardedContext)ContextProxy.getNoxContext("aiad_rewarded_context");
                rewardedContext.invokeServerCallback(placementId);
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                errorLog(TAG,"loadRewardedVideo  onRewardedVideoStarted");
                if (videoShowListeners.get(placementId) != null){
                    videoShowListeners.get(placementId).onVideoStart();
                }
                MediationActionLog.getInstance().mediationActionLog(MediationActionLog.ACTION_MEDIATION_IMPRESSION,MediationActionLog.SOURCE_FLAG_FACEBOOK,placementEntity,sourceId,bidRequestId,sessionId);
                FirebaseLog.getInstance().trackMediationAdEvent(FirebaseLog.SOURCE_FLAG_FACEBOOK,"mediation_ad_event_impression",placementEntity,sourceId);
            }

            @Override
            public void onRewardedVideoClosed() {
                errorLog(TAG,"loadRewardedVideo  onRewardedVideoAdClosed");
                if (videoShowListeners.get(placementId) != null){
                    videoShowListeners.get(placementId).onVideoClose();
                }
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                errorLog(TAG,"loadRewardedVideo  onRewardedVideoAdFailedToLoad---code:"+adError.getErrorCode());
                availableMap.put(placementId, false);
                if (availableListener != null) {
                    availableListener.onVideoPlacementAvailableListener(placementId, false);
                }
                if (listener != null){
                    listener.onLoadFailed(adError.getErrorCode(), "third load failed");
                }
                FirebaseLog.getInstance().trackMediationAdEvent(FirebaseLog.SOURCE_FLAG_FACEBOOK,"mediation_request_fail",placementEntity,sourceId,adError.getErrorCode(),adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                errorLog(TAG,"loadRewardedVideo  onRewardedVideoAdLoaded");
                errorLog(TAG,"loadRewardedVideo on loaded hasload:"+hasLoad.get(placementId));
                // Stale-result guard as in the other flows: false means showRewardedVideo ran
                // after this load began. Unlike the interstitial check, it reads hasLoad directly
                // and relies on the true that was put at the start of this method.
                if (!hasLoad.get(placementId)) {
                    return;
                }
                availableMap.put(placementId, true);
                if (listener != null){
                    VideoAd videoAd = new VideoAd();
                    videoAd.setPlacementId(placementId);
                    videoAd.setSourceType("Facebook");
                    videoAd.setBidRequestId(bidRequestId);
                    videoAd.setSessionId(sessionId);
                    listener.onLoadSuccess(videoAd);
                }
                errorLog(TAG,"rewarded loaded sourceId:"+sourceId);
                MediationActionLog.getInstance().mediationActionLog(MediationActionLog.ACTION_MEDIATION_REQUEST_SUCCESS,MediationActionLog.SOURCE_FLAG_FACEBOOK,placementEntity,sourceId,bidRequestId,sessionId);
                FirebaseLog.getInstance().trackMediationAdEvent(FirebaseLog.SOURCE_FLAG_FACEBOOK,"mediation_request_success",placementEntity,sourceId);

            }

            @Override
            public void onAdClicked(Ad ad) {
                errorLog(TAG,"loadRewardedVideo  onAdClicked");
                if (videoShowListeners.get(placementId) != null){
                    videoShowListeners.get(placementId).onVideoClick();
                }
                MediationActionLog.getInstance().mediationActionLog(MediationActionLog.ACTION_MEDIATION_CLICK,MediationActionLog.SOURCE_FLAG_FACEBOOK,placementEntity,sourceId,bidRequestId,sessionId);
                FirebaseLog.getInstance().trackMediationAdEvent(FirebaseLog.SOURCE_FLAG_FACEBOOK,"mediation_ad_event_click",placementEntity,sourceId);
            }
        };
        rewardedVideoAd.setAdListener(rewardedVideoAdListener);
        rewardedVideoAd.loadAd();
    }

    @Override
    public void showRewardedVideo(String placementId, OnAdapterVideoShowListener listener) {
        hasLoad.put(placementId,false);
        errorLog(TAG,"showRewardedVideo - put pid false");
        videoShowListeners.put(placementId,listener);
        RewardedVideoAd rewardedVideoAd = rewardedVideoAds.get(placementId);
        if (rewardedVideoAd != null && rewardedVideoAd.isAdLoaded()) {
            rewardedVideoAd.show();
        } else {
            availableMap.put(placementId, false);

            if (availableListener != null) {
                availableListener.onVideoPlacementAvailableListener(placementId, false);
            }
            if (videoShowListeners.get(placementId) != null){
                videoShowListeners.get(placementId).onVideoError(-1, "third source error");
            }
        }
    }

    @Override
    public void showInterstitialAd(String placementId, OnInterstitialShowListener listener) {
        hasLoad.put(placementId,false);
        errorLog(TAG,"showRewardedVideo - put pid false");
        interstitialShowListeners.put(placementId,listener);
        InterstitialAd interstitialAd = interstitialAds.get(placementId);
        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
            interstitialAd.show();
        } else {
            availableMap.put(placementId, false);

            if (availableListener != null) {
                availableListener.onVideoPlacementAvailableListener(placementId, false);
            }
            if (interstitialShowListeners.get(placementId) != null){
                interstitialShowListeners.get(placementId).onInterstitialError(-1, "third source error");
            }
        }
    }


    @Override
    public void loadVideo(AdSize size, PlacementEntity placementEntity, OnVideoRequestListener listener) {
        final String sourceId = adUnitConfig.getSourceId();
        final String placementId = placementEntity.getPlacementId();
        final String bidRequestId = placementEntity.getBidRequestId();
        final String sessionId = placementEntity.getConfigSessionId();
        errorLog(TAG,"loadTemplateNative");
        MediationActionLog.getInstance().mediationActionLog(MediationActionLog.ACTION_MEDIATION_REQUEST_START,MediationActionLog.SOURCE_FLAG_FACEBOOK,placementEntity,sourceId,bidRequestId,sessionId);
        FirebaseLog.getInstance().trackMediationAdEvent(FirebaseLog.SOURCE_FLAG_FACEBOOK,"mediation_request_start",placementEntity,sourceId);
        if(TextUtils.isEmpty(sourceId)){
            if (listener != null){
                listener.onRequestFailed(-1,"params error");
            }
            return ;
        }

        final NativeAd nativeAd = new NativeAd(getContext(),sourceId);
        NativeAdListener nativeAdListener = new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
                errorLog(TAG,"onMediaDownloaded");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                errorLog(TAG,"onError:errorCode:"+adError.getErrorCode() +"---message:"+adError.getErrorMessage());
                if(listener!=null){
                    // Every network failure reaches the caller as code -1 with fixed text. Only
                    // FirebaseLog keeps the network's own code and message.
                    listener.onRequestFailed(-1,"ad loadFailed");
                }
                FirebaseLog.getInstance().trackMediationAdEvent(FirebaseLog.SOURCE_FLAG_FACEBOOK,"mediation_request_fail",placementEntity,sourceId,adError.getErrorCode(),adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                errorLog(TAG,"onAdLoaded:"+ad);
                // Identity check: the callback must carry this same NativeAd instance. A null or
                // different ad is reported as no source and nothing is saved.
                if(ad == null || nativeAd!=ad){
                    if(listener!=null){
                        listener.onRequestFailed(-1,"no source");
                    }
                    return;
                }
                // These reads of the loaded creative's fields serve only logging. With logable
                // false, errorLog discards each line.
                errorLog(TAG,"onAdLoaded:placementId:::"+ad.getPlacementId());
                errorLog(TAG,"onAdLoaded:isAdInvalidated:::"+ad.isAdInvalidated());
                errorLog(TAG,"onAdLoaded:adBodyText:::"+nativeAd.getAdBodyText());
                errorLog(TAG,"onAdLoaded:adHeadLine:::"+nativeAd.getAdHeadline());
                errorLog(TAG,"onAdLoaded:advertiserName:::"+nativeAd.getAdvertiserName());
                errorLog(TAG,"onAdLoaded:adsocialContext:::"+nativeAd.getAdSocialContext());
                errorLog(TAG,"onAdLoaded:sponsoredTranslation:::"+nativeAd.getSponsoredTranslation());
                errorLog(TAG,"onAdLoaded:hasCallToAction:::"+nativeAd.hasCallToAction());
                errorLog(TAG,"onAdLoaded:adCallToAction:::"+nativeAd.getAdCallToAction());
                errorLog(TAG,"onAdLoaded:adChoicesImageUrl:::"+nativeAd.getAdChoicesImageUrl());
                errorLog(TAG,"onAdLoaded:adChoicesText:::"+nativeAd.getAdChoicesText());
                errorLog(TAG,"onAdLoaded:adChoicesImage:::"+nativeAd.getAdChoicesIcon());
                errorLog(TAG,"onAdLoaded:adChoicesLinkUrl:::"+nativeAd.getAdChoicesLinkUrl());
                errorLog(TAG,"onAdLoaded:adLinkDescription:::"+nativeAd.getAdLinkDescription());
                VideoAd videoAd = new VideoAd();
                videoAd.setPlacementId(placementId);
                videoAd.setSourceType("Facebook");
                videoAd.setBidRequestId(bidRequestId);
                videoAd.setSessionId(sessionId);
                // The source is saved before the listener is told, so a lookup by the ad id it
                // is given inside onRequestSuccess already finds it.
                AdPlacementManager.getInstance().saveFacebookNativeSource(placementId,videoAd,nativeAd);

                // nativeAd is final and non-null at this point, so the branch depends on the
                // listener alone. With no listener the ad is still saved, but no success event is
                // logged to either log.
                if(nativeAd!=null && listener!=null){
                    listener.onRequestSuccess(videoAd);
                    MediationActionLog.getInstance().mediationActionLog(MediationActionLog.ACTION_MEDIATION_REQUEST_SUCCESS,MediationActionLog.SOURCE_FLAG_FACEBOOK,placementEntity,sourceId,bidRequestId,sessionId);
                    FirebaseLog.getInstance().trackMediationAdEvent(FirebaseLog.SOURCE_FLAG_FACEBOOK,"mediation_request_success",placementEntity,sourceId);
                }else {
                    if(listener!=null){
                        listener.onRequestFailed(-1,"no source");
                    }
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
                errorLog(TAG,"onAdClicked");
                MediationActionLog.getInstance().mediationActionLog(MediationActionLog.ACTION_MEDIATION_CLICK,MediationActionLog.SOURCE_FLAG_FACEBOOK,placementEntity,sourceId,bidRequestId,sessionId);
                FirebaseLog.getInstance().trackMediationAdEvent(FirebaseLog.SOURCE_FLAG_FACEBOOK,"mediation_ad_event_click",placementEntity,sourceId);
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                errorLog(TAG,"onLoggingImpression");
                MediationActionLog.getInstance().mediationActionLog(MediationActionLog.ACTION_MEDIATION_IMPRESSION,MediationActionLog.SOURCE_FLAG_FACEBOOK,placementEntity,sourceId,bidRequestId,sessionId);
                FirebaseLog.getInstance().trackMediationAdEvent(FirebaseLog.SOURCE_FLAG_FACEBOOK,"mediation_ad_event_impression",placementEntity,sourceId);
            }
        };
        nativeAd.setAdListener(nativeAdListener);
        nativeAd.loadAd();
    }

    @Override
    public void loadTemplateNative(boolean preload, final AdSize size, final PlacementEntity placementEntity, final int templateType, final OnAdapterNativeLoadListener listener) {
        final String sourceId = adUnitConfig.getSourceId();
        final String placementId = placementEntity.getPlacementId();
        final String bidRequestId = placementEntity.getBidRequestId();
        final String sessionId = placementEntity.getConfigSessionId();
        errorLog(TAG,"loadTemplateNative");
        MediationActionLog.getInstance().mediationActionLog(MediationActionLog.ACTION_MEDIATION_REQUEST_START,MediationActionLog.SOURCE_FLAG_FACEBOOK,placementEntity,sourceId,bidRequestId,sessionId);
        FirebaseLog.getInstance().trackMediationAdEvent(FirebaseLog.SOURCE_FLAG_FACEBOOK,"mediation_request_start",placementEntity,sourceId);
        // Unlike the other loads, an empty placement id is also rejected. The failure carries no
        // code or message because onNativeLoadFailed takes none.
        if(TextUtils.isEmpty(sourceId) || TextUtils.isEmpty(placementId)){
            if (listener != null){
                listener.onNativeLoadFailed();
            }
            return ;
        }
        // template types 3, 6 and 7 are served by native banner ads
        if(templateType == 3 || templateType == 6 || templateType == 7){
            // A local object captured by the listener. After loading, the only reference to it
            // that outlives the call is the one handed to AdPlacementManager.
            NativeBannerAd nativeBannerAd = new NativeBannerAd(context,sourceId);
            final NativeAdListener nativeAdListener = new NativeAdListener() {
                @Override
                public void onMediaDownloaded(Ad ad) {
                    errorLog(TAG,"onMediaDownloaded");
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    errorLog(TAG,"onError:errorCode:"+adError.getErrorCode() +"---message:"+adError.getErrorMessage());
                    if(listener!=null){
                        listener.onNativeLoadFailed();
                    }
                    FirebaseLog.getInstance().trackMediationAdEvent(FirebaseLog.SOURCE_FLAG_FACEBOOK,"mediation_request_fail",placementEntity,sourceId,adError.getErrorCode(),adError.getErrorMessage());
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    errorLog(TAG,"onAdLoaded:"+ad);
                    // Same identity check as the full native path: only this nativeBannerAd
                    // instance counts as a successful load.
                    if(ad == null || nativeBannerAd!=ad){
                        if(listener!=null){
                            listener.onNativeLoadFailed();
                        }
                        return;
                    }
                    errorLog(TAG,"onAdLoaded:placementId:::"+ad.getPlacementId());
                    errorLog(TAG,"onAdLoaded:isAdInvalidated:::"+ad.isAdInvalidated());
                    errorLog(TAG,"onAdLoaded:adBodyText:::"+nativeBannerAd.getAdBodyText());
                    errorLog(TAG,"onAdLoaded:adHeadLine:::"+nativeBannerAd.getAdHeadline());
                    errorLog(TAG,"onAdLoaded:advertiserName:::"+nativeBannerAd.getAdvertiserName());
                    errorLog(TAG,"onAdLoaded:adsocialContext:::"+nativeBannerAd.getAdSocialContext());
                    errorLog(TAG,"onAdLoaded:sponsoredTranslation:::"+nativeBannerAd.getSponsoredTranslation());
                    errorLog(TAG,"onAdLoaded:hasCallToAction:::"+nativeBannerAd.hasCallToAction());
                    errorLog(TAG,"onAdLoaded:adCallToAction:::"+nativeBannerAd.getAdCallToAction());
                    errorLog(TAG,"onAdLoaded:adChoicesImageUrl:::"+nativeBannerAd.getAdChoicesImageUrl());
                    errorLog(TAG,"onAdLoaded:adChoicesText:::"+nativeBannerAd.getAdChoicesText());
                    errorLog(TAG,"onAdLoaded:adChoicesImage:::"+nativeBannerAd.getAdChoicesIcon());
                    errorLog(TAG,"onAdLoaded:adChoicesLinkUrl:::"+nativeBannerAd.getAdChoicesLinkUrl());
                    errorLog(TAG,"onAdLoaded:adLinkDescription:::"+nativeBannerAd.getAdLinkDescription());
                    com.talvirio.sdk.ads.entity.NativeAd nativeAd = new com.talvirio.sdk.ads.entity.NativeAd();
                    nativeAd.setPlacementId(placementId);
                    // The source type Facebook_banner distinguishes this object from full native
                    // ads, which carry Facebook. The create time is taken when the load completes,
                    // not when it was requested.
                    nativeAd.setSourceType("Facebook_banner");
                    nativeAd.setCreateTime(System.currentTimeMillis());
                    nativeAd.setTemplateType(templateType);
                    nativeAd.setBidRequestId(bidRequestId);
                    nativeAd.setSessionId(sessionId);
                    List<com.talvirio.sdk.ads.entity.NativeAd> list = new ArrayList<>();
                    list.add(nativeAd);
                    // Saved before onNativeLoadSuccess fires, so code reacting to that callback
                    // can already find the network object by placement id.
                    AdPlacementManager.getInstance().saveFacebookNativeBannerSource(placementId,nativeAd,nativeBannerAd);
                    if(nativeBannerAd!=null && listener!=null){
                        errorLog(TAG,"load result success report");
                        listener.onNativeLoadSuccess(list);
                        MediationActionLog.getInstance().mediationActionLog(MediationActionLog.ACTION_MEDIATION_REQUEST_SUCCESS,MediationActionLog.SOURCE_FLAG_FACEBOOK,placementEntity,sourceId,bidRequestId,sessionId);
                        FirebaseLog.getInstance().trackMediationAdEvent(FirebaseLog.SOURCE_FLAG_FACEBOOK,"mediation_request_success",placementEntity,sourceId);
                    }else {
                        if(listener!=null){
                            errorLog(TAG,"load result failed");
                            listener.onNativeLoadFailed();
                        }

                    }
                }

                @Override
                public void onAdClicked(Ad ad) {
                    errorLog(TAG,"onAdClicked");
                    // The template listener is looked up when the click occurs. A click with no
                    // registered listener is still logged to both logs but reaches no listener.
                    if (templateListeners.get(placementId) != null){
                        templateListeners.get(placementId).onTemplateClick();
                    }
                    MediationActionLog.getInstance().mediationActionLog(MediationActionLog.ACTION_MEDIATION_CLICK,MediationActionLog.SOURCE_FLAG_FACEBOOK,placementEntity,sourceId,bidRequestId,sessionId);
                    FirebaseLog.getInstance().trackMediationAdEvent(FirebaseLog.SOURCE_FLAG_FACEBOOK,"mediation_ad_event_click",placementEntity,sourceId);
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    errorLog(TAG,"onLoggingImpression");
                    if (templateListeners.get(placementId) != null){
                        templateListeners.get(placementId).onTemplateImpression();
                    }
                    MediationActionLog.getInstance().mediationActionLog(MediationActionLog.ACTION_MEDIATION_IMPRESSION,MediationActionLog.SOURCE_FLAG_FACEBOOK,placementEntity,sourceId,bidRequestId,sessionId);
                    FirebaseLog.getInstance().trackMediationAdEvent(FirebaseLog.SOURCE_FLAG_FACEBOOK,"mediation_ad_event_impression",placementEntity,sourceId);
                }
            };
            nativeBannerAd.setAdListener(nativeAdListener);
            nativeBannerAd.loadAd();
            // Returns so that the NativeAd path below is not also started for the same call.
            return;
        }else if(templateType == 1){
            if (listener != null){
                listener.onNativeLoadFailed();
            }
            return;
        }
        // Full native path. It matches the banner branch except for the network class, the source
        // type Facebook and saveFacebookNativeSource as the store.
        final NativeAd nativeAd = new NativeAd(getContext(),sourceId);
        NativeAdListener nativeAdListener = new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
                errorLog(TAG,"onMediaDownloaded");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                errorLog(TAG,"onError:errorCode:"+adError.getErrorCode() +"---message:"+adError.getErrorMessage());
                if(listener!=null){
                    listener.onNativeLoadFailed();
                }
                FirebaseLog.getInstance().trackMediationAdEvent(FirebaseLog.SOURCE_FLAG_FACEBOOK,"mediation_request_fail",placementEntity,sourceId,adError.getErrorCode(),adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                errorLog(TAG,"onAdLoaded:"+ad);
                if(ad == null || nativeAd!=ad){
                    if(listener!=null){
                        listener.onNativeLoadFailed();
                    }
                    return;
                }
                errorLog(TAG,"onAdLoaded:placementId:::"+ad.getPlacementId());
                errorLog(TAG,"onAdLoaded:isAdInvalidated:::"+ad.isAdInvalidated());
                errorLog(TAG,"onAdLoaded:adBodyText:::"+nativeAd.getAdBodyText());
                errorLog(TAG,"onAdLoaded:adHeadLine:::"+nativeAd.getAdHeadline());
                errorLog(TAG,"onAdLoaded:advertiserName:::"+nativeAd.getAdvertiserName());
                errorLog(TAG,"onAdLoaded:adsocialContext:::"+nativeAd.getAdSocialContext());
                errorLog(TAG,"onAdLoaded:sponsoredTranslation:::"+nativeAd.getSponsoredTranslation());
                errorLog(TAG,"onAdLoaded:hasCallToAction:::"+nativeAd.hasCallToAction());
                errorLog(TAG,"onAdLoaded:adCallToAction:::"+nativeAd.getAdCallToAction());
                errorLog(TAG,"onAdLoaded:adChoicesImageUrl:::"+nativeAd.getAdChoicesImageUrl());
                errorLog(TAG,"onAdLoaded:adChoicesText:::"+nativeAd.getAdChoicesText());
                errorLog(TAG,"onAdLoaded:adChoicesImage:::"+nativeAd.getAdChoicesIcon());
                errorLog(TAG,"onAdLoaded:adChoicesLinkUrl:::"+nativeAd.getAdChoicesLinkUrl());
                errorLog(TAG,"onAdLoaded:adLinkDescription:::"+nativeAd.getAdLinkDescription());
                com.talvirio.sdk.ads.entity.NativeAd templateAd = new com.talvirio.sdk.ads.entity.NativeAd();
                templateAd.setPlacementId(placementId);
                templateAd.setSourceType("Facebook");
                templateAd.setCreateTime(System.currentTimeMillis());
                templateAd.setTemplateType(templateType);
                templateAd.setBidRequestId(bidRequestId);
                templateAd.setSessionId(sessionId);
                List<com.talvirio.sdk.ads.entity.NativeAd> list = new ArrayList<>();
                list.add(templateAd);
                AdPlacementManager.getInstance().saveFacebookNativeSource(placementId,templateAd,nativeAd);
                if(nativeAd!=null && listener!=null){
                    errorLog(TAG,"load result success report");
                    listener.onNativeLoadSuccess(list);
                    MediationActionLog.getInstance().mediationActionLog(MediationActionLog.ACTION_MEDIATION_REQUEST_SUCCESS,MediationActionLog.SOURCE_FLAG_FACEBOOK,placementEntity,sourceId,bidRequestId,sessionId);
                    FirebaseLog.getInstance().trackMediationAdEvent(FirebaseLog.SOURCE_FLAG_FACEBOOK,"mediation_request_success",placementEntity,sourceId);
                }else {
                    if(listener!=null){
                        listener.onNativeLoadFailed();
                        errorLog(TAG,"load result failed");
                    }

                }
            }

            @Override
            public void onAdClicked(Ad ad) {
                errorLog(TAG,"onAdClicked");
                if (templateListeners.get(placementId) != null){
                    templateListeners.get(placementId).onTemplateClick();
                }
                MediationActionLog.getInstance().mediationActionLog(MediationActionLog.ACTION_MEDIATION_CLICK,MediationActionLog.SOURCE_FLAG_FACEBOOK,placementEntity,sourceId,bidRequestId,sessionId);
                FirebaseLog.getInstance().trackMediationAdEvent(FirebaseLog.SOURCE_FLAG_FACEBOOK,"mediation_ad_event_click",placementEntity,sourceId);
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                errorLog(TAG,"onLoggingImpression");
                if (templateListeners.get(placementId) != null){
                    templateListeners.get(placementId).onTemplateImpression();
                }
                MediationActionLog.getInstance().mediationActionLog(MediationActionLog.ACTION_MEDIATION_IMPRESSION,MediationActionLog.SOURCE_FLAG_FACEBOOK,placementEntity,sourceId,bidRequestId,sessionId);
                FirebaseLog.getInstance().trackMediationAdEvent(FirebaseLog.SOURCE_FLAG_FACEBOOK,"mediation_ad_event_impression",placementEntity,sourceId);
            }
        };
        nativeAd.setAdListener(nativeAdListener);
        nativeAd.loadAd();
    }

    @Override
    public void registerNativeStateListener(String placementId, OnNativeTemplateStateListener listener) {
        super.registerNativeStateListener(placementId, listener);
    }

    @Override
    public void loadBannerAd(AdSize size, PlacementEntity placementEntity,NoxBannerView container, final AdBannerListener listener) {
        final String placementId = placementEntity.getPlacementId();
        // Reset before any validation, so even a rejected call leaves the placement in the
        // not-yet-reported state for its next load.
        bannerLoad.put(placementId,false);
        final String sourceId = adUnitConfig.getSourceId();
        final String bidRequestId = placementEntity.getBidRequestId();
        final String sessionId = placementEntity.getConfigSessionId();
        // The missing-id and size checks return before the request-start events are logged, unlike
        // the other loads. A banner rejected here leaves no entry in either log.
        if(TextUtils.isEmpty(sourceId)){
            if (listener != null){
                listener.onAdError(-1,"params error");
            }
            return;
        }
        errorLog(TAG,"loadBannerAd");
        if(size == null){
            if(listener!=null){
                listener.onAdError(-1,"size error");
            }
            return;
        }



        com.facebook.ads.AdSize facebookSize;
        // Only exact width and height pairs map to a network size: 320x50 gives BANNER_HEIGHT_50,
        // 320x100 gives BANNER_HEIGHT_90, and 300x250 gives RECTANGLE_HEIGHT_250. Any other pair,
        // such as 320x90 or 728x90, ends with onAdError code -1 before any request is made.
        if(size.getWidth()==320 && size.getHeight()==50){
            errorLog(TAG,"loadBannerAd----size50");
            facebookSize = com.facebook.ads.AdSize.BANNER_HEIGHT_50;
        }else if(size.getWidth()==320 && size.getHeight()==100){
            errorLog(TAG,"loadBannerAd----size90");
            facebookSize = com.facebook.ads.AdSize.BANNER_HEIGHT_90;
        }else if(size.getWidth()==300 && size.getHeight()==250){
            errorLog(TAG,"loadBannerAd----size250");
            facebookSize = com.facebook.ads.AdSize.RECTANGLE_HEIGHT_250;
        }else {
            errorLog(TAG,"loadBannerAd----size---width:"+size.getWidth()+"---height:"+size.getHeight());
            if (listener != null){
                listener.onAdError(-1,"size not support");
            }
            return;
        }

        MediationActionLog.getInstance().mediationActionLog(MediationActionLog.ACTION_MEDIATION_REQUEST_START,MediationActionLog.SOURCE_FLAG_FACEBOOK,placementEntity,sourceId,bidRequestId,sessionId);
        FirebaseLog.getInstance().trackMediationAdEvent(FirebaseLog.SOURCE_FLAG_FACEBOOK,"mediation_request_start",placementEntity,sourceId);
        final AdView banner = new AdView(context,sourceId,facebookSize);
        AdListener adListener = new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {

                // Unlike the other formats, both the network's own error code and its message
                // reach the listener.
                if (listener != null){
                    listener.onAdError(adError.getErrorCode(),adError.getErrorMessage());
                }
                errorLog(TAG,"banner onError");
                FirebaseLog.getInstance().trackMediationAdEvent(FirebaseLog.SOURCE_FLAG_FACEBOOK,"mediation_request_fail",placementEntity,sourceId,adError.getErrorCode(),adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Reports only the first load. Example: loadBannerAd puts false. The first
                // onAdLoaded finds false, flips it to true, saves the view and notifies. A later
                // onAdLoaded for the same placement finds true and only logs. A new loadBannerAd
                // call resets the flag.
                if (bannerLoad.containsKey(placementId) && !bannerLoad.get(placementId)){
                    bannerLoad.put(placementId,true);
                    BannerAd bannerAd = new BannerAd();
                    bannerAd.setPlacementId(placementId);
                    bannerAd.setSourceType("Facebook");
                    bannerAd.setCreateTime(System.currentTimeMillis());
                    bannerAd.setBidRequestId(bidRequestId);
                    bannerAd.setSessionId(sessionId);
                    // The view is saved before onAdLoaded is called on the listener, so the
                    // listener can already retrieve it from AdPlacementManager.
                    AdPlacementManager.getInstance().saveFacebookBannerView(placementId,bannerAd,banner);
                    if (listener != null){
                        listener.onAdLoaded(bannerAd);
                    }
                    MediationActionLog.getInstance().mediationActionLog(MediationActionLog.ACTION_MEDIATION_REQUEST_SUCCESS,MediationActionLog.SOURCE_FLAG_FACEBOOK,placementEntity,sourceId,bidRequestId,sessionId);
                    FirebaseLog.getInstance().trackMediationAdEvent(FirebaseLog.SOURCE_FLAG_FACEBOOK,"mediation_request_success",placementEntity,sourceId);
                }
                errorLog(TAG,"banner onAdLoaded");
            }

            @Override
            public void onAdClicked(Ad ad) {
                if (listener != null){
                    listener.onAdClick();
                }
                errorLog(TAG,"banner onAdClicked");
                MediationActionLog.getInstance().mediationActionLog(MediationActionLog.ACTION_MEDIATION_CLICK,MediationActionLog.SOURCE_FLAG_FACEBOOK,placementEntity,sourceId,bidRequestId,sessionId);
                FirebaseLog.getInstance().trackMediationAdEvent(FirebaseLog.SOURCE_FLAG_FACEBOOK,"mediation_ad_event_click",placementEntity,sourceId);
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                if (listener != null){
                    listener.onAdImpression();
                }
                errorLog(TAG,"banner onLoggingImpression");
                MediationActionLog.getInstance().mediationActionLog(MediationActionLog.ACTION_MEDIATION_IMPRESSION,MediationActionLog.SOURCE_FLAG_FACEBOOK,placementEntity,sourceId,bidRequestId,sessionId);
                FirebaseLog.getInstance().trackMediationAdEvent(FirebaseLog.SOURCE_FLAG_FACEBOOK,"mediation_ad_event_impression",placementEntity,sourceId);
            }
        };
        banner.setAdListener(adListener);

        banner.loadAd();
    }

    @Override
    public boolean isRewardedVideoAvailable(String placementId) {
        errorLog(TAG,"isRewardedVideoAvailable  hasLoad----"+hasLoad.get(placementId)+"----available:"+availableMap.get(placementId));
        // The containsKey checks run before the Boolean values are unboxed, so a placement never
        // loaded returns false instead of unboxing null.
        if (!(hasLoad.containsKey(placementId) && hasLoad.get(placementId) && availableMap.containsKey(placementId))) {
            return false;
        }
        return availableMap.get(placementId);
    }

    @Override
    public boolean isVideoAvailable(String placementId) {
        if (!(hasLoad.containsKey(placementId) && hasLoad.get(placementId) && availableMap.containsKey(placementId))) {
            return false;
        }
        return availableMap.get(placementId);
    }

    @Override
    public boolean isInterstitialAvailable(String placementId) {
        errorLog(TAG,"isInterstitialAvailable  hasLoad----"+hasLoad.get(placementId)+"----available:"+availableMap.get(placementId));
        if (!(hasLoad.containsKey(placementId) && hasLoad.get(placementId) && availableMap.containsKey(placementId))) {
            return false;
        }
        return availableMap.get(placementId);
    }
    @Override
    public boolean isBannerAvailable() {
        return false;
    }
}
