package com.talvirio.sdk.ads.adapters.unityads;

/**
 * Build settings of the Unity Ads adapter, which a module build would generate from a
 * buildConfigField. LOG_DEBUG switches the adapter's debug log output on; it is off.
 */
public final class BuildConfig {
    public static final boolean LOG_DEBUG = false;
}
