/*
 * Adapts the SDK's full-screen video show listener to the game's NoxVideoAdListener, which
 * OnVideoLoadListenerProxy feeds with the load result, so one game object hears the video from
 * load to close. Unlike the rewarded proxy it has no reward callback; the rest map one to one with
 * arguments unchanged.
 */
package com.telnono.noxmobiunityplugin;

import com.talvirio.sdk.export.listener.OnVideoShowListener;

/**
 * Forwards the SDK full-screen video show callbacks to the plugin listener. A null listener makes
 * every callback a no-op.
 */
public class OnVideoShowListenerProxy implements OnVideoShowListener {
    private NoxVideoAdListener mListener;

    public OnVideoShowListenerProxy(NoxVideoAdListener mListener) {
        this.mListener = mListener;
    }

    @Override
    public void onVideoStart() {
        if (mListener != null) {
            mListener.onVideoStart();
        }
    }

    @Override
    public void onVideoPlaying() {
        if (mListener != null) {
            mListener.onVideoPlaying();
        }
    }

    @Override
    public void onVideoClose() {
        if (mListener != null) {
            mListener.onVideoClose();
        }
    }

    @Override
    public void onVideoFinish() {
        if (mListener != null) {
            mListener.onVideoFinish();
        }
    }

    /**
     * Code and message are passed on as the SDK gives them, with no mapping.
     */
    @Override
    public void onVideoError(int code, String msg) {
        if (mListener != null) {
            mListener.onVideoError(code, msg);
        }
    }

    @Override
    public void onVideoClick() {
        if (mListener != null) {
            mListener.onVideoClick();
        }
    }
}
