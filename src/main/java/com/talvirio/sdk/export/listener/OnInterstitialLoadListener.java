package com.talvirio.sdk.export.listener;

import com.talvirio.sdk.export.entity.AiadInterstitial;

/**
 * Reports whether an interstitial has loaded. Errors carry a code and a message.
 */
public interface OnInterstitialLoadListener {

    void onInterstitialLoadSuccess(AiadInterstitial interstitial);

    void onInterstitialLoadFailed(int code, String msg);
}
