/*
 * Adapts ad loading, showing and availability checks to contexts that ContextProxy returns by key:
 * rewarded, interstitial, native and banner. Each interstitial, full-screen or rewarded load sets
 * the placement's inherited hasLoad entry to true, and each matching show sets it back to false.
 * Availability is recorded in the inherited availableMap by the rewarded availability listener
 * that init registers, and also by interstitial load success. The is...Available checks answer
 * true only when a placement has an active load and a recorded value that is true. A load success
 * that arrives after a show has cleared hasLoad is dropped.
 */
package com.talvirio.sdk.ads.adapters.telnono;

import android.support.annotation.Keep;

import com.talvirio.sdk.ads.banner.BannerContext;
import com.talvirio.sdk.ads.banner.ui.NoxBannerView;
import com.talvirio.sdk.ads.cache.AdLoadListener;
import com.talvirio.sdk.ads.entity.InterstitialAd;
import com.talvirio.sdk.ads.entity.NativeAd;
import com.talvirio.sdk.ads.entity.VideoAd;
import com.talvirio.sdk.ads.interstitial.InterstitialContext;
import com.talvirio.sdk.ads.listener.AdBannerListener;
import com.talvirio.sdk.ads.listener.OnInterstitialLoadListener;
import com.talvirio.sdk.ads.listener.OnInterstitialShowListener;
import com.talvirio.sdk.ads.listener.OnNativeAdListener;
import com.talvirio.sdk.ads.listener.OnRewardedVideoInitListener;
import com.talvirio.sdk.ads.listener.OnVideoInitListener;
import com.talvirio.sdk.ads.listener.OnVideoLoadListener;
import com.talvirio.sdk.ads.listener.OnVideoRequestListener;
import com.talvirio.sdk.ads.mediation.AbstractAdapter;
import com.talvirio.sdk.ads.mediation.MediationState;
import com.talvirio.sdk.ads.mediation.OnAdapterNativeLoadListener;
import com.talvirio.sdk.ads.mediation.OnAdapterVideoShowListener;
import com.talvirio.sdk.ads.nativead.NativeContext;
import com.talvirio.sdk.ads.rewarded.RewardedContext;
import com.talvirio.sdk.common.context.BaseContext;
import com.talvirio.sdk.common.support.LogUtils;
import com.talvirio.sdk.core.proxy.ContextProxy;
import com.talvirio.sdk.entity.AdUnitEntity;
import com.talvirio.sdk.entity.PlacementEntity;
import com.talvirio.sdk.export.entity.AdSize;
import com.talvirio.sdk.export.entity.NoxEvent;
import com.talvirio.sdk.export.listener.OnVideoPlacementAvailableListener;

import java.util.ArrayList;
import java.util.List;

@Keep
public class TelnonoAdapter extends AbstractAdapter {

    /**
     * Starts true and is what isBannerAvailable() returns.
     */
    private boolean isBannerAvailable = true;

    /**
     * Builds a new adapter on each call; no instance is cached.
     */
    public static TelnonoAdapter setupAdapter(String adapterName){
        return new TelnonoAdapter(adapterName);
    }

    public TelnonoAdapter(String adapterName) {
        super(adapterName);
    }

    @Override
    public void init(String placementId, BaseContext context, AdUnitEntity adUnitEntity, OnVideoPlacementAvailableListener listener) {
        // Base initialisation runs before the availability listener is registered.
        super.init(placementId,context, adUnitEntity, listener);

        registerVideoPlacementAvailable(listener);

    }

    /**
     * Wraps the caller's listener. Every availability report is stored in availableMap first, even
     * when the caller's listener is null, and is then forwarded.
     */
    public void registerVideoPlacementAvailable(OnVideoPlacementAvailableListener listener) {

        ((RewardedContext) ContextProxy.getNoxContext("aiad_rewarded_context")).registerVideoPlacmentAvailable(new OnVideoPlacementAvailableListener() {
            @Override
            public void onVideoPlacementAvailableListener(String placementId, boolean available) {
                LogUtils.logChunkedError("TelnonoAdapter","available----placementId:"+placementId+"---available:"+available);
                availableMap.put(placementId, available);
                if (null != listener) {
                    listener.onVideoPlacementAvailableListener(placementId, available);
                }
            }
        });
    }

    @Override
    public void loadInterstitialAd(AdSize size, PlacementEntity placementEntity, OnInterstitialLoadListener listener) {
        final String placementId = placementEntity.getPlacementId();

        // Marks a load as pending. A show in the meantime sets this to false, so the success
        // callback of this request is then ignored.
        hasLoad.put(placementId,true);

        InterstitialContext interstitialContext = (InterstitialContext) ContextProxy.getNoxContext("aiad_interstitial_context");
        interstitialContext.loadInterstitialAd(placementId,new OnInterstitialLoadListener() {
            @Override
            public void onInterstitialLoadSuccess(InterstitialAd interstitialAd) {
                // Availability is recorded before the check below, so a suppressed success still
                // leaves the placement marked as available.
                availableMap.put(placementId,true);
                if(hasLoad.containsKey(placementId) && hasLoad.get(placementId) != true){
                    return;
                }
                if(listener != null){
                    listener.onInterstitialLoadSuccess(interstitialAd);
                }
            }

            @Override
            public void onInterstitialLoadFailed(int code, String message) {

                // Failures are forwarded with no hasLoad check, and availableMap is left
                // unchanged.
                if(listener != null){
                    listener.onInterstitialLoadFailed(code,message);
                }
            }
        });

    }

    @Override
    public void loadFullScreenVideo(AdSize size, PlacementEntity placementEntity, OnVideoLoadListener listener) {
        final String placementId = placementEntity.getPlacementId();

        // Same pending-load marker as for interstitials. Full-screen success does not write
        // availableMap, so availability here depends on the listener registered in init.
        hasLoad.put(placementId,true);

        RewardedContext rewardedContext = (RewardedContext) ContextProxy.getNoxContext("aiad_rewarded_context");
        rewardedContext.loadFullScreenAd(placementId,this,new OnVideoLoadListener() {
            @Override
            public void onLoadSuccess(VideoAd videoAd) {
                LogUtils.logChunkedError("TelnonoAdapter","loadVideo Success ");

                // Drops the success when the placement was shown while this load was in flight.
                if(hasLoad.containsKey(placementId) && hasLoad.get(placementId) != true){
                    return;
                }
                if(listener != null){
                    listener.onLoadSuccess(videoAd);
                }
            }

            @Override
            public void onLoadFailed(int errorCode, String errorMsg) {

                if(listener != null){
                    listener.onLoadFailed(errorCode, errorMsg);
                }
            }
        });
    }

    @Override
    public void loadRewardedVideo(AdSize size, PlacementEntity placementEntity, OnVideoLoadListener listener) {
        final String placementId = placementEntity.getPlacementId();

        hasLoad.put(placementId, true);
        // Prepares the HTML5 player and brings its controller page up to date before each load.
        initRewardedVideo();

        RewardedContext rewardedContext = (RewardedContext) ContextProxy.getNoxContext("aiad_rewarded_context");
        rewardedContext.loadRewardedVideoAd(placementId, this, new OnVideoLoadListener() {
            @Override
            public void onLoadSuccess(VideoAd videoAd) {
                LogUtils.logChunkedError("TelnonoAdapter","loadRewarded Success");

                // Same late-result check as the other loads. A show between the load and its
                // callback suppresses the success.
                if(hasLoad.containsKey(placementId) && hasLoad.get(placementId) != true){
                    return;
                }
                if (null != listener) {
                    listener.onLoadSuccess(videoAd);
                }
            }

            @Override
            public void onLoadFailed(int errorCode, String errorMsg) {

                if(listener != null){
                    listener.onLoadFailed(errorCode, errorMsg);
                }
            }
        });
    }


    /**
     * Full-screen init failure moves the adapter to NOT_AVAILABLE. Success changes no state.
     */
    private void initVideo() {
        RewardedContext rewardedContext = (RewardedContext) ContextProxy.getNoxContext("aiad_rewarded_context");
        rewardedContext.initFullScreenVideo(this, new OnVideoInitListener() {
            @Override
            public void onInitSuccess() {

            }

            @Override
            public void onInitFailed() {
                setState(MediationState.NOT_AVAILABLE);
            }
        });
    }

    /**
     * Called before each rewarded load. A failure sets NOT_AVAILABLE, and a success leaves the
     * state as it was.
     */
    public void initRewardedVideo() {
        RewardedContext rewardedContext = (RewardedContext) ContextProxy.getNoxContext("aiad_rewarded_context");
        rewardedContext.initRewardedVideo(this, new OnRewardedVideoInitListener() {
            @Override
            public void onInitSuccess() {

            }

            @Override
            public void onInitFailed() {
                setState(MediationState.NOT_AVAILABLE);
            }
        });
    }

    /**
     * Registers a per-placement load listener on the rewarded context and then starts
     * loadAdDetail, so the listener is in place before any result arrives. hasLoad and
     * availableMap are not touched here.
     */
    @Override
    public void loadVideo(AdSize adSize, PlacementEntity placementEntity, OnVideoRequestListener onVideoRequestListener) {
        final String placementId = placementEntity.getPlacementId();
        RewardedContext noxContext = (RewardedContext)ContextProxy.getNoxContext("aiad_rewarded_context");
        noxContext.setAdLoadListener(placementId, new AdLoadListener() {
            @Override
            public void loadSuccess(VideoAd videoAd) {

                if(null != videoAd) {
                    // Tags the ad with its source before it is passed on. A null ad is still
                    // forwarded as a success.
                    videoAd.setSourceType("Telnono");
                }

                if(null != onVideoRequestListener) {
                    onVideoRequestListener.onRequestSuccess(videoAd);
                }
            }

            @Override
            public void loadFailed(int errorCode, String errorMessage) {

                if (null != onVideoRequestListener) {
                    // The context's error code and message are replaced by a fixed code 1 and a
                    // fixed message.
                    onVideoRequestListener.onRequestFailed(1, "load ad failed");
                }
            }
        });

        noxContext.loadAdDetail(adSize, placementId, false, false);
    }

    @Override
    public void loadTemplateNative(boolean preload, AdSize adSize, PlacementEntity placementEntity,
                                   int templateType, final OnAdapterNativeLoadListener listener) {

        String placementId = placementEntity.getPlacementId();
        // A missing native context fails at once through the listener, and no load is attempted.
        NativeContext noxContext = (NativeContext) ContextProxy.getNoxContext("aiad_native_context");
        if(noxContext == null) {
            if(listener!=null)
                listener.onNativeLoadFailed();
            return;
        }
        // The native context takes a list of placements, so the single placement is wrapped in
        // one.
        List<String> tmpList = new ArrayList<>();
        tmpList.add(placementId);
        noxContext.loadNativeAd(adSize, tmpList, templateType, new OnNativeAdListener() {
            @Override
            public void onNativeAdLoadSuccess(List<NativeAd> list) {
                if(listener!=null){
                    listener.onNativeLoadSuccess(list);
                }
            }

            @Override
            public void onNativeAdLoadFailed(NoxEvent noxEvent) {
                if(listener!=null){
                    listener.onNativeLoadFailed();
                }
            }
        });
    }

    @Override
    public void loadBannerAd(AdSize adSize, PlacementEntity placementEntity, NoxBannerView bannerView, AdBannerListener adBannerListener) {
        // Own-server banners load into the given view through the banner context. Without a view
        // they are refused with -1; with a null listener that refusal simply does nothing.
        if (bannerView != null) {
            ((BannerContext) ContextProxy.getNoxContext("aiad_banner_context")).loadBannerAd(adSize, placementEntity.getPlacementId(), bannerView, adBannerListener);
            return;
        }
        if(adBannerListener != null){
            adBannerListener.onAdError(-1,"adapter not support");
            return;
        }
    }

    @Override
    public void showRewardedVideo(String placementId, final OnAdapterVideoShowListener listener) {
        // Clears the active load before showing. isRewardedVideoAvailable then returns false until
        // the next load, and any pending load success for this placement is dropped.
        hasLoad.put(placementId,false);
        RewardedContext rewardedContext = (RewardedContext) ContextProxy.getNoxContext("aiad_rewarded_context");
        rewardedContext.showRewardedVideo(placementId,listener);
    }

    @Override
    public void showInterstitialAd(String placementId, final OnInterstitialShowListener listener) {
        // Same clear-before-show as rewarded. It blocks availability and late load results until
        // the placement is loaded again.
        hasLoad.put(placementId,false);
        InterstitialContext interstitialContext = (InterstitialContext) ContextProxy.getNoxContext("aiad_interstitial_context");
        interstitialContext.showInterstitialAd(placementId,listener);
    }

    @Override
    public void showFullScreenVideo(String placementId, final OnAdapterVideoShowListener listener) {
        // Full-screen shows also clear hasLoad before the rewarded context plays the ad.
        hasLoad.put(placementId,false);
        RewardedContext rewardedContext = (RewardedContext) ContextProxy.getNoxContext("aiad_rewarded_context");
        rewardedContext.showFullScreenVideo(placementId,listener);
    }

    @Override
    public boolean isRewardedVideoAvailable(String placementId) {
        LogUtils.logChunkedError("TelnonoAdapter","isRewardedVideoAvailable"+String.valueOf(hasLoad.get(placementId)));
        LogUtils.logChunkedError("TelnonoAdapter","isRewardedVideoAvailable"+String.valueOf(availableMap.get(placementId)));

        // Three conditions are checked. For example, after a load and an availability report of
        // true, this returns true; after a show, hasLoad is false, so it returns false whatever
        // availableMap holds.
        if(!hasLoad.containsKey(placementId) || hasLoad.get(placementId)!=true || !availableMap.containsKey(placementId)){
            return false;
        }

        return availableMap.get(placementId);
    }

    @Override
    public boolean isVideoAvailable(String placementId) {

        // Same rule as rewarded: an active load plus a recorded availability value.
        if(!hasLoad.containsKey(placementId) || hasLoad.get(placementId)!=true || !availableMap.containsKey(placementId)){
            return false;
        }

        return availableMap.get(placementId);
    }

    @Override
    public boolean isInterstitialAvailable(String placementId) {
        // Same gate again. For interstitials, availableMap is also set on load success.
        if(!hasLoad.containsKey(placementId) || hasLoad.get(placementId)!=true || !availableMap.containsKey(placementId)){
            return false;
        }

        return availableMap.get(placementId);
    }

    @Override
    public boolean isBannerAvailable() {
        return isBannerAvailable;
    }
}
