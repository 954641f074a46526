package com.talvirio.sdk.export.listener;

/**
 * Events of a banner while it is shown.
 */
public interface OnBannerShowListener {

    void onBannerImpression();

    void onBannerClick();

    void onBannerError(int code, String msg);
}
