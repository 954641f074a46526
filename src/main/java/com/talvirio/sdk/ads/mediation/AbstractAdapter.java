/*
 * Base class every mediation adapter extends. init stores the placement id, the Android Context
 * taken from the BaseContext, the ad unit config and an availability listener. Subclasses
 * implement availability checks, loading and showing for banner, full-screen video, interstitial,
 * rewarded video, video and template native ads. Per-placement state lives in String-keyed maps
 * shared with subclasses: availableMap and hasLoad flags, which the reset methods set to false,
 * and several listener maps. A MediationState starting at NOT_INITED is only stored and returned
 * here; nothing in this class moves it forward.
 */
package com.talvirio.sdk.ads.mediation;

import android.content.Context;
import android.support.annotation.Keep;

import com.talvirio.sdk.ads.banner.ui.NoxBannerView;
import com.talvirio.sdk.ads.listener.AdBannerListener;
import com.talvirio.sdk.ads.listener.OnInterstitialLoadListener;
import com.talvirio.sdk.ads.listener.OnInterstitialShowListener;
import com.talvirio.sdk.ads.listener.OnNativeTemplateStateListener;
import com.talvirio.sdk.ads.listener.OnVideoLoadListener;
import com.talvirio.sdk.ads.listener.OnVideoRequestListener;
import com.talvirio.sdk.common.context.BaseContext;
import com.talvirio.sdk.common.support.LogUtils;
import com.talvirio.sdk.entity.AdUnitEntity;
import com.talvirio.sdk.entity.PlacementEntity;
import com.talvirio.sdk.export.entity.AdSize;
import com.talvirio.sdk.export.listener.OnVideoPlacementAvailableListener;

import java.util.HashMap;
import java.util.Map;

@Keep
public abstract class AbstractAdapter {

    /**
     * Filled by registerNativeStateListener; a second registration for the same placement id
     * replaces the first.
     */
    protected Map<String, OnNativeTemplateStateListener> templateListeners = new HashMap<>();
    /**
     * This base class neither reads nor writes these two maps; they exist for subclasses.
     */
    protected Map<String, OnAdapterVideoShowListener> videoShowListeners = new HashMap<>();
    protected Map<String, OnInterstitialShowListener> interstitialShowListeners = new HashMap<>();

    protected OnVideoPlacementAvailableListener availableListener;
    protected AdUnitEntity adUnitConfig;
    protected String noxPlacementId;
    protected Context context;
    private String adapterName;
    /**
     * Only setState changes this value, so an adapter stays NOT_INITED until a caller or subclass
     * sets another state.
     */
    private MediationState state = MediationState.NOT_INITED;
    /**
     * Availability flag per placement id; resetPlacementState writes false here, and an id that
     * was never written has no entry at all.
     */
    protected Map<String, Boolean> availableMap = new HashMap<>();
    /**
     * Per-placement flag that resetProcessingResult clears; subclasses decide when it turns true.
     */
    protected Map<String, Boolean> hasLoad = new HashMap<>();

    public AbstractAdapter(String adapterName) {
        this.adapterName = adapterName;
    }

    public String getAdapterName() {
        return adapterName;
    }

    /**
     * Must run before any subclass uses context or adUnitConfig, since until then both are null;
     * calling it again overwrites all four fields.
     */
    public void init(String noxPlacementId, BaseContext baseContext, AdUnitEntity adUnitEntity, OnVideoPlacementAvailableListener availableListener) {
        this.noxPlacementId = noxPlacementId;
        // Only the Android Context is kept, not the BaseContext itself.
        this.context = baseContext.getContext();

        this.adUnitConfig = adUnitEntity;
        this.availableListener = availableListener;
    }

    // Banner广告

    /**
     * 获取当前banner广告是否可用
     */
    public abstract boolean isBannerAvailable();

    /**
     * 请求加载一个banner广告
     */
    public abstract void loadBannerAd(AdSize adSize, PlacementEntity placementEntity, NoxBannerView bannerView, AdBannerListener listener);


    // FullVideo广告

    public abstract boolean isVideoAvailable(String placementId);
    /**
     * 重置该广告位的可用状态
     */
    public void resetPlacementState(String placementId) {
        // Writes an explicit false instead of removing the key, so the entry stays in the map.
        availableMap.put(placementId, false);
    }

    /**
     * Clears the hasLoad flag for this placement so a later load is not treated as already done;
     * the call is also logged as an error-level entry.
     */
    public void resetProcessingResult(String placementId) {
        LogUtils.logChunkedError("AbstractAdapter", "resetProcessingResult---placementId:" + placementId);
        hasLoad.put(placementId, false);
    }

    public void registerNativeStateListener(String placementId, OnNativeTemplateStateListener listener) {
        this.templateListeners.put(placementId, listener);
    }


    /**
     * 主动加载一个全屏视频广告，带有回调
     */
    public abstract void loadFullScreenVideo(AdSize adSize, PlacementEntity placementEntity, OnVideoLoadListener fullScreenVideoListener);

    /**
     * 展示全屏广告
     */
    public abstract void showFullScreenVideo(String placementId, OnAdapterVideoShowListener showListener);

    // Interstitial广告
    /**
     * 获取插屏广告是否可用
     */
    public abstract boolean isInterstitialAvailable(String placementId);

    /**
     * 开始请求一个插屏广告
     */
    public abstract void loadInterstitialAd(AdSize adSize, PlacementEntity placementEntity, OnInterstitialLoadListener loadListener);


    /**
     * 展示一个插屏广告
     */
    public abstract void showInterstitialAd(String placementId, OnInterstitialShowListener listener);

    // RewardedVideo广告
    /**
     * 获取激励视频广告是否可用
     */
    public abstract boolean isRewardedVideoAvailable(String placementId);

    /**
     * 开始请求一个激励视频广告
     */
    public abstract void loadRewardedVideo(AdSize adSize, PlacementEntity placementEntity, OnVideoLoadListener loadListener);


    /**
     * 展示一个激励广告
     */
    public abstract void showRewardedVideo(String placementId, OnAdapterVideoShowListener listener);

    // Video广告

    /**
     * 开始请求一个Video广告
     */
    public abstract void loadVideo(AdSize adSize, PlacementEntity placementEntity, OnVideoRequestListener loadListener);

 // Native广告

    /**
     * 开始请求一个原生广告
     */
    public abstract void loadTemplateNative(boolean preload, AdSize adSize, PlacementEntity placementEntity, int templateType, OnAdapterNativeLoadListener loadListener);

    public MediationState getState() {
        return state;
    }

    /**
     * Callers own the lifecycle; no transition rules are enforced here.
     */
    public void setState(MediationState state) {
        this.state = state;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Replaces the Context set by init for all later subclass use.
     */
    public void setContext(Context context) {
        this.context = context;
    }
}
