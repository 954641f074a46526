// Stand-in for Facebook Audience Network's com.facebook.ads.InterstitialAd (the ad service is not rebuilt here);
// it shows no screen. Loads as FullScreenAd says; show() reports, in order, onInterstitialDisplayed,
// onLoggingImpression and onInterstitialDismissed.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd extends FullScreenAd<InterstitialAdListener> {

    public InterstitialAd(Context context, String placementId) {
        super(placementId);
    }

    @Override
    void reportShown() {
        listener.onInterstitialDisplayed(this);
        listener.onLoggingImpression(this);
        listener.onInterstitialDismissed(this);
    }
}
