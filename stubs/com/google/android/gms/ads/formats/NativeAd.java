// Stand-in for Google Mobile Ads' com.google.android.gms.ads.formats.NativeAd (the ad service is not
// rebuilt here): only its nested Image type, an image asset of a native ad.
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

public abstract class NativeAd {

    public static class Image {
        private final Drawable drawable;

        Image(Drawable drawable) {
            this.drawable = drawable;
        }

        public Drawable getDrawable() {
            return drawable;
        }
    }
}
