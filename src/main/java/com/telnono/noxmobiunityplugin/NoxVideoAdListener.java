package com.telnono.noxmobiunityplugin;

import com.talvirio.sdk.export.entity.AiadVideo;

/**
 * Implemented by the game (a C# AndroidJavaProxy) to hear the full-screen video events: the load
 * result and every event of the video while it is shown.
 */
public interface NoxVideoAdListener {

    void onLoadSuccess(AiadVideo video);

    void onLoadFailed(int code, String msg);

    void onVideoStart();

    void onVideoPlaying();

    void onVideoClose();

    void onVideoFinish();

    void onVideoError(int code, String msg);

    void onVideoClick();
}
