// Stand-in for Facebook Audience Network's com.facebook.ads.AdChoicesView (the ad service is not rebuilt here): the
// AdChoices mark of a native ad, a plain label.
package com.facebook.ads;

import android.content.Context;
import android.widget.TextView;

public class AdChoicesView extends TextView {
    public AdChoicesView(Context context, NativeAdBase nativeAd, boolean expandable) {
        super(context);
        setText("AdChoices");
    }
}
