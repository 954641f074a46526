package com.talvirio.sdk.entity;

import java.io.Serializable;

/**
 * A text of a native ad: type 2 is the description, 3 the rating.
 */
public class SDKNativeAdDataEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    private int type;
    private String value;

    public int getType() {
        return type;
    }

    public String getValue() {
        return value;
    }
}
