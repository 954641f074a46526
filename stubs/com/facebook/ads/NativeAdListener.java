// Stand-in for Facebook Audience Network's com.facebook.ads.NativeAdListener (the ad service is not rebuilt
// here): the callbacks of a native or native banner ad.
package com.facebook.ads;

public interface NativeAdListener extends AdListener {
    void onMediaDownloaded(Ad ad);
}
