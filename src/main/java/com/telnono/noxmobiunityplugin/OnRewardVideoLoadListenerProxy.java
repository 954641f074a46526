package com.telnono.noxmobiunityplugin;

import com.talvirio.sdk.export.entity.AiadVideo;
import com.talvirio.sdk.export.listener.OnVideoLoadListener;

/**
 * Forwards the SDK rewarded video load result to the plugin listener. A null listener makes
 * every callback a no-op.
 */
public class OnRewardVideoLoadListenerProxy implements OnVideoLoadListener {
    private NoxRewardVideoAdListener mListener;

    public OnRewardVideoLoadListenerProxy(NoxRewardVideoAdListener mListener) {
        this.mListener = mListener;
    }

    @Override
    public void onLoadSuccess(AiadVideo video) {
        if (mListener != null) {
            mListener.onLoadSuccess(video);
        }
    }

    @Override
    public void onLoadFailed(int code, String msg) {
        if (mListener != null) {
            mListener.onLoadFailed(code, msg);
        }
    }
}
