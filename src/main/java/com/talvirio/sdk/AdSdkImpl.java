/*
 * Implements AdSdkApi as a process-wide singleton that builds a MainContext from the app token,
 * app key and device details, then routes show requests through the placement manager to that
 * context. Initialisation is guarded by initStatus and must happen on the main thread before show
 * calls, listener registration or rewarded callback settings have any effect. Each public show
 * call wraps the caller's listener in one that forwards every callback unchanged and also logs
 * some steps to FirebaseLog. Wait and cache calls go to NativeCachePool, availability checks to
 * AdUnitManager, and impression and open reports to ActionLogReporter and SALogTracker.
 */
package com.talvirio.sdk;

import android.content.Context;
import android.os.Looper;
import android.support.annotation.MainThread;
import android.text.TextUtils;
import android.util.Log;

import com.talvirio.sdk.ads.MainContext;
import com.talvirio.sdk.ads.configration.AdPlacementManager;
import com.talvirio.sdk.ads.configration.AdUnitManager;
import com.talvirio.sdk.ads.entity.NoxAd;
import com.talvirio.sdk.ads.listener.OnAdClickOpenListener;
import com.talvirio.sdk.common.support.AppUtils;
import com.talvirio.sdk.common.support.LogUtils;
import com.talvirio.sdk.core.storage.AppConfigStorage;
import com.talvirio.sdk.entity.KSAppEntity;
import com.talvirio.sdk.entity.PlacementEntity;
import com.talvirio.sdk.export.AiadMessage;
import com.talvirio.sdk.export.listener.BaseEvent;
import com.talvirio.sdk.export.listener.BaseEventListener;
import com.talvirio.sdk.export.listener.OnBannerShowListener;
import com.talvirio.sdk.export.listener.OnInitListener;
import com.talvirio.sdk.export.listener.OnInterstitialShowListener;
import com.talvirio.sdk.export.listener.OnNativeTemplateListener;
import com.talvirio.sdk.export.listener.OnRewardedVideoShowListener;
import com.talvirio.sdk.export.listener.OnVideoShowListener;
import com.talvirio.sdk.export.listener.OnWaitListener;
import com.talvirio.sdk.log.ActionLogReporter;
import com.talvirio.sdk.other.FirebaseLog;
import com.talvirio.sdk.salog.SALogTracker;
import com.talvirio.sdk.setting.GlobalSettings;
import com.talvirio.sdk.setting.api.ApiUrls;
import com.talvirio.sdk.utils.AdvertisingIdUtils;
import com.talvirio.sdk.utils.PreferenceUtils;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AdSdkImpl implements AdSdkApi {
    /**
     * The context from construction is kept for the singleton's life and passed to MainContext,
     * preferences, message lookup and placement availability checks.
     */
    private Context context;

    /**
     * Null until initSdk runs; the methods that guard on it silently do nothing before
     * initialisation, while the show paths call it directly once a placement is found and
     * available.
     */
    private MainContext mainContext;

    // 1003 = not initialized, 1004 = in progress, 0 = done
    private volatile int initStatus = 1003;

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed instance
     * to other threads.
     */
    private static volatile AdSdkApi sInstance = null;
    /**
     * A fixed geo value that initSdk copies into MainContext; nothing in this class changes it.
     */
    private String geo = "KR";

    public AdSdkImpl(Context context) {
        this.context = context;
    }

    /**
     * Only the context from the first call is kept; later calls return the existing instance and
     * ignore their argument.
     */
    public static AdSdkApi getInstance(Context context) {
        if (sInstance == null) {
            synchronized (AdSdkImpl.class) {
                if (sInstance == null) {
                    sInstance = new AdSdkImpl(context);
                }
            }
        }
        return sInstance;
    }


    /**
     * Reads the advertising id on a separate thread and stores it in the app info when done. A
     * fresh single-thread executor is made per call; shutdown right after submit still lets the
     * queued task run, and the thread then ends. The gaid is therefore set some time after initSdk
     * returns, not before.
     */
    private void fetchGaid(final MainContext mainContext, final Context context) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                LogUtils.logChunkedError("TelnonoAds", Thread.currentThread().getName());
                String gaid = AdvertisingIdUtils.getGaid(context);
                mainContext.getAppInfo().setGaid(gaid);
                Log.i("TelnonoAds", "gaid:" + gaid);
            }
        };
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.submit(runnable);
        executor.shutdown();
    }


    @Override
    public boolean isReady() {
        // Ready means initSdk has run to its end: mainContext exists and initStatus was set to 0
        // as its last state change.
        if (mainContext == null) {
            return false;
        }

        return initStatus == 0 ? true : false;
    }

    @Override
    public void validatePlacement(String placementId) {
        readPlacementAdType(placementId);
    }

    public void readPlacementAdType(String placementId) {
        PlacementEntity placement = AdPlacementManager.getInstance()
                .getPlacement(placementId);
        if (placement == null) {
            return;
        }

        int type = placement.getAdType();
    }

    /**
     * Builds the app entity from the token and key plus the app name, package name and MAC read
     * from the context, then creates MainContext and copies in Telnono's test source and the geo.
     * The gaid fetch is started without waiting for it, so initStatus becomes 0 and the success
     * event is tracked while the id may still be missing.
     */
    private void initSdk(final Context context, final String token, final String appkey) {
        LogUtils.logChunkedInfo("TelnonoAds", Thread.currentThread().getName());
        KSAppEntity appEntity = new KSAppEntity();
        appEntity.setPlatform("android");
        appEntity.setToken(token);
        appEntity.setAppkey(appkey);

        appEntity.setAppName(AppUtils.getAppName(context));
        appEntity.setPackageName(AppUtils.getPackageName(context));
        appEntity.setMac(AdvertisingIdUtils.getMac(context));
        mainContext = new MainContext(context, appEntity);
        mainContext.setTestSource(Telnono.getInstance().getTelnonoOptions().getTestSource());
        //userAgent
        AppUtils.loadUserAgent(context);

        //setGeo
        mainContext.setGeo(geo);

        try {
            if (false) {
                throw new ExecutionException(null);
            }
            if (false) {
                throw new InterruptedException();
            }
            fetchGaid(mainContext, context);
            LogUtils.logChunkedError("TelnonoConcreteSdk", "setGeo------->" + geo);
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        initStatus = 0;
        FirebaseLog.getInstance().trackSDKInitEvent("init_status_success");
    }

    @Override
    public void init2(String token, String appkey) {
        init3(token, appkey, null);
    }


    /**
     * Synchronized so two concurrent calls cannot both move initStatus from 1003 to 1004. Example:
     * a first main-thread call runs through to status 0; a second call then takes the early return
     * and its listener gets code 0, while a call seen during 1004 gets 1004. FirebaseLog is
     * initialised before the check, so this happens on every call, including rejected ones.
     */
    public synchronized void init3(String token, String appkey, OnInitListener onInitListener) {

        FirebaseLog.getInstance().init(context);
        if (initStatus == 1004 || initStatus == 0) {
            dispatchError(initStatus, onInitListener);
            return;
        }
        // The status is claimed before the thread check, and the branch below puts it back to 1003
        // when the thread is wrong.
        initStatus = 1004;

        // Initialization runs only on the main thread. On any other thread the listener gets 1005,
        // nothing is built and the status goes back to not initialized, so a later call can init.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            initStatus = 1003;
            dispatchError(1005, onInitListener);
            LogUtils.logStackTrace("You must call init on Main Thread!");
            return;
        }
        initSdk(context, token, appkey);
        // initCore must follow initSdk because it hands mainContext to AppConfigStorage, which
        // then clears the stored app config.
        initCore();

        // The install time is recorded only after a successful init on the main thread.
        saveInstallTime();
    }

    /**
     * Writes the current time in milliseconds as a string only when the lookup returns its empty
     * default, so the time of the first successful init stays in place across later runs.
     */
    private void saveInstallTime() {
        String firstInstallTimeString = PreferenceUtils.getString(context, GlobalSettings.firstRunTimeKey, "");
        if (TextUtils.isEmpty(firstInstallTimeString)) {
            long firstInstallTime = System.currentTimeMillis();
            PreferenceUtils.putString(context, GlobalSettings.firstRunTimeKey, "" + firstInstallTime);
        }
    }


    @Override
    public void setRewardedCallbackSupport(boolean supportAllPlacements, String extraId) {
        // Before initialisation the setting is dropped, not kept for later, so it only works when
        // called after init.
        if (mainContext == null) {
            return;
        }
        mainContext.getRewardedContext()
                .setCallbackSupport(supportAllPlacements, extraId);
    }

    private void initCore() {

        AppConfigStorage.getInstance(mainContext).clearAppConfig();

    }


    @Override
    public void showRewardedVideo(final String placementId, final OnRewardedVideoShowListener listener) {
        // Step logging comes before the placement lookup, so a show start is recorded even when
        // the request fails at once with 2001 or 2009.
        FirebaseLog.getInstance().trackSDKStepEvent("sdk_step_ad_show_start", placementId);

        // The wrapper forwards each callback to the caller's listener when that is non-null; only
        // start, error and click add a FirebaseLog step, and start is logged as an impression
        // after the caller has been told.
        doShowRewardedVideo(placementId, new OnRewardedVideoShowListener() {
            @Override
            public void onRewardedVideoStart() {
                if (listener != null) {
                    listener.onRewardedVideoStart();
                }
                FirebaseLog.getInstance().trackSDKStepEvent("sdk_step_ad_impression", placementId);
            }

            @Override
            public void onRewardedVideoPlaying() {
                if (listener != null) {
                    listener.onRewardedVideoPlaying();
                }
            }

            @Override
            public void onRewardedVideoClose() {
                if (listener != null) {
                    listener.onRewardedVideoClose();
                }
            }

            @Override
            public void onRewardedVideoFinish() {
                if (listener != null) {
                    listener.onRewardedVideoFinish();
                }
            }

            @Override
            public void onRewardedVideoRewarded(String extra) {
                if (listener != null) {
                    listener.onRewardedVideoRewarded(extra);
                }
            }

            @Override
            public void onRewardedVideoError(int code, String msg) {
                if (listener != null) {
                    listener.onRewardedVideoError(code, msg);
                }
                FirebaseLog.getInstance().trackSDKStepEvent("sdk_step_request_error", placementId, code, msg);
            }

            @Override
            public void onRewardedVideoClick() {
                if (listener != null) {
                    listener.onRewardedVideoClick();
                }
                FirebaseLog.getInstance().trackSDKStepEvent("sdk_step_ad_click", placementId);
            }
        });
    }


    /**
     * Fails with 2001 when no placement is registered under the id, and with 2009 when the
     * placement manager reports it not available for this context; only otherwise does mainContext
     * show the ad. Errors go through the wrapping listener, so they are also logged as request
     * errors.
     */
    private void doShowRewardedVideo(String placementId, OnRewardedVideoShowListener listener) {
        PlacementEntity placement = AdPlacementManager.getInstance()
                .getPlacement(placementId);
        if (placement == null) {
            if (listener != null) {
                listener.onRewardedVideoError(2001,
                        AiadMessage.getMsg(context, 2001));
            }
            return;
        }

        boolean isPlacementAvaiable = AdPlacementManager.getInstance().isPlacementAvaiable(context, placementId);

        if (isPlacementAvaiable) {
            mainContext.showRewardedVideo(placement, listener);
        } else {
            if (listener != null) {
                listener.onRewardedVideoError(2009,
                        AiadMessage.getMsg(context, 2009));
            }
        }
    }

    @Override
    public void showVideo(final String placementId, final OnVideoShowListener listener) {
        FirebaseLog.getInstance().trackSDKStepEvent("sdk_step_ad_show_start", placementId);
        // Same wrapping as in showRewardedVideo: the video start is logged as an impression, while
        // playing, finish and close are only forwarded.
        doShowVideo(placementId, new OnVideoShowListener() {
            @Override
            public void onVideoStart() {
                if (listener != null) {
                    listener.onVideoStart();
                }
                FirebaseLog.getInstance().trackSDKStepEvent("sdk_step_ad_impression", placementId);
            }

            @Override
            public void onVideoPlaying() {
                if (listener != null) {
                    listener.onVideoPlaying();
                }
            }

            @Override
            public void onVideoClose() {
                if (listener != null) {
                    listener.onVideoClose();
                }
            }

            @Override
            public void onVideoFinish() {
                if (listener != null) {
                    listener.onVideoFinish();
                }
            }

            @Override
            public void onVideoError(int code, String msg) {
                if (listener != null) {
                    listener.onVideoError(code, msg);
                }
                FirebaseLog.getInstance().trackSDKStepEvent("sdk_step_request_error", placementId, code, msg);
            }

            @Override
            public void onVideoClick() {
                if (listener != null) {
                    listener.onVideoClick();
                }
                FirebaseLog.getInstance().trackSDKStepEvent("sdk_step_ad_click", placementId);
            }
        });
    }

    /**
     * Same two checks and codes as doShowRewardedVideo, ending in a full-screen video show on
     * mainContext.
     */
    private void doShowVideo(String placementId,
                             OnVideoShowListener listener) {
        PlacementEntity placement = AdPlacementManager.getInstance()
                .getPlacement(placementId);
        if (placement == null) {
            if (listener != null) {
                listener.onVideoError(2001,
                        AiadMessage.getMsg(context, 2001));
            }
            return;
        }

        boolean isPlacementAvaiable = AdPlacementManager.getInstance().isPlacementAvaiable(context, placementId);

        if (isPlacementAvaiable) {
            mainContext.showFullScreenVideo(placement, listener);
        } else {
            if (listener != null) {
                listener.onVideoError(2009,
                        AiadMessage.getMsg(context, 2009));
            }
        }
    }

    @Override
    public void showInterstitial(final String placementId, final OnInterstitialShowListener listener) {
        FirebaseLog.getInstance().trackSDKStepEvent("sdk_step_ad_show_start", placementId);

        // Interstitials log their impression from onInterstitialImpression, not from a start
        // callback; close is forwarded without logging.
        doShowInterstitial(placementId, new OnInterstitialShowListener() {

            @Override
            public void onInterstitialImpression() {
                if (listener != null) {
                    listener.onInterstitialImpression();
                }
                FirebaseLog.getInstance().trackSDKStepEvent("sdk_step_ad_impression", placementId);
            }

            @Override
            public void onInterstitialClick() {
                if (listener != null) {
                    listener.onInterstitialClick();
                }
                FirebaseLog.getInstance().trackSDKStepEvent("sdk_step_ad_click", placementId);
            }

            @Override
            public void onInterstitialError(int code, String msg) {
                if (listener != null) {
                    listener.onInterstitialError(code, msg);
                }
                FirebaseLog.getInstance().trackSDKStepEvent("sdk_step_request_error", placementId, code, msg);
            }

            @Override
            public void onInterstitialClose() {
                if (listener != null) {
                    listener.onInterstitialClose();
                }
            }
        });
    }

    /**
     * Public, unlike the other two show helpers, so a direct call skips the FirebaseLog wrapper;
     * the lookup and the 2001 and 2009 checks are the same.
     */
    public void doShowInterstitial(String placementId,
                                   OnInterstitialShowListener listener) {
        PlacementEntity placement = AdPlacementManager.getInstance()
                .getPlacement(placementId);
        if (placement == null) {
            if (listener != null) {
                listener.onInterstitialError(2001,
                        AiadMessage.getMsg(context, 2001));
            }
            return;
        }

        boolean isPlacementAvaiable = AdPlacementManager.getInstance().isPlacementAvaiable(context, placementId);

        if (isPlacementAvaiable) {
            mainContext.showInterstitialAd(placement, listener);
        } else {
            if (listener != null) {
                listener.onInterstitialError(2009,
                        AiadMessage.getMsg(context, 2009));
            }
        }
    }


    @Override
    public void registerBannerListener(String placementId, OnBannerShowListener listener) {
        // Banner and native listener calls are ignored before initialisation, so a listener
        // registered too early is never attached.
        if (mainContext == null) {
            return;
        }
        mainContext.registerBannerShowListener(placementId, listener);
    }

    @Override
    public void removeBannerListener(String placementId) {
        if (mainContext == null) {
            return;
        }
        mainContext.removeBannerShowListener(placementId);
    }

    @Override
    public void registerNativeListener(String placementId, OnNativeTemplateListener listener) {
        if (mainContext == null) {
            return;
        }
        mainContext.registerTemplateNativeListener(placementId, listener);
    }

    @Override
    public void removeNativeListener(String placementId) {
        if (mainContext == null) {
            return;
        }
        mainContext.removeTemplateNativeListener(placementId);
    }

    /**
     * True when NativeCachePool holds a non-null ad for the placement; this method checks no init
     * state.
     */
    @Override
    public boolean isWaiting(String placementId) {
        return NativeCachePool.getInstance().hasNonNullAd(placementId);
    }

    /**
     * Wait listener calls go straight to NativeCachePool: stopWait removes the placement's
     * listener and clearWait asks the pool to clear the placement.
     */
    @Override
    public void addWaitListener(String placementId, OnWaitListener listener) {
        NativeCachePool.getInstance().addWaitListener(placementId, listener);
    }

    @Override
    public void stopWait(String placementId) {
        NativeCachePool.getInstance().removeWaitListener(placementId);
    }

    @Override
    public void clearWait(String placementId) {
        NativeCachePool.getInstance().clearPlacement(placementId);
    }

    /**
     * Builds an event with the code and the message AiadMessage returns for it, then hands it to
     * dispatchEvent; with a null listener, as from init2, the message is still looked up but
     * nothing is delivered.
     */
    @MainThread
    private <T> void dispatchError(int code, BaseEventListener<T> listener) {
        BaseEvent<T> event = new BaseEvent<>(code, AiadMessage.getMsg(context, code));
        dispatchEvent(listener, event);
    }

    private <T> void dispatchEvent(BaseEventListener<T> listener, BaseEvent<T> event) {
        if (listener != null) {
            listener.finish(event);
        }
    }


    /**
     * These three checks go straight to AdUnitManager by placement id without confirming that the
     * placement exists.
     */
    @Override
    public boolean isRewardedVideoAvailable2(String placementId) {
        return AdUnitManager.getInstance().isRewardedVideoAvailable(placementId);
    }

    @Override
    public boolean isVideoAvailable2(String placementId) {
        return AdUnitManager.getInstance().isVideoAvailable(placementId);
    }

    @Override
    public boolean isInterstitialAvailable2(String placementId) {
        return AdUnitManager.getInstance().isInterstitialAvailable(placementId);
    }

    @Override
    public boolean isPlacementAvailable(String placementId) {
        // An unknown placement is unavailable. Type 3 is checked as rewarded video and type 1 as
        // video; any other type, including the type 2 handled in reportAdImpression, returns false
        // here.
        PlacementEntity placementEntity = AdPlacementManager.getInstance().getPlacement(placementId);
        if (placementEntity == null) {
            return false;
        }

        int adType = placementEntity.getAdType();
        if (adType == 3) {
            return AdUnitManager.getInstance().isRewardedVideoAvailable(placementId);
        } else if (adType == 1) {
            return AdUnitManager.getInstance().isVideoAvailable(placementId);
        }
        return false;
    }

    @Override
    public void reportAdOpen(NoxAd nativeAd) {
        reportAdOpen(nativeAd, null);
    }

    @Override
    public void reportAdOpen(NoxAd nativeAd, OnAdClickOpenListener listener) {
        // Ads with no placement id are ignored. The open is reported as action 2002 to
        // ActionLogReporter and counted as a click by SALogTracker; unlike impressions, repeats
        // are not filtered, and the listener argument is not called here.
        if (nativeAd == null
                || TextUtils.isEmpty(nativeAd.getPlacementId())) {
            return;
        }

        String placementId = nativeAd.getPlacementId();

        ActionLogReporter.getInstance()
                .reportAction(2002, nativeAd);

        SALogTracker.getInstance().trackClick(placementId);
    }

    @Override
    public void reportAdImpression(NoxAd nativeAd) {
        if (nativeAd == null
                || TextUtils.isEmpty(nativeAd.getPlacementId())) {
            return;
        }
        String placementId = nativeAd.getPlacementId();

        PlacementEntity placement = AdPlacementManager.getInstance()
                .getPlacement(placementId);

        // For type 2 placements each ad id is reported once: the first call marks it showed and
        // goes on, later calls with the same id return early, and an ad with an empty id is not
        // reported at all. Other types, and ids with no placement, report on every call.
        if (placement != null && placement.getAdType() == 2) {
            String adId = nativeAd.getAdId();

            if (TextUtils.isEmpty(adId)) {
                return;
            }
            if (AdPlacementManager.getInstance()
                    .getNativeShowedState(adId)) {
                return;
            }
            AdPlacementManager.getInstance()
                    .changeNativeSourceShowedState(adId, true);
        }

        // Reported as action 2001, then counted as an impression by SALogTracker for the same
        // placement.
        ActionLogReporter.getInstance()
                .reportAction(2001, nativeAd);

        SALogTracker.getInstance().trackImpression(placementId);
    }

    /**
     * When true, overwrites the two request paths in ApiUrls.ApiPaths. Passing false leaves them as
     * they are and does not restore earlier values.
     */
    @Override
    public void setTestServer(boolean bTestServer) {
        if (bTestServer) {
            // Each new path is a method and a URL joined by a colon; the fields are static, so the
            // new values stay for the rest of the process.
            ApiUrls.ApiPaths.adConfigInfo = "POST" + ":" + "http:" + "//" + "ssp"
                    + '.' + "mediation" + "." + "example" + "/" + "ssp" + "/"
                    + "ws" + "/" + "sdk" + "/" + "ad" + "/" + "config" + "/" + "info";

            ApiUrls.ApiPaths.mediationActionLog = "POST" + ":" + "http:" + "//" + "ssp"
                    + '.' + "mediation" + "." + "example" + "/" + "ssp" + "/"
                    + "ws" + "/" + "sdk" + "/" + "mediation" + "/" + "action" + "/" + "log" + "/" + "v1_3";
        }
    }

    @Override
    public void destroy() {
        // Only asks NativeCachePool to check its entries; mainContext, initStatus and the
        // singleton stay as they are, so isReady still reports true afterwards if init had
        // finished.
        NativeCachePool.getInstance().checkAvailable();
    }
}
