/*
 * Carries a mediation action log request (token, app key, placement id, ad source, app, ad unit,
 * ad type, bid request id, tag and config session id) on top of the shared fields from
 * SDKBaseEntity.
 */
package com.talvirio.sdk.entity;

public class SDKMediationActionLogRequestEntity extends SDKBaseEntity {
    private static final long serialVersionUID = 215909058921953660L;
    private String token;
    private String appkey;
    private String placementId;
    /**
     * adSource is an Integer here, while AdUnitEntity and MultiTemplateNativeEntity store it as a
     * String, so values from those classes cannot be assigned directly.
     */
    private Integer adSource;
    private String app;
    private String adUnit;
    /**
     * Integer like adSource, so it reads null until set.
     */
    private Integer adType;
    private String bidRequestId;
    private String tag;
    /**
     * configSessionId and bidRequestId have matching String fields in PlacementEntity, so the
     * placement's values can be copied straight in.
     */
    private String configSessionId;

    public String getConfigSessionId() {
        return configSessionId;
    }

    public void setConfigSessionId(String configSessionId) {
        this.configSessionId = configSessionId;
    }

    public String getBidRequestId() {
        return bidRequestId;
    }

    public void setBidRequestId(String bidRequestId) {
        this.bidRequestId = bidRequestId;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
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

    public String getPlacementId() {
        return placementId;
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public Integer getAdSource() {
        return adSource;
    }

    public void setAdSource(Integer adSource) {
        this.adSource = adSource;
    }

    public String getApp() {
        return app;
    }

    public void setApp(String app) {
        this.app = app;
    }

    public String getAdUnit() {
        return adUnit;
    }

    public void setAdUnit(String adUnit) {
        this.adUnit = adUnit;
    }

    public Integer getAdType() {
        return adType;
    }

    public void setAdType(Integer adType) {
        this.adType = adType;
    }
}
