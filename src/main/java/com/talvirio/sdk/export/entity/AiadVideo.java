/*
 * Plain mutable bean of eleven string fields. Each has a getter and a setter that stores the value
 * unchecked, so null or empty strings reach the app unchanged.
 */
package com.talvirio.sdk.export.entity;

/**
 * Video ad data handed to the app. The ad id names the cached network ad that the video views
 * look up when showing it.
 */
public class AiadVideo {

    private String placementId;
    private String adId;
    private String title;
    private String iconImg;
    /**
     * Icon width and height are strings, so a caller needing numbers must parse them and handle
     * null or non-numeric input.
     */
    private String iconWidth;
    private String iconHeight;
    private String linkUrl;
    /**
     * Nothing here checks that it is a valid URL.
     */
    private String videoUrl;
    /**
     * Kept as a string with no unit or format enforced here.
     */
    private String videoTime;
    /**
     * Video sizes are strings as well; parsed, "640" by "360" gives an aspect ratio of about 1.78.
     */
    private String videoWidth;
    private String videoHeight;

    public String getPlacementId() {
        return placementId;
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIconImg() {
        return iconImg;
    }

    public void setIconImg(String iconImg) {
        this.iconImg = iconImg;
    }

    public String getIconWidth() {
        return iconWidth;
    }

    public void setIconWidth(String iconWidth) {
        this.iconWidth = iconWidth;
    }

    public String getIconHeight() {
        return iconHeight;
    }

    public void setIconHeight(String iconHeight) {
        this.iconHeight = iconHeight;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getVideoTime() {
        return videoTime;
    }

    public void setVideoTime(String videoTime) {
        this.videoTime = videoTime;
    }

    public String getVideoWidth() {
        return videoWidth;
    }

    public void setVideoWidth(String videoWidth) {
        this.videoWidth = videoWidth;
    }

    public String getVideoHeight() {
        return videoHeight;
    }

    public void setVideoHeight(String videoHeight) {
        this.videoHeight = videoHeight;
    }
}
