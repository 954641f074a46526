/*
 * Adapts the SDK's rewarded video show listener to the game's NoxRewardVideoAdListener, the same
 * listener type that OnRewardVideoLoadListenerProxy feeds with the load result, so one game object
 * hears the rewarded video from load to close. Each callback keeps its name and arguments, and the
 * calls reach the game in the order the SDK makes them.
 */
package com.telnono.noxmobiunityplugin;

import com.talvirio.sdk.export.listener.OnRewardedVideoShowListener;

/**
 * Forwards the SDK rewarded video show callbacks, the reward included, to the plugin listener. A
 * null listener makes every callback a no-op.
 */
public class OnRewardVideoShowListenerProxy implements OnRewardedVideoShowListener {
    private NoxRewardVideoAdListener mListener;

    public OnRewardVideoShowListenerProxy(NoxRewardVideoAdListener mListener) {
        this.mListener = mListener;
    }

    @Override
    public void onRewardedVideoStart() {
        if (mListener != null) {
            mListener.onRewardedVideoStart();
        }
    }

    @Override
    public void onRewardedVideoPlaying() {
        if (mListener != null) {
            mListener.onRewardedVideoPlaying();
        }
    }

    @Override
    public void onRewardedVideoClose() {
        if (mListener != null) {
            mListener.onRewardedVideoClose();
        }
    }

    @Override
    public void onRewardedVideoFinish() {
        if (mListener != null) {
            mListener.onRewardedVideoFinish();
        }
    }

    /**
     * The extra string goes to the game unchanged and unparsed; this is the only callback here
     * that carries data beyond an error code and message.
     */
    @Override
    public void onRewardedVideoRewarded(String extra) {
        if (mListener != null) {
            mListener.onRewardedVideoRewarded(extra);
        }
    }

    @Override
    public void onRewardedVideoError(int code, String msg) {
        if (mListener != null) {
            mListener.onRewardedVideoError(code, msg);
        }
    }

    @Override
    public void onRewardedVideoClick() {
        if (mListener != null) {
            mListener.onRewardedVideoClick();
        }
    }
}
