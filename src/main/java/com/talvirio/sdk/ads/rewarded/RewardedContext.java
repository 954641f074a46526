/*
 * Entry point for rewarded and full-screen video ads. It wires adapters and listeners into
 * VideoAdController and WebViewController, starts loads through RewardedAgent, shows stored ads
 * and sends reward callbacks to the server. A load goes through RewardedAgent into
 * AdPlacementManager, and the agent's listener passes results to adLoadSuccess or adLoadFailed.
 * Those notify a per-placement listener and a per-type state listener. A show reads the ad stored
 * for the placement, so a load must finish before a show can succeed.
 */
package com.talvirio.sdk.ads.rewarded;

import android.content.Context;
import android.text.TextUtils;

import com.talvirio.sdk.ads.cache.AdLoadListener;
import com.talvirio.sdk.ads.configration.AdPlacementManager;
import com.talvirio.sdk.ads.entity.VideoAd;
import com.talvirio.sdk.ads.init.InitContext;
import com.talvirio.sdk.ads.listener.OnAdClickOpenListener;
import com.talvirio.sdk.ads.listener.OnRewardedVideoInitListener;
import com.talvirio.sdk.ads.listener.OnVideoInitListener;
import com.talvirio.sdk.ads.listener.OnVideoLoadListener;
import com.talvirio.sdk.ads.mediation.AbstractAdapter;
import com.talvirio.sdk.ads.mediation.OnAdapterVideoShowListener;
import com.talvirio.sdk.ads.videoplay.media.VideoAdController;
import com.talvirio.sdk.ads.videoplay.web.WebViewController;
import com.talvirio.sdk.common.context.BaseContext;
import com.talvirio.sdk.common.listener.ResultListener;
import com.talvirio.sdk.common.model.GenericResultModel;
import com.talvirio.sdk.common.support.AppUtils;
import com.talvirio.sdk.common.support.LogUtils;
import com.talvirio.sdk.core.proxy.ContextProxy;
import com.talvirio.sdk.entity.PlacementEntity;
import com.talvirio.sdk.entity.SDKCallBackRequestEntity;
import com.talvirio.sdk.entity.SDKResponseEntity;
import com.talvirio.sdk.export.AiadMessage;
import com.talvirio.sdk.export.entity.AdSize;
import com.talvirio.sdk.export.listener.OnVideoPlacementAvailableListener;
import com.talvirio.sdk.log.ActionLogReporter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class RewardedContext extends BaseContext {

    private static final String TAG = "RewardedContext";

    private InitContext initContext;
    private RewardedRequestManager rewardedManager;

    private OnRewardedVideoInitListener rewardedVideoInitListener;
    private OnVideoInitListener videoInitListener;
    private boolean isSupportLoad = true;
    /**
     * One listener per placement id; setting another for the same id replaces the earlier one.
     */
    private Map<String, AdLoadListener> adLoadListeners = new HashMap<String, AdLoadListener>();
    /**
     * Set together with userId by setCallbackSupport; while false, invokeServerCallback returns
     * without sending.
     */
    private boolean isCallbackSupport = false;
    private String userId = null;

    /**
     * Receives results for placements whose configured ad type is 3.
     */
    private AdLoadListener adRewardStateListener;

    /**
     * Receives results for placements whose configured ad type is 1.
     */
    private AdLoadListener adVideoStateListener;

    public RewardedContext(BaseContext parentContext, Context context) {
        super(parentContext, context);
        initContext = (InitContext) ContextProxy.getNoxContext("aiad_init_context");
        // Used in this class only to send server callbacks; ad loads go through each
        // RewardedAgent's own request manager.
        rewardedManager = new RewardedRequestManager(this);
    }


    // Listener notified when a video placement becomes available
    public void registerVideoPlacmentAvailable(OnVideoPlacementAvailableListener listener) {
        // The same listener is registered on both the native and the web controller.
        VideoAdController.getInstance().setPlacementListener(listener);
        WebViewController.getInstance().setPlacementListener(listener);
    }

    /**
     * @Note 初始化广告webview
     */
    public void initRewardedVideo(AbstractAdapter adapter, OnRewardedVideoInitListener listener) {
        // The listener is stored so deliveryRewardedVideoInitSuccess can reach it; the adapter is
        // then set before the web view is prepared and its controller config loaded.
        this.rewardedVideoInitListener = listener;
        WebViewController.getInstance().setRewardedAdapter(adapter);
        WebViewController.getInstance().prepareWebView(context);
        WebViewController.getInstance().loadControllerConfig();

    }


    public void initFullScreenVideo(AbstractAdapter adapter, OnVideoInitListener listener) {

        this.videoInitListener = listener;
    }


    public void loadFullScreenAd(String placementId, AbstractAdapter adapter, OnVideoLoadListener videoLoadListener) {
        // Full-screen loads call loadAd while rewarded loads call reloadAd; both go to
        // VideoAdController, not to RewardedAgent.
        VideoAdController.getInstance().loadAd(placementId,videoLoadListener);
    }


    public void loadRewardedVideoAd(String placementId, AbstractAdapter adapter, OnVideoLoadListener videoLoadListener) {
        VideoAdController.getInstance().reloadAd(placementId,videoLoadListener);
    }


    public void deliveryRewardedVideoInitSuccess(String placementId) {
        // Does nothing until initRewardedVideo has stored a listener.
        if (this.rewardedVideoInitListener != null) {
            this.rewardedVideoInitListener.onInitSuccess();

        }
    }

    /**
     * @return
     * @Note 是否激励广告可用
     */
    public boolean isRewardedVideoAvailable() {
        // Availability here is the web view's readiness, not whether an ad is stored for any
        // placement.
        return WebViewController.getInstance().isReady();
    }

    public void showRewardedVideo(String placementId, OnAdapterVideoShowListener listener) {

        LogUtils.logChunkedError(TAG,"showRewardedVideo");

        VideoAd videoAd = AdPlacementManager.getInstance().getCurrentRewardVideoPlacementSource(placementId);
        // With no stored ad, the listener gets error 2008 and nothing is shown.
        if(videoAd==null){
            if (listener != null)
                listener.onVideoError(2008,AiadMessage.getMsg(context,2008));
            return;
        }

        // Once initRewardedVideo has found the config's controller page on the device, the ad
        // plays in the HTML5 player (AdContainerActivity) instead of AdShowActivity.
        if (isRewardedVideoAvailable() && WebViewController.getInstance().isControllerCurrent()) {
            WebViewController.getInstance().setVideoShowListener(listener);
            WebViewController.getInstance().showAd(context, videoAd);
            return;
        }

        // Otherwise the native player shows the ad through showAdInMode.
        VideoAdController.getInstance().setVideoShowListener(listener);

        VideoAdController.getInstance().showAdInMode(context,videoAd);
    }




    /**
     * Full-screen ads always use VideoAdController.showAd; there is no web player branch.
     */
    public void showFullScreenVideo(String placementId, OnAdapterVideoShowListener listener) {

        VideoAd videoAd = AdPlacementManager.getInstance().getCurrentVideoPlacementSource(placementId);

        if(videoAd==null){
            if (listener != null)
                listener.onVideoError(2008,AiadMessage.getMsg(context,2008));
            return;
        }

        VideoAdController.getInstance().setVideoShowListener(listener);

        VideoAdController.getInstance().showAd(context,videoAd);

    }

    /**
     * @Note 激励广告
     */
    public void loadRewardDetail() {

        // Loads every cached rewarded placement with retries and caching on, through one agent
        // whose listener ignores results, so outcomes show only in AdPlacementManager state. A
        // null list returns at once, and an empty list loads nothing.
        List<PlacementEntity> placementList = AdPlacementManager.getInstance().getCacheRewardedVideoPlacement("Telnono");
        if(placementList==null)
            return ;


        RewardedAgent rewardedAgent = new RewardedAgent(parentContext, this);
        rewardedAgent.setAdLoadListener(new AdLoadListener() {
            @Override
            public void loadSuccess(VideoAd videoAd) {

            }

            @Override
            public void loadFailed(int errorCode, String message) {

            }
        });
        for(int i=0;i<placementList.size();i++){
            rewardedAgent.loadAd(placementList.get(i).getPlacementId(),true,true);
        }

    }

    /**
     * @Note 视频广告
     */
    public void loadVideoDetail() {
        // Same as loadRewardDetail, but over the cached video placement list.
        List<PlacementEntity> placementList = AdPlacementManager.getInstance().getCacheVideoPlacement("Telnono");

        if(placementList==null)
            return ;

        RewardedAgent rewardedAgent = new RewardedAgent(parentContext, this);
        rewardedAgent.setAdLoadListener(new AdLoadListener() {
            @Override
            public void loadSuccess(VideoAd videoAd) {

            }

            @Override
            public void loadFailed(int errorCode, String message) {

            }
        });
        for(int i=0;i<placementList.size();i++){
            rewardedAgent.loadAd(placementList.get(i).getPlacementId(),true,true);
        }
    }

    /**
     * Success uses the placement id carried by the ad. Failure looks up the placement's configured
     * type and is dropped when the placement is unknown, so no listener hears of it.
     */
    public void loadAdDetail(final String placementId,boolean canRetry,boolean isSupportLoad) {

        RewardedAgent rewardedAgent = new RewardedAgent(parentContext, this);
        rewardedAgent.setAdLoadListener(new AdLoadListener() {
            @Override
            public void loadSuccess(VideoAd videoAd) {
                if(videoAd!=null)
                 adLoadSuccess(videoAd.getPlacementId(),videoAd);
            }

            @Override
            public void loadFailed(int errorCode, String message) {
                PlacementEntity placementEntity = AdPlacementManager.getInstance().getPlacement(placementId);
                if(null!=placementEntity) {
                    int adType = placementEntity.getAdType();
                    adLoadFailed(placementId, adType, errorCode, message);
                }
            }
        });
        rewardedAgent.loadAd(placementId,canRetry,isSupportLoad);
    }
    /**
     * @Note 广告详情
     */
    public void loadAdDetail(AdSize adSize,final String placementId,boolean canRetry,boolean isSupportLoad) {
        LogUtils.logChunkedError(TAG, "loadRewardDetail----placementId:" + placementId);

        RewardedAgent rewardedAgent = new RewardedAgent(parentContext, this);
        rewardedAgent.setAdLoadListener(new AdLoadListener() {
            @Override
            public void loadSuccess(VideoAd videoAd) {
                if(videoAd!=null)
                    adLoadSuccess(videoAd.getPlacementId(),videoAd);
            }


            @Override
            public void loadFailed(int errorCode, String message) {
                PlacementEntity placementEntity = AdPlacementManager.getInstance().getPlacement(placementId);
                if(null!=placementEntity) {
                    int adType = placementEntity.getAdType();
                    adLoadFailed(placementId, adType, errorCode, message);
                }
            }
        });
        rewardedAgent.loadAd(adSize,placementId,canRetry,isSupportLoad);
    }



    public void setAdLoadListener( String placementId,AdLoadListener adLoadListener) {
        this.adLoadListeners.put(placementId,adLoadListener);
    }

    public void setRewardAdLoadStateListener(AdLoadListener adLoadListener){
        this.adRewardStateListener = adLoadListener;
    }
    public void setVideoAdLoadStateListener(AdLoadListener adLoadListener){
        this.adVideoStateListener = adLoadListener;

    }
    /**
     * Calls the per-placement listener first, then the state listener for the configured type.
     * Example: a type 3 placement also notifies adRewardStateListener, while an unknown placement
     * gets type 0 and only its per-placement listener is called.
     */
    public void adLoadSuccess(String placementId, VideoAd ad) {

        if(ad==null)
            return ;

        if(adLoadListeners.get(placementId)!=null)
        adLoadListeners.get(placementId).loadSuccess(ad);

        PlacementEntity placement = AdPlacementManager.getInstance().getPlacement(ad.getPlacementId());
        int adType = placement != null ? placement.getAdType() : 0;
        if(adType== 3){
            if (adRewardStateListener != null) {
                adRewardStateListener.loadSuccess(ad);
            }
        }else if(adType == 1){
            if (adVideoStateListener != null) {
                adVideoStateListener.loadSuccess(ad);
            }
        }

    }


    /**
     * Unlike adLoadSuccess, the type comes from the caller rather than a lookup; types other than
     * 3 and 1 reach only the per-placement listener.
     */
    public void adLoadFailed(String placementId, int adType, int errorCode, String message) {


        if(adLoadListeners.get(placementId)!=null)
            adLoadListeners.get(placementId).loadFailed(errorCode, message);

        if(adType==3){
            if (adRewardStateListener != null) {
                adRewardStateListener.loadFailed(errorCode, message);

            }
        }else if(adType==1){
            if (adVideoStateListener != null) {
                adVideoStateListener.loadFailed(errorCode, message);
            }
        }
    }

    public void setCallbackSupport(boolean supported, String userId) {

        this.isCallbackSupport = supported;
        this.userId = userId;
    }

    public void invokeServerCallback(String placementId){

        invokeServerCallback(placementId,null);
    }

    /**
     * The reply is ignored either way, so a failed send is neither retried nor reported.
     */
    public void invokeServerCallback(String placementId,VideoAd videoAd) {

        LogUtils.logChunkedError(TAG, "invokeServerCallback----isCallbackSupport:" + isCallbackSupport);
        if (!isCallbackSupport)
            return;

        SDKCallBackRequestEntity callBackRequestEntity = new SDKCallBackRequestEntity();
        callBackRequestEntity.setAppkey(getAppInfo().getAppkey());
        callBackRequestEntity.setToken(getAppInfo().getToken());
        callBackRequestEntity.setPlacementId(placementId);
        // The transaction id is the ad's impression id when present; otherwise, including when
        // videoAd is null as in the one-argument overload, a random UUID is used.
        if(null!=videoAd&&!TextUtils.isEmpty(videoAd.getImpId()))
            callBackRequestEntity.setTransId(videoAd.getImpId());
        else
            callBackRequestEntity.setTransId(UUID.randomUUID().toString());

        callBackRequestEntity.setUserId(this.userId);

        // The action-log entity is built from videoAd, which the one-argument overload passes as
        // null.
        callBackRequestEntity.setSdkActionLogRequestEntity(ActionLogReporter.getInstance().createVideoRequestEntity(videoAd));

        rewardedManager.sendCallback(callBackRequestEntity, new ResultListener<SDKResponseEntity>() {
            @Override
            public void onSuccess(GenericResultModel<SDKResponseEntity> resultModel) {

            }

            @Override
            public void onFailure(GenericResultModel<SDKResponseEntity> resultModel) {

            }
        });


    }

    public void openUrl(VideoAd videoAd) {

        // Opens the ad's target in the background; both success and failure are ignored.
        AppUtils.openAdInBackground(getContext(), videoAd, new OnAdClickOpenListener() {
            @Override
            public void openSuccess() {

            }

            @Override
            public void openFailed(int errorCode, String message) {

            }
        });

    }
}
