/*
 * Drives rewarded video ads: setListener wraps the plugin listener in load and show proxies,
 * loading passes the load proxy to the SDK fetcher, and showing checks readiness on the UI thread
 * before handing the show proxy to the SDK. Results reach the plugin listener only through those
 * proxies, so setListener belongs before load and show.
 */
package com.telnono.noxmobiunityplugin;

import com.talvirio.sdk.Telnono;
import com.talvirio.sdk.TelnonoAdFetcher;

public class RewardVideoHandler {

    private static final String TAG = "RewardVideoHandler";
    private NoxRewardVideoAdListener rewardVideoAdListener;
    private OnRewardVideoLoadListenerProxy loadListenerProxy;
    private OnRewardVideoShowListenerProxy showListenerProxy;

    public RewardVideoHandler() {

    }

    public void setListener(NoxRewardVideoAdListener rewardVideoAdListener) {
        PluginUtils.e(TAG,"setListener");
        this.rewardVideoAdListener = rewardVideoAdListener;

        // A null listener is stored but leaves the earlier proxies in place, so their callbacks
        // keep reaching the previous listener.
        if (this.rewardVideoAdListener != null) {
            loadListenerProxy = new OnRewardVideoLoadListenerProxy(rewardVideoAdListener);
            showListenerProxy = new OnRewardVideoShowListenerProxy(rewardVideoAdListener);
        }
    }


    public void loadRewardVideo(String mRewardVideoPlacement){
        PluginUtils.e(TAG,"loadRewardVideo---pid:" + mRewardVideoPlacement);

        TelnonoAdFetcher.build().
                fetchRewardedVideo(mRewardVideoPlacement, loadListenerProxy);
    }

    public boolean isRewardVideoAvailable(String mRewardVideoPlacement) {
        return Telnono.getInstance().isRewardVideoAvailable(mRewardVideoPlacement);
    }

    public void showRewardVideo(final String mRewardVideoPlacement) {
        Runnable showTask = new Runnable() {
            @Override
            public void run() {
                // Availability is checked when the task runs on the UI thread, not when show is
                // called; a miss reports code -1 through the proxy, or nothing if no listener was
                // set.
                if (!Telnono.getInstance().isRewardVideoAvailable(mRewardVideoPlacement)) {
                    if (showListenerProxy != null) {
                        showListenerProxy.onRewardedVideoError(-1, "The video is not ready");
                    }
                    return;
                } else {
                    Telnono.getInstance().showRewardedVideo(mRewardVideoPlacement, showListenerProxy);
                }
            }

        };
        TelnonoSDKUnityPlugin.getCurrentActivity().runOnUiThread(showTask);
    }
}
