package com.talvirio.sdk.ads.listener;

/**
 * Events of an interstitial shown by an adapter or the SDK's own screen.
 */
public interface OnInterstitialShowListener {

    void onInterstitialImpression();

    void onInterstitialClick();

    void onInterstitialError(int code, String msg);

    void onInterstitialClose();
}
