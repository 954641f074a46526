package com.talvirio.sdk.export.listener;

/**
 * Events of a rewarded video while it is shown; the reward arrives with its extra data.
 */
public interface OnRewardedVideoShowListener {

    void onRewardedVideoStart();

    void onRewardedVideoPlaying();

    void onRewardedVideoClose();

    void onRewardedVideoFinish();

    void onRewardedVideoRewarded(String extra);

    void onRewardedVideoError(int code, String msg);

    void onRewardedVideoClick();
}
