package com.talvirio.sdk.export.entity;

/**
 * Interstitial ad handed to the app when it has loaded.
 */
public class AiadInterstitial {
}
