/*
 * Request body for the rewarded-video server callback: app key, token, placement, transaction and
 * user ids, plus a nested action-log entity. It has only setters, and each stores its argument
 * unchanged, so a caller fills every field it needs before the body is sent.
 */
package com.talvirio.sdk.entity;

/**
 * The body of the rewarded-video server callback.
 */
public class SDKCallBackRequestEntity extends KSBaseEntity {
    private static final long serialVersionUID = 1L;

    private String appkey;
    private String token;
    private String placementId;
    private String transId;
    private String userId;
    private SDKActionLogRequestEntity sdkActionLogRequestEntity;

    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public void setTransId(String transId) {
        this.transId = transId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Stores the reference, so changes made to that entity afterwards still show in this body.
     */
    public void setSdkActionLogRequestEntity(SDKActionLogRequestEntity sdkActionLogRequestEntity) {
        this.sdkActionLogRequestEntity = sdkActionLogRequestEntity;
    }
}
