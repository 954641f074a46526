/*
 * Connects the mediation layer's load, show and availability calls to the Unity monetization SDK
 * for rewarded video, full-screen video and interstitial ads, while native, banner and generic
 * video requests fail at once. Each load records two-way mappings between the mediation placement
 * id and the adapter's configured Unity source id. It then either reports success at once when
 * Unity is already ready, or parks the caller's listener and starts an 8-second timeout. The SDK
 * listener installed in init finishes parked loads when content becomes ready, so loads only
 * complete asynchronously after init has run. The show methods play the content and turn Unity's
 * start and finish events into listener callbacks, posting each one to the main looper before
 * touching the shared maps.
 */
package com.talvirio.sdk.ads.adapters.unityads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Keep;
import android.text.TextUtils;
import android.util.Log;

import com.talvirio.sdk.ads.banner.ui.NoxBannerView;
import com.talvirio.sdk.ads.configration.AdPlacementManager;
import com.talvirio.sdk.ads.configration.AdUnitManager;
import com.talvirio.sdk.ads.configration.ConfigCheckHelper;
import com.talvirio.sdk.ads.entity.InterstitialAd;
import com.talvirio.sdk.ads.entity.VideoAd;
import com.talvirio.sdk.ads.listener.AdBannerListener;
import com.talvirio.sdk.ads.listener.OnInterstitialLoadListener;
import com.talvirio.sdk.ads.listener.OnInterstitialShowListener;
import com.talvirio.sdk.ads.listener.OnVideoLoadListener;
import com.talvirio.sdk.ads.listener.OnVideoRequestListener;
import com.talvirio.sdk.ads.mediation.AbstractAdapter;
import com.talvirio.sdk.ads.mediation.OnAdapterNativeLoadListener;
import com.talvirio.sdk.ads.mediation.OnAdapterVideoShowListener;
import com.talvirio.sdk.ads.rewarded.RewardedContext;
import com.talvirio.sdk.common.context.BaseContext;
import com.talvirio.sdk.core.proxy.ContextProxy;
import com.talvirio.sdk.entity.AdUnitEntity;
import com.talvirio.sdk.entity.PlacementEntity;
import com.talvirio.sdk.export.entity.AdSize;
import com.talvirio.sdk.export.listener.OnVideoPlacementAvailableListener;
import com.talvirio.sdk.log.mediationlog.MediationActionLog;
import com.talvirio.sdk.other.FirebaseLog;
import com.unity3d.ads.UnityAds;
import com.unity3d.services.UnityServices;
import com.unity3d.services.monetization.IUnityMonetizationListener;
import com.unity3d.services.monetization.UnityMonetization;
import com.unity3d.services.monetization.placementcontent.ads.IShowAdListener;
import com.unity3d.services.monetization.placementcontent.ads.ShowAdPlacementContent;
import com.unity3d.services.monetization.placementcontent.core.PlacementContent;

import java.util.HashMap;
import java.util.Map;

@Keep
public class UnityAdsAdapter extends AbstractAdapter {

    /**
     * Returns a new adapter only when ConfigCheckHelper reports the Unity monetization class name
     * as present, and null otherwise, so callers must handle a null result when the SDK is not
     * bundled.
     */
    public static UnityAdsAdapter setupAdapter(String source){
        if(ConfigCheckHelper.checkIfPackageMainClass("com.unity3d.services.monetization.UnityMonetization")){
            return new UnityAdsAdapter(source);
        }
        return null;
    }

    private final String TAG = "UnityAdsAdapter";

    /**
     * Read once from the build config when the adapter is constructed; it decides whether errorLog
     * prints anything.
     */
    private final boolean logable = BuildConfig.LOG_DEBUG;

    /**
     * Prints at error level only when logable is set, so all the progress traces below disappear
     * in builds with the flag off; the version line in init uses Log.d directly and always prints.
     */
    private void errorLog(String tag,String message){
        if(logable) Log.e(tag,message);
    }

    /**
     * Passes the source label to AbstractAdapter unchanged; setupAdapter is the path that first
     * checks that the SDK classes exist.
     */
    public UnityAdsAdapter(String source){
        super(source);
    }


    /**
     * Drops any mappings left from earlier loads for this unit's source id and for pid before
     * starting the SDK, so a repeated init does not route ready events to stale placements.
     * pidMatchPlacement is cleared only when pidMatchMap also held the pid, and parked listeners
     * and pending ids are left untouched.
     */
    @Override
    public void init(String pid, final BaseContext adapterContext, AdUnitEntity adUnitEntity, OnVideoPlacementAvailableListener listener) {
        // The base class is initialized before initUnityAds, which reads context and adUnitConfig.
        super.init(pid,adapterContext,adUnitEntity,listener);

        Log.d(TAG,"init====>>>>>UnityAds version:" + UnityAds.getVersion());
        if(adUnitEntity != null && !TextUtils.isEmpty(adUnitEntity.getSourceId()) &&
                sourceMatchMap.containsKey(adUnitEntity.getSourceId())){
            sourceMatchMap.remove(adUnitEntity.getSourceId());
        }
        if(!TextUtils.isEmpty(pid) && pidMatchMap.containsKey(pid)){
            pidMatchMap.remove(pid);
            if(pidMatchPlacement.containsKey(pid)){
                pidMatchPlacement.remove(pid);
            }
        }

        // Unity's own debug output stays off regardless of the logable flag.
        UnityAds.setDebugMode(false);
        initUnityAds();
    }


    /**
     * Starts the SDK with the context cast to Activity, so a non-Activity context makes this cast
     * throw ClassCastException. The listener registered here is the only route by which
     * asynchronous readiness and service errors reach parked loads. The final false turns test
     * mode off.
     */
    private void initUnityAds() {
        UnityMonetization.initialize((Activity) context,adUnitConfig.getNetworkAppId(),new IUnityMonetizationListener(){

            // Called for each Unity placement whose content becomes ready; the work is posted to
            // the main looper so that map access and listener calls happen on the main thread.
            @Override
            public void onPlacementContentReady(final String s, final PlacementContent placementContent) {
                errorLog(TAG,"onPlacementContentReady--->" + s);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // Finds the mediation placement that last loaded this Unity source id; a
                        // ready event for a source that was never loaded, or whose mapping a
                        // timeout removed, finds nothing and is ignored.
                        String noxPlacementId = sourceMatchMap.get(s);
                        errorLog(TAG,"onPlacementContentReady NoxPlacementId：" +noxPlacementId);
                        if(!TextUtils.isEmpty(noxPlacementId)) {
                            PlacementEntity placement = pidMatchPlacement.get(noxPlacementId);
                            errorLog(TAG,"onPlacementContentReady placement:"+placement);
                            OnVideoLoadListener videoLoadListener = videoLoadListeners.get(noxPlacementId);
                            errorLog(TAG,"onPlacementContentReady videoLoadListener:"+videoLoadListener);
                            // Availability is recorded even when no load is waiting, so a later
                            // availability check can return true without another ready event.
                            availableMap.put(noxPlacementId, true);
                            // A listener is present only for a load that found Unity not ready;
                            // the synchronous success paths never park one.
                            if (videoLoadListener != null) {

                                String requestId = placement.getBidRequestId();
                                String sessionId = placement.getConfigSessionId();

                                MediationActionLog.getInstance().mediationActionLog(MediationActionLog.ACTION_MEDIATION_REQUEST_SUCCESS, MediationActionLog.SOURCE_FLAG_UNITYADS,
                                        placement, s, requestId, sessionId);

                                FirebaseLog.getInstance().trackMediationAdEvent(FirebaseLog.SOURCE_FLAG_UNITYADS, "mediation_request_success", placement, s);

                                errorLog(TAG, "OnPlacementContentReady videoLoad callback remove 1111111");
                                VideoAd videoAd = new VideoAd();

                                errorLog(TAG, "OnPlacementContentReady videoLoad callback remove  22222");
                                videoAd.setPlacementId(noxPlacementId);
                                videoAd.setSourceType("UnityAds");

                                videoAd.setBidRequestId(requestId);
                                videoAd.setSessionId(sessionId);

                                errorLog(TAG, "OnPlacementContentReady videoLoad callback remove 444444");
                                // The listener is removed before its callback so a timeout firing
                                // later cannot also fail it.
                                videoLoadListeners.remove(noxPlacementId);
                                errorLog(TAG, "OnPlacementContentReady videoLoad callback remove  555555");

                                // Cancels the timers of all three load kinds, not just the one
                                // matching this placement, so one ready event also stops the
                                // countdown of any other parked load, which then waits for its own
                                // ready event or for the next load of its kind to flush it.
                                interstitialHandler.removeCallbacks(interstitialTimeout);
                                errorLog(TAG, "OnPlacementContentReady videoLoad callback remove 66666");
                                videoHandler.removeCallbacks(videoTimeout);
                                errorLog(TAG, "OnPlacementContentReady videoLoad callback remove77777");
                                rewardedHandler.removeCallbacks(rewardedTimeout);
                                errorLog(TAG, "OnPlacementContentReady videoLoad callback remove 88888");

                                // For an interstitial load this listener is the wrapper built in
                                // loadInterstitialAd, which posts again to the main looper and
                                // reports an InterstitialAd.
                                videoLoadListener.onLoadSuccess(videoAd);
                                errorLog(TAG, "OnPlacementContentReady videoLoad callback remove 3333");
                            }
                        }
                    }
                });
            }

            // Only logs the transition; no map or listener is changed here.
            @Override
            public void onPlacementContentStateChange(String s, PlacementContent placementContent, UnityMonetization.PlacementContentState previousState, UnityMonetization.PlacementContentState newState) {
                errorLog(TAG,"onPlacementContentStateChange content:" + placementContent.getType() +"---state:"+previousState.name() + "---state1:"+newState.name());
            }

            // Fails at most one parked load per error: the full-screen placement is checked first,
            // then the rewarded one. Only when neither has a listener is the error passed to the
            // current show listener with code 2006 and Unity's message.
            @Override
            public void onUnityServicesError(UnityServices.UnityServicesError unityServicesError, final String s) {
                errorLog(TAG,"onUnityAdsError---->" + unityServicesError + "---message--->"+s);

                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if(videoLoadListeners.containsKey(videoPlacementId)){
                            OnVideoLoadListener videoLoadListener = videoLoadListeners.get(videoPlacementId);
                            videoLoadListeners.remove(videoPlacementId);
                            videoLoadListener.onLoadFailed(-1, "third load error");
                            // The placement is marked unavailable after its listener has been
                            // failed and removed.
                            availableMap.put(videoPlacementId,false);
                        }else if (videoLoadListeners.containsKey(rewardedPlacementId)){
                            OnVideoLoadListener videoLoadListener = videoLoadListeners.get(rewardedPlacementId);
                            videoLoadListeners.remove(rewardedPlacementId);
                            videoLoadListener.onLoadFailed(-1, "third load error");
                            availableMap.put(rewardedPlacementId,false);
                        } else if (showListener != null) {
                            showListener.onVideoError(2006, s);
                        }
                    }
                });
            }
        },false);

    }


    /**
     * Native ads are not supported; the listener is failed at once without any SDK call.
     */
    @Override
    public void loadTemplateNative(boolean preload, AdSize adSize, PlacementEntity placement, int templateType, OnAdapterNativeLoadListener adapterNativeLoadListener) {
        if (adapterNativeLoadListener != null){
            adapterNativeLoadListener.onNativeLoadFailed();
        }
    }

    /**
     * Banners are not supported; the listener gets error -1 with "not support" immediately.
     */
    @Override
    public void loadBannerAd(AdSize adSize, PlacementEntity placement, NoxBannerView noxBannerView, AdBannerListener bannerAdapterListener) {
        if (bannerAdapterListener != null) {
            bannerAdapterListener.onAdError(-1, "not support");
        }
    }

    /**
     * Requests an interstitial through the same Unity placement machinery as video. When Unity is
     * ready the listener succeeds synchronously; otherwise an OnVideoLoadListener wrapper is
     * parked under the mediation id so the shared ready and timeout code can finish it.
     */
    @Override
    public void loadInterstitialAd(AdSize adSize, PlacementEntity placement, OnInterstitialLoadListener onInterstitialLoadListener) {
        errorLog(TAG,"loadInterstitialAd");

        // The mediation id keys hasLoad, availableMap, pidMatchMap, pidMatchPlacement and
        // videoLoadListeners; the Unity source id read below keys sourceMatchMap.
        final String noxPlacementId = placement.getPlacementId();

        final String requestId = placement.getBidRequestId();
        final String sessionId = placement.getConfigSessionId();

        // Setting hasLoad to true is what lets the availability check answer true later; every
        // show method sets it back to false.
        hasLoad.put(noxPlacementId, true);
        interstitialHandler.removeCallbacks(interstitialTimeout);
        // Running the timeout directly fails any interstitial load still parked from an earlier
        // call with "time out" and drops its mappings. It must run before the maps are filled
        // below: if the earlier load used the same mediation id, running it afterwards would
        // delete the mappings just written.
        interstitialTimeout.run();
        // Cleared first so no timeout finds a listener until this load registers its own.
        interstitialPlacementId = "";

        // The Unity id comes from the adapter's unit config rather than from the PlacementEntity,
        // so every load reads the same configured Unity placement while that config is unchanged.
        final String placementId = adUnitConfig.getSourceId();

        // put replaces older entries, so only the most recent mediation id is reachable from the
        // source. Example: loading p1 and then p2 for source s leaves s mapped to p2, while
        // pidMatchMap still maps both p1 and p2 to s.
        sourceMatchMap.put(placementId, noxPlacementId);
        pidMatchMap.put(noxPlacementId, placementId);

        pidMatchPlacement.put(noxPlacementId, placement);

        MediationActionLog.getInstance().mediationActionLog(MediationActionLog.ACTION_MEDIATION_REQUEST_START, MediationActionLog.SOURCE_FLAG_UNITYADS,
                placement, placementId, requestId, sessionId);

        FirebaseLog.getInstance().trackMediationAdEvent(FirebaseLog.SOURCE_FLAG_UNITYADS, "mediation_request_start", placement, placementId);

        errorLog(TAG,"load-----" + UnityAds.isInitialized() + "----" + UnityAds.isReady() + "----sourceId:"+placementId);

        // Readiness is asked of UnityAds here, whereas the video loads, show methods and
        // availability checks ask UnityMonetization.
        if (UnityAds.isReady(placementId)) {
            availableMap.put(noxPlacementId, true);
            errorLog(TAG,"loadInterstitialAd----" + UnityAds.isReady(placementId) + "---sourceId:"+placementId);

            MediationActionLog.getInstance().mediationActionLog(MediationActionLog.ACTION_MEDIATION_REQUEST_SUCCESS, MediationActionLog.SOURCE_FLAG_UNITYADS,
                    placement, placementId, requestId, sessionId);

            FirebaseLog.getInstance().trackMediationAdEvent(FirebaseLog.SOURCE_FLAG_UNITYADS, "mediation_request_success", placement, placementId);

            // The synchronous InterstitialAd carries only the placement id, unlike the one built
            // in the wrapper below.
            InterstitialAd interstitialAd = new InterstitialAd();
            interstitialAd.setPlacementId(noxPlacementId);
            if(onInterstitialLoadListener != null){
                onInterstitialLoadListener.onInterstitialLoadSuccess(interstitialAd);
            }
        } else {
            errorLog(TAG,"loadInterstitialAd---not ready---placementId:"+noxPlacementId+"---listener:"+onInterstitialLoadListener);
            final OnInterstitialLoadListener listener = onInterstitialLoadListener;
            final String pId = noxPlacementId;
            // Adapts the interstitial listener to the shared OnVideoLoadListener map; both
            // outcomes are posted to the main looper, and a failure keeps the error code but
            // always carries the fixed message "third source error".
            OnVideoLoadListener videoLoadListener = new OnVideoLoadListener() {
                @Override
                public void onLoadSuccess(VideoAd videoAd) {
                    errorLog(TAG,"loadInterstitialAd video success:");
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if(listener != null){
                                InterstitialAd interstitialAd = new InterstitialAd();
                                interstitialAd.setPlacementId(pId);
                                interstitialAd.setSourceType("UnityAds");
                                // The asynchronous success also sets source type and the request
                                // and session ids captured at load time.
                                interstitialAd.setBidRequestId(requestId);
                                interstitialAd.setSessionId(sessionId);
                                listener.onInterstitialLoadSuccess(interstitialAd);
                            }
                        }
                    });
                }

                @Override
                public void onLoadFailed(final int errorCode,final  String errorMessage) {
                    errorLog(TAG,"loadInterstitialAd video failed:");
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if(listener != null){
                                listener.onInterstitialLoadFailed(errorCode,"third source error");
                            }
                        }
                    });

                }
            };
            // The listener and interstitialPlacementId are set before the timer starts so the
            // timeout can find this load. Example: a parked load for p1 with no ready event within
            // 8000 ms reaches the caller as onInterstitialLoadFailed(-1, "third source error"),
            // because the wrapper replaces the timeout's "time out" message.
            videoLoadListeners.put(pId, videoLoadListener);
            interstitialPlacementId = pId;
            startInterstitialCountDown();

        }

    }

    /**
     * Follows the same steps as loadInterstitialAd, but parks the caller's listener itself and
     * uses its own pending id and timer.
     */
    @Override
    public void loadFullScreenVideo(AdSize adSize, PlacementEntity placement, OnVideoLoadListener videoAdapterLoadListener) {
        errorLog(TAG, "loadFullScreenVideo");
        final String noxPlacementId = placement.getPlacementId();

        final String requestId = placement.getBidRequestId();
        final String sessionId = placement.getConfigSessionId();

        hasLoad.put(noxPlacementId, true);
        videoHandler.removeCallbacks(videoTimeout);
        // Flushes any earlier parked full-screen load before videoPlacementId is cleared and the
        // maps are overwritten, for the same ordering reason as in loadInterstitialAd.
        videoTimeout.run();
        videoPlacementId = "";

        final String placementId = adUnitConfig.getSourceId();

        sourceMatchMap.put(placementId, noxPlacementId);
        pidMatchMap.put(noxPlacementId, placementId);
        pidMatchPlacement.put(noxPlacementId, placement);

        MediationActionLog.getInstance().mediationActionLog(MediationActionLog.ACTION_MEDIATION_REQUEST_START, MediationActionLog.SOURCE_FLAG_UNITYADS,
                placement, placementId, requestId, sessionId);

        FirebaseLog.getInstance().trackMediationAdEvent(FirebaseLog.SOURCE_FLAG_UNITYADS, "mediation_request_start", placement, placementId);

        errorLog(TAG,"load-----" + UnityAds.isInitialized() + "----" + UnityAds.isReady() + "----sourceId:"+placementId);
        // On the ready path the listener is called synchronously on the calling thread, without
        // posting.
        if (UnityMonetization.isReady(placementId)) {
            availableMap.put(noxPlacementId, true);
            errorLog(TAG,"loadFullScreenVideo----" + UnityAds.isReady(placementId) + "---sourceId:"+placementId);

            MediationActionLog.getInstance().mediationActionLog(MediationActionLog.ACTION_MEDIATION_REQUEST_SUCCESS, MediationActionLog.SOURCE_FLAG_UNITYADS,
                    placement, placementId, requestId, sessionId);

            FirebaseLog.getInstance().trackMediationAdEvent(FirebaseLog.SOURCE_FLAG_UNITYADS, "mediation_request_success", placement, placementId);

            VideoAd videoAd = new VideoAd();
            videoAd.setPlacementId(noxPlacementId);
            videoAd.setSourceType("UnityAds");

            videoAd.setBidRequestId(requestId);
            videoAd.setSessionId(sessionId);
            if(videoAdapterLoadListener != null){
                videoAdapterLoadListener.onLoadSuccess(videoAd);
            }
        } else {
            errorLog(TAG,"loadFullScreenVideo---not ready---placementId:"+noxPlacementId+"---listener:"+videoAdapterLoadListener);
            // Parked under the mediation id; whichever runs first of the ready callback, the
            // timeout or the service-error handler removes it.
            videoLoadListeners.put(noxPlacementId, videoAdapterLoadListener);
            videoPlacementId = noxPlacementId;
            startVideoCountDown();
        }
    }


    /**
     * Listener of the latest rewarded or full-screen show. The playback callbacks read this field
     * when they fire, so a newer show call redirects the events of an ad still playing; service
     * errors also go here when no load is parked.
     */
    private OnAdapterVideoShowListener showListener = null;
    /**
     * Listener of the latest interstitial show, read by the interstitial playback callbacks when
     * they fire.
     */
    private OnInterstitialShowListener interstitialShowListener = null;
    /**
     * Parked load listeners for all three load kinds, keyed by mediation id; an interstitial entry
     * holds the wrapper built in loadInterstitialAd. Each path that finishes a load removes the
     * entry before calling it.
     */
    private Map<String, OnVideoLoadListener> videoLoadListeners = new HashMap<String, OnVideoLoadListener>();
    private Map<String, OnInterstitialLoadListener> interstitialLoadListeners = new HashMap<String, OnInterstitialLoadListener>();
    /**
     * Unity source id to the mediation id that last loaded it; the SDK callbacks only receive the
     * Unity id, so they depend on this entry.
     */
    private Map<String, String> sourceMatchMap = new HashMap();
    /**
     * Mediation id to Unity source id; show and availability checks need an entry here before they
     * ask Unity anything.
     */
    private Map<String, String> pidMatchMap = new HashMap();
    /**
     * Mediation id to the PlacementEntity of its latest load, used for request and session ids in
     * logs.
     */
    private Map<String, PlacementEntity> pidMatchPlacement = new HashMap<String, PlacementEntity>();

    /**
     * Mediation id of the parked full-screen load, or empty when none is parked; read by
     * videoTimeout and the service-error handler.
     */
    private String videoPlacementId = "";
    /**
     * Built with the looper of the thread constructing the adapter, so the timeout runs on that
     * thread; Handler() throws if that thread has no Looper.
     */
    private Handler videoHandler = new Handler();
    /**
     * Fails the parked full-screen load with "time out" and removes both mappings and the stored
     * placement for it. When nothing is parked under videoPlacementId it does nothing, which is
     * why the loads can call it directly as a flush.
     */
    Runnable videoTimeout = new Runnable() {
        public void run() {
            errorLog(TAG,"video timeout 1111----videoplacementid:" + videoPlacementId);
            if (videoLoadListeners.containsKey(videoPlacementId)) {
                errorLog(TAG,"video timeout 22222");
                OnVideoLoadListener listener = videoLoadListeners.get(videoPlacementId);
                videoLoadListeners.remove(videoPlacementId);
                listener.onLoadFailed(-1, "time out");
                // Removing the mappings makes a late ready event for this source find no mediation
                // id, so success cannot follow the timeout.
                if (pidMatchMap.containsKey(videoPlacementId)) {
                    String placementId = pidMatchMap.get(videoPlacementId);
                    if (sourceMatchMap.containsKey(placementId)) {
                        sourceMatchMap.remove(placementId);
                    }
                    pidMatchMap.remove(videoPlacementId);
                    if (pidMatchPlacement.containsKey(videoPlacementId)) {
                        pidMatchPlacement.remove(videoPlacementId);
                    }
                }
            }
        }
    };

    /**
     * Mediation id of the parked rewarded load, or empty when none is parked.
     */
    private String rewardedPlacementId = "";
    private Handler rewardedHandler = new Handler();

    /**
     * Does for the rewarded pending id what videoTimeout does for the full-screen one, without log
     * lines.
     */
    Runnable rewardedTimeout = new Runnable() {
        public void run() {
            if (videoLoadListeners.containsKey(rewardedPlacementId)) {
                OnVideoLoadListener listener = videoLoadListeners.get(rewardedPlacementId);
                videoLoadListeners.remove(rewardedPlacementId);
                listener.onLoadFailed(-1, "time out");
                if (pidMatchMap.containsKey(rewardedPlacementId)) {
                    String placementId = pidMatchMap.get(rewardedPlacementId);
                    if (sourceMatchMap.containsKey(placementId)) {
                        sourceMatchMap.remove(placementId);
                    }
                    pidMatchMap.remove(rewardedPlacementId);
                    if (pidMatchPlacement.containsKey(rewardedPlacementId)) {
                        pidMatchPlacement.remove(rewardedPlacementId);
                    }
                }
            }
        }
    };

    // Placement id of the interstitial load that is waiting for Unity to become ready.
    private String interstitialPlacementId = "";

    /**
     * Created the same way as videoHandler, on the constructing thread's looper.
     */
    private Handler interstitialHandler = new Handler();
    /**
     * Does for the parked interstitial what videoTimeout does for video; the failure passes
     * through the interstitial wrapper, which changes the message.
     */
    Runnable interstitialTimeout = new Runnable() {
        public void run() {
            errorLog(TAG,"video timeout 1111----interstitialplacementid:" + interstitialPlacementId);
            if (videoLoadListeners.containsKey(interstitialPlacementId)) {
                errorLog(TAG,"video timeout 22222");
                OnVideoLoadListener listener = videoLoadListeners.get(interstitialPlacementId);
                videoLoadListeners.remove(interstitialPlacementId);
                listener.onLoadFailed(-1, "time out");
                if (pidMatchMap.containsKey(interstitialPlacementId)) {
                    String placementId = pidMatchMap.get(interstitialPlacementId);
                    if (sourceMatchMap.containsKey(placementId)) {
                        sourceMatchMap.remove(placementId);
                    }
                    pidMatchMap.remove(interstitialPlacementId);
                    if (pidMatchPlacement.containsKey(interstitialPlacementId)) {
                        pidMatchPlacement.remove(interstitialPlacementId);
                    }
                }
            }
        }
    };

    // Pending loads fail with "time out" if no content is ready within 8 seconds.
    private void startInterstitialCountDown() {
        // postDelayed only queues another run, so the loads call removeCallbacks before reaching
        // here to keep a single pending timeout per kind.
        interstitialHandler.postDelayed(interstitialTimeout, 8000);
    }

    /**
     * Uses the same 8000 ms window as the interstitial countdown, on videoHandler.
     */
    private void startVideoCountDown() {
        videoHandler.postDelayed(videoTimeout, 8000);
    }

    private void startRewardedCountDown() {
        rewardedHandler.postDelayed(rewardedTimeout, 8000);
    }

    /**
     * Mirrors loadFullScreenVideo with the rewarded timer and pending id, so a full-screen load
     * and a rewarded load can be parked at the same time without flushing each other.
     */
    @Override
    public void loadRewardedVideo(AdSize adSize, PlacementEntity placement, OnVideoLoadListener videoAdapterLoadListener) {
        final String noxPlacementId = placement.getPlacementId();

        final String requestId = placement.getBidRequestId();
        final String sessionId = placement.getConfigSessionId();

        hasLoad.put(noxPlacementId, true);
        rewardedHandler.removeCallbacks(rewardedTimeout);
        // Flushes an earlier parked rewarded load before the maps are overwritten, as in
        // loadInterstitialAd.
        rewardedTimeout.run();
        rewardedPlacementId = "";

        final String placementId = adUnitConfig.getSourceId();

        sourceMatchMap.put(placementId, noxPlacementId);
        pidMatchMap.put(noxPlacementId, placementId);
        pidMatchPlacement.put(noxPlacementId, placement);

        errorLog(TAG,"load load placement:"+placement+"---sourceId : " + placementId + "----placementId :" + noxPlacementId);


        MediationActionLog.getInstance().mediationActionLog(MediationActionLog.ACTION_MEDIATION_REQUEST_START, MediationActionLog.SOURCE_FLAG_UNITYADS,
                placement, placementId, requestId, sessionId);

        FirebaseLog.getInstance().trackMediationAdEvent(FirebaseLog.SOURCE_FLAG_UNITYADS, "mediation_request_start", placement, placementId);

        errorLog(TAG,"loadRewardedVideo----" + UnityMonetization.isReady(placementId) + "---sourceId:"+placementId);
        // Success on this path is synchronous, like the full-screen ready case.
        if (UnityMonetization.isReady(placementId)) {
            availableMap.put(noxPlacementId, true);
            errorLog(TAG,"loadRewardedVideo----" + UnityMonetization.isReady(placementId) + "---sourceId:"+placementId);

            MediationActionLog.getInstance().mediationActionLog(MediationActionLog.ACTION_MEDIATION_REQUEST_SUCCESS, MediationActionLog.SOURCE_FLAG_UNITYADS,
                    placement, placementId, requestId, sessionId);

            FirebaseLog.getInstance().trackMediationAdEvent(FirebaseLog.SOURCE_FLAG_UNITYADS, "mediation_request_success", placement, placementId);

            VideoAd videoAd = new VideoAd();
            videoAd.setPlacementId(noxPlacementId);
            videoAd.setSourceType("UnityAds");

            videoAd.setBidRequestId(requestId);
            videoAd.setSessionId(sessionId);
            if(videoAdapterLoadListener != null){
                videoAdapterLoadListener.onLoadSuccess(videoAd);
            }
        } else {
            errorLog(TAG,"loadRewardedVideo---not ready");
            // If the listener is null it is still stored, and the containsKey checks in the ready
            // and timeout code will find the entry.
            videoLoadListeners.put(noxPlacementId, videoAdapterLoadListener);
            rewardedPlacementId = noxPlacementId;
            startRewardedCountDown();
        }

    }

    /**
     * Not supported by this adapter.
     */
    @Override
    public void loadVideo(AdSize adSize, PlacementEntity placement, OnVideoRequestListener onVideoListener) {

        if (onVideoListener != null) {
            onVideoListener.onRequestFailed(-1, "not support");
        }

    }

    /**
     * Plays only when the mediation id is mapped, Unity reports the source ready and the content
     * type is SHOW_AD; every other case falls through to the failure block at the end.
     */
    @Override
    public void showRewardedVideo(final String noxPlacementId, final OnAdapterVideoShowListener adapterVideoShowListener) {
        // Cleared before anything else, so availability checks report false after any show
        // attempt, whether or not it plays, until the next load.
        hasLoad.put(noxPlacementId, false);
        showListener = adapterVideoShowListener;

        this.noxPlacementId = noxPlacementId;

        errorLog(TAG,"showRewardedVideo pid : " + noxPlacementId +"-- contains : "+pidMatchMap.containsKey(noxPlacementId));
        if (pidMatchMap.containsKey(noxPlacementId)) {
            String sourceId = pidMatchMap.get(noxPlacementId);
            errorLog(TAG,"showRewardedVideo sourceId : " + sourceId);

            if (UnityMonetization.isReady(sourceId)) {
                errorLog(TAG,"showRewardedVideo start show");

                PlacementContent placementContent = UnityMonetization.getPlacementContent(sourceId);
                errorLog(TAG,"showRewardedVideo check type : " + placementContent.getType());

                // The type name is compared ignoring case; content of any other type is not shown
                // and ends in the failure block.
                if(placementContent.getType().equalsIgnoreCase("SHOW_AD")){
                    ((ShowAdPlacementContent)placementContent).show((Activity) context, new IShowAdListener() {
                        // Only COMPLETED and SKIPPED finishes are handled; any other finish state
                        // produces no callback from this listener.
                        @Override
                        public void onAdFinished(final String s, final UnityAds.FinishState finishState) {
                            errorLog(TAG,"onUnityAdsFinish--->" + s + "---result--->"+finishState);
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    if (finishState == UnityAds.FinishState.COMPLETED || finishState == UnityAds.FinishState.SKIPPED) {
                                        // A finish is dropped when the source mapping has been
                                        // removed in the meantime, such as by init or a timeout
                                        // for the same source.
                                        if (!sourceMatchMap.containsKey(s)) {
                                            return;
                                        }
                                        String placementId = sourceMatchMap.get(s);

                                        AdUnitManager.getInstance().resetAllAdapterState(placementId);

                                        if (showListener != null && !TextUtils.isEmpty(placementId)) {
                                            // The frequency count rises for skipped ads as well as
                                            // completed ones.
                                            AdPlacementManager.getInstance().increaseFrequency(context, placementId);
                                            if (finishState == UnityAds.FinishState.COMPLETED) {
                                                showListener.onVideoFinish();

                                                PlacementEntity placement = AdPlacementManager.getInstance().getPlacement(placementId);
                                                // The reward and server callbacks run only for a
                                                // completed ad whose placement has ad type 3.
                                                // Example: COMPLETED on such a placement gives
                                                // onVideoFinish, onVideoRewarded with the reward
                                                // amount as a string, the server callback, then
                                                // onVideoClose; SKIPPED gives only onVideoClose.
                                                if (placement != null && placement.getAdType() == 3) {
                                                    showListener.onVideoRewarded(String.valueOf(AdPlacementManager.getInstance().getPlacement(placementId).getRewardAmount()), placementId);

                                                    RewardedContext rewardedContextProxy = (RewardedContext) ContextProxy.getNoxContext("aiad_rewarded_context");

                                                    // The server callback is skipped when no context is
                                                    // registered under that name.
                                                    if (null != rewardedContextProxy) {
                                                        rewardedContextProxy.invokeServerCallback(placementId);
                                                    }
                                                }
                                            }


                                            showListener.onVideoClose();
                                        }
                                    }
                                }
                            });
                        }

                        // Logs the impression with the stored placement's request and session ids,
                        // using nulls when no placement is stored, then reports the start; the
                        // start callback fires even when the source mapping is gone.
                        @Override
                        public void onAdStarted(final String s) {
                            errorLog(TAG,"onUnityAdsStart---->" + s);
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    if(sourceMatchMap.containsKey(s)) {
                                        PlacementEntity placement = pidMatchPlacement.get(sourceMatchMap.get(s));
                                        String requestId = (placement == null ? null : placement.getBidRequestId());
                                        String sessionId = (placement != null ? placement.getConfigSessionId() : null);
                                        /**
                                         *日志监控（3002）
                                         */
                                        MediationActionLog.getInstance().mediationActionLog(MediationActionLog.ACTION_MEDIATION_IMPRESSION, MediationActionLog.SOURCE_FLAG_UNITYADS,
                                                placement, s, requestId, sessionId);

                                        FirebaseLog.getInstance().trackMediationAdEvent(FirebaseLog.SOURCE_FLAG_UNITYADS, "mediation_ad_event_impression", placement, s);

                                    }
                                    if (showListener != null) {
                                        showListener.onVideoStart();
                                    }
                                }
                            });
                        }
                    });

                    // Returning here keeps a show that started from also reaching the failure
                    // block.
                    return;
                }
            }

        }
        // Reached when the id is unmapped, Unity is not ready or the content is not SHOW_AD; the
        // placement is marked unavailable, the availability listener is told, and the show
        // listener gets error -1.
        availableMap.put(noxPlacementId, false);
        if (availableListener != null) {
            availableListener.onVideoPlacementAvailableListener(noxPlacementId, false);
        }

        if (showListener != null) {
            showListener.onVideoError(-1, "third source error");
        }


    }

    /**
     * Uses the same gating as showRewardedVideo. The parameter shadows the field, so the callbacks
     * read UnityAdsAdapter.this.interstitialShowListener, which holds the latest interstitial
     * listener at the time they fire.
     */
    @Override
    public void showInterstitialAd(final String noxPlacementId, OnInterstitialShowListener interstitialShowListener) {

        hasLoad.put(noxPlacementId, false);
        this.interstitialShowListener = interstitialShowListener;
        this.noxPlacementId = noxPlacementId;
        if (pidMatchMap.containsKey(noxPlacementId)) {
            String placementId = pidMatchMap.get(noxPlacementId);
            if (UnityMonetization.isReady(placementId)) {
                PlacementContent placementContent = UnityMonetization.getPlacementContent(placementId);
                if(placementContent.getType().equalsIgnoreCase("SHOW_AD")){
                    ((ShowAdPlacementContent)placementContent).show((Activity) context, new IShowAdListener() {
                        @Override
                        public void onAdFinished(final String s, final UnityAds.FinishState finishState) {
                            errorLog(TAG,"onUnityAdsFinish--->" + s + "---result--->"+finishState);
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    if (finishState == UnityAds.FinishState.COMPLETED || finishState == UnityAds.FinishState.SKIPPED) {
                                        errorLog(TAG, "onUnityAdsFinish 1111111");
                                        if (!sourceMatchMap.containsKey(s)) {
                                            return;
                                        }
                                        errorLog(TAG, "onUnityAdsFinish 22222222");
                                        String placementId = sourceMatchMap.get(s);
                                        errorLog(TAG, "onUnityAdsFinish 333333---" + placementId);
                                        AdUnitManager.getInstance().resetAllAdapterState(placementId);

                                        errorLog(TAG, "onUnityAdsFinish 444444");

                                        if (UnityAdsAdapter.this.interstitialShowListener != null && !TextUtils.isEmpty(placementId)) {
                                            errorLog(TAG, "onUnityAdsFinish 5555555");

                                            // Interstitials get no finish or reward callback;
                                            // close is reported before the frequency increase, in
                                            // the reverse order of the rewarded path.
                                            UnityAdsAdapter.this.interstitialShowListener.onInterstitialClose();
                                            AdPlacementManager.getInstance().increaseFrequency(context, placementId);

                                        }
                                    }
                                }
                            });
                        }

                        @Override
                        public void onAdStarted(final String s) {
                            errorLog(TAG,"onUnityAdsStart---->" + s);
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    if(sourceMatchMap.containsKey(s)) {
                                        PlacementEntity placement = pidMatchPlacement.get(sourceMatchMap.get(s));
                                        String requestId = (placement == null ? null : placement.getBidRequestId());
                                        String sessionId = (placement != null ? placement.getConfigSessionId() : null);
                                        /**
                                         *日志监控（3002）
                                         */
                                        MediationActionLog.getInstance().mediationActionLog(MediationActionLog.ACTION_MEDIATION_IMPRESSION, MediationActionLog.SOURCE_FLAG_UNITYADS,
                                                placement, s, requestId, sessionId);

                                        FirebaseLog.getInstance().trackMediationAdEvent(FirebaseLog.SOURCE_FLAG_UNITYADS, "mediation_ad_event_impression", placement, s);

                                    }
                                    // The impression callback fires even when the source mapping
                                    // is gone, after the conditional log.
                                    if (UnityAdsAdapter.this.interstitialShowListener != null) {
                                        UnityAdsAdapter.this.interstitialShowListener.onInterstitialImpression();
                                    }
                                }

                            });
                        }
                    });

                    return;
                }
            }

        }
        // Same failure handling as the video show methods, reported through the interstitial
        // listener.
        availableMap.put(noxPlacementId, false);
        if (availableListener != null) {
            availableListener.onVideoPlacementAvailableListener(noxPlacementId, false);
        }


        if (this.interstitialShowListener != null) {
            this.interstitialShowListener.onInterstitialError(-1, "third source error");

        }



    }

    /**
     * Returns true only when the placement was loaded since its last show, has a Unity mapping,
     * Unity reports the source ready, and availableMap holds true for it. Example: after a load of
     * p1 that found Unity ready, all four hold and it returns true; after showRewardedVideo(p1),
     * hasLoad is false and it returns false even while Unity stays ready.
     */
    @Override
    public boolean isRewardedVideoAvailable(String noxPlacementId) {
        if (hasLoad.containsKey(noxPlacementId) && hasLoad.get(noxPlacementId)) {
            if (pidMatchMap.containsKey(noxPlacementId)) {
                if (UnityMonetization.isReady(pidMatchMap.get(noxPlacementId))) {
                    if (availableMap.containsKey(noxPlacementId)) {
                        return availableMap.get(noxPlacementId);
                    }
                }
            }
        }


        return false;
    }

    /**
     * Applies the same four checks as isRewardedVideoAvailable, adding log lines for each stage.
     */
    @Override
    public boolean isVideoAvailable(String noxPlacementId) {
        errorLog(TAG,"isVideoAvailable  hasLoad----" + String.valueOf(hasLoad.get(noxPlacementId))+ "----available:"+availableMap.get(noxPlacementId));
        errorLog(TAG,"isVideoAvailable pidMatchMap:" + pidMatchMap.containsKey(noxPlacementId));
        if (hasLoad.containsKey(noxPlacementId) && hasLoad.get(noxPlacementId)) {
            if (pidMatchMap.containsKey(noxPlacementId)) {
                String placementId = pidMatchMap.get(noxPlacementId);
                errorLog(TAG,"isVideoAvailable sourceId:" + placementId+"---unity:"+UnityMonetization.isReady(placementId));
                if (UnityMonetization.isReady(placementId)) {
                    if (availableMap.containsKey(noxPlacementId)) {
                        return availableMap.get(noxPlacementId);
                    }
                }
            }
        }


        return false;
    }

    /**
     * Same four checks; readiness is asked of UnityMonetization here even though
     * loadInterstitialAd asks UnityAds.
     */
    @Override
    public boolean isInterstitialAvailable(String noxPlacementId) {

        if (hasLoad.containsKey(noxPlacementId) && hasLoad.get(noxPlacementId)) {
            if (pidMatchMap.containsKey(noxPlacementId)) {
                if (UnityMonetization.isReady(pidMatchMap.get(noxPlacementId))) {
                    if (availableMap.containsKey(noxPlacementId)) {
                        return availableMap.get(noxPlacementId);
                    }
                }
            }
        }


        return false;
    }


    /**
     * Same gating and failure handling as showRewardedVideo, but with no reward step:
     * onVideoFinish fires only for COMPLETED, onVideoClose for both COMPLETED and SKIPPED, then
     * the frequency count rises.
     */
    @Override
    public void showFullScreenVideo(final String noxPlacementId, OnAdapterVideoShowListener adapterVideoShowListener) {
        hasLoad.put(noxPlacementId, false);
        showListener = adapterVideoShowListener;

        this.noxPlacementId = noxPlacementId;
        if (pidMatchMap.containsKey(noxPlacementId)) {
            String placementId = pidMatchMap.get(noxPlacementId);
            if (UnityMonetization.isReady(placementId)) {
                PlacementContent placementContent = UnityMonetization.getPlacementContent(placementId);
                errorLog(TAG,"show");
                if(placementContent.getType().equalsIgnoreCase("SHOW_AD")){
                    ((ShowAdPlacementContent)placementContent).show((Activity) context, new IShowAdListener() {
                        @Override
                        public void onAdFinished(final String s, final UnityAds.FinishState finishState) {
                            errorLog(TAG,"onUnityAdsFinish--->" + s + "---result--->"+finishState);
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    if (finishState == UnityAds.FinishState.COMPLETED || finishState == UnityAds.FinishState.SKIPPED) {
                                        if (!sourceMatchMap.containsKey(s)) {
                                            return;
                                        }
                                        String placementId = sourceMatchMap.get(s);

                                        AdUnitManager.getInstance().resetAllAdapterState(placementId);

                                        if (showListener != null && !TextUtils.isEmpty(placementId)) {
                                            // A skipped full-screen video gets onVideoClose
                                            // without onVideoFinish.
                                            if (finishState == UnityAds.FinishState.COMPLETED) {
                                                showListener.onVideoFinish();
                                            }

                                            showListener.onVideoClose();

                                            AdPlacementManager.getInstance().increaseFrequency(context, placementId);

                                        }
                                    }
                                }
                            });
                        }

                        @Override
                        public void onAdStarted(final String s) {
                            errorLog(TAG,"onUnityAdsStart---->" + s);
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {

                                    if (sourceMatchMap.containsKey(s)) {
                                        PlacementEntity placement = pidMatchPlacement.get(sourceMatchMap.get(s));
                                        String requestId = (placement == null ? null : placement.getBidRequestId());
                                        String sessionId = (placement != null ? placement.getConfigSessionId() : null);
                                        /**
                                         *日志监控（3002）
                                         */
                                        MediationActionLog.getInstance().mediationActionLog(MediationActionLog.ACTION_MEDIATION_IMPRESSION, MediationActionLog.SOURCE_FLAG_UNITYADS,
                                                placement, s, requestId, sessionId);

                                        FirebaseLog.getInstance().trackMediationAdEvent(FirebaseLog.SOURCE_FLAG_UNITYADS, "mediation_ad_event_impression", placement, s);

                                    }

                                    if (showListener != null) {
                                        showListener.onVideoStart();
                                    }
                                }
                            });
                        }
                    });

                    return;
                }
            }

        }
        availableMap.put(noxPlacementId, false);
        if (availableListener != null) {
            availableListener.onVideoPlacementAvailableListener(noxPlacementId, false);
        }

        if (showListener != null) {
            showListener.onVideoError(-1, "third source error");
        }


    }

    /**
     * Always false, matching loadBannerAd, which never loads a banner.
     */
    @Override
    public boolean isBannerAvailable() {
        return false;
    }

}
