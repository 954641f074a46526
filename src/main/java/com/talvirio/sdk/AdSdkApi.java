/*
 * Declares the ad SDK's public surface: one-time initialisation, show calls for rewarded video,
 * full-screen video and interstitials, listener registration for banner and native placements,
 * wait-listener control, availability checks, and open and impression reporting for NoxAd objects.
 * AdSdkImpl in this document implements it, and most of its calls depend on init2 having built the
 * main context first.
 */
package com.talvirio.sdk;

import com.talvirio.sdk.ads.entity.NoxAd;
import com.talvirio.sdk.ads.listener.OnAdClickOpenListener;
import com.talvirio.sdk.export.listener.OnBannerShowListener;
import com.talvirio.sdk.export.listener.OnInterstitialShowListener;
import com.talvirio.sdk.export.listener.OnNativeTemplateListener;
import com.talvirio.sdk.export.listener.OnRewardedVideoShowListener;
import com.talvirio.sdk.export.listener.OnVideoShowListener;
import com.talvirio.sdk.export.listener.OnWaitListener;

public interface AdSdkApi {
    void reportAdOpen(NoxAd nativeAd);

    void reportAdOpen(NoxAd nativeAd, OnAdClickOpenListener listener);

    boolean isReady();

    void validatePlacement(String placementId);

    /**
     * In AdSdkImpl this must run on the main thread; because it passes no listener, a rejected
     * repeat call gives the caller no signal.
     */
    void init2(String token, String appkey);

    void registerBannerListener(String placementId, OnBannerShowListener listener);

    void removeBannerListener(String placementId);

    void setRewardedCallbackSupport(boolean supportAllPlacements, String extraId);


    void registerNativeListener(String placementId, OnNativeTemplateListener listener);

    void removeNativeListener(String placementId);


    void showVideo(final String placementId, final OnVideoShowListener listener);

    void showInterstitial(final String placementId, final OnInterstitialShowListener listener);

    void showRewardedVideo(final String placementId, final OnRewardedVideoShowListener listener);

    /**
     * In AdSdkImpl this is true when the native cache pool holds a non-null ad for the placement.
     */
    boolean isWaiting(String placementId);

    void addWaitListener(String placementId, OnWaitListener listener);

    void stopWait(String placementId);

    void clearWait(String placementId);

    void setTestServer(boolean bTestServer);

    void reportAdImpression(NoxAd nativeAd);

    void destroy();

    /**
     * The three checks ending in 2 ask the ad unit manager directly, while isPlacementAvailable
     * first looks up the placement and picks a check by its type.
     */
    boolean isRewardedVideoAvailable2(String placementId);

    boolean isVideoAvailable2(String placementId);

    boolean isInterstitialAvailable2(String placementId);

    boolean isPlacementAvailable(String placementId);
}
