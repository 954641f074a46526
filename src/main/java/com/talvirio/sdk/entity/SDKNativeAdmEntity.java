/*
 * Describes one native creative: title, link url, fallback and lists of click trackers, impression
 * trackers, images, data entries and videos. It implements Serializable directly, so Java
 * serialization writes the whole object graph, including each list element.
 */
package com.talvirio.sdk.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class SDKNativeAdmEntity implements Serializable {
    /**
     * Changing this id makes previously serialized instances fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 5056186338740893744L;

    private String title;
    private String linkUrl;
    /**
     * All list fields are null until set; serializing an instance requires every element type to
     * be serializable too, as SDKVideoAdmEntity is.
     */
    private ArrayList<String> clicktrackers;
    private String fallback;
    private ArrayList<String> imptrackers;
    private ArrayList<SDKNativeAdImage> imgs;
    private ArrayList<SDKNativeAdDataEntity> datas;
    /**
     * Each video reuses SDKVideoAdmEntity, the same type the interstitial response holds as its
     * video payload.
     */
    private ArrayList<SDKVideoAdmEntity> videos;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public ArrayList<String> getClicktrackers() {
        return clicktrackers;
    }

    public void setClicktrackers(ArrayList<String> clicktrackers) {
        this.clicktrackers = clicktrackers;
    }

    public String getFallback() {
        return fallback;
    }

    public void setFallback(String fallback) {
        this.fallback = fallback;
    }

    public ArrayList<String> getImptrackers() {
        return imptrackers;
    }

    public void setImptrackers(ArrayList<String> imptrackers) {
        this.imptrackers = imptrackers;
    }

    public ArrayList<SDKNativeAdImage> getImgs() {
        return imgs;
    }

    public void setImgs(ArrayList<SDKNativeAdImage> imgs) {
        this.imgs = imgs;
    }

    public ArrayList<SDKNativeAdDataEntity> getDatas() {
        return datas;
    }

    public void setDatas(ArrayList<SDKNativeAdDataEntity> datas) {
        this.datas = datas;
    }

    public ArrayList<SDKVideoAdmEntity> getVideos() {
        return videos;
    }

    public void setVideos(ArrayList<SDKVideoAdmEntity> videos) {
        this.videos = videos;
    }
}
