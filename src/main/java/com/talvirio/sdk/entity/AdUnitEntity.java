/*
 * Holds one ad network unit's settings as a mutable bean: a sort position plus four string
 * identifiers, each read and written only through its own getter and setter pair. PlacementEntity
 * keeps an ordered list of these units.
 */
package com.talvirio.sdk.entity;

public class AdUnitEntity extends KSBaseEntity {
    /**
     * Starts at 0, so a unit whose position is never set sorts with that value.
     */
    private int sortPosition = 0;
    private String apiKey;
    private String networkAppId;
    private String sourceId;
    private String adSource;

    public int getSortPosition() {
        return sortPosition;
    }

    public void setSortPosition(int sortPosition) {
        this.sortPosition = sortPosition;
    }

    public String getApiKey() {
        return apiKey;
    }

    public void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }

    public String getNetworkAppId() {
        return networkAppId;
    }

    public void setNetworkAppId(String networkAppId) {
        this.networkAppId = networkAppId;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public String getAdSource() {
        return adSource;
    }

    public void setAdSource(String adSource) {
        this.adSource = adSource;
    }
}
