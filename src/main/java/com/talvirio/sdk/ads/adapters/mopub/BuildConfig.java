package com.talvirio.sdk.ads.adapters.mopub;

/**
 * Build settings of the MoPub adapter, which a module build would generate from a buildConfigField.
 * LOG_DEBUG switches the adapter's debug log output, and the MoPub SDK's log level, on; it is off.
 */
public final class BuildConfig {
    public static final boolean LOG_DEBUG = false;
}
