package com.talvirio.sdk.ads.listener;

/**
 * Outcome of opening an ad's click target. Errors carry a code and a message.
 */
public interface OnAdClickOpenListener {

    void openSuccess();

    void openFailed(int code, String msg);
}
