/*
 * Plain mutable bean. Each of its eight fields has a matching getter and setter, and the setters
 * store values without checks, so null or empty strings pass straight through to the app.
 */
package com.talvirio.sdk.export.entity;

/**
 * Native ad data handed to the app: placement, ad id, texts, image and icon URLs, rating and link.
 */
public class AiadNative {

    private String placementId;
    /**
     * Set by the caller; nothing here checks that it is unique or non-null.
     */
    private String adId;
    private String title;
    private String desc;
    private String imageUrl;
    /**
     * Kept apart from imageUrl; each stays null until set.
     */
    private String iconUrl;
    /**
     * A float, so an unset rating reads as 0.0 rather than null, unlike the string fields.
     */
    private float rating;
    private String linkUrl;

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

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public float getRating() {
        return rating;
    }

    public void setRating(float rating) {
        this.rating = rating;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }
}
