// Stand-in for Unity Monetization's PlacementContent (the ad service is not rebuilt here): the content
// fetched for one placement id, its type and its state.
package com.unity3d.services.monetization.placementcontent.core;

import com.unity3d.services.monetization.UnityMonetization;

public class PlacementContent {
    private final String placementId;
    private final String type;
    private UnityMonetization.PlacementContentState state = UnityMonetization.PlacementContentState.WAITING;

    public PlacementContent(String placementId, String type) {
        this.placementId = placementId;
        this.type = type;
    }

    public String getPlacementId() {
        return placementId;
    }

    public String getType() {
        return type;
    }

    public UnityMonetization.PlacementContentState getState() {
        return state;
    }

    public void setState(UnityMonetization.PlacementContentState state) {
        this.state = state;
    }
}
