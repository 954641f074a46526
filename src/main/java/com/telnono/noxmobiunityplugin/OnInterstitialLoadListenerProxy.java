package com.telnono.noxmobiunityplugin;

import com.talvirio.sdk.export.entity.AiadInterstitial;
import com.talvirio.sdk.export.listener.OnInterstitialLoadListener;

/**
 * Forwards the SDK interstitial load result to the plugin listener. A null listener makes every
 * callback a no-op.
 */
public class OnInterstitialLoadListenerProxy implements OnInterstitialLoadListener {
    private NoxInterstitialListener mListener;

    public OnInterstitialLoadListenerProxy(NoxInterstitialListener mListener) {
        this.mListener = mListener;
    }

    @Override
    public void onInterstitialLoadSuccess(AiadInterstitial interstitial) {
        if (mListener != null) {
            mListener.onInterstitialLoadSuccess(interstitial);
        }
    }

    @Override
    public void onInterstitialLoadFailed(int code, String msg) {
        if (mListener != null) {
            mListener.onInterstitialLoadFailed(code, msg);
        }
    }
}
