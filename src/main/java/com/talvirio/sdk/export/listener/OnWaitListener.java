package com.talvirio.sdk.export.listener;

/**
 * Called once when the first native ad of a placement lands in the cache pool.
 */
public interface OnWaitListener {

    void waitBack(String placementId);
}
