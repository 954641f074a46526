/*
 * Holds the parameters of one native cache load: preload flag, ad size, placement entity and
 * template position. NativeCachePool stores one per placement and replays it to refill emptied
 * slots.
 */
package com.talvirio.sdk;

import com.talvirio.sdk.entity.PlacementEntity;
import com.talvirio.sdk.export.entity.AdSize;

import java.io.Serializable;

public class NativeCacheRequest implements Serializable{
    private boolean preload;
    private AdSize size;
    private PlacementEntity entity;
    /**
     * Receives the templateType argument of saveLoadedAd, not a slot index.
     */
    private int position;

    public boolean isPreload() {
        return preload;
    }

    public void setPreload(boolean preload) {
        this.preload = preload;
    }

    public AdSize getSize() {
        return size;
    }

    public void setSize(AdSize size) {
        this.size = size;
    }

    public PlacementEntity getEntity() {
        return entity;
    }

    public void setEntity(PlacementEntity entity) {
        this.entity = entity;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
