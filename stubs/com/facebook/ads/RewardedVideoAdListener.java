// Stand-in for Facebook Audience Network's com.facebook.ads.RewardedVideoAdListener (the ad service is not
// rebuilt here): the callbacks of a rewarded video.
package com.facebook.ads;

public interface RewardedVideoAdListener extends AdListener {
    void onRewardedVideoCompleted();

    void onRewardedVideoClosed();
}
