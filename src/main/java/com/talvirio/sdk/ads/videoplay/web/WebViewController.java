/*
 * Drives a WebView-based ad player as one shared instance: showAd stores the ad and orientation
 * and starts AdContainerActivity, whose activity must then be passed to bindActivity so JavaScript
 * can run on its UI thread. loadControllerConfig keeps the controller page current by loading a
 * new version in a second WebView, and downloadFiles caches its files while configUpdating is set.
 * loadControllerPage loads the cached copy into the display WebView. sendPlayConfig sends the ad's
 * settings to the page as a JavaScript call, and handlePlayResult and reportEvent turn the page's
 * replies into listener callbacks and tracking reports. Instance fields carry state between these
 * steps, and initWebView or prepareWebView must set context before the config and cache methods
 * run.
 */
package com.talvirio.sdk.ads.videoplay.web;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.talvirio.sdk.Telnono;
import com.talvirio.sdk.ads.cache.CacheDownloadTask;
import com.talvirio.sdk.ads.cache.DownloadCallback;
import com.talvirio.sdk.ads.cache.DownloadController;
import com.talvirio.sdk.ads.configration.AdPlacementManager;
import com.talvirio.sdk.ads.configration.SspConfigManager;
import com.talvirio.sdk.ads.entity.VideoAd;
import com.talvirio.sdk.ads.entity.VideoAdEntity;
import com.talvirio.sdk.ads.mediation.AbstractAdapter;
import com.talvirio.sdk.ads.mediation.MediationState;
import com.talvirio.sdk.ads.mediation.OnAdapterVideoShowListener;
import com.talvirio.sdk.ads.rewarded.RewardedContext;
import com.talvirio.sdk.ads.videoplay.media.VideoAdController;
import com.talvirio.sdk.common.support.LogUtils;
import com.talvirio.sdk.common.support.TimeUtils;
import com.talvirio.sdk.core.proxy.ContextProxy;
import com.talvirio.sdk.export.AiadMessage;
import com.talvirio.sdk.export.listener.OnVideoPlacementAvailableListener;
import com.talvirio.sdk.log.ActionLogReporter;
import com.talvirio.sdk.salog.SALogTracker;
import com.talvirio.sdk.utils.PreferenceUtils;
import com.google.gson.Gson;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class WebViewController {


    /**
     * Set by initWebView and prepareWebView and cleared by releaseAd; preferences, cache lookups
     * and messages all read it.
     */
    private Context context;

    /**
     * Set by bindActivity; injectJavascript runs on this activity's UI thread, so it must be bound
     * before any script is sent.
     */
    private Activity activity;
    private VideoAd videoAd;
    private AdSettings playConfig;

    private AbstractAdapter rewardedAdapter;
    private AbstractAdapter videoAdapter;


    private OnAdapterVideoShowListener videoShowListener;
    private OnVideoPlacementAvailableListener placementListener;


    /**
     * Display WebView that plays the ad; built lazily and rebuilt by getWebView after
     * destroyWebView clears it.
     */
    private WebView webView = null;
    /**
     * Second WebView used only by loadControllerConfig to load a new controller version, separate
     * from the display WebView.
     */
    private WebView endCardWebView;

    private boolean ready = false;

    private boolean loading = false;

    /**
     * Set by handlePlayResult for a successful type-3 ad and consumed by closeAdContainer, which
     * pays the reward once and clears the flag.
     */
    private boolean rewardGranted = false;

    /**
     * Set by loadControllerPage and cleared by releaseAd; the visibility notifications send
     * nothing while it is false.
     */
    private boolean controllerLoaded = false;
    private boolean playResultReceived = false;
    private boolean adFinished = false;

    /**
     * showAd replaces this. Until then it holds 2, which is not SCREEN_ORIENTATION_LANDSCAPE, so
     * the end-card choices take the portrait branch.
     */
    private int orientation = 2;

    private static WebViewController instance;

    /**
     * True from the point loadControllerConfig starts loading a new controller. While it is set,
     * sendPlayConfig sends nothing and downloadFiles caches files.
     */
    private boolean configUpdating = false;


    /**
     * Created on the first call, which is also the only call that writes the log line.
     */
    public static WebViewController getInstance() {
        if (instance == null) {
            instance = new WebViewController();
            LogUtils.logChunkedError("NoxWebViewController", "NoxWebViewController is used");
        }
        return instance;
    }

    public int getOrientation() {
        return orientation;
    }

    /**
     * Ends the show without a reward check. It resets the video state whatever the ad type, unlike
     * closeAdContainer, which resets the state that matches the type.
     */
    public void onAdSkip() {
        if (activity != null) {
            activity.finish();
        }
        if (videoShowListener != null) {
            videoShowListener.onVideoClose();
        }
        if (placementListener != null) {
            placementListener.onVideoPlacementAvailableListener(getVideoAd().getPlacementId(), false);
        }
        LogUtils.logChunkedError("NoxWebViewController", "adSkip---available---placementId:" + getVideoAd().getPlacementId() + "---available:false");
        AdPlacementManager.getInstance().setVideoState(getVideoAd().getPlacementId(), 0);
    }

    /**
     * The order matters: the activity finishes and the close callback fires before the reward
     * callback. The per-type state is reset to 0 and the placement is reported unavailable.
     */
    public void closeAdContainer() {
        if (activity != null) {
            activity.finish();
        }

        if (videoShowListener != null) {
            videoShowListener.onVideoClose();
        }

        // Clearing the flag after paying means a second close on the same ad pays nothing.
        if (rewardGranted) {
            if (videoShowListener != null) {
                int rewardAmount = AdPlacementManager.getInstance().getPlacement(getVideoAd().getPlacementId()).getRewardAmount();
                videoShowListener.onVideoRewarded(String.valueOf(rewardAmount), getVideoAd().getPlacementId());
            }
            rewardGranted = false;
        }

        if (getVideoAd().getAdType().intValue() == 3) {
            AdPlacementManager.getInstance().setRewardedState(getVideoAd().getPlacementId(), 0);
        }

        if (getVideoAd().getAdType().intValue() == 1) {
            AdPlacementManager.getInstance().setVideoState(getVideoAd().getPlacementId(), 0);
        }

        if (placementListener != null) {
            placementListener.onVideoPlacementAvailableListener(getVideoAd().getPlacementId(), false);
        }

        LogUtils.logChunkedError("NoxWebViewController", "closeAdContainer---available---placementId:" + getVideoAd().getPlacementId() + "---available:false");

        // adFinished is set only by a successful play result, so a close before completion is not
        // tracked as a finish close.
        if (adFinished) {
            SALogTracker.getInstance().trackVideoEvent(getVideoAd().getPlacementId(), "ad_finish_close");
        }

    }

    /**
     * The cast requires an AdContainerActivity; any other Activity throws ClassCastException. A
     * failure to open is forwarded to the show listener as a video error.
     */
    public void bindActivity(Activity activity) {
        this.activity = activity;
        ((AdContainerActivity) this.activity).setContainerCallback(new AdContainerActivity.ContainerCallback() {
            @Override
            public void onOpenSuccess() {

            }

            @Override
            public void onOpenFailed(int errorCode, String errorMsg) {
                if (videoShowListener != null) {
                    videoShowListener.onVideoError(errorCode, errorMsg);
                }
            }
        });
    }


    public Activity getActivity() {
        return activity;
    }

    public WebView getWebView() {
        // Lazy creation goes through initWebView, so it also sets loading and replaces context
        // with the bound activity.
        if (webView == null) {
            initWebView(getActivity());
        }
        return webView;
    }

    public void setRewardedAdapter(AbstractAdapter adapter) {
        this.rewardedAdapter = adapter;
    }

    public void setVideoShowListener(OnAdapterVideoShowListener videoShowListener) {
        this.videoShowListener = videoShowListener;
    }

    public void setPlacementListener(OnVideoPlacementAvailableListener placementListener) {
        this.placementListener = placementListener;
    }

    /**
     * Hands the ad to the player and opens it. The orientation is 0 for landscape and 1 for
     * portrait, as VideoAdController resolves it.
     */
    public void showAd(Context context, VideoAd ad) {
        this.videoAd = ad;
        this.orientation = VideoAdController.getInstance().resolveOrientation(context);
        context.startActivity(new Intent(context, AdContainerActivity.class));
    }

    /**
     * True when the config names a controller page and loadControllerConfig found it cached at
     * the config's version.
     */
    public boolean isControllerCurrent() {
        // configUpdating starts false, so this also returns true before loadControllerConfig has
        // run, as long as the config names a source.
        return !TextUtils.isEmpty(SspConfigManager.getInstance().getDefaultSource()) && !configUpdating;
    }

    /**
     * Creates the display WebView only once. Calling again keeps the existing view and only
     * refreshes context and the loading flag.
     */
    public void initWebView(Context context) {
        this.context = context;
        if (webView == null) {
            webView = createWebView(context);
        }
        this.setLoading(true);
    }


    /**
     * Like initWebView but marks the controller ready. A rewarded adapter that is not already
     * AVAILABLE is moved to INITED.
     */
    public void prepareWebView(Context context) {
        this.context = context;
        if (webView == null) {
            webView = createWebView(context);
        }
        this.setReady(true);

        if (rewardedAdapter != null) {
            if (rewardedAdapter.getState() != MediationState.AVAILABLE) {
                rewardedAdapter.setState(MediationState.INITED);
            }
        }

    }

    /**
     * JavaScript, DOM storage and playback without a user gesture let the page start media by
     * itself. Pages call into Java through the object registered as "NoxAd".
     */
    public WebView createWebView(Context context) {
        WebView mWebView = new WebView(context);
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);

        settings.setDisplayZoomControls(false);
        settings.setDomStorageEnabled(true);
        settings.setPluginState(WebSettings.PluginState.ON);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            settings.setMediaPlaybackRequiresUserGesture(false);
        }

        mWebView.setBackgroundColor(Color.BLACK);

        mWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        mWebView.setWebViewClient(new NoxWebViewClient());
        mWebView.setWebChromeClient(new NoxWebChromeClient());
        mWebView.addJavascriptInterface(new JsInterfaceBridge(), "NoxAd");
        // The listener only logs; no download is started from the WebView.
        mWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                LogUtils.logChunkedError("NoxWebViewController", "createWeb=====>url:" + url + "-----userAgent:" + userAgent +
                        "-----contentDisposition:" + contentDisposition + "----mimetype:" + mimetype + "----contentLength:" + contentLength);
            }
        });
        return mWebView;
    }

    /**
     * Needs context set first, because the stored version lives in preferences.
     */
    public void loadControllerConfig() {
        final String newControllerUrl = SspConfigManager.getInstance().getDefaultSource();
        String currentVersion = SspConfigManager.getInstance().getDefaultName();
        // With either value missing it returns without touching configUpdating, so any earlier
        // value stays.
        if (TextUtils.isEmpty(newControllerUrl)||TextUtils.isEmpty(currentVersion)) {
            return;
        }

        String olderVersion = PreferenceUtils.getString(context, "controllerVersion", "");
        LogUtils.logChunkedDebug("NoxWebViewController", "controllerVersion---->>>>currentVersion:" + currentVersion + "---->>>>>olderVersion:" + olderVersion);
        // Reload the controller only when it is not cached or its version changed
        if (isControllerCached(newControllerUrl) && currentVersion.equals(olderVersion)) {
            configUpdating = false;
        } else {
            PreferenceUtils.putString(context, "controllerVersion", SspConfigManager.getInstance().getDefaultName());
            configUpdating = true;
            if (endCardWebView == null) {
                endCardWebView = createWebView(context);
            }
            endCardWebView.loadUrl(newControllerUrl);
        }
    }

    public boolean isControllerCached(String path) {
        return DownloadController.getInstance().isSourceCached(context, path);
    }

    public boolean isVideoAd() {
        return videoAd.getAdType().intValue() == 1;
    }

    /**
     * Loads the locally cached controller into the display WebView, creating it if needed. Only
     * after this do notifyViewVisible and notifyViewInvisible send anything.
     */
    public void loadControllerPage() {
        String mControllerCachedPath = DownloadController.getInstance().resolveConfigUrl(context);
        LogUtils.logChunkedError("NoxWebViewController", "controller cache path:" + mControllerCachedPath);
        getWebView().loadUrl(mControllerCachedPath);
        controllerLoaded = true;
    }


    /**
     * Builds AdSettings whose fields carry these values: videoUrl the cached or original video,
     * eventUrl the ad kind, duration the SDK level, clickUrl the orientation as text, endCardUrl
     * the length in seconds, imageUrl the end card. It then calls configName in the page with that
     * JSON.
     */
    public void sendPlayConfig(String configName) {
        if (configUpdating) {
            return;
        }
        LogUtils.logChunkedError("NoxWebViewController", "getConfig---createView:" + getVideoAd().getEntity().getCreativeViewPoint());
        AdSettings adSettings = new AdSettings();
        String originUrl = getVideoAd().getEntity().getVideoSrc();
        String cachedPath = DownloadController.getInstance().getCachedSourceUrl(context, originUrl);
        LogUtils.logChunkedError("NoxWebViewController", "getConfig=====>videoPath:" + cachedPath);
        // The cached copy wins when one exists. A null original URL still ends the method just
        // below with an error, before anything reaches the page.
        adSettings.setVideoUrl(cachedPath == null ? originUrl : cachedPath);
        if (originUrl == null) {
            if (videoShowListener != null) {
                videoShowListener.onVideoError(2006
                        , AiadMessage.getMsg(context, 2006));
            }
            return;
        }
        if (getVideoAd().getAdType().intValue() == 1) {
            adSettings.setEventUrl("video");
        } else if (getVideoAd().getAdType().intValue() == 3) {
            adSettings.setEventUrl("reward");
        }
        adSettings.setDuration(Build.VERSION.SDK_INT);
        adSettings.setClickUrl(String.valueOf(getOrientation()));
        String videoTimeStr = getVideoAd().getEntity().getVideoTime();
        String videoTimes = "";
        try {

            // If parsing throws, videoTimes stays "", so the page receives an empty length rather
            // than no call.
            videoTimes = String.valueOf(TimeUtils.parseTimeToSeconds(videoTimeStr));
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtils.logChunkedError("NoxWebViewController", "videoTimes====>" + videoTimes);
        adSettings.setEndCardUrl(videoTimes);
        LogUtils.logChunkedError("NoxWebViewController", "videoTime----" + getVideoAd().getEntity().getVideoTime());
        String originEndCardSrc;
        // Prefers the end card for the current orientation and falls back to the other one. Both
        // missing gives null, which then goes through the cache lookup as is.
        if (getOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            originEndCardSrc = getVideoAd().getEntity().getEndCardSrcLandscape();
            if (originEndCardSrc == null && getVideoAd().getEntity().getEndCardSrcPortrait() != null) {
                originEndCardSrc = getVideoAd().getEntity().getEndCardSrcPortrait();
            }
        } else {
            originEndCardSrc = getVideoAd().getEntity().getEndCardSrcPortrait();
            if (originEndCardSrc == null && getVideoAd().getEntity().getEndCardSrcLandscape() != null) {
                originEndCardSrc = getVideoAd().getEntity().getEndCardSrcLandscape();
            }
        }

        String endCardCachedPath = DownloadController.getInstance().getCachedSourceUrl(context, originEndCardSrc);
        adSettings.setImageUrl(endCardCachedPath != null ? endCardCachedPath : originEndCardSrc);
        setPlayConfig(adSettings);
        Gson gson = new Gson();
        String configJson = gson.toJson(adSettings);
        LogUtils.logChunkedError("NoxWebViewController", "getConfig---->" + configJson);
        String jsCall = buildJsCall(configName, configJson);
        injectJavascript(jsCall);

        if (videoShowListener != null) {
            // Reported as playing as soon as the config is sent, not when the page confirms
            // playback.
            videoShowListener.onVideoPlaying();
        }
    }

    public void resetPlayResult() {
        playResultReceived = false;
    }

    /**
     * Only a result string equal to "0" counts as success. Any other value, or a null result,
     * takes the error branch, which finishes the activity.
     */
    public void handlePlayResult(String resultStr) {
        playResultReceived = true;
        LogUtils.logChunkedError("NoxWebViewController", "handlePlayResult--->" + resultStr);
        Gson gson = new Gson();
        PlayResult result = gson.fromJson(resultStr, PlayResult.class);
        if (TextUtils.equals(result.getResult(), "0")) {

            // Only type 3 earns a reward; closeAdContainer pays it later.
            if (getVideoAd().getAdType().intValue() == 3) {
                rewardGranted = true;
            }
            adFinished = true;
            // Frequency is counted only on success, so failed plays do not use up the placement's
            // count.
            AdPlacementManager.getInstance().increaseFrequency(context, getVideoAd().getPlacementId());
            if (activity != null) {
                ((AdContainerActivity) activity).hideBottomBanner();
            }
            if (videoShowListener != null) {
                videoShowListener.onVideoFinish();
            }
        } else {
            if (videoShowListener != null) {
                videoShowListener.onVideoError(2006
                        , AiadMessage.getMsg(context, 2006));
            }
            if (activity != null) {
                activity.finish();
            }
        }
    }

    /**
     * Acts only while a controller update is in progress. Each value in the JSON object starts its
     * own CacheDownloadTask for the controller URL, so {"a":"x","b":"y"} starts two tasks.
     * Malformed JSON is printed and nothing is downloaded.
     */
    public void downloadFiles(String fileJson) {
        LogUtils.logChunkedError("NoxWebViewController", "saveFile:" + fileJson);
        if (configUpdating) {
            String newControllerUrl = SspConfigManager.getInstance().getDefaultSource();
            if (TextUtils.isEmpty(newControllerUrl)) {
                return;
            }
            try {
                JSONObject object = new JSONObject(fileJson);
                Iterator<String> iterator = object.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    new CacheDownloadTask(newControllerUrl).execute(context, object.get(key), new DownloadCallback() {
                        // Completion is only logged; nothing here waits for the tasks or clears
                        // configUpdating.
                        @Override
                        public void onComplete(String cachePath) {
                            try {
                                LogUtils.logChunkedError("NoxWebViewController", "downloadTask--task:" + object.get(key) + "----finish:" + cachePath);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Click handling goes through Telnono and the rewarded context from ContextProxy, which opens
     * the ad's own target.
     */
    public void onAdClick(String clickUrl) {

        if (videoShowListener != null) {
            videoShowListener.onVideoClick();
        }
        VideoAd videoAd = getVideoAd();
        Telnono.getInstance().adClick(getVideoAd());
        RewardedContext rewardedContext = (RewardedContext) ContextProxy.getNoxContext("aiad_rewarded_context");
        rewardedContext.openUrl(videoAd);
    }

    /**
     * Expects JSON with an "event" key, for example {"event":"midpoint"}, which reports the
     * entity's midpoint URLs. Names not listed are ignored, and a missing key throws
     * JSONException, which is caught and printed.
     */
    public void reportEvent(String event) {
        LogUtils.logChunkedError("NoxWebViewController", "reportEvent---" + event);
        if (getVideoAd() == null || getVideoAd().getEntity() == null) {
            return;
        }
        VideoAdEntity entity = getVideoAd().getEntity();
        try {
            JSONObject object = new JSONObject(event);
            String eventStr = object.getString("event");
            switch (eventStr) {
                case "creativeView":
                    LogUtils.logChunkedError("NoxWebViewController", "report point:" + entity.getCreativeViewPoint());
                    ActionLogReporter.getInstance().reportActionUrls(entity.getCreativeViewPoint());
                    break;
                case "mute":
                    LogUtils.logChunkedError("NoxWebViewController", "report point:" + entity.getMutePoint());
                    ActionLogReporter.getInstance().reportActionUrls(entity.getMutePoint());
                    break;
                case "unmute":
                    LogUtils.logChunkedError("NoxWebViewController", "report point:" + entity.getUnmutePoint());
                    ActionLogReporter.getInstance().reportActionUrls(entity.getUnmutePoint());
                    break;
                case "start":
                    LogUtils.logChunkedError("NoxWebViewController", "report point:" + entity.getStartPoint());
                    ActionLogReporter.getInstance().reportActionUrls(entity.getStartPoint());
                    break;
                case "firstQuartile":
                    LogUtils.logChunkedError("NoxWebViewController", "report point:" + entity.getFirstQuartilePoint());
                    ActionLogReporter.getInstance().reportActionUrls(entity.getFirstQuartilePoint());
                    break;
                case "midpoint":
                    LogUtils.logChunkedError("NoxWebViewController", "report point:" + entity.getMidPoint());
                    ActionLogReporter.getInstance().reportActionUrls(entity.getMidPoint());
                    break;
                case "thirdQuartile":
                    LogUtils.logChunkedError("NoxWebViewController", "report point:" + entity.getThirdQuartilePoint());
                    ActionLogReporter.getInstance().reportActionUrls(entity.getThirdQuartilePoint());
                    break;
                case "complete":
                    LogUtils.logChunkedError("NoxWebViewController", "report point:" + entity.getCompletePoint());
                    ActionLogReporter.getInstance().reportActionUrls(entity.getCompletePoint());
                    break;
                case "skip":
                    LogUtils.logChunkedError("NoxWebViewController", "report point:" + entity.getSkipPoint());
                    ActionLogReporter.getInstance().reportActionUrls(entity.getSkipPoint());
                    break;
                case "close":
                    LogUtils.logChunkedError("NoxWebViewController", "report point:" + entity.getClosePoint());
                    ActionLogReporter.getInstance().reportActionUrls(entity.getClosePoint());
                    break;
                // The landscape end-card URLs are used only when the orientation is
                // SCREEN_ORIENTATION_LANDSCAPE; every other value uses the portrait ones.
                case "creativeEndCardView":
                    if (getOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                        LogUtils.logChunkedError("NoxWebViewController", "report point:" + entity.getEndCardSrcLandscapeCreatePoint());
                        ActionLogReporter.getInstance().reportActionUrls(entity.getEndCardSrcLandscapeCreatePoint());
                    } else {
                        LogUtils.logChunkedError("NoxWebViewController", "report point:" + entity.getEndCardSrcPortraitCreatePoint());
                        ActionLogReporter.getInstance().reportActionUrls(entity.getEndCardSrcPortraitCreatePoint());
                    }
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Wraps data in single quotes as one string argument, so buildJsCall("f", "{}") gives
     * f('{}');.
     */
    public String buildJsCall(String methodName, String data) {
        return methodName + "(\'" + data + "');";
    }

    public String buildJsCallNoArgs(String methodName) {
        return methodName + "();";
    }

    /**
     * Always targets the display webView, never endCardWebView, and needs a bound activity and an
     * existing webView when the runnable runs. From API 19, evaluateJavascript is used; older
     * versions fall back to loadUrl.
     */
    public void injectJavascript(final String js) {
        final StringBuilder sb = new StringBuilder();
        sb.append("javascript:");
        sb.append(js);
        instance.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (Build.VERSION.SDK_INT >= 19) {
                    webView.evaluateJavascript(sb.toString(), null);
                    LogUtils.logChunkedError("NoxWebViewController", "injectMethod--->evaluateJavascript:" + sb.toString());
                } else {
                    webView.loadUrl(sb.toString());
                    LogUtils.logChunkedError("NoxWebViewController", "injectMethod--->loadUrl:" + sb.toString());

                }
            }
        });
    }

    public void notifyViewVisible() {
        if (controllerLoaded) {
            injectJavascript(buildJsCallNoArgs("viewVisible"));
        }
    }

    public void notifyViewInvisible() {
        if (controllerLoaded) {
            injectJavascript(buildJsCallNoArgs("viewInvisible"));
        }
    }

    public boolean isPlayResultReceived() {
        return playResultReceived;
    }

    /**
     * Clearing the field lets getWebView build a fresh view on the next use.
     */
    public void destroyWebView() {
        if (webView != null) {
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
    }

    /**
     * Drops only the adapter that matches the ad type and resets the controller flag; the WebView
     * itself survives until destroyWebView. Because context is cleared, initWebView or
     * prepareWebView must run again before methods that use context.
     */
    public void releaseAd() {
        if (getVideoAd().getAdType().intValue() == 3) {
            rewardedAdapter = null;
        }
        if (getVideoAd().getAdType().intValue() == 1) {
            videoAdapter = null;
        }
        context = null;
        this.controllerLoaded = false;
    }

    /**
     * resumeTimers resumes timers for all WebViews in the process, not only this one.
     */
    public void resumeWebTimers() {
        if (webView != null) {
            webView.resumeTimers();
        }
    }

    public boolean isReady() {
        return ready;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public void setPlayConfig(AdSettings playConfig) {
        this.playConfig = playConfig;
    }

    public VideoAd getVideoAd() {
        return videoAd;
    }

    /**
     * Keeps the default navigation and request handling and only logs requests and errors.
     */
    private class NoxWebViewClient extends WebViewClient {


        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {

            return super.shouldOverrideUrlLoading(view, request);
        }

        /**
         * The request-based error callback exists from API 23; the int overload below covers load
         * errors on older versions.
         */
        @TargetApi(Build.VERSION_CODES.M)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            LogUtils.logChunkedError("NoxWebViewController", "onReceivedError--->" + error.getErrorCode() + "---message:" + error.getDescription().toString());
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            LogUtils.logChunkedError("NoxWebViewController", "onReceivedError---older--->" + errorCode + "---message:" + description);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            LogUtils.logChunkedError("NoxWebViewController", "shouldInterceptRequest----normal:" + url);
            return super.shouldInterceptRequest(view, url);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            LogUtils.logChunkedError("NoxWebViewController", "shouldInterceptRequest--->" + request.toString());
            return super.shouldInterceptRequest(view, request);
        }
    }

    /**
     * Keeps the default WebChromeClient behaviour in every callback and adds logging, including
     * page console messages.
     */
    private class NoxWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            LogUtils.logChunkedError("NoxWebViewController", "onProgressChanged---->progress:" + newProgress);
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            LogUtils.logChunkedError("NoxWebViewController", "onConsoleMessage---->" + consoleMessage.message());
            return super.onConsoleMessage(consoleMessage);
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            LogUtils.logChunkedError("NoxWebViewController", "NoxWebChromeClient=====>onShowCustomView====>>>" + view);
            super.onShowCustomView(view, callback);
        }

        /**
         * Older overload with a requested orientation, handled the same way as the two-argument
         * one.
         */
        @Override
        public void onShowCustomView(View view, int requestedOrientation, CustomViewCallback callback) {
            LogUtils.logChunkedError("NoxWebViewController", "NoxWebChromeClient==older===>onShowCustomView====>>>" + view);
            super.onShowCustomView(view, requestedOrientation, callback);
        }

        @Override
        public void onHideCustomView() {
            LogUtils.logChunkedError("NoxWebViewController", "NoxWebChromeClient=====>onHideCustomView====>>>");
            super.onHideCustomView();
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            super.onGeolocationPermissionsShowPrompt(origin, callback);
            LogUtils.logChunkedError("NoxWebViewController", "onGeolocationPermissionsShowPrompt");
        }
    }
}
