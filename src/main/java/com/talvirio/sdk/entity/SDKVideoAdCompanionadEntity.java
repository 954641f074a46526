/*
 * Read-only companion image of a video ad: its size, image URL, click-through URL and view tracker
 * list, each returned as stored and null when absent.
 */
package com.talvirio.sdk.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A companion image of a video ad; its shape picks icon or end card.
 */
public class SDKVideoAdCompanionadEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Sizes are strings, so comparing shapes means parsing them first and handling null or
     * non-numeric values.
     */
    private String width;
    private String height;
    private String imgUrl;
    private String companionClickThrough;
    private ArrayList<String> creativeViewTrackingEvent;

    public String getWidth() {
        return width;
    }

    public String getHeight() {
        return height;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getCompanionClickThrough() {
        return companionClickThrough;
    }

    public ArrayList<String> getCreativeViewTrackingEvent() {
        return creativeViewTrackingEvent;
    }
}
