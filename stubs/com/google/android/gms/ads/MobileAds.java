// Stand-in for Google Mobile Ads' com.google.android.gms.ads.MobileAds (the ad service is not rebuilt
// here). ConfigCheckHelper probes this class name to find the network.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardedVideoAd;

public class MobileAds {

    /** Nothing to set up for the stand-in; initialising always succeeds. */
    public static void initialize(Context context, String applicationId) {
    }

    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        return new RewardedVideoAd(context);
    }
}
