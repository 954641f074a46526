/*
 * Holds a video ad's data, pairing a VideoAdEntity with a bid id and a source type on top of
 * NoxAd's ids.
 */
package com.talvirio.sdk.ads.entity;

public class VideoAd extends NoxAd {
    /**
     * These share their string values with the matching SOURCE_ constants of BannerAd and
     * NativeAd; VideoAd declares no MoPub constant.
     */
    public static final String SOURCE_ADMOB = "AdMob";
    public static final String SOURCE_FACEBOOK = "Facebook";
    public static final String SOURCE_TELNONO = "Telnono";
    private VideoAdEntity entity;
    private String bidId;

    private String sourceType;

    public String getSourceType() {
        return sourceType;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    public String getBidId() {
        return bidId;
    }

    public void setBidId(String bidId) {
        this.bidId = bidId;
    }

    public VideoAdEntity getEntity() {
        return entity;
    }

    public void setEntity(VideoAdEntity entity) {
        this.entity = entity;
    }

}
