/*
 * Gathers the fields shared by request entities: a version string plus device, user feature and
 * app info objects. SDKRequestEntity fills each of them during initRequestEntity, and only while
 * it is still null.
 */
package com.talvirio.sdk.entity;

public class SDKBaseEntity extends KSBaseEntity {
    private String ver;
    private SDKDeviceEntity device;
    private SDKUserFeatureEntity userInfo;
    private SDKAppEntity appInfo;

    public String getVer() {
        return ver;
    }

    public void setVer(String ver) {
        this.ver = ver;
    }

    public SDKDeviceEntity getDevice() {
        return device;
    }

    public void setDevice(SDKDeviceEntity device) {
        this.device = device;
    }

    public SDKUserFeatureEntity getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(SDKUserFeatureEntity userInfo) {
        this.userInfo = userInfo;
    }

    public SDKAppEntity getAppInfo() {
        return appInfo;
    }

    public void setAppInfo(SDKAppEntity appInfo) {
        this.appInfo = appInfo;
    }

}
