package com.talvirio.sdk.ads.listener;

/**
 * Result of showing a native ad's media (image or video) in a NoxMediaView.
 */
public interface NoxMediaListener {

    void onMediaShowSuccess();

    void onMediaClick();

    void onMediaShowError(int code, String msg);
}
