package com.talvirio.sdk.export.listener;

/**
 * Events of an interstitial while it is shown.
 */
public interface OnInterstitialShowListener {

    void onInterstitialImpression();

    void onInterstitialClick();

    void onInterstitialError(int code, String msg);

    void onInterstitialClose();
}
