package com.talvirio.sdk.entity;

/**
 * The active network as NetworkUtils sees it, for example type "WIFI".
 */
public class KSNetworkEntity extends KSBaseEntity {
    private static final long serialVersionUID = 1L;

    private String type;
    private String subType;

    public void setType(String type) {
        this.type = type;
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }
}
