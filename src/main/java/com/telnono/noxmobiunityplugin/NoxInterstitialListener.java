package com.telnono.noxmobiunityplugin;

import com.talvirio.sdk.export.entity.AiadInterstitial;

/**
 * Implemented by the game (a C# AndroidJavaProxy) to hear the interstitial events: the load result
 * and every event of the interstitial while it is shown.
 */
public interface NoxInterstitialListener {

    void onInterstitialLoadSuccess(AiadInterstitial interstitial);

    void onInterstitialLoadFailed(int code, String msg);

    void onInterstitialImpression();

    void onInterstitialClick();

    void onInterstitialError(int code, String msg);

    void onInterstitialClose();
}
