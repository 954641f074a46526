/*
 * Drives full-screen video ads: setListener wraps the plugin listener in load and show proxies,
 * loading passes the load proxy to the SDK fetcher, and showing rechecks readiness on the UI
 * thread before handing the show proxy to the SDK. Results reach the plugin listener only through
 * those proxies, so setListener belongs before load and show.
 */
package com.telnono.noxmobiunityplugin;

import com.talvirio.sdk.Telnono;
import com.talvirio.sdk.TelnonoAdFetcher;
import com.talvirio.sdk.export.listener.OnVideoLoadListener;
import com.talvirio.sdk.export.listener.OnVideoShowListener;

public class VideoHandler {

    private static final String TAG = "VideoHandler";
    private NoxVideoAdListener videoAdListener;
    private OnVideoLoadListener loadListener;
    private OnVideoShowListener showListener;

    public VideoHandler() {

    }

    public void setListener(NoxVideoAdListener videoAdListener) {
        PluginUtils.e(TAG, "setListener");
        this.videoAdListener = videoAdListener;
        // A null listener is stored but leaves any earlier proxies active.
        if (this.videoAdListener != null) {
            loadListener = new OnVideoLoadListenerProxy(this.videoAdListener);
            showListener = new OnVideoShowListenerProxy(this.videoAdListener);
        }

    }

    public void loadFullScreenVideo(String mFullScreenPlacement) {
        PluginUtils.e(TAG,"loadFullScreenVideo---pid:" + mFullScreenPlacement);

        TelnonoAdFetcher.build().fetchFullScreenVideo(mFullScreenPlacement, loadListener);
    }

    public boolean isFullScreenVideoAvailable(String mFullScreenPlacement) {
        return Telnono.getInstance().isFullScreenVideoAvailable(mFullScreenPlacement);
    }

    public void showFullScreenVideo(final String mFullScreenPlacement) {
        Runnable showTask = new Runnable() {
            @Override
            public void run() {
                // Checked inside the UI-thread task, so readiness is judged when the task runs; a
                // miss reports code -1 with a message through the show proxy, or nothing if none
                // exists.
                if (!Telnono.getInstance().isFullScreenVideoAvailable(mFullScreenPlacement)) {
                    if (showListener != null) {
                        showListener.onVideoError(-1, "The video is not ready");
                    }
                    return;
                } else {
                    PluginUtils.e(TAG,"showFullScreenVideo---pid:" + mFullScreenPlacement);
                    Telnono.getInstance().showFullScreenVideo(mFullScreenPlacement, showListener);
                }
            }

        };
        TelnonoSDKUnityPlugin.getCurrentActivity().runOnUiThread(showTask);
    }
}
