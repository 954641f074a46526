package com.talvirio.sdk.ads.videoplay.media;

import android.graphics.Bitmap;

/**
 * Playback events of a VideoPlayView. Positions and durations are in the player's units.
 */
public interface VideoPlayListener {

    void onVideoStart();

    void onVideoPlaying();

    void onVideoPaused(String url, float position);

    void onVideoFinished(String url, float duration, Bitmap frame);

    void onVideoError(int code, String msg);

    void onVideoProgressChanged(float current, float duration);
}
