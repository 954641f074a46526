// Stand-in for Google Mobile Ads' com.google.android.gms.ads.formats.NativeAdOptions (the ad service
// is not rebuilt here): stand-in native ads have one fixed image, so the options change nothing.
package com.google.android.gms.ads.formats;

public class NativeAdOptions {

    public static class Builder {
        public Builder setImageOrientation(int imageOrientation) {
            return this;
        }

        public NativeAdOptions build() {
            return new NativeAdOptions();
        }
    }
}
