// Stand-in for Facebook Audience Network's com.facebook.ads.NativeAdLayout (the ad service is not rebuilt here):
// a plain FrameLayout that wraps a native ad's views.
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class NativeAdLayout extends FrameLayout {
    public NativeAdLayout(Context context) {
        super(context);
    }

    public NativeAdLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
