/*
 * Seven string fields describing the device, written only through setters. getDeviceInfo caches
 * the one it builds, so the values stay as they were when it was first built for the process.
 */
package com.talvirio.sdk.entity;

import java.io.Serializable;

/**
 * The device as sent in "device" of every request body; AdvertisingIdUtils.getDeviceInfo fills it.
 */
public class SDKDeviceEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    private String gaid;
    /**
     * Can be empty when the device has no Android id; gaid is then derived from the MAC address
     * instead.
     */
    private String androidId;
    private String os;
    private String osVersion;
    private String brand;
    private String model;
    /**
     * Holds a language code such as "en" taken from the default locale.
     */
    private String language;

    public void setGaid(String gaid) {
        this.gaid = gaid;
    }

    public void setAndroidId(String androidId) {
        this.androidId = androidId;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setLanguage(String language) {
        this.language = language;
    }
}
