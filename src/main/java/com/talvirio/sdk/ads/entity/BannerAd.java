/*
 * Holds one banner ad's data. On top of the ids inherited from NoxAd it keeps the click-through
 * target, bid id, image URL, source type, impression and click tracker URL lists, creation time
 * and a shown flag. The SOURCE_ constants name ad sources and carry the same string values as the
 * matching constants in NativeAd.
 */
package com.talvirio.sdk.ads.entity;

import java.util.ArrayList;

public class BannerAd extends NoxAd {
    public static final String SOURCE_ADMOB = "AdMob";
    public static final String SOURCE_MOPUB = "MoPub";
    public static final String SOURCE_FACEBOOK = "Facebook";
    public static final String SOURCE_TELNONO = "Telnono";
    public static final String SOURCE_FACEBOOK_BANNER = "Facebook_banner";
    public static final String SOURCE_EXTRA="Extra";

    private String clickThrough;
    private String bidid;
    private String imgUrl;
    private String sourceType;
    /**
     * The getters and setters pass the list object itself, so changes a caller makes to it show up
     * in this ad.
     */
    private ArrayList<String> imptrackers;
    private ArrayList<String> clickTrackings;
    private long createTime;

    /**
     * Starts false; only setShowed changes it.
     */
    private boolean isShowed = false;

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getSourceType() {
        return sourceType;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }


    public String getClickThrough() {
        return clickThrough;
    }

    public void setClickThrough(String clickThrough) {
        this.clickThrough = clickThrough;
    }

    public boolean isShowed() {
        return isShowed;
    }

    public void setShowed(boolean showed) {
        isShowed = showed;
    }

    public String getBidid() {
        return bidid;
    }

    public void setBidid(String bidid) {
        this.bidid = bidid;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public ArrayList<String> getImptrackers() {
        return imptrackers;
    }

    public void setImptrackers(ArrayList<String> imptrackers) {
        this.imptrackers = imptrackers;
    }

    public ArrayList<String> getClickTrackings() {
        return clickTrackings;
    }

    public void setClickTrackings(ArrayList<String> clickTrackings) {
        this.clickTrackings = clickTrackings;
    }

}
