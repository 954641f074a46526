package com.talvirio.sdk.ads.listener;

/**
 * Reports whether full-screen video could be initialized.
 */
public interface OnVideoInitListener {

    void onInitSuccess();

    void onInitFailed();
}
