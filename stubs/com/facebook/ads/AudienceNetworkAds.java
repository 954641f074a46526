// Stand-in for Facebook Audience Network's com.facebook.ads.AudienceNetworkAds (the ad service is not rebuilt
// here): initialising always succeeds and is remembered for the process.
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {
    private static boolean initialized;

    public static boolean isInitialized(Context context) {
        return initialized;
    }

    public static void initialize(Context context) {
        initialized = true;
    }
}
