/*
 * String names of the ad sources the SDK works with.
 */
package com.talvirio.sdk.export;

public class AdSource {

    public static final String TELNONO = "Telnono";
    public static final String ADMOB = "AdMob";
    public static final String FACEBOOK = "Facebook";
    public static final String MOPUB = "MoPub";
    public static final String UNITYADS = "UnityAds";
}
