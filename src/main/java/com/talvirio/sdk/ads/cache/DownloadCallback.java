package com.talvirio.sdk.ads.cache;

/**
 * Called on the main thread when a cache download task ends, with its status as text ("1", "0" or
 * "-1").
 */
public interface DownloadCallback {

    void onComplete(String result);
}
