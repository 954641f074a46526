package com.talvirio.sdk.export.entity;

/**
 * Banner ad handed to the app; NoxBannerView looks the cached banner up by its ad id.
 */
public class AiadBanner {

    private String adId;
    private String placementId;
    private Integer adType;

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
