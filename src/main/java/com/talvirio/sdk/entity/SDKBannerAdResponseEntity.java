/*
 * Holds a banner ad response: seat, bidid, impid, numeric ad type, iurl, nurl, bundle, bid request
 * id and the SDKBannerAd itself. Every field is a plain property with a getter and setter and none
 * has a default, so each reads null until set.
 */
package com.talvirio.sdk.entity;

public class SDKBannerAdResponseEntity extends KSBaseEntity {

    private static final long serialVersionUID = -264345803046007953L;

    private String seat;
    private String bidid;
    private String impid;
    /**
     * Integer rather than int, so a response without an ad type leaves it null, and unboxing that
     * into an int throws NullPointerException.
     */
    private Integer adType;
    private String iurl;
    private String nurl;
    private String bundle;
    private String bidRequestId;
    /**
     * Null until setBannerAd is called, so callers check it before reading the banner.
     */
    private SDKBannerAd bannerAd;

    public String getSeat() {
        return seat;
    }

    public void setSeat(String seat) {
        this.seat = seat;
    }

    public String getBidRequestId() {
        return bidRequestId;
    }

    public void setBidRequestId(String bidRequestId) {
        this.bidRequestId = bidRequestId;
    }

    public String getBidid() {
        return bidid;
    }

    public void setBidid(String bidid) {
        this.bidid = bidid;
    }

    public String getImpid() {
        return impid;
    }

    public void setImpid(String impid) {
        this.impid = impid;
    }

    public Integer getAdType() {
        return adType;
    }

    public void setAdType(Integer adType) {
        this.adType = adType;
    }

    public String getIurl() {
        return iurl;
    }

    public void setIurl(String iurl) {
        this.iurl = iurl;
    }

    public String getNurl() {
        return nurl;
    }

    public void setNurl(String nurl) {
        this.nurl = nurl;
    }

    public String getBundle() {
        return bundle;
    }

    public void setBundle(String bundle) {
        this.bundle = bundle;
    }

    public SDKBannerAd getBannerAd() {
        return bannerAd;
    }

    public void setBannerAd(SDKBannerAd bannerAd) {
        this.bannerAd = bannerAd;
    }
}
