package com.talvirio.sdk.ads.mediation;

/**
 * Lifecycle state of a mediation adapter.
 */
public enum MediationState {
    NOT_INITED,
    INITED,
    AVAILABLE,
    NOT_AVAILABLE
}
