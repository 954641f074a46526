// Stand-in for Facebook Audience Network's com.facebook.ads.AdOptionsView (the ad service is not rebuilt here): the
// AdChoices mark of a native ad, a plain label.
package com.facebook.ads;

import android.content.Context;
import android.widget.TextView;

public class AdOptionsView extends TextView {
    public AdOptionsView(Context context, NativeAdBase nativeAd, NativeAdLayout nativeAdLayout) {
        super(context);
        setText("AdChoices");
    }
}
