/*
 * Serializable record of the app's identity, filled through setters. Only the token, the app key
 * and the placement id list can be read back.
 */
package com.talvirio.sdk.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * The app that runs the SDK, shared by every context.
 */
public class KSAppEntity extends KSBaseEntity {
    /**
     * A fixed serialVersionUID keeps the serialized form's identifier the same across builds.
     */
    private static final long serialVersionUID = 1L;

    private String platform;
    private String token;
    private String appkey;
    private String appName;
    private String packageName;
    private String mac;
    private String gaid;
    /**
     * Starts as an empty list rather than null. The getter returns this very list, so callers add
     * placements to it directly.
     */
    private List<String> placementIdList = new ArrayList<>();

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getAppkey() {
        return appkey;
    }

    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setGaid(String gaid) {
        this.gaid = gaid;
    }

    public List<String> getPlacementIdList() {
        return placementIdList;
    }
}
