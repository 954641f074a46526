/*
 * Loads SDK configuration for one placement or a list of placements, and checks placement ids
 * before passing ad loads for banners, rewarded ads, native ads, templates, interstitials and
 * videos to context objects obtained from ContextProxy. A config load registers a retry counter
 * under a hashed key and then runs an init attempt. A failed attempt can post itself again through
 * the shared Handler after a delay that grows with the counter, until it succeeds, hits a stop
 * condition or reaches the attempt limit. The ad load methods look the placement up in
 * AdPlacementManager, reject empty, unknown or mismatched ones with an error event, and otherwise
 * forward the request. Internal ad objects are converted into the exported Aiad types before they
 * reach the caller's listener.
 */
package com.talvirio.sdk;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.talvirio.sdk.ads.MainContext;
import com.talvirio.sdk.ads.banner.ui.NoxBannerView;
import com.talvirio.sdk.ads.cache.AdLoadListener;
import com.talvirio.sdk.ads.configration.AdPlacementManager;
import com.talvirio.sdk.ads.configration.AdUnitManager;
import com.talvirio.sdk.ads.entity.InterstitialAd;
import com.talvirio.sdk.ads.entity.NativeAd;
import com.talvirio.sdk.ads.entity.VideoAd;
import com.talvirio.sdk.ads.entity.VideoAdEntity;
import com.talvirio.sdk.ads.listener.OnInitListener;
import com.talvirio.sdk.ads.listener.OnNativeAdListener;
import com.talvirio.sdk.ads.listener.OnVideoRequestListener;
import com.talvirio.sdk.ads.nativead.NativeContext;
import com.talvirio.sdk.ads.rewarded.RewardedContext;
import com.talvirio.sdk.common.result.StatusResult;
import com.talvirio.sdk.common.support.HashUtils;
import com.talvirio.sdk.common.support.LogUtils;
import com.talvirio.sdk.common.support.NetworkUtils;
import com.talvirio.sdk.core.proxy.ContextProxy;
import com.talvirio.sdk.entity.AdUnitEntity;
import com.talvirio.sdk.entity.PlacementEntity;
import com.talvirio.sdk.entity.SSPConfigurationEntity;
import com.talvirio.sdk.export.entity.AdSize;
import com.talvirio.sdk.export.entity.AiadInterstitial;
import com.talvirio.sdk.export.entity.AiadNative;
import com.talvirio.sdk.export.entity.AiadVideo;
import com.talvirio.sdk.export.entity.NoxEvent;
import com.talvirio.sdk.export.listener.AdBannerListener;
import com.talvirio.sdk.export.listener.OnInterstitialLoadListener;
import com.talvirio.sdk.export.listener.OnVideoLoadListener;
import com.talvirio.sdk.export.listener.RequestBannerListener;
import com.talvirio.sdk.export.listener.RequestNativeListener;
import com.talvirio.sdk.export.listener.RequestTemplateNativeListener;
import com.talvirio.sdk.export.listener.RequestVideoListener;
import com.talvirio.sdk.other.FirebaseLog;
import com.talvirio.sdk.utils.AdvertisingIdUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AdFetcherDispatcher {
    /**
     * Created with the no-argument Handler constructor, so it binds to the Looper of the thread
     * that builds the singleton, and every delayed retry runs on that thread.
     */
    private Handler handler = new Handler();
    /**
     * Counts failed init attempts for each config load key. An entry is added at 0 when a load
     * starts, updated after each failed attempt, and removed when init succeeds or when the retry
     * limit is reached.
     */
    private Map<String,Integer> retryCounts = new HashMap<>();
    /**
     * Incremented on every loadConfig or loadConfigList call and mixed into the key, so two calls
     * for the same placements in the same millisecond still get different keys and separate
     * counters.
     */
    private int loadSequence = 0;
    private static AdFetcherDispatcher instance;

    /**
     * Creates the instance on the first call and returns that same instance on every later call,
     * so the retry map, sequence number and Handler are shared by all callers.
     */
    public static AdFetcherDispatcher getInstance() {
        if (instance == null) {
            instance = new AdFetcherDispatcher();
        }
        return instance;
    }

    /**
     * Starts a config load for several placements. It logs a start event, puts a fresh counter of
     * 0 under a new key and runs the first attempt, whose single outcome is passed on to callback.
     * A null callback is allowed and simply receives nothing.
     */
    public void loadConfigList(List<String> list, LoadCallback callback) {
        FirebaseLog.getInstance().trackSDKConfigEvent("sdk_step_config_start", list);
        // The key hashes the placement text together with the current time and a load sequence
        // number, so two loads of the same placements keep separate retry counters.
        String temptString = list.toString()+System.currentTimeMillis()+"#"+(loadSequence++);
        String key = HashUtils.hash(temptString);
        retryCounts.put(key,0);
        // The wrapper only forwards each outcome, so every retry attempt reports through the same
        // object and the null check on the caller's callback sits in one place.
        initWithRetryList(key,list, new LoadCallback()   {
            @Override
            public void onSuccess() {
                if (callback != null){
                    callback.onSuccess();
                }
            }

            @Override
            public void onFailed() {
                if (callback != null){
                    callback.onFailed();
                }
            }
        });
    }

    /**
     * Runs one init attempt for the whole list. On failure it may post itself again with the same
     * key, list and callback, so the counter stored under key carries across attempts and reaches
     * the caller only as one success or one failure.
     */
    private void initWithRetryList(String key, List<String> list, LoadCallback callback) {
        MainContext context = (MainContext)ContextProxy.getDefaultContext();
        // Without a default context nothing can be initialised, so the attempt fails at once and
        // no retry is scheduled.
        if (context == null){
            if (callback != null){
                callback.onFailed();
            }
            return;
        }
        // fetchGaid only hands the advertising id lookup to a background thread and returns at
        // once. The id may therefore be stored after init has started, and the caught exceptions
        // are only printed before the attempt continues.
        try {
            fetchGaid(context,context.getContext());
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // A missing network fails the callback immediately and schedules no retry. This holds on a
        // retried attempt as well, so a retry that finds the network down ends the whole load.
        if (!checkNetwork(context.getContext(), callback)){
            return;
        }
        // The init context reports through finish; a status of 0 counts as success and any other
        // value as failure.
        context.getInitContext().init(list, new OnInitListener() {
            @Override
            public void finish(StatusResult<SSPConfigurationEntity> result) {
                LogUtils.logChunkedError("AdFetcherDispatcher","init finish");
                // Reads how many earlier attempts under this key have failed; on the first attempt
                // this is the 0 stored by loadConfigList.
                int retryCount = retryCounts.get(key);
                if (result.getStatus() == 0){
                    LogUtils.logChunkedError("AdFetcherDispatcher","init finish success");
                    // Removing the entry on success keeps the map from growing with finished
                    // loads.
                    if (retryCounts.containsKey(key)) {
                        retryCounts.remove(key);
                    }
                    if (callback != null) {
                        callback.onSuccess();
                    }
                } else {
                    LogUtils.logChunkedError("AdFetcherDispatcher","init finish failed");
                    // Retrying depends on the native cache size option. A size of 0 or less ends
                    // the load after the first failure without touching the counter.
                    if (Telnono.getInstance().getTelnonoOptions().getNativeCacheSize() <= 0) {
                        //Not use NativeCachePool
                        if (callback != null) {
                            callback.onFailed();
                        }
                        return;
                    }
                    // Failures are numbered from 1, so the first failure gives retryCount 1 and
                    // the delay below is chosen from that value.
                    retryCount++;
                    // After the 30th failed attempt the entry is removed, no further retry is
                    // posted and the caller is told of the failure.
                    if (retryCount >= 30){
                        retryCounts.remove(key);
                        if (callback != null) {
                            callback.onFailed();
                        }
                        return;
                    }
                    retryCounts.put(key,retryCount);
                    // The delay depends on the failure count. Counts 1 to 3 wait 3 seconds, 4 and
                    // 5 wait 10 seconds, and from 6 on the wait is count times 10 seconds, so 6
                    // waits 60000 ms and 29, the last retried count, waits 290000 ms.
                    int delayTime = retryCount > 5 ? retryCount*10*1000 : retryCount > 3 ? 10*1000 : 3*1000;
                    // The Handler is made again only if the field has been cleared. A new one
                    // binds to the Looper of the thread running this callback.
                    if (handler == null) handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The retry reuses the original key, so it reads the updated counter
                            // rather than starting over at 0.
                            initWithRetryList(key,list, callback);
                        }
                    }, delayTime);
                }
            }
        });
    }

    /**
     * Single-placement form of loadConfigList. It builds its key from the placement string, time
     * and sequence number in the same way and forwards the one outcome to callback.
     */
    public void loadConfig(String placement, LoadCallback callback) {
        FirebaseLog.getInstance().trackSDKConfigEvent("sdk_step_config_start", placement);
        String temptString = placement+System.currentTimeMillis()+"#"+(loadSequence++);
        String key = HashUtils.hash(temptString);
        retryCounts.put(key,0);
        initWithRetry(key,placement, new LoadCallback()   {
            @Override
            public void onSuccess() {
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onFailed() {
                if (callback != null) {
                    callback.onFailed();
                }
            }
        });
    }

    /**
     * One init attempt for a single placement, with the same context, network and backoff rules as
     * initWithRetryList. It also stops retrying when ads for this placement are already cached.
     */
    private void initWithRetry(String key, String placement, LoadCallback callback) {
        MainContext context = (MainContext)ContextProxy.getDefaultContext();
        if (context == null){
            if (callback != null){
                callback.onFailed();
            }
            return;
        }
        try {
            fetchGaid(context,context.getContext());
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        if (!checkNetwork(context.getContext(), callback)){
            return;
        }
        context.getInitContext().init(placement, new OnInitListener() {
            @Override
            public void finish(StatusResult<SSPConfigurationEntity> result) {
                LogUtils.logChunkedError("AdFetcherDispatcher","init finish");
                int retryCount = retryCounts.get(key);
                if (result.getStatus() == 0){
                    LogUtils.logChunkedError("AdFetcherDispatcher","init finish success");
                    if (retryCounts.containsKey(key)) {
                        retryCounts.remove(key);
                    }
                    if (callback != null) {
                        callback.onSuccess();
                    }
                } else {
                    LogUtils.logChunkedError("AdFetcherDispatcher","init finish fail");
                    // Failure is final here when the native cache is disabled, or when
                    // NativeCachePool already holds cached ads for the placement; only an empty
                    // cache with a positive size leads to a retry.
                    if (Telnono.getInstance().getTelnonoOptions().getNativeCacheSize() <= 0 
                        || NativeCachePool.getInstance().hasCachedAds(placement)) {
                        if (callback != null) {
                            callback.onFailed();
                        }
                        return;
                    }
                    retryCount++;
                    // At a count of 30 the entry is dropped and the caller is told of the failure,
                    // so at most 29 retries follow the first attempt.
                    if (retryCount >= 30){
                        retryCounts.remove(key);
                        if (callback != null) {
                            callback.onFailed();
                        }
                        return;
                    }
                    retryCounts.put(key,retryCount);
                    // Same backoff as the list variant: 3 s for counts 1 to 3, 10 s for 4 and 5,
                    // and count times 10 s after that.
                    int delayTime = retryCount > 5 ? retryCount*10*1000 : retryCount > 3 ? 10*1000 : 3*1000;
                    if (handler == null) handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            initWithRetry(key,placement, callback);
                        }
                    }, delayTime);
                }
            }
        });
    }

    /**
     * Looks up the advertising id on a new single-thread executor for each call. shutdown lets the
     * submitted task finish but accepts no new ones, and the method returns without waiting, so
     * neither declared exception is thrown from this body.
     */
    private void fetchGaid(MainContext mainContext,Context context) throws ExecutionException, InterruptedException {
        Runnable runnable = new Runnable() {
            public void run() {
                //线程中要执行的代码
                //获取到线程的名字
                LogUtils.logChunkedError("TelnonoAds",Thread.currentThread().getName());
                String gaid = AdvertisingIdUtils.getAdvertisingId(context);
                // The id is written onto the main context's app info from the background thread
                // once the lookup returns.
                mainContext.getAppInfo().setGaid(gaid);
                Log.i("TelnonoAds","gaid:"+gaid);
            }
        };
        ExecutorService exec = Executors.newSingleThreadExecutor();
        exec.submit(runnable);
        exec.shutdown();
    }

    /**
     * Returns true when the network is available. Otherwise it fires onFailed and returns false,
     * so the caller only needs to return.
     */
    private boolean checkNetwork(Context context, LoadCallback callback) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            //网络不可用
            if (callback != null) {
                callback.onFailed();
            }
            return false;
        }

        return true;
    }

    /**
     * Validates the placement in three steps: it must be non-empty, known to AdPlacementManager
     * and of ad type 4. Each failure reports code -1 with a null ad. A valid request passes the
     * listener to MainContext unchanged.
     */
    public void loadBanner(AdSize size, String placement, RequestBannerListener listener) {
        if (TextUtils.isEmpty(placement)) {
            if (listener != null) {
                listener.onRequestFinish(errorEvent(-1, "no placement"), null);
            }
            return;
        }
        
        PlacementEntity placementEntity = AdPlacementManager.getInstance().getPlacement(placement);
        if (placementEntity == null) {
            if (listener != null) {
                listener.onRequestFinish(errorEvent(-1, "placement not available"), null);
            }
            return;
        }
        
        // The ad type check keeps a placement set up for another format from reaching the banner
        // loader.
        if (!(placementEntity.getAdType() == 4)) {
            if (listener != null) {
                listener.onRequestFinish(errorEvent(-1, "ad type is wrong,check your placement id!"), null);
            }
            
            return;
        }

        MainContext context = (MainContext)ContextProxy.getDefaultContext();
        context.loadBannerAd(size, placementEntity, listener);
    }

    /**
     * Runs the same three banner checks as loadBanner but reports failures through onAdError.
     * MainContext is then given the view to load the banner into.
     */
    public void loadBannerIntoView(AdSize size, String placement, NoxBannerView noxBannerView, AdBannerListener listener) {
        if (TextUtils.isEmpty(placement)) {
            if (listener != null) {
                listener.onAdError(-1, "no placement");
            }
            return;
        }
        PlacementEntity placementEntity = AdPlacementManager.getInstance().getPlacement(placement);
        if (placementEntity == null) {
            if (listener != null) {
                listener.onAdError(-1, "placement not available");
            }
            return;
        }
        if (!(placementEntity.getAdType() == 4)) {
            if (listener != null) {
                listener.onAdError(-1, "ad type is wrong,check your placement id!");
            }
            return;
        }

        MainContext context = (MainContext)ContextProxy.getDefaultContext();
        context.loadBannerAd(size,placementEntity,noxBannerView, listener);
    }

    /**
     * Loads a rewarded ad through the rewarded context. It checks for an empty or unknown
     * placement but not the ad type. Success converts the VideoAd, and any failure is reported as
     * code 1 with "failed", dropping the loader's own code and message.
     */
    public void loadRewardedAd(AdSize size, String placement, RequestVideoListener listener) {
            if (TextUtils.isEmpty(placement)) {
                if (listener != null) {
                    listener.onRequestFinish(errorEvent(-1, "no placement"), null);
                }
                return;
            }
            PlacementEntity placementEntity = AdPlacementManager.getInstance().getPlacement(placement);
            if (placementEntity == null) {
                if (listener != null) {
                    listener.onRequestFinish(errorEvent(-1, "placement not available"), null);
                }
                return;
            }

            RewardedContext context = (RewardedContext)ContextProxy.getNoxContext("aiad_rewarded_context");
            // The listener is registered for the placement before loadAdDetail is called, so the
            // load result from that call finds a listener to deliver to.
            context.setAdLoadListener(placement, new AdLoadListener() {
                @Override
                public void loadSuccess(VideoAd videoAd) {
                    if (listener != null) {
                        listener.onRequestFinish(successEvent(), toAiadVideo(videoAd));
                    }
                }

                @Override
                public void loadFailed(int code, String message) {
                    if (listener != null) {
                        listener.onRequestFinish(errorEvent(1, "failed"), null);
                    }
                }
            });

            context.loadAdDetail(size,placement,false,false);
    }

    /**
     * Every placement in the list must be known; one unknown id fails the whole request. For
     * example, ["a","b"] with only "a" configured gives a count of 1 and reports "placement not
     * available". Ad types are not checked on this path.
     */
    public void loadNative(AdSize size, List<String> placements, RequestNativeListener listener) {
            if (placements.size() == 0) {
                if (listener != null) {
                    listener.onRequestFinish(errorEvent(-1, "no placement"), null);
                }
                return;
            }
            int count = 0;
            for (String placemnet : placements) {
                PlacementEntity placementEntity = AdPlacementManager.getInstance().getPlacement(placemnet);
                if (placementEntity == null) {
                    count+=1;
                }
            }
            LogUtils.logChunkedError("TelnonoAdFetcher","invalid----"+count+"----placements:"+ placements);
            if (count > 0) {
                if (listener != null) {
                    listener.onRequestFinish(errorEvent(-1, "placement not available"), null);
                }
                return;
            }

            NativeContext context = (NativeContext)ContextProxy.getNoxContext("aiad_native_context");
            // The native context may be unregistered; that is reported as a load failure, code 1,
            // rather than a validation failure.
            if (context == null){
                if (listener != null) {
                    listener.onRequestFinish(errorEvent(1, "failed"), null);
                }
                return;
            }
            // Success hands the caller the converted list; any native failure event is replaced by
            // code 1 with "failed".
            context.loadNativeAd(size, placements, new OnNativeAdListener() {
                @Override
                public void onNativeAdLoadSuccess(List<NativeAd> nativeAds) {
                    if (listener != null) {
                        listener.onRequestFinish(successEvent(), toAiadNatives(nativeAds));
                    }
                }

                @Override
                public void onNativeAdLoadFailed(NoxEvent noxErrorEvent) {
                    if (listener != null) {
                        listener.onRequestFinish(errorEvent(1, "failed"), null);
                    }
                }
            });
    }

    /**
     * Loads a template video for a known placement without checking its ad type. Unlike
     * loadRewardedAd, a failure passes the loader's code and reason through unchanged.
     */
    public void loadTemplateVideo(AdSize size, String placementId,final RequestVideoListener listener) {
            if (TextUtils.isEmpty(placementId)) {
                if (listener != null) {
                    listener.onRequestFinish(errorEvent(-1, "no placement"), null);
                }
                return;
            }
            PlacementEntity placementEntity = AdPlacementManager.getInstance().getPlacement(placementId);
            if (placementEntity == null) {
                if (listener != null) {
                    listener.onRequestFinish(errorEvent(-1, "placement not available"), null);
                }
                return;
            }
            MainContext context = (MainContext)ContextProxy.getDefaultContext();
            context.loadTemplateVideo(size, placementEntity, new OnVideoRequestListener() {
                @Override
                public void onRequestSuccess(VideoAd videoAd) {
                    LogUtils.logChunkedError("AdFetcherDispatcher","fetchTemplateVideo---success:::"+videoAd);
                    if (listener != null) {
                        listener.onRequestFinish(successEvent(), toAiadVideo(videoAd));
                    }
                }

                @Override
                public void onRequestFailed(int code, String reason) {
                    if (listener != null) {
                        listener.onRequestFinish(errorEvent(code,reason), null);
                    }
                }
            });
    }

    /**
     * More lenient than loadNative. It fails only when every placement is unknown, or when every
     * placement has no supported ad unit. Unknown ids and wrong ad types otherwise only get a
     * logged stack trace. For example, 3 placements with 1 unknown give a count of 1, which is not
     * 3, so the request goes ahead.
     */
    public void loadMultiTemplateNative(int templateType,
                                        AdSize nativeSize, List<String> nativePlacements,
                                        final RequestNativeListener listener, boolean popularGameMode) {
            if (nativePlacements.size() == 0) {
                if (listener != null) {
                    listener.onRequestFinish(errorEvent(-1, "no placement"), null);
                }
                return;
            }
            int count = 0;
            for (String nativePlacement : nativePlacements) {
                PlacementEntity placementEntity = AdPlacementManager.getInstance().getPlacement(nativePlacement);
                if (placementEntity == null) {
                    count+=1;
                    LogUtils.logStackTrace("The placement \"" + nativePlacement + "\" not available,can't find current config!");
                }
                if (placementEntity != null && placementEntity.getAdType() != 2) {
                    LogUtils.logStackTrace("The placement \"" + nativePlacement + "\" not available,ad type is wrong,check your placement id!");
                }
            }
            if (count == nativePlacements.size()) {
                if (listener != null) {
                    listener.onRequestFinish(errorEvent(-1, "all placements not available"), null);
                }
                return;
            }
            // The second check is counted separately through countUnsupportedPlacements and fails
            // only if no placement at all has a supported ad unit.
            if (countUnsupportedPlacements(nativePlacements) == nativePlacements.size()) {
                if (listener != null) {
                    listener.onRequestFinish(errorEvent(-1, "all placements have not support NetWork"), null);
                }
                return;
            }

            MainContext context = (MainContext)ContextProxy.getDefaultContext();
            LogUtils.logChunkedError("AdFetcherDispatcher","nativePlacements size:"+nativePlacements.size());
            // The full original list is passed on, including placements that failed the checks
            // above. The wrapper only logs the result size before forwarding the event and list
            // unchanged.
            context.loadMultiTemplateNative(nativeSize, nativePlacements, templateType, new RequestNativeListener() {
                @Override
                public void onRequestFinish(NoxEvent noxEvent, List<AiadNative> aiadNatives) {
                    LogUtils.logChunkedError("AdFetcherDispatcher","onRequestFinish===response length:"+"===results size:::"+
                            (aiadNatives == null ? null : aiadNatives.size()));
                    if (listener != null) {
                        listener.onRequestFinish(noxEvent, aiadNatives);
                    }
                }
            },popularGameMode);
    }

    
    /**
     * Counts placements for which AdUnitManager returns a null or empty supported ad-unit list,
     * logging each one. loadMultiTemplateNative compares this count with the list size.
     */
    private int countUnsupportedPlacements(List<String> nativePlacements){
        int count = 0;
        for (String nativePlacement : nativePlacements) {
            List<AdUnitEntity> supportedAdUnitList = AdUnitManager.getInstance().getSupportAdUnit(nativePlacement);
            if (supportedAdUnitList == null || supportedAdUnitList.size() == 0) {
                count+=1;
                LogUtils.logStackTrace("The placement \"" + nativePlacement + "\" has not support NetWork");

            }
        }
        return count;
    }
    
    /**
     * Loads an interstitial after checking that the placement is non-empty, known and of ad type
     * 5. Validation failures report -1 through the exported listener.
     */
    public void loadInterstitial(final String placementId, final OnInterstitialLoadListener listener) {
            if (TextUtils.isEmpty(placementId)) {
                if (listener != null) {
                    listener.onInterstitialLoadFailed(-1, "no placement");
                }

                return;
            }

            PlacementEntity placementEntity = AdPlacementManager.getInstance().getPlacement(placementId);
            LogUtils.logChunkedError("TelnonoAdFetcherDispatcher","invalid----"+placementEntity+"----placement:"+placementId);
            if (placementEntity == null) {
                if (listener != null) {
                    listener.onInterstitialLoadFailed(-1, "placement not available");
                }

                return;
            }
            
            if (!(placementEntity.getAdType() == 5)) {
                if (listener != null) {
                    listener.onInterstitialLoadFailed(-1, "ad type is wrong,check your placement id!");
                }

                return;
            }
            
        MainContext context = (MainContext)ContextProxy.getDefaultContext();
            // The internal listener type is written out in full because the exported listener of
            // the same simple name is imported. Failures pass the code and reason through
            // unchanged.
            context.loadInterstitial(placementEntity, new com.talvirio.sdk.ads.listener.OnInterstitialLoadListener() {
                @Override
                public void onInterstitialLoadSuccess(InterstitialAd interstitialAd) {
                    LogUtils.logChunkedError("AdFetcherDispatcher","onInterstitialLoadSuccess");
                    if (listener != null) {
                        listener.onInterstitialLoadSuccess(toAiadInterstitial(interstitialAd));
                    }
                }

                @Override
                public void onInterstitialLoadFailed(int code, String reason) {
                    LogUtils.logChunkedError("AdFetcherDispatcher","onInterstitialLoadFailed code:"+code+"---message:"+reason);
                    if (listener != null) {
                        listener.onInterstitialLoadFailed(code, reason);
                    }
                }
            });
    }

    /**
     * Loads a full-screen video for a placement of ad type 1. Success converts the ad with
     * toAiadVideo and failures keep the loader's code and reason.
     */
    public void loadFullScreenVideo(final String placementId, final OnVideoLoadListener listener) {
            if (TextUtils.isEmpty(placementId)) {
                if (listener != null) {
                    listener.onLoadFailed(-1, "no placement");
                }

                return;
            }

            PlacementEntity placementEntity = AdPlacementManager.getInstance().getPlacement(placementId);
            LogUtils.logChunkedError("TelnonoAdFetcher","invalid----"+placementEntity+"----placement:"+placementId);
            if (placementEntity == null) {
                if (listener != null) {
                    listener.onLoadFailed(-1, "placement not available");
                }

                return;
            }
            
            if(!(placementEntity.getAdType() == 1)){
                if (listener != null) {
                    listener.onLoadFailed(-1, "ad type is wrong,check your placement id!");
                }

                return;
            }
            
            MainContext context = (MainContext)ContextProxy.getDefaultContext();
            context.loadFullScreenVideo(placementEntity, new com.talvirio.sdk.ads.listener.OnVideoLoadListener() {
                @Override
                public void onLoadSuccess(VideoAd videoAd) {
                    if (listener != null) {
                        listener.onLoadSuccess(toAiadVideo(videoAd));
                    }
                }

                @Override
                public void onLoadFailed(int code, String reason) {
                    if (listener != null) {
                        listener.onLoadFailed(code, reason);
                    }
                }
            });
    }

    /**
     * Same flow as loadFullScreenVideo, but it requires ad type 3 and loads through
     * MainContext.loadRewardedVideo.
     */
    public void loadRewardedVideo(final String placementId, final OnVideoLoadListener listener) {
            if (TextUtils.isEmpty(placementId)) {
                if (listener != null) {
                    listener.onLoadFailed(-1, "no placement");
                }

                return;
            }

            PlacementEntity placementEntity = AdPlacementManager.getInstance().getPlacement(placementId);
            LogUtils.logChunkedError("TelnonoAdFetcher","invalid----"+placementEntity+"----placement:"+placementId);
            if (placementEntity == null) {
                if (listener != null) {
                    listener.onLoadFailed(-1, "placement not available");
                }

                return;
            }
            
            if(!(placementEntity.getAdType() == 3)){
                if (listener != null) {
                    listener.onLoadFailed(-1, "ad type is wrong,check your placement id!");
                }

                return;
            }
            
            MainContext context = (MainContext)ContextProxy.getDefaultContext();
            context.loadRewardedVideo(placementEntity, new com.talvirio.sdk.ads.listener.OnVideoLoadListener() {
                @Override
                public void onLoadSuccess(VideoAd videoAd) {
                    if (listener != null) {
                        listener.onLoadSuccess(toAiadVideo(videoAd));
                    }
                }

                @Override
                public void onLoadFailed(int code, String reason) {
                    if (listener != null) {
                        listener.onLoadFailed(code, reason);
                    }
                }
            });
    }

    /**
     * Checks for a known placement of ad type 2 and then gives the caller's listener straight to
     * MainContext, so results arrive without conversion or wrapping. The leading false is passed
     * on as it stands.
     */
    public void loadTemplateNative(int templateType,
                                   AdSize nativeSize, String nativePlacemnet,
                                   RequestTemplateNativeListener listener) {
            if (TextUtils.isEmpty(nativePlacemnet)) {
                if (listener != null) {
                    listener.onRequestFinish(errorEvent(-1, "no placement"), null);
                }

                return;
            }

            PlacementEntity placementEntity = AdPlacementManager.getInstance().getPlacement(nativePlacemnet);
            LogUtils.logChunkedError("AdFetcherDispatcher","invalid----"+placementEntity+"----placement:"+nativePlacemnet);
            if (placementEntity == null) {
                if (listener != null) {
                    listener.onRequestFinish(errorEvent(-1, "placement not available"), null);
                }

                return;
            }
            
            if (!(placementEntity.getAdType() == 2)) {
                if (listener != null) {
                    listener.onRequestFinish(errorEvent(-1, "ad type is wrong,check your placement id!"), null);
                }

                return;
            }
            
            MainContext context = (MainContext)ContextProxy.getDefaultContext();
            context.loadTemplateNative(false, nativeSize, placementEntity, templateType, listener);

    }

//=========================================  data transformation ===========================================
    
    private AiadVideo toAiadVideo(VideoAd videoAd){
        // A null ad maps to null; when the ad has no entity, only the placement id and ad id are
        // set on the result.
        if (videoAd == null) return null;
        VideoAdEntity entity = videoAd.getEntity();
        AiadVideo video = new AiadVideo();
        video.setPlacementId(videoAd.getPlacementId());
        video.setAdId(videoAd.getAdId());
        if (entity != null) {
            video.setTitle(entity.getGameName());
            video.setIconImg(entity.getIconImg());
            video.setIconWidth(entity.getGameIconWidth());
            video.setIconHeight(entity.getGameIconHeight());
            video.setLinkUrl(entity.getClickThrough());
            video.setVideoUrl(entity.getVideoSrc());
            video.setVideoTime(entity.getVideoTime());
            video.setVideoWidth(entity.getVideoWidth());
            video.setVideoHeight(entity.getVideoHeight());
        }

        return video;
    }

    /**
     * Converts internal native ads to the exported type. A null list gives null and null entries
     * are skipped, so three inputs with one null give two outputs. Only the first image URL is
     * kept.
     */
    private List<AiadNative> toAiadNatives(List<NativeAd> nativeAds){
        if (nativeAds == null) {
            return null;
        }
        List<AiadNative> nativeList = new ArrayList<>();
        for (NativeAd nativeAd : nativeAds){
            if (nativeAd == null) continue;
            AiadNative aiadNative = new AiadNative();
            aiadNative.setPlacementId(nativeAd.getPlacementId());
            aiadNative.setTitle(nativeAd.getTitle());
            aiadNative.setAdId(nativeAd.getAdId());
            ArrayList<String> imageUrls = nativeAd.getImageUrls();
            // Both a null and an empty image list leave the image URL unset on the result.
            if (imageUrls != null) {
                if (!imageUrls.isEmpty()){
                    aiadNative.setImageUrl(imageUrls.get(0));
                }
            }
            aiadNative.setIconUrl(nativeAd.getIconUrl());
            aiadNative.setDesc(nativeAd.getDesc());
            // An empty or null rating becomes 0. Otherwise the string is parsed with
            // Float.valueOf, so "4.5" gives 4.5f and a non-numeric string throws
            // NumberFormatException out of the conversion.
            aiadNative.setRating(TextUtils.isEmpty(nativeAd.getRating()) ? 0 : Float.valueOf(nativeAd.getRating()));
            aiadNative.setLinkUrl(nativeAd.getLinkUrl());
            nativeList.add(aiadNative);
        }

        return nativeList;
    }

    private AiadInterstitial toAiadInterstitial(InterstitialAd interstitialAd){
        AiadInterstitial interstitial = new AiadInterstitial();
        
        return interstitial;
    }

    /**
     * Success events carry code 0 and no message; listeners receive them together with the
     * converted ads.
     */
    private NoxEvent successEvent(){
        NoxEvent noxEvent = new NoxEvent();
        noxEvent.setCode(0);
        return noxEvent;
    }

    /**
     * Builds the failure event. In this class, -1 marks a request rejected before any load and 1
     * marks a load failure whose original details were replaced.
     */
    private NoxEvent errorEvent(int code,String message) {
        NoxEvent noxEvent = new NoxEvent();
        noxEvent.setCode(code);
        noxEvent.setMessage(message);
        return noxEvent;
    }
    
    /**
     * Receives the result of a config load: onFailed when there is no default context, no network,
     * a failed init that is not retried, or the last retry failed, and onSuccess when init succeeds.
     */
    public interface LoadCallback {
        void onSuccess();
        void onFailed();
    }
}
