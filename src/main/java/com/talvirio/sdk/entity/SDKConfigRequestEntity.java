/*
 * Config request body holding the app key and token; its two setters store their arguments
 * unchanged and it has no getters.
 */
package com.talvirio.sdk.entity;

/**
 * The body of the config request.
 */
public class SDKConfigRequestEntity extends SDKBaseEntity {
    private static final long serialVersionUID = 1L;

    private String appKey;
    private String token;

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
