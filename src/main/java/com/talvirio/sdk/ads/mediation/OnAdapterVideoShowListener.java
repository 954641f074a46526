package com.talvirio.sdk.ads.mediation;

/**
 * Reports a video shown by an adapter or the SDK's own player. The reward carries its amount and
 * the placement id.
 */
public interface OnAdapterVideoShowListener {

    void onVideoStart();

    void onVideoPlaying();

    void onVideoClose();

    void onVideoFinish();

    void onVideoRewarded(String amount, String placementId);

    void onVideoError(int code, String msg);

    void onVideoClick();
}
