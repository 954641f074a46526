package com.talvirio.sdk.ads.listener;

/**
 * Reports whether rewarded video could be initialized.
 */
public interface OnRewardedVideoInitListener {

    void onInitSuccess();

    void onInitFailed();
}
