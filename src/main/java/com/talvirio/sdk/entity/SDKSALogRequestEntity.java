/*
 * SA log event body: app key, token, event name and a property map, each set through a setter that
 * stores its argument as given.
 */
package com.talvirio.sdk.entity;

import java.util.HashMap;

/**
 * The body of an SA log event.
 */
public class SDKSALogRequestEntity extends KSBaseEntity {
    private static final long serialVersionUID = 1L;

    private String appKey;
    private String token;
    private String eventName;
    /**
     * Values are typed Object, so each property may be of any type; the setter keeps the map by
     * reference rather than copying it.
     */
    private HashMap<String, Object> properties;

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public void setProperties(HashMap<String, Object> properties) {
        this.properties = properties;
    }
}
