/*
 * Pairs a loaded NativeAd with the placement id and ad source it belongs to, plus a boolean flag;
 * unlike most entities here it neither extends KSBaseEntity nor declares Serializable.
 */
package com.talvirio.sdk.entity;

import com.talvirio.sdk.ads.entity.NativeAd;

public class MultiTemplateNativeEntity  {
    private String placementId;
    /**
     * Defaults to false until setGetOrFinish is called.
     */
    private boolean getOrFinish;
    private NativeAd nativeAd;
    private String adSource;

    public String getPlacementId() {
        return placementId;
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public boolean isGetOrFinish() {
        return getOrFinish;
    }

    public void setGetOrFinish(boolean getOrFinish) {
        this.getOrFinish = getOrFinish;
    }

    public NativeAd getNativeAd() {
        return nativeAd;
    }

    public void setNativeAd(NativeAd nativeAd) {
        this.nativeAd = nativeAd;
    }

    public String getAdSource() {
        return adSource;
    }

    public void setAdSource(String adSource) {
        this.adSource = adSource;
    }
}
