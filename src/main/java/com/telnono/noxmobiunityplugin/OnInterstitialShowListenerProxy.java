/*
 * Adapts the SDK's interstitial show listener to the game's NoxInterstitialListener, which
 * OnInterstitialLoadListenerProxy also feeds with the load result, so one game object hears a
 * whole interstitial from load to close. Each callback passes its arguments on unchanged and in
 * the order the SDK calls it.
 */
package com.telnono.noxmobiunityplugin;

import com.talvirio.sdk.export.listener.OnInterstitialShowListener;

/**
 * Forwards the SDK interstitial show callbacks to the plugin listener. A null listener makes every
 * callback a no-op.
 */
public class OnInterstitialShowListenerProxy implements OnInterstitialShowListener {
    private NoxInterstitialListener mListener;

    public OnInterstitialShowListenerProxy(NoxInterstitialListener mListener) {
        this.mListener = mListener;
    }

    @Override
    public void onInterstitialImpression() {
        if (mListener != null) {
            mListener.onInterstitialImpression();
        }
    }

    @Override
    public void onInterstitialClick() {
        if (mListener != null) {
            mListener.onInterstitialClick();
        }
    }

    /**
     * Code and message reach the game as the SDK gives them; no code is mapped or filtered here.
     */
    @Override
    public void onInterstitialError(int code, String msg) {
        if (mListener != null) {
            mListener.onInterstitialError(code, msg);
        }
    }

    @Override
    public void onInterstitialClose() {
        if (mListener != null) {
            mListener.onInterstitialClose();
        }
    }
}
