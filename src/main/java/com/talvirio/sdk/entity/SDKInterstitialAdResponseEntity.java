/*
 * Holds an interstitial ad response: bid identifiers, numeric ad type, bundle and bid request id,
 * with one field for a video payload (SDKVideoAdmEntity) and one for a native payload
 * (SDKNativeAdmEntity).
 */
package com.talvirio.sdk.entity;

public class SDKInterstitialAdResponseEntity extends KSBaseEntity {
    private static final long serialVersionUID = 5392749593429385930L;

    private String seat;

    private String bidid;
    private String impid;
    private Integer adType;
    /**
     * nurl, iurl and price are transient: if this class goes through Java serialization these
     * three are skipped, so a copy read back has them null even when they were set.
     */
    private transient String nurl;
    private transient String iurl;
    /**
     * Float, so a missing price reads as null, not 0.
     */
    private transient Float price;
    private String bundle;

    private String bidRequestId;

    /**
     * Both payload fields may be set at once and nothing here keeps them exclusive; each is null
     * until its setter runs.
     */
    private SDKVideoAdmEntity videoAd;
    private SDKNativeAdmEntity nativeAd;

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

    public String getBundle() {
        return bundle;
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

    public Float getPrice() {
        return price;
    }

    public void setPrice(Float price) {
        this.price = price;
    }

    public void setBundle(String bundle) {
        this.bundle = bundle;
    }

    public SDKVideoAdmEntity getVideoAd() {
        return videoAd;
    }

    public void setVideoAd(SDKVideoAdmEntity videoAd) {
        this.videoAd = videoAd;
    }

    public SDKNativeAdmEntity getNativeAd() {
        return nativeAd;
    }

    public void setNativeAd(SDKNativeAdmEntity nativeAd) {
        this.nativeAd = nativeAd;
    }
}
