package com.talvirio.sdk.export.listener;

/**
 * Reports a change of a video placement's availability.
 */
public interface OnVideoPlacementAvailableListener {

    void onVideoPlacementAvailableListener(String placementId, boolean available);
}
