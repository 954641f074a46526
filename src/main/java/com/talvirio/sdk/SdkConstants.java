/*
 * Holds shared boxed Boolean constants for enabled and disabled flags.
 */
package com.talvirio.sdk;

public final class SdkConstants {
    public static final Boolean ENABLED = true;
    public static final Boolean DISABLED = false;
}
