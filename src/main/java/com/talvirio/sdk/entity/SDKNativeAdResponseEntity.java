/*
 * Holds a native ad response: a bid id, seat and bid request id, plus a list of SDKNativeAd
 * entries, so one response can carry several native ads.
 */
package com.talvirio.sdk.entity;

import java.util.ArrayList;

public class SDKNativeAdResponseEntity extends KSBaseEntity {

    private static final long serialVersionUID = 1923233316234691159L;

    private String bidid;
    private String seat;
    /**
     * Null until setNativeAds is called; the getter returns this same list, not a copy.
     */
    private ArrayList<SDKNativeAd> nativeAds;
    private String bidRequestId;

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

    public String getSeat() {
        return seat;
    }

    public void setSeat(String seat) {
        this.seat = seat;
    }

    public ArrayList<SDKNativeAd> getNativeAds() {
        return nativeAds;
    }

    public void setNativeAds(ArrayList<SDKNativeAd> nativeAds) {
        this.nativeAds = nativeAds;
    }
}
