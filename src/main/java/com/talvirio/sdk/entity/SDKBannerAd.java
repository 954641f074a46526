/*
 * Read-only holder for one banner: image URL, click-through target and two lists of tracker URLs.
 * It has getters only, so its values are set from outside this class.
 */
package com.talvirio.sdk.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The banner of a banner answer.
 */
public class SDKBannerAd implements Serializable {
    private static final long serialVersionUID = 1L;

    private String imgUrl;
    private String clickThrough;
    private ArrayList<String> imptrackers;
    private ArrayList<String> clickTrackings;

    public String getImgUrl() {
        return imgUrl;
    }

    public String getClickThrough() {
        return clickThrough;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller that changes it changes this ad; it
     * is null if never filled.
     */
    public ArrayList<String> getImptrackers() {
        return imptrackers;
    }

    public ArrayList<String> getClickTrackings() {
        return clickTrackings;
    }
}
