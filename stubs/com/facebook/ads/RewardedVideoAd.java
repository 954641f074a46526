// Stand-in for Facebook Audience Network's com.facebook.ads.RewardedVideoAd (the ad service is not rebuilt
// here); it plays no video. Loads as FullScreenAd says; show() reports, in order, onLoggingImpression,
// onRewardedVideoCompleted and onRewardedVideoClosed.
package com.facebook.ads;

import android.content.Context;

public class RewardedVideoAd extends FullScreenAd<RewardedVideoAdListener> {

    public RewardedVideoAd(Context context, String placementId) {
        super(placementId);
    }

    @Override
    void reportShown() {
        listener.onLoggingImpression(this);
        listener.onRewardedVideoCompleted();
        listener.onRewardedVideoClosed();
    }
}
