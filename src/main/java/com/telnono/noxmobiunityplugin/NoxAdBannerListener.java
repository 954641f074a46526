package com.telnono.noxmobiunityplugin;

import com.talvirio.sdk.export.entity.AiadBanner;

/**
 * Implemented by the game (a C# AndroidJavaProxy) for one banner: it names the banner, its
 * placement, size and position, and hears the banner events.
 * <p>
 * Fixed position codes returned by {@link #getFixedPos()}: 0 top left, 1 top center, 2 top right,
 * 3 bottom left, 4 bottom center, 5 bottom right; any other code places the banner at bottom
 * center. The offsets then move it right (X) and down (Y), in pixels.
 */
public interface NoxAdBannerListener {

    /**
     * Key of the banner in the plug-in; hideBannerAd takes the same id.
     */
    String getBannerID();

    String getPlacementId();

    /**
     * AdSize id: 1 BANNER, 2 LARGE_BANNER, 3 MEDIUM_RECTANGLE_BANNER, 4 SMART_BANNER.
     */
    int getBannerSize();

    /**
     * Top left corner of the banner in pixels, used by loadBannerAd.
     */
    int getPoX();

    int getPoY();

    /**
     * Fixed position code (see above), used by loadFixedBannerAd with the two offsets.
     */
    int getFixedPos();

    int getOffsetX();

    int getOffsetY();

    void onAdLoaded(AiadBanner banner);

    void onAdError(int code, String msg);

    void onAdImpression();

    void onAdClick();
}
