package com.talvirio.sdk.entity;

import java.io.Serializable;

/**
 * An image of a native ad: type 1 is the icon, any other type a main image.
 */
public class SDKNativeAdImage implements Serializable {
    private static final long serialVersionUID = 1L;

    private Integer type;
    private String url;
    private Integer w;
    private Integer h;

    public Integer getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public Integer getW() {
        return w;
    }

    public Integer getH() {
        return h;
    }
}
