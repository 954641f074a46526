/*
 * Two-way banner load callback with no arguments on success or failure.
 */
package com.talvirio.sdk.ads.listener;

public interface OnBannerLoadListener {
    void onBannerLoadSuccess();

    void onBannerLoadFailed();
}
