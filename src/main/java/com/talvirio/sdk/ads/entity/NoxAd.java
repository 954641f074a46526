/*
 * Base class of every ad entity in these files, holding the ids they share: session, impression,
 * bid request, ad and placement ids, plus an ad type. It implements Serializable, so a subclass
 * can be serialized as long as its own fields are serializable.
 */
package com.talvirio.sdk.ads.entity;

import java.io.Serializable;

public class NoxAd implements Serializable {
    private String sessionId;
    private String impId;
    private String bidRequestId;
    private String adId;
    private String placementId;
    /**
     * Boxed Integer, so an ad whose type was never set returns null from getAdType rather than 0;
     * unboxing that null into an int throws NullPointerException.
     */
    private Integer adType;

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getImpId() {
        return impId;
    }

    public void setImpId(String impId) {
        this.impId = impId;
    }

    public String getBidRequestId() {
        return bidRequestId;
    }

    public void setBidRequestId(String bidRequestId) {
        this.bidRequestId = bidRequestId;
    }

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public String getPlacementId() {
        return placementId;
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public Integer getAdType() {
        return adType;
    }

    public void setAdType(Integer adType) {
        this.adType = adType;
    }
}
