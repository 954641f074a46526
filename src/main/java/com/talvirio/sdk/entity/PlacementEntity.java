/*
 * Holds the configuration of one placement as a mutable bean: its ids and name, numeric ad type
 * and state, banner and reward settings, a frequency string and the ordered list of AdUnitEntity
 * objects that serve it. Each field is reached only through its own getter and setter, and nothing
 * is computed from the others.
 */
package com.talvirio.sdk.entity;

import java.util.ArrayList;

public class PlacementEntity extends KSBaseEntity {
    private String configSessionId;
    private String placementName;
    private String bidRequestId;

    /**
     * The Integer fields start at 0 rather than null, so their getters return 0 until a setter
     * runs; passing null to a setter makes the getter return null from then on.
     */
    private Integer bannerRefreshFrequency = 0;
    private Integer rewardAmount = 0;
    private String rewardItem;
    /**
     * A plain int, so an unset state reads as 0.
     */
    private int state;
    private String placementId;
    private Integer adType = 0;
    private String frequency;

    /**
     * Stays null until setAdNetWorkUnits is called, so code iterating it must handle that case.
     */
    private ArrayList<AdUnitEntity> adNetWorkUnits;

    public String getConfigSessionId() {
        return configSessionId;
    }

    public void setConfigSessionId(String configSessionId) {
        this.configSessionId = configSessionId;
    }

    public String getPlacementName() {
        return placementName;
    }

    public void setPlacementName(String placementName) {
        this.placementName = placementName;
    }

    public String getBidRequestId() {
        return bidRequestId;
    }

    public void setBidRequestId(String bidRequestId) {
        this.bidRequestId = bidRequestId;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing units through the result
     * changes this placement.
     */
    public ArrayList<AdUnitEntity> getAdNetWorkUnits() {
        return adNetWorkUnits;
    }

    public void setAdNetWorkUnits(ArrayList<AdUnitEntity> adNetWorkUnits) {
        this.adNetWorkUnits = adNetWorkUnits;
    }

    public Integer getBannerRefreshFrequency() {
        return bannerRefreshFrequency;
    }

    public void setBannerRefreshFrequency(Integer bannerRefreshFrequency) {
        this.bannerRefreshFrequency = bannerRefreshFrequency;
    }

    public Integer getRewardAmount() {
        return rewardAmount;
    }

    public void setRewardAmount(Integer rewardAmount) {
        this.rewardAmount = rewardAmount;
    }

    public String getRewardItem() {
        return rewardItem;
    }

    public void setRewardItem(String rewardItem) {
        this.rewardItem = rewardItem;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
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

    public String getFrequency() {
        return frequency;
    }

    public void setFrequency(String frequency) {
        this.frequency = frequency;
    }
}
