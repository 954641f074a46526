package com.talvirio.sdk.export.listener;

import com.talvirio.sdk.export.entity.AiadBanner;

/**
 * Callbacks for a banner fetched into a NoxBannerView. Errors arrive as a code plus a message.
 */
public interface AdBannerListener {

    void onAdLoaded(AiadBanner banner);

    void onAdError(int code, String msg);

    void onAdImpression();

    void onAdClick();
}
