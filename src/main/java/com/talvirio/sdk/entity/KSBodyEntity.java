/*
 * Generic request envelope: T is the payload type given to setRequestData, sent alongside the app,
 * user, device, network, version and app info list. Of these, only the app can be read back.
 */
package com.talvirio.sdk.entity;

import java.util.List;

/**
 * The full request body: the payload with the app, user, device and network it comes from.
 */
public class KSBodyEntity<T> extends KSBaseEntity {
    private static final long serialVersionUID = 1L;

    /**
     * Stays 0 until setSignMethod is called.
     */
    private int signMethod;
    private KSAppEntity app;
    private KSUserEntity user;
    private KSDeviceEntity deviceEntity;
    private KSNetworkEntity networkEntity;
    private String version;
    /**
     * Because of erasure, T is not known at runtime, so code serialising the body sees the
     * payload's actual runtime class.
     */
    private T requestData;
    /**
     * Null until set; nothing here replaces it with an empty list.
     */
    private List<SDKAppEntity> appInfoEntityList;

    public void setSignMethod(int signMethod) {
        this.signMethod = signMethod;
    }

    public KSAppEntity getApp() {
        return app;
    }

    public void setApp(KSAppEntity app) {
        this.app = app;
    }

    public void setUser(KSUserEntity user) {
        this.user = user;
    }

    public void setDeviceEntity(KSDeviceEntity deviceEntity) {
        this.deviceEntity = deviceEntity;
    }

    public void setNetworkEntity(KSNetworkEntity networkEntity) {
        this.networkEntity = networkEntity;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setRequestData(T requestData) {
        this.requestData = requestData;
    }

    public void setAppInfoEntityList(List<SDKAppEntity> appInfoEntityList) {
        this.appInfoEntityList = appInfoEntityList;
    }
}
