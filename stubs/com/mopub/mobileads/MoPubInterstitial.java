// Stand-in for MoPub's com.mopub.mobileads.MoPubInterstitial (the ad service is not rebuilt here); it
// shows no screen. load() answers on the main looper: an ad unit id containing "fail" gets
// onInterstitialFailed(NO_FILL), any other is loaded and gets onInterstitialLoaded. show() uses the
// loaded ad up and reports, in order, onInterstitialShown and onInterstitialDismissed. A destroyed ad
// reports nothing.
package com.mopub.mobileads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class MoPubInterstitial {
    private final String adUnitId;
    private InterstitialAdListener listener;
    private boolean ready;

    public MoPubInterstitial(Activity activity, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setInterstitialAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void load() {
        ready = false;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adUnitId.contains("fail")) {
                if (listener != null) {
                    listener.onInterstitialFailed(this, MoPubErrorCode.NO_FILL);
                }
                return;
            }
            ready = true;
            if (listener != null) {
                listener.onInterstitialLoaded(this);
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void show() {
        if (!ready) {
            return;
        }
        ready = false;
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> {
            if (listener != null) {
                listener.onInterstitialShown(this);
            }
        });
        handler.post(() -> {
            if (listener != null) {
                listener.onInterstitialDismissed(this);
            }
        });
    }

    public void destroy() {
        listener = null;
        ready = false;
    }

    public interface InterstitialAdListener {
        void onInterstitialLoaded(MoPubInterstitial interstitial);

        void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode);

        void onInterstitialShown(MoPubInterstitial interstitial);

        void onInterstitialClicked(MoPubInterstitial interstitial);

        void onInterstitialDismissed(MoPubInterstitial interstitial);
    }
}
