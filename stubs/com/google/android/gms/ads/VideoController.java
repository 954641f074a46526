// Stand-in for Google Mobile Ads' com.google.android.gms.ads.VideoController (the ad service is not
// rebuilt here): stand-in native ads carry images only, never video.
package com.google.android.gms.ads;

public class VideoController {
    public boolean hasVideoContent() {
        return false;
    }
}
