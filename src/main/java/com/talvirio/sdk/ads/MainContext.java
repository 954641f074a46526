/*
 * Acts as the hub of the ad SDK. Its constructor builds one sub-context per ad feature, registers
 * each one and itself in ContextProxy under fixed string keys, and points the logging singletons
 * at itself before it marks initialization done. Load methods either start a fresh AdFetcherAgent
 * per request or walk the placement's supported ad units through AdUnitManager. Show methods pick
 * the first ad unit whose adapter reports ready and pass this object as that adapter's callback.
 * Adapter playback and interstitial callbacks arrive here and go to the most recently supplied
 * public listener, with currentVideo choosing between the rewarded and full-screen listener.
 * Per-placement maps hold the banner and template-native listeners and the retry cursor used by
 * loadTemplateVideo.
 */
package com.talvirio.sdk.ads;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.talvirio.sdk.AdFetcherAgent;
import com.talvirio.sdk.NativeCacheExecutor;
import com.talvirio.sdk.NativeCachePool;
import com.talvirio.sdk.Telnono;
import com.talvirio.sdk.ads.banner.BannerContext;
import com.talvirio.sdk.ads.banner.ui.NoxBannerView;
import com.talvirio.sdk.ads.configration.AdPlacementManager;
import com.talvirio.sdk.ads.configration.AdUnitManager;
import com.talvirio.sdk.ads.entity.InterstitialAd;
import com.talvirio.sdk.ads.entity.NativeAd;
import com.talvirio.sdk.ads.entity.VideoAd;
import com.talvirio.sdk.ads.init.InitContext;
import com.talvirio.sdk.ads.interstitial.InterstitialContext;
import com.talvirio.sdk.ads.listener.OnInterstitialLoadListener;
import com.talvirio.sdk.ads.listener.OnInterstitialShowListener;
import com.talvirio.sdk.ads.listener.OnVideoLoadListener;
import com.talvirio.sdk.ads.listener.OnVideoRequestListener;
import com.talvirio.sdk.ads.mediation.AbstractAdapter;
import com.talvirio.sdk.ads.mediation.OnAdapterVideoShowListener;
import com.talvirio.sdk.ads.nativead.NativeContext;
import com.talvirio.sdk.ads.nativead.populargame.PopularGameContext;
import com.talvirio.sdk.ads.rewarded.RewardedContext;
import com.talvirio.sdk.ads.video.VideoContext;
import com.talvirio.sdk.common.context.BaseContext;
import com.talvirio.sdk.common.support.DensityUtils;
import com.talvirio.sdk.common.support.LogUtils;
import com.talvirio.sdk.core.proxy.ContextProxy;
import com.talvirio.sdk.entity.AdUnitEntity;
import com.talvirio.sdk.entity.KSAppEntity;
import com.talvirio.sdk.entity.PlacementEntity;
import com.talvirio.sdk.export.AiadMessage;
import com.talvirio.sdk.export.entity.AdSize;
import com.talvirio.sdk.export.entity.AiadNative;
import com.talvirio.sdk.export.entity.NoxEvent;
import com.talvirio.sdk.export.listener.AdBannerListener;
import com.talvirio.sdk.export.listener.OnBannerShowListener;
import com.talvirio.sdk.export.listener.OnNativeTemplateListener;
import com.talvirio.sdk.export.listener.OnRewardedVideoShowListener;
import com.talvirio.sdk.export.listener.OnVideoShowListener;
import com.talvirio.sdk.export.listener.RequestBannerListener;
import com.talvirio.sdk.export.listener.RequestNativeListener;
import com.talvirio.sdk.export.listener.RequestTemplateNativeListener;
import com.talvirio.sdk.log.ActionLogContext;
import com.talvirio.sdk.log.ActionLogReporter;
import com.talvirio.sdk.log.mediationlog.MediationActionLog;
import com.talvirio.sdk.log.mediationlog.MediationActionLogContext;
import com.talvirio.sdk.salog.SAProxyContext;
import com.talvirio.sdk.salog.SALogTracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements both adapter-facing listener interfaces so every adapter reports back to this one
 * object. Only one listener of each kind is stored, so a second show call replaces the first
 * caller's listener, and any later callbacks from the earlier show reach the new listener.
 */
public class MainContext extends BaseContext implements OnInterstitialShowListener, OnAdapterVideoShowListener {

    private static final String TAG = "MainContext";
    /**
     * Each sub-context is created in initContextPool with this instance as parent. The getters
     * below return these same objects, which ContextProxy can also return by key.
     */
    private InitContext initContext;
    private BannerContext bannerContext;
    private RewardedContext rewardedContext;
    private NativeContext nativeContext;
    private VideoContext videoContext;
    private ActionLogContext actionLogContext;
    private SAProxyContext saProxyContext;
    private MediationActionLogContext mediationActionLogContext;
    private PopularGameContext popularGameContext;
    private InterstitialContext interstitialContext;
    /**
     * These hold the listeners from the latest show call of each kind. They stay set after the ad
     * ends, because nothing in this code clears them.
     */
    private OnRewardedVideoShowListener rewardedVideoShowListener;
    private OnVideoShowListener videoShowListener;
    private com.talvirio.sdk.export.listener.OnInterstitialShowListener interstitialShowListener;

    /**
     * These are the values stored in currentVideo. The starting value -1 matches neither, so video
     * callbacks that arrive before any show call are dropped.
     */
    private static final int VIDEO_REWARD = 0;
    private static final int VIDEO_FULLSCREEN = 1;
    private int currentVideo = -1;

    /**
     * This field is static, so every instance shares it. It starts at 1003, and the constructor
     * sets it to 0 only after all contexts and singletons are wired, which is the value isInit
     * tests. If initContextPool or initOthers throws, status keeps its previous value.
     */
    private static int status = 1003;

    public MainContext(Context context, KSAppEntity ksAppEntity) {
        super(null, context, ksAppEntity);

        // Order matters here: contexts are created and registered first, so every sub-context
        // field is already populated by the time initOthers hands this instance to the logging
        // singletons.
        initContextPool();
        initOthers();

        status = 0;
    }

    /**
     * Returns true once any MainContext constructor has completed, because status is shared across
     * instances.
     */
    public boolean isInit() {
        return status == 0;
    }

    private void initContextPool() {
        // Each sub-context receives this instance as parent and the same Android Context, then is
        // published in ContextProxy under a fixed key so it can be reached by that name as well as
        // through these fields.
        initContext = new InitContext(this, this.getContext());
        ContextProxy.putNoxContext("aiad_init_context", initContext);

        rewardedContext = new RewardedContext(this, this.getContext());
        ContextProxy.putNoxContext("aiad_rewarded_context", rewardedContext);

        actionLogContext = new ActionLogContext(this, this.getContext());
        ContextProxy.putNoxContext("aiad_action_log_context", actionLogContext);

        nativeContext = new NativeContext(this, this.getContext());
        ContextProxy.putNoxContext("aiad_native_context", nativeContext);

        videoContext = new VideoContext(this, this.getContext());
        ContextProxy.putNoxContext("aiad_video_context", videoContext);

        saProxyContext = new SAProxyContext(this, this.getContext());
        ContextProxy.putNoxContext("aiad_sa_proxy_context", saProxyContext);

        mediationActionLogContext = new MediationActionLogContext(this, this.getContext());
        ContextProxy.putNoxContext("aiad_mediation_action_log_context", mediationActionLogContext);

        popularGameContext = new PopularGameContext(this, this.getContext());
        ContextProxy.putNoxContext("aiad_popular_game_context", popularGameContext);

        interstitialContext = new InterstitialContext(this, this.getContext());
        ContextProxy.putNoxContext("aiad_interstitial_context", interstitialContext);

        bannerContext= new BannerContext(this, this.getContext());
        ContextProxy.putNoxContext("aiad_banner_context", bannerContext);

        // The main context registers itself last, after every sub-context key is in place.
        ContextProxy.putNoxContext("aiad_main_context", this);
    }

    private void initOthers() {
        // This runs after initContextPool, so any context these singletons reach through this
        // instance already exists.
        ActionLogReporter.getInstance().setContext(this);

        SALogTracker.getInstance().setContext(this);

        MediationActionLog.getInstance().initMediationActionLog(this);
    }

    public void destroy() {

    }

    public InitContext getInitContext() {
        return initContext;
    }

    public BannerContext getBannerContext() {
        return bannerContext;
    }

    public RewardedContext getRewardedContext(){
        return this.rewardedContext;
    }

    public NativeContext getNativeContext() {
        return this.nativeContext;
    }

    public VideoContext getVideoContext() {
        return videoContext;
    }

    public PopularGameContext getPopularGameContext() {
        return popularGameContext;
    }


    public InterstitialContext getInterstitialContext() {
        return interstitialContext;
    }

    /**
     * Stores, per placement ID, the index of the next ad unit loadTemplateVideo will try. An entry
     * is removed on success and reset to 0 when the unit list is exhausted or empty.
     */
    private Map<String,Integer> adLoadTimes = new HashMap<>();
    /**
     * Holds one banner-show listener per placement ID; registering again for the same ID replaces
     * the previous listener.
     */
    private Map<String,OnBannerShowListener> bannerShowListeners = new HashMap<>();
    private Map<String,OnNativeTemplateListener> nativeTemplateListeners = new HashMap<>();
    /**
     * When non-null, loadTemplateVideo loads only through ad units whose ad source equals this
     * value and skips the rest.
     */
    private String testSource = null;

    /**
     * Passing null turns the ad-source filter off.
     */
    public void setTestSource(String testSource) {
        this.testSource = testSource;
    }
    public void registerBannerShowListener(String placementId,OnBannerShowListener bannerShowListener) {
        bannerShowListeners.put(placementId,bannerShowListener);
    }
    
    /**
     * Removing an ID that was never registered does nothing.
     */
    public void removeBannerShowListener(String placementId) {
        if (bannerShowListeners.containsKey(placementId)) {
            bannerShowListeners.remove(placementId);
        }
    }
    
    /**
     * A null or empty ID returns null without touching the map. Otherwise the method returns the
     * registered listener, or null when there is none.
     */
    public OnBannerShowListener getBannerShowListener(String placementId) {
        if (TextUtils.isEmpty(placementId)) {
            return null;
        }
        if (bannerShowListeners.containsKey(placementId)) {
            return bannerShowListeners.get(placementId);
        }
        return null;
    }

    /**
     * Resolves the requested fixed size into a width and height in dp, then starts a fetch that
     * reports through requestBannerListener. The AdSize passed in is mutated. A null one is
     * replaced by a new AdSize, whose default fixed size then picks the case.
     */
    public void loadBannerAd(AdSize adSize,
                             PlacementEntity placementEntity,
                             RequestBannerListener requestBannerListener) {

        if (adSize == null) {
            adSize = new AdSize();
        }
        // Only the four named fixed sizes are accepted. Any other value falls to default, which
        // nulls adSize so the failure branch below runs and no fetch is created.
        switch (adSize.getFixedSize()) {
            case AdSize.BANNER:
                adSize.setWidth(320);
                adSize.setHeight(50);
                break;
            case AdSize.LARGE_BANNER:
                adSize.setWidth(320);
                adSize.setHeight(100);
                break;
            case AdSize.MEDIUM_RECTANGLE_BANNER:
                adSize.setWidth(300);
                adSize.setHeight(250);
                break;
            case AdSize.SMART_BANNER:
                //get the screen concrete size to adapter resize
                DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
                int widthDp = (int) DensityUtils.pxToDp(context, displayMetrics.widthPixels);
                int heightDp = (int) DensityUtils.pxToDp(context, displayMetrics.heightPixels);

                LogUtils.logChunkedError(TAG,"smart banner resize before---widthDp:"+widthDp + "---heightDp:"+heightDp);
                //if heightDp <= 400 height = 32
                //else if 400 < heightDp <=720 height = 50
                //else if height > 720 height = 90
                int realHeight = 0;
                // Boundaries: 400 dp gives 32, 401 gives 50, 720 gives 50 and 721 gives 90. The
                // three branches cover every int, so realHeight never stays at 0.
                if (heightDp<=400) {
                    realHeight = 32;
                } else if ((heightDp>400) && (heightDp <= 720)) {
                    realHeight = 50;
                } else if (heightDp>720) {
                    realHeight = 90;
                }
                adSize.setWidth(widthDp);
                adSize.setHeight(realHeight);

                LogUtils.logChunkedError(TAG,"smart banner resize after---widthDp:"+widthDp + "---heightDp:"+realHeight);
                break;
            default:
                adSize = null;
                break;
        }
        if (adSize == null) {
            if (requestBannerListener != null) {
                // The error is wrapped in a NoxEvent with code -1, and the second argument is
                // null. With no listener, the failure is silent.
                requestBannerListener.onRequestFinish(getFailedEvent(-1,"don't support set custom size"),null);
            }
            return;
        }
        // Creates a fresh agent per request. Unlike the view-based overload, this one does not
        // register the agent with AdPlacementManager.
        AdFetcherAgent adFetcherAgent = new AdFetcherAgent(this);
        adFetcherAgent.setAdSize(adSize);
        adFetcherAgent.setPlacement(placementEntity);
        adFetcherAgent.setRequestBannerListener(requestBannerListener);
        adFetcherAgent.loadBannerAd();
    }

    /**
     * View-based variant. It sizes noxBannerView to the resolved banner, attaches the view to a
     * new fetcher, and registers that fetcher under the placement ID. noxBannerView must be
     * non-null, and placementEntity is dereferenced only after a supported size is found.
     */
    public void loadBannerAd(AdSize adSize,
                             PlacementEntity placementEntity,
                             NoxBannerView noxBannerView,
                             AdBannerListener adBannerListener) {

        if (adSize == null) {
            adSize = new AdSize();
        }
        // bc is the view's context; only the smart-banner case uses it, for display metrics,
        // whereas the first overload uses this object's context.
        Context bc = noxBannerView.getContext();
        // In this overload the size code comes from the view when it has one (setAdSize), else
        // from adSize (the fetcher's bannerSize); adSize is also the object that is filled in.
        switch (noxBannerView.getBannerSize() != AdSize.NO_BANNER_SIZE ? noxBannerView.getBannerSize() : adSize.getFixedSize()) {
            case AdSize.BANNER:
                adSize.setWidth(320);
                adSize.setHeight(50);
                break;
            case AdSize.LARGE_BANNER:
                adSize.setWidth(320);
                adSize.setHeight(100);
                break;
            case AdSize.MEDIUM_RECTANGLE_BANNER:
                adSize.setWidth(300);
                adSize.setHeight(250);
                break;
            case AdSize.SMART_BANNER:
                //get the screen concrete size to adapter resize
                DisplayMetrics displayMetrics = bc.getResources().getDisplayMetrics();
                int widthDp = (int) DensityUtils.pxToDp(bc, displayMetrics.widthPixels);
                int heightDp = (int) DensityUtils.pxToDp(bc, displayMetrics.heightPixels);

                LogUtils.logChunkedError(TAG,"smart banner resize before---widthDp:"+widthDp + "---heightDp:"+heightDp);
                //if heightDp <= 400 height = 32
                //else if 400 < heightDp <=720 height = 50
                //else if height > 720 height = 90
                int realHeight = 0;
                if (heightDp<=400) {
                    realHeight = 32;
                } else if ((heightDp>400) && (heightDp <= 720)) {
                    realHeight = 50;
                } else if (heightDp>720) {
                    realHeight = 90;
                }
                adSize.setWidth(widthDp);
                adSize.setHeight(realHeight);

                LogUtils.logChunkedError(TAG,"smart banner resize after---widthDp:"+widthDp + "---heightDp:"+realHeight);
                break;
            default:
                adSize = null;
                break;
        }
        if (adSize == null) {
            if (adBannerListener != null) {
                // Failure goes through onAdError with code -1, and no fetch is created or
                // registered.
                adBannerListener.onAdError(-1,"don't support set custom size");
            }
            return;
        }

        // One extra dp is added to each side before conversion, so a BANNER of 320x50 dp gets
        // layout params for 321x51 dp. The view must already have layout params. The layout call
        // then applies that size at origin 0,0 without waiting for a layout pass.
        noxBannerView.getLayoutParams().width = (int) DensityUtils.dpToPx(noxBannerView.getContext(),adSize.getWidth() + 1);
        noxBannerView.getLayoutParams().height = (int) DensityUtils.dpToPx(noxBannerView.getContext(),adSize.getHeight() + 1);
        noxBannerView.layout(0,0,noxBannerView.getLayoutParams().width,noxBannerView.getLayoutParams().height);
        LogUtils.logChunkedError(TAG,"bannerview size width:"+noxBannerView.getLayoutParams().width + "---height:"+noxBannerView.getLayoutParams().height);
        AdFetcherAgent adFetcherAgent = new AdFetcherAgent(this);
        adFetcherAgent.setAdSize(adSize);
        adFetcherAgent.setPlacement(placementEntity);
        adFetcherAgent.setBannerView(noxBannerView);

        adFetcherAgent.setBannerListener(adBannerListener);
        adFetcherAgent.loadBannerAd();
        // The agent is registered under the placement ID only after its loadBannerAd has been
        // started.
        AdPlacementManager.getInstance().addAdFetcherAgent(placementEntity.getPlacementId(),adFetcherAgent);
    }


    /**
     * Clears the adapter state for the placement before each load, then fetches through a new
     * AdFetcherAgent. The anonymous listener forwards both outcomes behind a null check, so
     * interstitialLoadListener may be null.
     */
    public void loadInterstitial(PlacementEntity placementEntity,
                                      OnInterstitialLoadListener interstitialLoadListener) {
        AdUnitManager.getInstance().resetAllAdapterState(placementEntity.getPlacementId());
        AdFetcherAgent adFetcherAgent = new AdFetcherAgent(this);
        adFetcherAgent.loadInterstitialAd(placementEntity,new OnInterstitialLoadListener() {
            @Override
            public void onInterstitialLoadSuccess(InterstitialAd interstitialAd) {
                if (interstitialLoadListener != null) {
                    interstitialLoadListener.onInterstitialLoadSuccess(interstitialAd);
                }
            }

            @Override
            public void onInterstitialLoadFailed(int code, String msg) {
                if (interstitialLoadListener != null) {
                    interstitialLoadListener.onInterstitialLoadFailed(code, msg);
                }
            }
        });
    }

    /**
     * Shows the first ready interstitial among the placement's supported ad units, in list order,
     * passing this object as the adapter's listener. The adapter's callbacks then reach
     * interstitialShowListener through the onInterstitial methods below. The listener is stored
     * before any check, so it replaces the earlier one even when this call fails.
     */
    public void showInterstitialAd(PlacementEntity placementEntity,
                                   com.talvirio.sdk.export.listener.OnInterstitialShowListener interstitialShowListener) {

        this.interstitialShowListener = interstitialShowListener;

        List<AdUnitEntity> allAdapter = AdUnitManager.getInstance().getSupportAdUnit(placementEntity.getPlacementId());
        // A null unit list fails at once with code -1.
        if (allAdapter == null) {
            if (interstitialShowListener != null) {
                interstitialShowListener.onInterstitialError(-1,"The Placement has not support NetWork");
            }
            return;
        }
        AbstractAdapter targetAdapter = null;
        boolean available = false;
        // Each entry's ad source is mapped to an adapter. Entries without an adapter are skipped,
        // and the loop stops at the first adapter that reports the interstitial available.
        for (int i=0;i<allAdapter.size();i++) {
            AdUnitEntity adUnitEntity = allAdapter.get(i);
            LogUtils.logChunkedError(TAG,"showInterstitialAd-----allAdapter:"+adUnitEntity.getAdSource());

            targetAdapter = AdUnitManager.getInstance().getAvailableAdapter(adUnitEntity.getAdSource());
            if (targetAdapter != null) {
                LogUtils.logChunkedError(TAG,"showInterstitialAd---->isAvailable:"+targetAdapter.isInterstitialAvailable(placementEntity.getPlacementId())+"---->sourceId:"+allAdapter.get(i).getSourceId());
                if (targetAdapter.isInterstitialAvailable(placementEntity.getPlacementId())) {
                    available = true;
                    LogUtils.logChunkedError(TAG,"showInterstitialAd");
                    targetAdapter.showInterstitialAd(placementEntity.getPlacementId(),this);
                    break;
                } else {
                    LogUtils.logChunkedError(TAG,"showInterstitialAd===>>>"+targetAdapter.getAdapterName()+"Adapter===>>>available:"+targetAdapter.isInterstitialAvailable(placementEntity.getPlacementId()));
                }
            }

        }

        // targetAdapter holds the lookup for the last entry examined, not for any earlier entry.
        // Example: unit A (adapter present, not ready) followed by unit B (no adapter) ends with
        // targetAdapter null and reports 2007. An empty list also gives 2007. If the last entry
        // has an adapter but none was ready, the next check reports 2008.
        if (targetAdapter == null) {
            if (interstitialShowListener != null) {
                interstitialShowListener.onInterstitialError(2007, AiadMessage.getMsg(context,2007));
            }
            return;
        }
        // This check is also reached after a successful show, but then available is true and
        // nothing is sent.
        if (!available) {
            if (interstitialShowListener != null) {
                interstitialShowListener.onInterstitialError(2008, AiadMessage.getMsg(context,2008));
            }
        }

    }

    /**
     * Same flow as loadInterstitial: reset the adapter state for the placement, then load through
     * a fresh agent whose wrapping listener tolerates a null videoRequestListener.
     */
    public void loadFullScreenVideo(PlacementEntity placementEntity,
                                    OnVideoLoadListener videoRequestListener) {
        AdUnitManager.getInstance().resetAllAdapterState(placementEntity.getPlacementId());
        AdFetcherAgent adFetcherAgent = new AdFetcherAgent(this);
        adFetcherAgent.loadFullScreenVideo(placementEntity,new OnVideoLoadListener() {
            @Override
            public void onLoadSuccess(VideoAd videoAd) {
                if (videoRequestListener != null) {
                    videoRequestListener.onLoadSuccess(videoAd);
                }
            }

            @Override
            public void onLoadFailed(int code, String msg) {
                if (videoRequestListener != null) {
                    videoRequestListener.onLoadFailed(code, msg);
                }
            }
        });
    }

    /**
     * Unlike the other two loads, this one passes the listener straight to the agent, with no
     * wrapper or null check here.
     */
    public void loadRewardedVideo(PlacementEntity placementEntity,
                                  OnVideoLoadListener rewardedVideoLoadListener) {
        AdUnitManager.getInstance().resetAllAdapterState(placementEntity.getPlacementId());
        AdFetcherAgent adFetcherAgent = new AdFetcherAgent(this);
        adFetcherAgent.loadRewardedVideo(placementEntity,rewardedVideoLoadListener);
    }

    /**
     * Sets currentVideo to full-screen and stores the listener before choosing an adapter, so the
     * onVideo callbacks below go to videoShowListener. Adapter choice and the 2007/2008 outcomes
     * follow the same rules as showInterstitialAd, with readiness taken from isVideoAvailable.
     */
    public void showFullScreenVideo(PlacementEntity placementEntity,
                                    OnVideoShowListener videoShowListener) {

        currentVideo = VIDEO_FULLSCREEN;
        this.videoShowListener = videoShowListener;

        List<AdUnitEntity> allAdapter = AdUnitManager.getInstance().getSupportAdUnit(placementEntity.getPlacementId());
        if (allAdapter == null) {
            if (videoShowListener != null) {
                videoShowListener.onVideoError(-1,"The Placement has not support NetWork");
            }
            return;
        }
        AbstractAdapter targetAdapter = null;
        boolean available = false;
        for (int i=0;i<allAdapter.size();i++) {
            AdUnitEntity adUnitEntity = allAdapter.get(i);
            LogUtils.logChunkedError(TAG,"showFullScreenVideo-----allAdapter:"+adUnitEntity.getAdSource());

            targetAdapter = AdUnitManager.getInstance().getAvailableAdapter(adUnitEntity.getAdSource());
            if (targetAdapter != null) {
                LogUtils.logChunkedError(TAG,"showFullScreenVideo---->isAvailable:"+targetAdapter.isVideoAvailable(placementEntity.getPlacementId())+"---->sourceId:"+allAdapter.get(i).getSourceId());
                if (targetAdapter.isVideoAvailable(placementEntity.getPlacementId())) {
                    available = true;
                    targetAdapter.showFullScreenVideo(placementEntity.getPlacementId(),this);
                    break;
                } else {
                    LogUtils.logChunkedError("TalviRioSdk","RewardedVideo===>>>"+targetAdapter.getAdapterName()+"Adapter===>>>available:"+targetAdapter.isRewardedVideoAvailable(placementEntity.getPlacementId()));
                }
            }

        }

        if (targetAdapter == null) {
            if (videoShowListener != null) {
                videoShowListener.onVideoError(2007, AiadMessage.getMsg(context,2007));
            }
            return;
        }
        if (!available) {
            if (videoShowListener != null) {
                videoShowListener.onVideoError(2008, AiadMessage.getMsg(context,2008));
            }
        }

    }
    /**
     * Reward counterpart: sets currentVideo to VIDEO_REWARD, keeps rewardedVideoShowListener, and
     * picks the first adapter whose isRewardedVideoAvailable returns true. currentVideo is a
     * single field, so calling this while a full-screen video is still reporting sends that
     * video's remaining callbacks to the rewarded listener instead.
     */
    public void showRewardedVideo(PlacementEntity placementEntity,
                                  OnRewardedVideoShowListener rewardedVideoShowListener) {
        currentVideo = VIDEO_REWARD;
        this.rewardedVideoShowListener = rewardedVideoShowListener;
        List<AdUnitEntity> allAdapter = AdUnitManager.getInstance().getSupportAdUnit(placementEntity.getPlacementId());
        if (allAdapter == null) {
            if (rewardedVideoShowListener != null) {
                rewardedVideoShowListener.onRewardedVideoError(-1,"The Placement has not support NetWork");
            }
            return;
        }

        AbstractAdapter targetAdapter = null;
        boolean available = false;
        for (int i=0;i<allAdapter.size();i++) {
            AdUnitEntity adUnitEntity = allAdapter.get(i);
            targetAdapter = AdUnitManager.getInstance().getAvailableAdapter(adUnitEntity.getAdSource());
            if (targetAdapter != null) {
                LogUtils.logChunkedError(TAG,"showRewardedVideo---->isAvailable:"+targetAdapter.isRewardedVideoAvailable(placementEntity.getPlacementId())+"---->sourceId:"+allAdapter.get(i).getSourceId());
                if (targetAdapter.isRewardedVideoAvailable(placementEntity.getPlacementId())) {
                    available = true;
                    targetAdapter.showRewardedVideo(placementEntity.getPlacementId(),this);
                    break;
                } else {
                    LogUtils.logChunkedError("TalviRioSdk","RewardedVideo===>>>"+targetAdapter.getAdapterName()+"Adapter===>>>available:"+targetAdapter.isRewardedVideoAvailable(placementEntity.getPlacementId()));
                }
            }

        }

        // An empty list, or a last entry without an adapter, gives 2007. Otherwise, having no
        // ready adapter gives 2008.
        if (targetAdapter == null) {
            if (rewardedVideoShowListener != null) {
                rewardedVideoShowListener.onRewardedVideoError(2007, AiadMessage.getMsg(context,2007));
            }
            return;
        }
        if (!available) {
            if (rewardedVideoShowListener != null) {
                rewardedVideoShowListener.onRewardedVideoError(2008, AiadMessage.getMsg(context,2008));
            }
        }
    }
    /**
     * Holds one template-native listener per placement ID; a later registration for the same ID
     * replaces the earlier one.
     */
    public void registerTemplateNativeListener(String placementId,OnNativeTemplateListener onNativeTemplateListener) {
        nativeTemplateListeners.put(placementId,onNativeTemplateListener);
        LogUtils.logChunkedError(TAG,"registerTemplateNativeListener --- pid:"+placementId+"---listener : "+onNativeTemplateListener);
    }

    public void removeTemplateNativeListener(String placementId) {
        if (nativeTemplateListeners.containsKey(placementId)) {
            nativeTemplateListeners.remove(placementId);
        }
    }

    /**
     * A null or empty ID returns null. Otherwise the method returns the registered listener, or
     * null when there is none.
     */
    public OnNativeTemplateListener getTemplateNativeListener(String placementId) {
        LogUtils.logChunkedError(TAG,"getTemplateNativeListener ---pid:"+placementId);
        if (TextUtils.isEmpty(placementId)) {
            return null;
        }
        LogUtils.logChunkedError(TAG,"getTemplateNativeListener ---contains:"+nativeTemplateListeners.containsKey(placementId));
        if (nativeTemplateListeners.containsKey(placementId)) {
            return nativeTemplateListeners.get(placementId);
        }
        return null;
    }
    /**
     * placementIds must be non-null, because its size is passed to loadPopularGame before
     * loadMultiNative starts. The popular-game mode is set on the agent before either load call.
     */
    public void loadMultiTemplateNative(AdSize size,final List<String> placementIds, int templateType, RequestNativeListener requestNativeListener,boolean popularGameMode) {

        AdFetcherAgent adFetcherAgent = new AdFetcherAgent(this);
        adFetcherAgent.setPopularGameMode(popularGameMode);
        adFetcherAgent.loadPopularGame(placementIds.size());
        adFetcherAgent.loadMultiNative(size,placementIds,templateType,requestNativeListener);
    }

    /**
     * Tries the placement's ad units one at a time, using adLoadTimes as a cursor. It recurses to
     * the next unit when an adapter is missing, filtered out by testSource, fails, or succeeds
     * with a null ad. Example with three units and no testSource: the cursor starts at 0, unit 0
     * is tried and the cursor becomes 1. On failure unit 1 is tried, and so on. On the fourth
     * entry the cursor equals 3, so it resets to 0 and 2008 is reported.
     */
    public void loadTemplateVideo(final AdSize size, final PlacementEntity placement,final OnVideoRequestListener listener) {
        final String pid = placement.getPlacementId();
        // The first call for a placement seeds the cursor. Later calls, including recursive
        // retries, continue from wherever the cursor stands.
        if (!adLoadTimes.containsKey(pid)) {
            adLoadTimes.put(pid,0);
        }
        List<AdUnitEntity> adUnitEntities = AdUnitManager.getInstance().getSupportAdUnit(pid);
        // With no supported units, the cursor is reset and 2007 is reported.
        if (adUnitEntities == null || adUnitEntities.size() == 0) {
            adLoadTimes.put(pid,0);
            if (listener != null) {
                listener.onRequestFailed(2007,AiadMessage.getMsg(context,2007));
            }
            return;
        }

        if (adLoadTimes.get(pid) >= adUnitEntities.size()) {
            adLoadTimes.put(pid,0);
            if (listener != null) {
                listener.onRequestFailed(2008,AiadMessage.getMsg(context,2008));
            }
            return;
        }

        AdUnitEntity entity = adUnitEntities.get(adLoadTimes.get(pid));
        int i = adLoadTimes.get(pid);
        final String adSource = entity.getAdSource();

        AbstractAdapter targetAdapter = AdUnitManager.getInstance().getAvailableAdapter(adSource);
        // The cursor advances before the asynchronous load starts, so a retry from either callback
        // picks the following unit rather than the same one.
        adLoadTimes.put(pid,(i+1));

        LogUtils.logChunkedError(TAG,"adapter name::::"+(targetAdapter==null?null:targetAdapter.getAdapterName())+"---source::::"+adSource);
        // An adapter is used only if one exists and testSource is unset or matches. Otherwise the
        // unit is skipped by immediate recursion, which also walks toward the 2008 end case.
        if (targetAdapter != null && (testSource==null || adSource.equals(testSource))) {
            LogUtils.logChunkedError(TAG,"loadTemplate===="+targetAdapter.getAdapterName()+"---adSource:"+adSource);
            // init runs on every attempt before loadVideo, with null as its last argument.
            targetAdapter.init(pid,this,entity,null);
            targetAdapter.loadVideo(size,placement, new OnVideoRequestListener() {
                @Override
                public void onRequestSuccess(VideoAd videoAd) {
                    LogUtils.logChunkedError(TAG,"onNativeLoadSuccess");
                    if (videoAd != null) {
                        // Removing the cursor on success means the next call for this placement
                        // starts again from the first unit.
                        adLoadTimes.remove(pid);
                        if (listener != null) {
                            listener.onRequestSuccess(videoAd);
                        }
                    } else {
                        // A null ad counts as a failure and moves on to the next unit.
                        loadTemplateVideo(size,placement,listener);
                    }
                }

                @Override
                public void onRequestFailed(int code, String msg) {
                    loadTemplateVideo(size,placement,listener);
                }
            });
        } else {
            loadTemplateVideo(size,placement,listener);
        }

    }
    /**
     * When the configured native cache size is positive, the cache path handles the request and
     * this method returns without a direct fetch. If NativeCachePool reports a repeat fetch for
     * the placement, nothing is started and this method makes no callback. With a cache size of 0
     * or less, a new AdFetcherAgent loads directly.
     */
    public void loadTemplateNative(boolean preload, AdSize adSize,PlacementEntity placementEntity,int templateType,RequestTemplateNativeListener requestTemplateNativeListener){

        if (Telnono.getInstance().getTelnonoOptions().getNativeCacheSize() > 0) {

            LogUtils.logChunkedError(TAG,"loadTemplateNative start CacheMode");
            if (!NativeCachePool.getInstance().isRepeatFetch(placementEntity)) {
                new NativeCacheExecutor(this).executeNativeGetFirst(preload,adSize,placementEntity,templateType,requestTemplateNativeListener);
            }

            return;
        }

        AdFetcherAgent adFetcherAgent = new AdFetcherAgent(this);
        adFetcherAgent.loadTemplateNative(preload,adSize,placementEntity,templateType,requestTemplateNativeListener);
    }

    /**
     * Converts internal native ads to export objects. A null list gives null, null entries are
     * skipped, and only the first image URL is kept. An empty rating becomes 0f, while a non-empty
     * one goes through Float.valueOf, so "4.5" gives 4.5f and non-numeric text throws
     * NumberFormatException.
     */
    private List<AiadNative> parseNativeAdToExport(List<NativeAd> nativeAdList) {
        if (nativeAdList == null) {
            return null;
        }
        List<AiadNative> ret = new ArrayList<>();
        for (NativeAd entity : nativeAdList) {
            if (entity == null) {
                continue;
            }
            AiadNative aiadNative = new AiadNative();
            aiadNative.setPlacementId(entity.getPlacementId());
            aiadNative.setTitle(entity.getTitle());
            aiadNative.setAdId(entity.getAdId());
            ArrayList<String> imageUrls= entity.getImageUrls();
            if (imageUrls!=null&&!imageUrls.isEmpty()){
                aiadNative.setImageUrl(imageUrls.get(0));
            }
            aiadNative.setIconUrl(entity.getIconUrl());
            aiadNative.setDesc(entity.getDesc());

            aiadNative.setRating(TextUtils.isEmpty(entity.getRating()) ? 0f :Float.valueOf(entity.getRating()));
            aiadNative.setLinkUrl(entity.getLinkUrl());
            ret.add(aiadNative);
            LogUtils.logChunkedError(TAG,"parseNativeAdToExport------placementId:::"+aiadNative.getPlacementId());
        }
        return ret;
    }

    /**
     * Builds an event with code 0 and no message.
     */
    private NoxEvent getSuccessEvent(){
        NoxEvent noxEvent = new NoxEvent();
        noxEvent.setCode(0);
        return noxEvent;
    }

    /**
     * Used by the first loadBannerAd overload to wrap its -1 failure for requestBannerListener.
     */
    private NoxEvent getFailedEvent(int code,String msg) {
        NoxEvent noxEvent = new NoxEvent();
        noxEvent.setCode(code);
        noxEvent.setMessage(msg);
        return noxEvent;
    }

    /**
     * Every adapter video callback is routed by currentVideo. Only the listener matching the last
     * show call is notified; the other is ignored even if set. Before any show call currentVideo
     * is -1, so nothing is forwarded.
     */
    @Override
    public void onVideoStart() {
        if (rewardedVideoShowListener != null && currentVideo == VIDEO_REWARD) {
            rewardedVideoShowListener.onRewardedVideoStart();
        }
        if (videoShowListener != null && currentVideo == VIDEO_FULLSCREEN) {
            videoShowListener.onVideoStart();
        }
    }

    @Override
    public void onVideoPlaying() {
        if (rewardedVideoShowListener != null && currentVideo == VIDEO_REWARD) {
            rewardedVideoShowListener.onRewardedVideoPlaying();
        }
        if (videoShowListener != null && currentVideo == VIDEO_FULLSCREEN) {
            videoShowListener.onVideoPlaying();
        }
    }

    @Override
    public void onVideoClose() {
        if (rewardedVideoShowListener != null && currentVideo == VIDEO_REWARD) {
            rewardedVideoShowListener.onRewardedVideoClose();
        }
        if (videoShowListener != null && currentVideo == VIDEO_FULLSCREEN) {
            videoShowListener.onVideoClose();
        }

    }

    @Override
    public void onVideoFinish() {
        if (rewardedVideoShowListener != null && currentVideo == VIDEO_REWARD) {
            rewardedVideoShowListener.onRewardedVideoFinish();
        }
        if (videoShowListener != null && currentVideo == VIDEO_FULLSCREEN) {
            videoShowListener.onVideoFinish();
        }
    }

    @Override
    public void onVideoRewarded(String s,String placementId) {
        if (rewardedVideoShowListener != null && currentVideo == VIDEO_REWARD) {
            rewardedVideoShowListener.onRewardedVideoRewarded(s);
        }
    }

    /**
     * Uses the same routing. Errors the adapter reports here are separate from the 2007/2008
     * errors the show methods send directly.
     */
    @Override
    public void onVideoError(int code, String msg) {
        if (rewardedVideoShowListener != null && currentVideo == VIDEO_REWARD) {
            rewardedVideoShowListener.onRewardedVideoError(code,msg);
        }
        if (videoShowListener != null && currentVideo == VIDEO_FULLSCREEN) {
            videoShowListener.onVideoError(code,msg);
        }
    }

    @Override
    public void onVideoClick() {
        if (rewardedVideoShowListener != null && currentVideo == VIDEO_REWARD) {
            rewardedVideoShowListener.onRewardedVideoClick();
        }
        if (videoShowListener != null && currentVideo == VIDEO_FULLSCREEN) {
            videoShowListener.onVideoClick();
        }
    }

    /**
     * The interstitial callbacks come from the adapter chosen in showInterstitialAd. They go to
     * the listener from the most recent showInterstitialAd call and are dropped if that listener
     * is null.
     */
    @Override
    public void onInterstitialImpression() {
        LogUtils.logChunkedError(TAG,"onInterstitialImpression");
        if (interstitialShowListener != null) {
            interstitialShowListener.onInterstitialImpression();
        }

    }

    @Override
    public void onInterstitialClick() {
        LogUtils.logChunkedError(TAG,"onInterstitialClick");
        if (interstitialShowListener != null) {
            interstitialShowListener.onInterstitialClick();
        }
    }

    @Override
    public void onInterstitialError(int code, String msg) {
        LogUtils.logChunkedError(TAG,"onInterstitialError code:"+code+"---message:"+msg);
        if (interstitialShowListener != null) {
            interstitialShowListener.onInterstitialError(code,msg);
        }
    }

    @Override
    public void onInterstitialClose() {
        LogUtils.logChunkedError(TAG,"onInterstitialClose");
        if (interstitialShowListener != null) {
            interstitialShowListener.onInterstitialClose();
        }
    }
}
