// Stand-in for Google Mobile Ads' com.google.android.gms.ads.formats.UnifiedNativeAd (the ad service
// is not rebuilt here). Its text comes from the unit id it was loaded for: the headline is the unit
// id, the body "Ad from <unit id>"; it has no call to action, price, store or rating. The icon and
// the one image are plain solid shapes (amber square, grey 1.91:1 box) and there is no video.
// Impressions and clicks are reported to the AdListener the AdLoader was built with.
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.VideoController;

import java.util.Collections;
import java.util.List;

public class UnifiedNativeAd {

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd);
    }

    private final String adUnitId;
    private final AdListener adListener;
    private final NativeAd.Image icon = new NativeAd.Image(solidShape(0xFFFF8F00, 96, 96));
    private final List<NativeAd.Image> images =
            Collections.singletonList(new NativeAd.Image(solidShape(0xFF90A4AE, 382, 200)));
    private final VideoController videoController = new VideoController();
    private boolean impressionRecorded;

    public UnifiedNativeAd(String adUnitId, AdListener adListener) {
        this.adUnitId = adUnitId;
        this.adListener = adListener;
    }

    private static Drawable solidShape(int color, int width, int height) {
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(color);
        shape.setSize(width, height);
        return shape;
    }

    public String getHeadline() {
        return adUnitId;
    }

    public String getBody() {
        return "Ad from " + adUnitId;
    }

    public String getCallToAction() {
        return null;
    }

    public NativeAd.Image getIcon() {
        return icon;
    }

    public List<NativeAd.Image> getImages() {
        return images;
    }

    public Double getStarRating() {
        return null;
    }

    public String getPrice() {
        return null;
    }

    public String getStore() {
        return null;
    }

    /** The stand-in's ads carry no AdChoices information. */
    public String getAdChoicesInfo() {
        return null;
    }

    public VideoController getVideoController() {
        return videoController;
    }

    /** Nothing is held that needs releasing. */
    public void destroy() {
    }

    /** The first time the ad is bound to a view it reports its impression. */
    void recordImpression() {
        if (impressionRecorded) {
            return;
        }
        impressionRecorded = true;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adListener != null) {
                adListener.onAdImpression();
            }
        });
    }

    /** A tap on one of the ad's asset views: clicked, opened and leaving the app, as a real tap. */
    void recordClick() {
        if (adListener != null) {
            adListener.onAdClicked();
            adListener.onAdOpened();
            adListener.onAdLeftApplication();
        }
    }
}
