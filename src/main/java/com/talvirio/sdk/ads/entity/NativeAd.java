/*
 * Holds one native ad's data: title, description, rating, icon and image URLs, link and fallback,
 * bundle, impression and click tracker lists, and an optional remote and local video with its
 * size. It also keeps a template type, source type, shown flag, creation time and an untyped extra
 * object. All state is read and written through plain getters and setters, and the shared ids come
 * from NoxAd.
 */
package com.talvirio.sdk.ads.entity;

import java.util.ArrayList;

public class NativeAd extends NoxAd {

    public static final String SOURCE_ADMOB = "AdMob";
    public static final String SOURCE_MOPUB = "MoPub";
    public static final String SOURCE_FACEBOOK = "Facebook";
    public static final String SOURCE_TELNONO = "Telnono";
    public static final String SOURCE_FACEBOOK_BANNER = "Facebook_banner";
    public static final String SOURCE_EXTRA="Extra";
    /**
     * Named values for templateType; NATIVE_TYPE_NONE equals templateType's default of 0, and
     * NATIVE_TYPE_CUSTOM is -1, outside the 1 to 8 run of the other named types.
     */
    public static final int NATIVE_TYPE_NONE = 0;
    public static final int NATIVE_TYPE_ICON = 1;
    public static final int NATIVE_TYPE_FEED = 2;
    public static final int NATIVE_TYPE_SIMPLE_FEED = 3;
    public static final int NATIVE_TYPE_BOTTOM_INSTALL = 4;
    public static final int NATIVE_TYPE_BOTTOM_INSTALL_2 = 5;
    public static final int NATIVE_TYPE_NATIVE_CARD = 6;
    public static final int NATIVE_TYPE_MAGIC_FLOAT = 7;
    public static final int NATIVE_TYPE_AUTO_FILL_BOTTOM = 8;
    public static final int NATIVE_TYPE_CUSTOM = -1;

    /**
     * Both tracker lists are passed by reference through their getters and setters, so edits by a
     * caller change this ad's lists.
     */
    private ArrayList<String> imptrackers;
    private ArrayList<String> clicktrackers;
    private String iconUrl;
    private String title;
    private String desc;
    private String fallback;
    private String linkUrl;
    private String rating;

    private ArrayList<String> imageUrls;
    private String bundle;

    private String videoUrl;
    private String localVideoUrl;
    /**
     * Both dimensions stay 0 until set; nothing here derives them from either video URL.
     */
    private int videoWidth;
    private int videoHeight;

    private boolean isShowed = false;
    /**
     * setTemplateType accepts any int, not only the NATIVE_TYPE_ constants.
     */
    private int templateType = 0;
    private String sourceType;
    private long createTime;

    /**
     * Readers must cast this back to whatever type was stored. Since the field is not transient,
     * serializing the ad works only if the stored object is itself serializable.
     */
    private Object extraObject;

    public Object getExtraObject() {
        return extraObject;
    }

    public void setExtraObject(Object extraObject) {
        this.extraObject = extraObject;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public void setVideoWidth(int videoWidth) {
        this.videoWidth = videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public void setVideoHeight(int videoHeight) {
        this.videoHeight = videoHeight;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getLocalVideoUrl() {
        return localVideoUrl;
    }

    public void setLocalVideoUrl(String localVideoUrl) {
        this.localVideoUrl = localVideoUrl;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getTemplateType() {
        return templateType;
    }

    public void setTemplateType(int templateType) {
        this.templateType = templateType;
    }

    public String getSourceType() {
        return sourceType;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    public boolean isShowed() {
        return isShowed;
    }

    public void setShowed(boolean showed) {
        isShowed = showed;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public ArrayList<String> getClicktrackers() {
        return clicktrackers;
    }

    public void setClicktrackers(ArrayList<String> clicktrackers) {
        this.clicktrackers = clicktrackers;
    }

    public ArrayList<String> getImptrackers() {
        return imptrackers;
    }

    public void setImptrackers(ArrayList<String> imptrackers) {
        this.imptrackers = imptrackers;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ArrayList<String> getImageUrls() {
        return imageUrls;
    }

    public void setImageUrls(ArrayList<String> imageUrls) {
        this.imageUrls = imageUrls;
    }

    public String getBundle() {
        return bundle;
    }

    public void setBundle(String bundle) {
        this.bundle = bundle;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getFallback() {
        return fallback;
    }

    public void setFallback(String fallback) {
        this.fallback = fallback;
    }
}
