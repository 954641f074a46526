// Stand-in for Facebook Audience Network's com.facebook.ads.NativeBannerAd (the ad service is not rebuilt here):
// a native ad with an icon and no media view; see NativeAdBase for what it loads and reports.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

import java.util.List;

public class NativeBannerAd extends NativeAdBase {
    public NativeBannerAd(Context context, String placementId) {
        super(context, placementId);
    }

    public void registerViewForInteraction(View view, AdIconView adIconView, List<View> clickableViews) {
        registerViews(null, adIconView, clickableViews);
    }
}
