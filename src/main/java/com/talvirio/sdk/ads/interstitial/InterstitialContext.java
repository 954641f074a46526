/*
 * Turns a placement request into a cached, ready-to-show interstitial ad and later shows it.
 * loadInterstitialAd builds an SDKRequestEntity and sends it through interstitialManager. A
 * non-empty response is converted into an InterstitialAd, taking the video branch when a video ad
 * is present and the native branch otherwise. Both branches store the ad in AdPlacementManager
 * under its placement ID, and showInterstitialAd looks it up there, so a show finds an ad only
 * after a load has reached that point. The native branch reports success at once, while the video
 * branch waits until its media and end cards finish downloading.
 */
package com.talvirio.sdk.ads.interstitial;

import android.content.Context;
import android.text.TextUtils;

import com.talvirio.sdk.ads.cache.DownloadCallback;
import com.talvirio.sdk.ads.cache.DownloadController;
import com.talvirio.sdk.ads.cache.MultiCacheDownloadTask;
import com.talvirio.sdk.ads.configration.AdPlacementManager;
import com.talvirio.sdk.ads.entity.InterstitialAd;
import com.talvirio.sdk.ads.entity.NativeAd;
import com.talvirio.sdk.ads.entity.VideoAdEntity;
import com.talvirio.sdk.ads.interstitial.ui.InterstitialController;
import com.talvirio.sdk.ads.listener.OnInterstitialLoadListener;
import com.talvirio.sdk.ads.listener.OnInterstitialShowListener;
import com.talvirio.sdk.common.context.BaseContext;
import com.talvirio.sdk.common.listener.ResultListener;
import com.talvirio.sdk.common.model.GenericResultModel;
import com.talvirio.sdk.common.support.LogUtils;
import com.talvirio.sdk.entity.SDKInterstitialAdResponseEntity;
import com.talvirio.sdk.entity.SDKNativeAd;
import com.talvirio.sdk.entity.SDKNativeAdDataEntity;
import com.talvirio.sdk.entity.SDKNativeAdImage;
import com.talvirio.sdk.entity.SDKNativeAdmEntity;
import com.talvirio.sdk.entity.SDKRequestEntity;
import com.talvirio.sdk.entity.SDKVideoAdCompanionadEntity;
import com.talvirio.sdk.entity.SDKVideoAdEntity;
import com.talvirio.sdk.entity.SDKVideoAdmEntity;
import com.talvirio.sdk.export.AiadMessage;
import com.talvirio.sdk.export.entity.AdSize;
import com.talvirio.sdk.log.TrackingPointFiller;
import com.talvirio.sdk.salog.SALogTracker;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class InterstitialContext extends BaseContext {
    private static final String TAG = "InterstitialContext";

    /**
     * Created in the constructor with this context and used for every ad request; the response
     * comes back through a ResultListener callback rather than a return value.
     */
    InterstitialRequestManager interstitialManager;

    public InterstitialContext(BaseContext parentContext, Context context) {
        super(parentContext, context);
        interstitialManager = new InterstitialRequestManager(this);
    }

    public void loadInterstitialAd(String placementId, OnInterstitialLoadListener listener) {
        loadInterstitialAd(null, placementId, listener);
    }

    public void loadInterstitialAd(AdSize adSize, final String placementId, final OnInterstitialLoadListener listener) {
        SDKRequestEntity requestEntity = new SDKRequestEntity();
        // Width and height are set only when a non-empty size is given; the two-argument overload
        // passes null, so its requests carry no size.
        if(adSize != null && !adSize.isEmpty()){
            requestEntity.setW(adSize.getWidth());
            requestEntity.setH(adSize.getHeight());
        }
        // The "start" event is logged before the request is built and sent, so it is recorded even
        // if the request later fails.
        SALogTracker.getInstance().trackAdRequest(placementId, "start");
        requestEntity.initRequestEntity(context, getAppInfo().getAppkey(), placementId, getAppInfo().getToken());
        requestEntity.setGeo(parentContext.getGeo());
        interstitialManager.requestAd(requestEntity, new ResultListener<SDKInterstitialAdResponseEntity>() {
            @Override
            public void onSuccess(GenericResultModel<SDKInterstitialAdResponseEntity> resultModel) {
                onAdLoadSuccess(placementId, resultModel.getResult(), listener);
            }

            @Override
            public void onFailure(GenericResultModel<SDKInterstitialAdResponseEntity> resultModel) {
                // Failure is reported only when a listener exists, starting from -1 and "load
                // failed". If reading the model throws partway, finally still reports whatever was
                // read: if getErrNum returns 5 and getMessage throws, the listener gets 5 with
                // "load failed".
                if(listener != null) {
                    int errNum = -1;
                    String message = "load failed";
                    if(resultModel != null) {
                        try {
                            errNum = resultModel.getErrNum();
                            message = resultModel.getMessage();
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            listener.onInterstitialLoadFailed(errNum, message);
                        }
                    } else {
                        listener.onInterstitialLoadFailed(errNum, message);
                    }
                }
            }
        });
    }

    /**
     * Shows the ad stored for this placement by a load. If none is stored, the listener receives
     * error 2008 with its text from AiadMessage and nothing is shown. The listener is handed to
     * the shared InterstitialController before show so it is in place for the show's callbacks.
     */
    public void showInterstitialAd(final String placementId,final OnInterstitialShowListener listener){
        InterstitialAd tempAd = AdPlacementManager.getInstance().getCurrentInterstitialPlacementSource(placementId);
        if(tempAd == null){
            if(listener != null){
                listener.onInterstitialError(2008,AiadMessage.getMsg(context,2008));
            }
            return;
        }
        InterstitialController.getInstance().setShowListener(listener);
        InterstitialController.getInstance().show(context, tempAd);
    }

    private void onAdLoadSuccess(String placementId, SDKInterstitialAdResponseEntity sdkInterstitialAdResponseEntity, OnInterstitialLoadListener listener) {
        // A success callback whose result is null is treated as a failure with -1 and "failed".
        if(sdkInterstitialAdResponseEntity == null){
            if(listener != null){
                listener.onInterstitialLoadFailed(-1, "failed");
            }
            return;
        }
        parseSDKInterstitialAdResponseEntityAndDeal(placementId, sdkInterstitialAdResponseEntity, listener);
    }

    private void parseSDKInterstitialAdResponseEntityAndDeal(String placementId, SDKInterstitialAdResponseEntity entity, OnInterstitialLoadListener listener) {
        // A response with neither a video nor a native ad fails with -1 and "load failed" and is
        // not logged as a success. When both are present, the video ad wins and the native part is
        // ignored.
        if(entity.getVideoAd() == null && entity.getNativeAd() == null){
            if(listener != null){
                listener.onInterstitialLoadFailed(-1, "load failed");
            }
            return;
        }

        SALogTracker.getInstance().trackAdRequest(placementId, "success");

        InterstitialAd interstitialAd = new InterstitialAd();
        interstitialAd.setPlacementId(placementId);
        interstitialAd.setBidRequestId(entity.getBidRequestId());
        interstitialAd.setImpId(entity.getImpid());
        interstitialAd.setAdType(entity.getAdType());
        interstitialAd.setSourceType("Telnono");


        if(entity.getVideoAd() != null) {
            fillVideoData(interstitialAd, entity, listener);
        } else {
            fillNativeData(interstitialAd, entity, listener);
        }
    }

    private void fillNativeData(InterstitialAd interstitialAd, SDKInterstitialAdResponseEntity entity, OnInterstitialLoadListener listener) {
        try {
            // The native entity is converted by serializing it to JSON with Gson and reading that
            // JSON back as SDKNativeAd, so fields carry over where their JSON names match. Any
            // exception in the conversion, storage or success callback is reported as -1 with
            // "cache failed".
            SDKNativeAdmEntity tempSDKNativeAd = entity.getNativeAd();
            Gson gson = new Gson();
            SDKNativeAd sdkNativeAd = gson.fromJson(gson.toJson(tempSDKNativeAd), SDKNativeAd.class);
            NativeAd nativeAd = parseNative2Local(sdkNativeAd);
            // The interstitial's placement ID overrides any placement ID that parseNative2Local
            // copied from the server payload.
            nativeAd.setPlacementId(interstitialAd.getPlacementId());
            interstitialAd.setNativeSource(nativeAd);

            // The ad is stored before the listener is told, so showInterstitialAd can already find
            // it from inside onInterstitialLoadSuccess.
            AdPlacementManager.getInstance().addInterstitialPlacementSource(interstitialAd.getPlacementId(), interstitialAd);

            if(listener != null){
                listener.onInterstitialLoadSuccess(interstitialAd);
            }
        }catch (Exception e){
            if(listener != null){
                listener.onInterstitialLoadFailed( -1, "cache failed");
            }
        }
    }

    /**
     * Copies only non-empty strings and non-null tracker lists, so blank server values leave the
     * NativeAd defaults in place. Ad type and impression ID are copied unconditionally.
     */
    private NativeAd parseNative2Local(SDKNativeAd sdkNativeAd) {
        if(sdkNativeAd == null){
            return null;
        }

        NativeAd nativeAd = new NativeAd();
        if(!TextUtils.isEmpty(sdkNativeAd.getPlacementId())) {
            nativeAd.setPlacementId(sdkNativeAd.getPlacementId());
        }

        if(!TextUtils.isEmpty(sdkNativeAd.getTitle())) {
            nativeAd.setTitle(sdkNativeAd.getTitle());
        }

        if(sdkNativeAd.getClicktrackers() != null) {
            nativeAd.setClicktrackers(sdkNativeAd.getClicktrackers());
        }

        if(sdkNativeAd.getImptrackers() != null) {
            nativeAd.setImptrackers(sdkNativeAd.getImptrackers());
        }

        if(!TextUtils.isEmpty(sdkNativeAd.getLinkUrl())) {
            nativeAd.setLinkUrl(sdkNativeAd.getLinkUrl());
        }
        //获取imp 和 adType 字段
        nativeAd.setSourceType("Telnono");
        nativeAd.setAdType(sdkNativeAd.getAdType());
        nativeAd.setImpId(sdkNativeAd.getImpid());

        fillImgsInfo(nativeAd, sdkNativeAd.getImgs());
        fillExtraData(nativeAd, sdkNativeAd.getDatas());
        fillNativeVideoData(nativeAd, sdkNativeAd.getVideos());
        return nativeAd;
    }

    /**
     * Only the first video entry is used. Its media file is queued for download with a callback
     * that does nothing, so the native load reports success without waiting for the video to be
     * cached.
     */
    private void fillNativeVideoData(NativeAd nativeAd, ArrayList<SDKVideoAdEntity> videos) {
        if(videos == null || videos.size() == 0){return;}
        SDKVideoAdEntity sdkVideoAdEntity = videos.get(0);
        nativeAd.setVideoUrl(sdkVideoAdEntity.getMediaFile());
        nativeAd.setVideoWidth(Integer.valueOf(sdkVideoAdEntity.getMediaFileWidth()));
        nativeAd.setVideoHeight(Integer.valueOf(sdkVideoAdEntity.getMediaFileHeight()));
        if(!TextUtils.isEmpty(sdkVideoAdEntity.getMediaFile())) {
            List<String> temp = new ArrayList<>();
            temp.add(sdkVideoAdEntity.getMediaFile());
            MultiCacheDownloadTask multiCacheDownloadTask = new MultiCacheDownloadTask();
            multiCacheDownloadTask.execute(context, temp, new DownloadCallback() {
                @Override
                public void onComplete(String result) {
                }
            });
        }
    }

    private void fillExtraData(NativeAd currentAd, ArrayList<SDKNativeAdDataEntity> adDataEntities) {
        if(adDataEntities == null || adDataEntities.size() == 0){return;}
        // Entries are applied in order, so a later entry of the same type overwrites an earlier
        // one.
        for (int i = 0; i < adDataEntities.size(); i++) {
            SDKNativeAdDataEntity sdkNativeAdDataEntity = adDataEntities.get(i);
            setExtraData(currentAd, sdkNativeAdDataEntity);
        }
    }

    private void setExtraData(NativeAd currentAd, SDKNativeAdDataEntity sdkNativeAdDataEntity) {
        // Type 2 fills the description and type 3 the rating; any other type is ignored.
        switch (sdkNativeAdDataEntity.getType()) {
            case 2: currentAd.setDesc(sdkNativeAdDataEntity.getValue()); break;
            case 3: currentAd.setRating(sdkNativeAdDataEntity.getValue()); break;
        }
    }

    /**
     *if has icon url  and img urls
     **/
    private void fillImgsInfo(NativeAd currentAd, ArrayList<SDKNativeAdImage> imgs) {
        // Images of type 1 are icon candidates, and only the first one becomes the icon while
        // later ones are dropped. Every other type goes, in order, into the image URL list. For
        // types [1, 1, 3], the icon is the first URL and the list holds just the third. The list
        // is replaced even if it ends up empty, but a null or empty input leaves the ad untouched.
        if(imgs == null || imgs.size() == 0){return;}
        ArrayList<String> highResUrls = new ArrayList<>();
        LogUtils.logChunkedError(TAG, "fillImgsInfo");
        for (int i = 0; i < imgs.size(); i++) {
            SDKNativeAdImage sdkNativeAdImage = imgs.get(i);
            LogUtils.logChunkedError(TAG, "fillImgsInfo----w:"+sdkNativeAdImage.getW()+"---H:"+sdkNativeAdImage.getH());
            if(sdkNativeAdImage.getType() == 1){
                LogUtils.logChunkedError(TAG, "fillImgsInfo---equal");
                if(TextUtils.isEmpty(currentAd.getIconUrl())) {
                    LogUtils.logChunkedError(TAG, "fillImgsInfo---fillIcon");
                    currentAd.setIconUrl(sdkNativeAdImage.getUrl());
                }
            }else{
                LogUtils.logChunkedError(TAG, "fillImgsInfo----fillimg");
                highResUrls.add(sdkNativeAdImage.getUrl());
            }
        }
        currentAd.setImageUrls(highResUrls);
    }

    /**
     * The ad is stored in AdPlacementManager before any download starts, but the listener hears
     * success only after the video file and any end-card images are cached. On success, placement
     * type 3 gets rewarded state 1, type 1 gets video state 1, "cache_success" is logged and load
     * retries for the placement stop. A failed download is reported as -1 with "failed", and the
     * stored ad stays in place.
     */
    private void fillVideoData(final InterstitialAd interstitialAd, SDKInterstitialAdResponseEntity sdkInterstitialAdResponseEntity, final OnInterstitialLoadListener listener) {
        final String placementId = interstitialAd.getPlacementId();
        final VideoAdEntity videoAdEntity = parseVideoEntity(sdkInterstitialAdResponseEntity.getVideoAd());
        interstitialAd.setVideoSource(videoAdEntity);
        AdPlacementManager.getInstance().addInterstitialPlacementSource(placementId, interstitialAd);
        List<String> needCacheList = new ArrayList<>();
        // The video URL is always queued, and end cards are queued only when fillEndcardInfo found
        // a landscape or portrait companion.
        needCacheList.add(videoAdEntity.getVideoSrc());
        if(videoAdEntity.getEndCardSrcLandscape() != null) { needCacheList.add(videoAdEntity.getEndCardSrcLandscape()); }
        if(videoAdEntity.getEndCardSrcPortrait() != null) {needCacheList.add(videoAdEntity.getEndCardSrcPortrait());}
        MultiCacheDownloadTask multiCacheDownloadTask = new MultiCacheDownloadTask();
        multiCacheDownloadTask.execute(context, needCacheList, new DownloadCallback() {
            @Override
            public void onComplete(String result) {
                // "-1" signals a failed download
                if(!result.equals("-1")){
                    int mType = AdPlacementManager.getInstance().getPlacementType(placementId);
                    if(mType == 3) {AdPlacementManager.getInstance().setRewardedState(placementId, 1);}
                    if(mType == 1) {AdPlacementManager.getInstance().setVideoState(placementId, 1);}
                    SALogTracker.getInstance().trackAdRequest(placementId,"cache_success");
                    AdPlacementManager.getInstance().stopLoadAdRetry(placementId);
                    if(listener != null){
                        listener.onInterstitialLoadSuccess(interstitialAd);
                    }
                }else{
                    if(listener != null){
                        listener.onInterstitialLoadFailed(-1, "failed");
                    }
                }
            }
        });
    }

    /**
     * Returns null for a null input; otherwise it maps fields one to one and uses the
     * click-through URL for both click-through and landing page. The local cache URL is read from
     * DownloadController here, before fillVideoData starts this load's download.
     */
    private VideoAdEntity parseVideoEntity(SDKVideoAdmEntity sdkVideoAdmEntity) {
        if(sdkVideoAdmEntity == null){return null;}
        VideoAdEntity mVideoAdEntity = new VideoAdEntity();
        mVideoAdEntity.setGameName(sdkVideoAdmEntity.getAdTitle());
        mVideoAdEntity.setVideoTime(sdkVideoAdmEntity.getDuration());
        mVideoAdEntity.setVideoWidth(sdkVideoAdmEntity.getMediaFileWidth());
        mVideoAdEntity.setVideoHeight(sdkVideoAdmEntity.getMediaFileHeight());
        mVideoAdEntity.setVideoSrc(sdkVideoAdmEntity.getMediaFile());
        mVideoAdEntity.setClickThrough(sdkVideoAdmEntity.getClickThrough());
        mVideoAdEntity.setClickTracking(sdkVideoAdmEntity.getClickTracking());
        mVideoAdEntity.setLandingPageUrl(sdkVideoAdmEntity.getClickThrough());
        mVideoAdEntity.setImpressionPoint(sdkVideoAdmEntity.getImpression());
        mVideoAdEntity.setImptrackers(sdkVideoAdmEntity.getImptrackers());
        mVideoAdEntity.setClickTrackings(sdkVideoAdmEntity.getClickTrackings());
        mVideoAdEntity.setVideoLocalCacheUrl(DownloadController.getInstance().getCachedSourceUrl(context, sdkVideoAdmEntity.getMediaFile()));
        fillEndcardInfo(mVideoAdEntity, sdkVideoAdmEntity);
        TrackingPointFiller.fillTrackingPoints(mVideoAdEntity, sdkVideoAdmEntity.getTrackingEvents());
        return mVideoAdEntity;
    }

    /**
     * Companions are sorted by shape. Square ones set the icon, wider ones the landscape end card
     * with its click and creative-view tracking, and taller ones the portrait end card. A
     * companion missing either dimension is skipped, and a later one of the same shape overwrites
     * an earlier one. With width 480 and height 320, the image becomes the landscape end card.
     */
    private void fillEndcardInfo(VideoAdEntity videoAdEntity, SDKVideoAdmEntity sdkVideoAdmEntity) {
        List<SDKVideoAdCompanionadEntity> tempList = sdkVideoAdmEntity.getCompanionads();
        if(tempList == null || tempList.size() == 0){return;}
        for (SDKVideoAdCompanionadEntity sdkVideoAdCompanionadEntity : tempList) {
            if(!TextUtils.isEmpty(sdkVideoAdCompanionadEntity.getHeight()) && !TextUtils.isEmpty(sdkVideoAdCompanionadEntity.getWidth())) {
                int h = Integer.valueOf(sdkVideoAdCompanionadEntity.getHeight());
                int w = Integer.valueOf(sdkVideoAdCompanionadEntity.getWidth());
                if (h == w) {
                    videoAdEntity.setIconImg(sdkVideoAdCompanionadEntity.getImgUrl());
                } else if (w > h) {
                    videoAdEntity.setEndCardSrcLandscape(sdkVideoAdCompanionadEntity.getImgUrl());
                    videoAdEntity.setEndCardSrcLandscapeTracking(sdkVideoAdCompanionadEntity.getCompanionClickThrough());
                    videoAdEntity.setEndCardSrcLandscapeCreatePoint(sdkVideoAdCompanionadEntity.getCreativeViewTrackingEvent());
                } else {
                    videoAdEntity.setEndCardSrcPortrait(sdkVideoAdCompanionadEntity.getImgUrl());
                    videoAdEntity.setEndCardSrcPortraitTracking(sdkVideoAdCompanionadEntity.getCompanionClickThrough());
                    videoAdEntity.setEndCardSrcPortraitCreatePoint(sdkVideoAdCompanionadEntity.getCreativeViewTrackingEvent());
                }
            }
        }
    }
}
