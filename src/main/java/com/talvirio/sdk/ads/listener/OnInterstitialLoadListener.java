package com.talvirio.sdk.ads.listener;

import com.talvirio.sdk.ads.entity.InterstitialAd;

/**
 * Reports an adapter's interstitial load result. Errors carry a code and a message.
 */
public interface OnInterstitialLoadListener {

    void onInterstitialLoadSuccess(InterstitialAd interstitialAd);

    void onInterstitialLoadFailed(int code, String msg);
}
