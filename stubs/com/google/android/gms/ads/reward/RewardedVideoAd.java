// Stand-in for Google Mobile Ads' com.google.android.gms.ads.reward.RewardedVideoAd (the ad service
// is not rebuilt here); it plays no video. loadAd answers on the main looper: a unit id containing
// "fail" gets onRewardedVideoAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL), any other unit id is
// loaded and gets onRewardedVideoAdLoaded. show() uses the loaded ad up and reports, in order,
// opened, started, completed, onRewarded with an amount of 1, and closed.
package com.google.android.gms.ads.reward;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;

public class RewardedVideoAd {
    private RewardedVideoAdListener listener;
    private boolean loaded;

    public RewardedVideoAd(Context context) {
    }

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(String adUnitId, AdRequest adRequest) {
        loaded = false;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adUnitId.contains("fail")) {
                if (listener != null) {
                    listener.onRewardedVideoAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                }
                return;
            }
            loaded = true;
            if (listener != null) {
                listener.onRewardedVideoAdLoaded();
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onRewardedVideoAdOpened();
                listener.onRewardedVideoStarted();
                listener.onRewardedVideoCompleted();
                listener.onRewarded(new RewardItem(1));
                listener.onRewardedVideoAdClosed();
            }
        });
    }
}
