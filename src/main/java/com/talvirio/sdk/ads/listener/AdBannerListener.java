/*
 * Callback interface a banner load reports to: the loaded BannerAd, an error code and message, a
 * click, or an impression.
 */
package com.talvirio.sdk.ads.listener;

import com.talvirio.sdk.ads.entity.BannerAd;

public interface AdBannerListener {
    void onAdLoaded(BannerAd bannerAd);

    void onAdError(int code, String msg);

    void onAdClick();

    void onAdImpression();
}
