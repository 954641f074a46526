package com.telnono.noxmobiunityplugin;

import com.talvirio.sdk.export.entity.AiadVideo;

/**
 * Implemented by the game (a C# AndroidJavaProxy) to hear the rewarded video events: the load
 * result and every event of the video while it is shown, the reward with its extra data included.
 */
public interface NoxRewardVideoAdListener {

    void onLoadSuccess(AiadVideo video);

    void onLoadFailed(int code, String msg);

    void onRewardedVideoStart();

    void onRewardedVideoPlaying();

    void onRewardedVideoClose();

    void onRewardedVideoFinish();

    void onRewardedVideoRewarded(String extra);

    void onRewardedVideoError(int code, String msg);

    void onRewardedVideoClick();
}
