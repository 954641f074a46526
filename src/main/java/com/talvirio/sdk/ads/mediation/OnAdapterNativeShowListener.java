/*
 * Callback reporting a native show as success, or as an error with code and message.
 */
package com.talvirio.sdk.ads.mediation;

public interface OnAdapterNativeShowListener {
    void onNativeShowSuccess();

    void onNativeShowError(int code, String msg);
}
