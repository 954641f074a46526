// Part of the stand-in for Facebook Audience Network (the ad service is not rebuilt here): what its
// InterstitialAd and RewardedVideoAd stand-ins share. loadAd answers on the main looper: a placement
// id containing "fail" gets onError with AdError.NO_FILL, any other is loaded and gets onAdLoaded.
// show() uses the loaded ad up and reports the shown ad's events on the main looper. A destroyed
// ad reports nothing.
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

abstract class FullScreenAd<L extends AdListener> implements Ad {
    private final String placementId;
    L listener;
    private boolean loaded;

    FullScreenAd(String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(L listener) {
        this.listener = listener;
    }

    public void loadAd() {
        loaded = false;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (placementId.contains("fail")) {
                if (listener != null) {
                    listener.onError(this, AdError.NO_FILL);
                }
                return;
            }
            loaded = true;
            if (listener != null) {
                listener.onAdLoaded(this);
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public boolean show() {
        if (!loaded) {
            return false;
        }
        loaded = false;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                reportShown();
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
        loaded = false;
    }

    /** The events of one show, in order, to the listener (not null). */
    abstract void reportShown();

    @Override
    public String getPlacementId() {
        return placementId;
    }

    @Override
    public boolean isAdInvalidated() {
        return false;
    }
}
