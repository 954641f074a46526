/*
 * Holds an interstitial ad's data: a source type, a shown flag, and two separate fields that can
 * back it with a video entity or a native ad.
 */
package com.talvirio.sdk.ads.entity;

public class InterstitialAd extends NoxAd {

    private String sourceType;
    /**
     * Starts false; only setShowed changes it.
     */
    private boolean isShowed = false;
    private VideoAdEntity videoSource;
    private NativeAd nativeSource;

    public boolean isShowed() {
        return isShowed;
    }

    public void setShowed(boolean showed) {
        isShowed = showed;
    }

    public String getSourceType() {
        return sourceType;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    public VideoAdEntity getVideoSource() {
        return videoSource;
    }

    public void setVideoSource(VideoAdEntity videoSource) {
        this.videoSource = videoSource;
    }

    public NativeAd getNativeSource() {
        return nativeSource;
    }

    public void setNativeSource(NativeAd nativeSource) {
        this.nativeSource = nativeSource;
    }
}
