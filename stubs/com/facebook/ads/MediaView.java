// Stand-in for Facebook Audience Network's com.facebook.ads.MediaView (the ad service is not rebuilt here): a
// plain FrameLayout for the main image or video of a native ad; NativeAd.registerViewForInteraction paints it.
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {
    public MediaView(Context context) {
        super(context);
    }

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MediaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
