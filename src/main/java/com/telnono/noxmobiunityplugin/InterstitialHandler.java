/*
 * Connects a NoxInterstitialListener to the SDK's interstitial calls. setListener wraps that
 * listener in a load proxy and a show proxy. loadInterstitial passes the load proxy to the
 * fetcher, and showInterstitial passes the show proxy when it shows on the UI thread. Until
 * setListener receives a non-null listener, both proxies stay null and load and show pass null on,
 * so setListener should be called first.
 */
package com.telnono.noxmobiunityplugin;

import com.talvirio.sdk.Telnono;
import com.talvirio.sdk.TelnonoAdFetcher;
import com.talvirio.sdk.export.listener.OnInterstitialLoadListener;
import com.talvirio.sdk.export.listener.OnInterstitialShowListener;

public class InterstitialHandler {

    private static final String TAG = "InterstitialHandler";
    /**
     * The same listener backs both proxies, and they are only replaced together.
     */
    private NoxInterstitialListener interstitialListener;
    private OnInterstitialLoadListener loadListener;
    private OnInterstitialShowListener showListener;

    public InterstitialHandler() {

    }

    public void setListener(NoxInterstitialListener interstitialListener) {
        PluginUtils.e(TAG, "setListener");
        this.interstitialListener = interstitialListener;
        // A null listener leaves the earlier proxies in place, so events keep going to the
        // previous listener.
        if (this.interstitialListener != null) {
            loadListener = new OnInterstitialLoadListenerProxy(this.interstitialListener);
            showListener = new OnInterstitialShowListenerProxy(this.interstitialListener);
        }
    }

    public void loadInterstitial(String mInterstitialPlacement) {
        PluginUtils.e(TAG, "loadInterstitial---pid:" + mInterstitialPlacement);

        // The load proxy is read when this is called, so a later setListener has no effect on a
        // fetch already started.
        TelnonoAdFetcher.build().fetchInterstitial(mInterstitialPlacement, loadListener);
    }

    public boolean isInterstitialAvailable(String mInterstitialPlacement) {
        return Telnono.getInstance().isInterstitialAvailable(mInterstitialPlacement);
    }

    /**
     * Availability is checked again when the task runs on the UI thread. If the interstitial is not
     * ready, error -1 goes to the show proxy instead of showing.
     */
    public void showInterstitial(final String mInterstitialPlacement) {
        Runnable showTask = new Runnable() {
            @Override
            public void run() {
                if (!Telnono.getInstance().isInterstitialAvailable(mInterstitialPlacement)) {
                    if (showListener != null) {
                        showListener.onInterstitialError(-1, "The interstitial is not ready");
                    }
                    return;
                } else {
                    PluginUtils.e(TAG, "showInterstitial---pid:" + mInterstitialPlacement);
                    Telnono.getInstance().showInterstitial(mInterstitialPlacement, showListener);
                }
            }

        };
        // If getCurrentActivity returns null, this call throws before any task is queued.
        TelnonoSDKUnityPlugin.getCurrentActivity().runOnUiThread(showTask);
    }
}
