/*
 * Requests a video ad for one placement, turns the server reply into a VideoAd, stores it with
 * AdPlacementManager and can pre-download its media before telling a single AdLoadListener. loadAd
 * builds the request and hands it to RewardedRequestManager. The reply goes to handleLoadResponse
 * on success, or to onAdLoadFailed on failure. handleLoadResponse converts the reply through
 * convertVideoAd and fillCompanionAds and files the ad by type. It then either reports at once or
 * starts a MultiCacheDownloadTask, whose callback sets the placement state and reports. With no
 * listener set, results still update AdPlacementManager but nobody is notified.
 */
package com.talvirio.sdk.ads.rewarded;

import android.content.Context;
import android.text.TextUtils;

import com.talvirio.sdk.ads.cache.AdLoadListener;
import com.talvirio.sdk.ads.cache.DownloadCallback;
import com.talvirio.sdk.ads.cache.DownloadController;
import com.talvirio.sdk.ads.cache.MultiCacheDownloadTask;
import com.talvirio.sdk.ads.configration.AdPlacementManager;
import com.talvirio.sdk.ads.entity.VideoAd;
import com.talvirio.sdk.ads.entity.VideoAdEntity;
import com.talvirio.sdk.common.context.BaseContext;
import com.talvirio.sdk.common.listener.ResultListener;
import com.talvirio.sdk.common.model.GenericResultModel;
import com.talvirio.sdk.common.support.LogUtils;
import com.talvirio.sdk.entity.SDKRequestEntity;
import com.talvirio.sdk.entity.SDKVideoAdCompanionadEntity;
import com.talvirio.sdk.entity.SDKVideoAdEntity;
import com.talvirio.sdk.entity.SDKVideoAdResponseEntity;
import com.talvirio.sdk.export.entity.AdSize;
import com.talvirio.sdk.log.TrackingPointFiller;
import com.talvirio.sdk.salog.SALogTracker;

import java.util.ArrayList;
import java.util.List;

/**
 * One agent holds one listener, so several loadAd calls on the same agent all report to it, as the
 * batch loaders in RewardedContext do.
 */
public class RewardedAgent {


    private Context context;
    private RewardedRequestManager requestManager;
    /**
     * Parent context; the only thing read from it is the geo, when each request is built.
     */
    private BaseContext baseContext;
   private  RewardedContext rewardedContext;

    /**
     * Read when each result arrives, not captured at loadAd, so replacing it changes who hears
     * about requests still in flight.
     */
    private AdLoadListener adLoadListener;


    public RewardedAgent(BaseContext parentContext, RewardedContext rewardedContext) {

        baseContext = parentContext;
        this.rewardedContext = rewardedContext;
        context = rewardedContext.getContext();
        requestManager = new RewardedRequestManager(rewardedContext);
    }

    /**
     * @Note 广告详情
     */
    public void loadAd(final String placementId,boolean canRetry,boolean isSupportLoad) {
        // Delegates with no size, so the request gets no width or height from here.
        loadAd(null,placementId, canRetry,isSupportLoad);
    }

    public void loadAd(final AdSize adSize, final String placementId, final boolean canRetry, final boolean isSupportLoad){

        LogUtils.logChunkedError("RewardedAgent", "loadRewardDetail----placementId:" + placementId);
        SALogTracker.getInstance().trackAdRequest(placementId, "start");

        SDKRequestEntity sdkRequestEntity = new SDKRequestEntity();

        // Width and height are set only for a non-null, non-empty AdSize; otherwise this method
        // leaves them unset.
        if(adSize!=null&&!adSize.isEmpty()){
            sdkRequestEntity.setW(adSize.getWidth());
            sdkRequestEntity.setH(adSize.getHeight());
        }

        // App key and token come from the RewardedContext's app info, while the geo comes from the
        // parent context.
        sdkRequestEntity.initRequestEntity(context, this.rewardedContext.getAppInfo().getAppkey(),
                placementId, this.rewardedContext.getAppInfo().getToken());
        sdkRequestEntity.setGeo(this.baseContext.getGeo());

        // The reply is handled in the listener; canRetry and isSupportLoad are carried through to
        // decide retrying and caching later.
        requestManager.loadVideoAd(sdkRequestEntity, new ResultListener<SDKVideoAdResponseEntity>() {
            @Override
            public void onSuccess(GenericResultModel<SDKVideoAdResponseEntity> resultModel) {
                handleLoadResponse( placementId, resultModel.getResult(), canRetry, isSupportLoad);
            }

            @Override
            public void onFailure(GenericResultModel<SDKVideoAdResponseEntity> resultModel) {
                onAdLoadFailed(placementId, resultModel.getErrNum(), resultModel.getMessage(), canRetry);

            }
        });

    }
    /**
     * Outcomes: a null reply or a missing video ad fails, with an optional retry. Otherwise the ad
     * is stored and reported, at once when isSupportLoad is false or after its media download when
     * it is true.
     */
    private void handleLoadResponse(final String placementId,SDKVideoAdResponseEntity responseEntity, final boolean canRetry, final boolean isSupportLoad) {

        LogUtils.logChunkedError("RewardedAgent", "onAdLoadSuccess");

        // A successful call with an empty result counts as a failure: a retry is scheduled if
        // allowed, and the listener, if set, gets loadFailed(-1) in either case.
        if (responseEntity == null) {

            if (canRetry) {
                AdPlacementManager.getInstance().loadAdRetry(placementId);
            }

            if (adLoadListener != null) {
                adLoadListener.loadFailed(-1, "failed");
            }

            LogUtils.logChunkedError("RewardedAgent", "onAdLoadSuccess---failed--response null---available:not set --canRetry:" + canRetry);
            return;
        }

        final VideoAdEntity videoAdEntity = convertVideoAd(responseEntity.getVideoAd());

        // Unlike the null-reply case, when canRetry is true only a retry is scheduled and the
        // listener is not notified; loadFailed(-1) is sent only when retries are off.
        if (videoAdEntity == null||responseEntity.getVideoAd()==null) {

            if (canRetry) {
                AdPlacementManager.getInstance().loadAdRetry(placementId);
            } else {
                if (adLoadListener != null) {
                    adLoadListener.loadFailed(-1, "failed");
                }
                LogUtils.logChunkedError("RewardedAgent", "onAdLoadSuccess---failed---videoAdEntity null---available:not set --canRetry:" + canRetry);
            }
            return;

        }

        LogUtils.logChunkedError("RewardedAgent", "onAdLoadSuccess111111");

        // The "success" event is logged only once the reply carries a usable video ad.
        SALogTracker.getInstance().trackAdRequest(placementId,"success");

        final VideoAd videoAd = new VideoAd();
        videoAd.setPlacementId(placementId);
        videoAd.setBidId(responseEntity.getBidid());
        videoAd.setImpId(responseEntity.getImpid());
        videoAd.setBidRequestId(responseEntity.getBidRequestId());
        videoAd.setAdType(responseEntity.getAdType());
        videoAd.setEntity(videoAdEntity);

        // Type 3 is stored as a rewarded-video source and type 1 as a full-screen video source;
        // any other type is not stored here but still goes on to reporting or caching below.
        if (responseEntity.getAdType() == 3) {
            LogUtils.logChunkedError("RewardedAgent", "addRewardedVideo source---placement:" + placementId);
            AdPlacementManager.getInstance().addRewardedVideoPlacementSource(placementId, videoAd);
        } else if (responseEntity.getAdType() == 1) {
            LogUtils.logChunkedError("RewardedAgent", "addFullScreenVideo source---placement:" + placementId);
            AdPlacementManager.getInstance().addVideoPlacementSource(placementId, videoAd);
        }

        LogUtils.logChunkedError("RewardedAgent", "onAdLoadSuccess222222---isSupportLoad:" + isSupportLoad);

        // Without caching the listener gets the ad right away, and no placement state is changed.
        if (!isSupportLoad) {
            LogUtils.logChunkedError("RewardedAgent", "onAdLoadSuccess---no cache");

            if (adLoadListener != null) {
                adLoadListener.loadSuccess(videoAd);
            }

            return;
        }


        // Download order is the main video first, then the landscape and portrait end cards when
        // present; the video URL is added without a null check. Example: an ad with only a
        // portrait end card gives two URLs.
        ArrayList<String> urlArrayList = new ArrayList<>();

        urlArrayList.add(videoAdEntity.getVideoSrc());

        if (videoAdEntity.getEndCardSrcLandscape() != null) {
            urlArrayList.add(videoAdEntity.getEndCardSrcLandscape());
        }

        if (videoAdEntity.getEndCardSrcPortrait() != null) {
            urlArrayList.add(videoAdEntity.getEndCardSrcPortrait());
        }

        DownloadCallback downloadCallback = new DownloadCallback() {
            @Override
            public void onComplete(String result) {
                LogUtils.logChunkedError("RewardedAgent", "onAdLoadSuccess------>result:" + result + "---placementId:" + placementId + "---adType:" + responseEntity.getAdType());

                // A result of "-1" takes the failure branch; any other string counts as success.
                if (!result.equals("-1")) {

                    // The type is looked up again from the placement configuration instead of the
                    // response, so the state set here follows the configured type.
                    int adType = AdPlacementManager.getInstance().getPlacementType(placementId);

                    if (adType == 3) {
                        LogUtils.logChunkedError("RewardedAgent", "set rewarded state available:::"
                                + (adLoadListener == null ? "" : adLoadListener.hashCode()));
                        AdPlacementManager.getInstance().setRewardedState(placementId, 1);
                    }
                    if (adType == 1) {
                        LogUtils.logChunkedError("RewardedAgent", "set fullscreen state available  adloadListener:::"
                                + (adLoadListener == null ? "" : adLoadListener.hashCode()));
                        AdPlacementManager.getInstance().setVideoState(placementId, 1);
                    }
                    SALogTracker.getInstance().trackAdRequest(placementId,"cache_success");
                    // After a successful cache, pending retries for the placement are stopped
                    // before the listener hears of success.
                    AdPlacementManager.getInstance().stopLoadAdRetry(placementId);
                    if (adLoadListener != null) {
                        adLoadListener.loadSuccess(videoAd);
                    }
                } else {
                    // Failed download: a retry is scheduled if allowed, and the listener, if set,
                    // gets loadFailed(-1, "failed") either way.
                    if (canRetry) {
                        AdPlacementManager.getInstance().loadAdRetry(placementId);
                    }
                    if (adLoadListener != null)
                        adLoadListener.loadFailed(-1, "failed");

                }
            }
        };

        // downloadCallback is where the success or failure of a cached load is reported.
        MultiCacheDownloadTask multiCacheDownloadTask = new MultiCacheDownloadTask();
        multiCacheDownloadTask.execute(context, urlArrayList, downloadCallback);

    }

    /**
     * Maps the server's ad fields onto a VideoAdEntity and returns null only for a null input. The
     * click-through URL fills both clickThrough and landingPageUrl.
     */
    private VideoAdEntity convertVideoAd(SDKVideoAdEntity videoAdEntity) {

        if (videoAdEntity == null)
            return null;

        VideoAdEntity result = new VideoAdEntity();
        result.setGameName(videoAdEntity.getAdTitle());
        result.setVideoTime(videoAdEntity.getDuration());
        result.setVideoWidth(videoAdEntity.getMediaFileWidth());
        result.setVideoHeight(videoAdEntity.getMediaFileHeight());
        result.setVideoSrc(videoAdEntity.getMediaFile());
        result.setClickThrough(videoAdEntity.getClickThrough());
        result.setClickTracking(videoAdEntity.getClickTracking());

        result.setLandingPageUrl(videoAdEntity.getClickThrough());
        result.setImpressionPoint(videoAdEntity.getImpression());
        result.setImptrackers(videoAdEntity.getImptrackers());
        result.setClickTrackings(videoAdEntity.getClickTrackings());

        // Records whatever local cache URL DownloadController holds for the media file at
        // conversion time; the download started later in handleLoadResponse does not update this
        // field here.
        result.setVideoLocalCacheUrl(DownloadController.getInstance().getCachedSourceUrl(context, videoAdEntity.getMediaFile()));

        fillCompanionAds(result, videoAdEntity);

        TrackingPointFiller.fillTrackingPoints(result, videoAdEntity.getTrackingEvents());

        return result;
    }


    /**
     * Sorts companion ads by shape. An entry with an empty width or height is skipped, and a
     * non-numeric one makes Integer.valueOf throw NumberFormatException. Example: 320x320 sets the
     * icon, 1280x720 sets the landscape end card and 720x1280 sets the portrait end card. A later
     * companion of the same shape overwrites an earlier one.
     */
    private void fillCompanionAds(VideoAdEntity result, SDKVideoAdEntity videoAdEntity) {

        List<SDKVideoAdCompanionadEntity> companionads = videoAdEntity.getCompanionads();

        if (companionads == null || companionads.size() == 0) {
            return;
        }

        for (SDKVideoAdCompanionadEntity companion : companionads) {

            if (TextUtils.isEmpty(companion.getHeight()) || TextUtils.isEmpty(companion.getWidth())) {
                continue;
            }

            int height = Integer.valueOf(companion.getHeight());
            int width = Integer.valueOf(companion.getWidth());
            if (height == width) {
                result.setIconImg(companion.getImgUrl());
            } else if (width > height) {
                result.setEndCardSrcLandscape(companion.getImgUrl());
                result.setEndCardSrcLandscapeTracking(companion.getCompanionClickThrough());
                result.setEndCardSrcLandscapeCreatePoint(companion.getCreativeViewTrackingEvent());
            } else {
                result.setEndCardSrcPortrait(companion.getImgUrl());
                result.setEndCardSrcPortraitTracking(companion.getCompanionClickThrough());
                result.setEndCardSrcPortraitCreatePoint(companion.getCreativeViewTrackingEvent());
            }

        }
    }

    /**
     * Replaces any earlier listener; its hash code is logged so listeners can be told apart in the
     * logs.
     */
    public void setAdLoadListener(AdLoadListener adLoadListener) {
        this.adLoadListener = adLoadListener;
        LogUtils.logChunkedError("RewardedAgent", "setAdLoadListener :::" + (this.adLoadListener == null ? "" : this.adLoadListener.hashCode()));
    }

    /**
     * Request-failure path: schedules a retry when allowed, then passes the server's error code
     * and message to the listener unchanged.
     */
    private void onAdLoadFailed(final String placementId, int errCode, String errMsg, boolean canRetry) {
        LogUtils.logChunkedError("RewardedAgent", "onAdLoadFailed---available---placementId:" + placementId + "---available:not set ---canRetry:" + canRetry);
        if (canRetry)
            AdPlacementManager.getInstance().loadAdRetry(placementId);

        if (adLoadListener != null) {
            adLoadListener.loadFailed(errCode, errMsg);
        }
    }
}
