// Stand-in for Facebook Audience Network's com.facebook.ads.NativeAd (the ad service is not rebuilt here): a
// native ad with a media view; see NativeAdBase for what it loads and reports.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

import java.util.List;

public class NativeAd extends NativeAdBase {
    public NativeAd(Context context, String placementId) {
        super(context, placementId);
    }

    public void registerViewForInteraction(View view, MediaView mediaView, AdIconView adIconView, List<View> clickableViews) {
        registerViews(mediaView, adIconView, clickableViews);
    }
}
