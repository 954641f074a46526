// Stand-in for Unity Ads' com.unity3d.ads.UnityAds (the ad service is not rebuilt here): its readiness
// calls answer from the same placement contents as the UnityMonetization stand-in.
package com.unity3d.ads;

import com.unity3d.services.monetization.UnityMonetization;

public class UnityAds {

    public enum FinishState {
        SKIPPED,
        COMPLETED
    }

    public static String getVersion() {
        return "stand-in";
    }

    /** The stand-in writes no log of its own, so there is nothing to switch. */
    public static void setDebugMode(boolean debugMode) {
    }

    public static boolean isInitialized() {
        return UnityMonetization.isInitialized();
    }

    /** True when the content of some placement is ready to show. */
    public static boolean isReady() {
        return UnityMonetization.hasReadyContent();
    }

    public static boolean isReady(String placementId) {
        return UnityMonetization.isReady(placementId);
    }
}
