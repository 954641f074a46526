package com.talvirio.sdk.export.listener;

/**
 * Events of a full-screen video while it is shown.
 */
public interface OnVideoShowListener {

    void onVideoStart();

    void onVideoPlaying();

    void onVideoClose();

    void onVideoFinish();

    void onVideoError(int code, String msg);

    void onVideoClick();
}
