// Stand-in for MoPub's com.mopub.mobileads.MoPubRewardedVideos (the ad service is not rebuilt here);
// it shows no screen. All callbacks go, on the main looper, to the listener set last. A load of an ad
// unit id containing "fail" gets onRewardedVideoLoadFailure(NO_FILL); any other is loaded and gets
// onRewardedVideoLoadSuccess. A show uses the loaded video up and reports, in order,
// onRewardedVideoStarted, onRewardedVideoCompleted with a reward of 1, and onRewardedVideoClosed.
package com.mopub.mobileads;

import android.os.Handler;
import android.os.Looper;

import com.mopub.common.MediationSettings;
import com.mopub.common.MoPubReward;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class MoPubRewardedVideos {
    private static MoPubRewardedVideoListener listener;
    private static final Set<String> loadedAdUnitIds = new HashSet<>();

    public static void setRewardedVideoListener(MoPubRewardedVideoListener rewardedVideoListener) {
        listener = rewardedVideoListener;
    }

    public static void loadRewardedVideo(String adUnitId, MediationSettings... mediationSettings) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adUnitId.contains("fail")) {
                if (listener != null) {
                    listener.onRewardedVideoLoadFailure(adUnitId, MoPubErrorCode.NO_FILL);
                }
                return;
            }
            loadedAdUnitIds.add(adUnitId);
            if (listener != null) {
                listener.onRewardedVideoLoadSuccess(adUnitId);
            }
        });
    }

    public static boolean hasRewardedVideo(String adUnitId) {
        return loadedAdUnitIds.contains(adUnitId);
    }

    public static void showRewardedVideo(String adUnitId) {
        if (!loadedAdUnitIds.remove(adUnitId)) {
            return;
        }
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> {
            if (listener != null) {
                listener.onRewardedVideoStarted(adUnitId);
            }
        });
        handler.post(() -> {
            if (listener != null) {
                listener.onRewardedVideoCompleted(Collections.singleton(adUnitId), new MoPubReward(1));
            }
        });
        handler.post(() -> {
            if (listener != null) {
                listener.onRewardedVideoClosed(adUnitId);
            }
        });
    }
}
