/*
 * Read-only video answer: bid id, impression id, bid request id, ad type and the video ad, each
 * returned as stored and null when absent.
 */
package com.talvirio.sdk.entity;

/**
 * The answer of the video path: the bid and its video ad.
 */
public class SDKVideoAdResponseEntity extends KSBaseEntity {
    private static final long serialVersionUID = 1L;

    private String bidid;
    private String impid;
    private String bidRequestId;
    /**
     * Integer, so null is possible and must be checked before unboxing.
     */
    private Integer adType;
    private SDKVideoAdEntity videoAd;

    public String getBidid() {
        return bidid;
    }

    public String getImpid() {
        return impid;
    }

    public String getBidRequestId() {
        return bidRequestId;
    }

    public Integer getAdType() {
        return adType;
    }

    public SDKVideoAdEntity getVideoAd() {
        return videoAd;
    }
}
