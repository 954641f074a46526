/*
 * Callback for the outcome of showing a native ad, either success or an error code with its
 * message.
 */
package com.talvirio.sdk.export.listener;

public interface OnNativeShowListener {

    void onNativeShowSuccess();

    void onNativeShowError(int code, String msg);
}
