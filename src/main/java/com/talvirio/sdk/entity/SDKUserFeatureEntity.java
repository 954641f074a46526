/*
 * Holds two user feature strings, first start time and install channel, and implements
 * Serializable directly so it can be written with Java serialization.
 */
package com.talvirio.sdk.entity;

import java.io.Serializable;

public class SDKUserFeatureEntity implements Serializable {
    private static final long serialVersionUID = -2170304555278393757L;
    /**
     * The start time is kept as a String, not a number.
     */
    private String firstStartTime;
    private String installChannel;

    public String getFirstStartTime() {
        return firstStartTime;
    }

    public void setFirstStartTime(String firstStartTime) {
        this.firstStartTime = firstStartTime;
    }

    public String getInstallChannel() {
        return installChannel;
    }

    public void setInstallChannel(String installChannel) {
        this.installChannel = installChannel;
    }
}
