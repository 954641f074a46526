/*
 * One native ad from an answer: ids, title, link, ad type, tracker URL lists, and lists of images,
 * text entries and videos. It has getters only, and each returns the stored object itself, so a
 * list changed by a caller changes the ad; any field never filled is null.
 */
package com.talvirio.sdk.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One ad of a native answer. Its JSON names match SDKNativeAdmEntity's, which is copied into it.
 */
public class SDKNativeAd implements Serializable {
    private static final long serialVersionUID = 1L;

    private String placementId;
    private String title;
    private String linkUrl;
    private String impid;
    /**
     * Integer rather than int, so it can be null, and unboxing it without a check throws.
     */
    private Integer adType;
    private ArrayList<String> clicktrackers;
    private ArrayList<String> imptrackers;
    private ArrayList<SDKNativeAdImage> imgs;
    private ArrayList<SDKNativeAdDataEntity> datas;
    private ArrayList<SDKVideoAdEntity> videos;

    public String getPlacementId() {
        return placementId;
    }

    public String getTitle() {
        return title;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getImpid() {
        return impid;
    }

    public Integer getAdType() {
        return adType;
    }

    public ArrayList<String> getClicktrackers() {
        return clicktrackers;
    }

    public ArrayList<String> getImptrackers() {
        return imptrackers;
    }

    public ArrayList<SDKNativeAdImage> getImgs() {
        return imgs;
    }

    public ArrayList<SDKNativeAdDataEntity> getDatas() {
        return datas;
    }

    public ArrayList<SDKVideoAdEntity> getVideos() {
        return videos;
    }
}
