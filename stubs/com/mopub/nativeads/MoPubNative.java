// Stand-in for MoPub's com.mopub.nativeads.MoPubNative (the ad service is not rebuilt here).
// makeRequest answers on the main looper: an ad unit id containing "fail" gets
// onNativeFail(NO_FILL); any other gets onNativeLoad with a NativeAd made from the ad unit id, the
// requested assets and the registered renderer.
package com.mopub.nativeads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class MoPubNative {
    private final String adUnitId;
    private final MoPubNativeNetworkListener listener;
    private MoPubStaticNativeAdRenderer renderer;

    public MoPubNative(Context context, String adUnitId, MoPubNativeNetworkListener listener) {
        this.adUnitId = adUnitId;
        this.listener = listener;
    }

    public void registerAdRenderer(MoPubStaticNativeAdRenderer renderer) {
        this.renderer = renderer;
    }

    public void makeRequest(RequestParameters requestParameters) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adUnitId.contains("fail")) {
                listener.onNativeFail(NativeErrorCode.NO_FILL);
                return;
            }
            listener.onNativeLoad(new NativeAd(adUnitId, new BaseNativeAd(adUnitId, requestParameters.desiredAssets), renderer));
        });
    }

    public interface MoPubNativeNetworkListener {
        void onNativeLoad(NativeAd nativeAd);

        void onNativeFail(NativeErrorCode errorCode);
    }
}
