/*
 * Carries the fields of one action log request (token, app key, placement id, platform, impid and
 * bid request id) on top of the version, device, user and app fields inherited from SDKBaseEntity.
 */
package com.talvirio.sdk.entity;

public class SDKActionLogRequestEntity extends SDKBaseEntity {
    /**
     * Java serialization uses this id to match stored forms to the class, so changing it makes
     * earlier serialized instances unreadable.
     */
    private static final long serialVersionUID = -4531697619890362128L;
    private String token;
    private String appkey;
    private String placementId;
    private String platform;
    private String impid;
    private String bidRequestId;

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

    public String getPlacementId() {
        return placementId;
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getImpid() {
        return impid;
    }

    public void setImpid(String impid) {
        this.impid = impid;
    }

    public String getBidRequestId() {
        return bidRequestId;
    }

    public void setBidRequestId(String bidRequestId) {
        this.bidRequestId = bidRequestId;
    }
}
