// Stand-in for Google Mobile Ads' com.google.android.gms.ads.AdRequest (the ad service is not rebuilt
// here): a request carries no targeting. A stand-in load fails with ERROR_CODE_NO_FILL when its unit
// id contains "fail".
package com.google.android.gms.ads;

public class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
