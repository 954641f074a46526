// Stand-in for MoPub's com.mopub.nativeads.NativeAd (the ad service is not rebuilt here): a loaded
// native ad. createAdView/renderAdView go through the renderer registered on its MoPubNative.
// prepare(view) makes taps on the view (and on its call-to-action view) report onClick, and reports
// one onImpression on the main looper; a destroyed ad reports nothing.
package com.mopub.nativeads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

public class NativeAd {
    private final String adUnitId;
    private final BaseNativeAd baseNativeAd;
    private final MoPubStaticNativeAdRenderer renderer;
    private MoPubNativeEventListener eventListener;
    private boolean impressionRecorded;

    NativeAd(String adUnitId, BaseNativeAd baseNativeAd, MoPubStaticNativeAdRenderer renderer) {
        this.adUnitId = adUnitId;
        this.baseNativeAd = baseNativeAd;
        this.renderer = renderer;
    }

    public void setMoPubNativeEventListener(MoPubNativeEventListener eventListener) {
        this.eventListener = eventListener;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public BaseNativeAd getBaseNativeAd() {
        return baseNativeAd;
    }

    public View createAdView(Context context, ViewGroup parent) {
        return renderer.createAdView(context, parent);
    }

    public void prepare(View view) {
        View.OnClickListener clickListener = v -> {
            if (eventListener != null && !baseNativeAd.isInvalidated()) {
                eventListener.onClick(v);
            }
        };
        view.setOnClickListener(clickListener);
        View callToAction = renderer.viewBinder.callToActionId == 0 ? null : view.findViewById(renderer.viewBinder.callToActionId);
        if (callToAction != null) {
            callToAction.setOnClickListener(clickListener);
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!impressionRecorded && eventListener != null && !baseNativeAd.isInvalidated()) {
                impressionRecorded = true;
                eventListener.onImpression(view);
            }
        });
    }

    public void renderAdView(View view) {
        renderer.renderAdView(view, baseNativeAd);
    }

    public void destroy() {
        baseNativeAd.invalidate();
        eventListener = null;
    }

    public interface MoPubNativeEventListener {
        void onImpression(View view);

        void onClick(View view);
    }
}
