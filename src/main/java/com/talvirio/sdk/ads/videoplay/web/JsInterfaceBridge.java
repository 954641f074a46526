/*
 * Exposes methods that page JavaScript in the ad WebView can call. Each one logs, then passes its
 * request to the WebViewController singleton: config requests, playback start and end, close,
 * skip, link opens, file saves and tracker events.
 */
package com.talvirio.sdk.ads.videoplay.web;

import android.webkit.JavascriptInterface;

import com.talvirio.sdk.common.support.LogUtils;

public class JsInterfaceBridge {

    /**
     * WebView calls these methods on its own background thread, not the UI thread, so the
     * controller code they reach runs there too.
     */
    @JavascriptInterface
    public void getConfig(String param) {
        LogUtils.e("JSInterface", "getConfig");
        WebViewController.getInstance().sendPlayConfig(param);
    }

    @JavascriptInterface
    public void onVideoPlayStart() {
        LogUtils.e("JSInterface", "onVideoPlayDone");
        WebViewController.getInstance().resetPlayResult();
    }

    @JavascriptInterface
    public void onVideoPlayDone(String param) {
        LogUtils.e("JSInterface", "onVideoPlayDone");
        WebViewController.getInstance().handlePlayResult(param);
    }

    /**
     * The parameter is ignored. Closing goes through the same controller call that the activity's
     * back press uses once a play result has arrived.
     */
    @JavascriptInterface
    public void adClose(String param) {
        LogUtils.e("JSInterface", "adClose");
        WebViewController.getInstance().closeAdContainer();
    }
    @JavascriptInterface
    public void adSkip(String param) {
        LogUtils.e("JSInterface", "adSkip");
        WebViewController.getInstance().onAdSkip();
    }

    /**
     * The URL chosen by the page is handed to the controller's click handling unchanged.
     */
    @JavascriptInterface
    public void adOpenUrl(String url) {
        LogUtils.e("JSInterface", "adOpenUrl");
        WebViewController.getInstance().onAdClick(url);
    }

    @JavascriptInterface
    public void saveFile(String param) {
        LogUtils.e("JSInterface", "saveFile");
        WebViewController.getInstance().downloadFiles(param);
    }

    /**
     * The page's event name is passed through unchanged as the event to report.
     */
    @JavascriptInterface
    public void adEventReport(String eventName) {
        LogUtils.e("JSInterface", "adEventReport");
        WebViewController.getInstance().reportEvent(eventName);
    }
}
