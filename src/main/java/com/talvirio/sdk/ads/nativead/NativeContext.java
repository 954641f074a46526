/*
 * Loads native ads for a set of placement ids. Each request builds an SDKRequestEntity from an
 * optional size, the app key and token, an optional template id and the parent context's geo data.
 * NativeManager sends it as a NativeAdTask. On success, each SDKNativeAd in the reply becomes a
 * NativeAd: image, text and video fields are copied, the ad is registered with AdPlacementManager,
 * and its first video starts downloading to the cache. The listener then gets the list. On failure
 * it gets a NoxEvent with code 1 and the failure message. Request start and per-ad success are
 * tracked through SALogTracker.
 */
package com.talvirio.sdk.ads.nativead;

import android.content.Context;
import android.text.TextUtils;

import com.talvirio.sdk.ads.cache.DownloadCallback;
import com.talvirio.sdk.ads.cache.MultiCacheDownloadTask;
import com.talvirio.sdk.ads.configration.AdPlacementManager;
import com.talvirio.sdk.ads.entity.NativeAd;
import com.talvirio.sdk.ads.listener.OnNativeAdListener;
import com.talvirio.sdk.common.context.BaseContext;
import com.talvirio.sdk.common.listener.ResultListener;
import com.talvirio.sdk.common.model.GenericResultModel;
import com.talvirio.sdk.common.support.LogUtils;
import com.talvirio.sdk.entity.SDKNativeAd;
import com.talvirio.sdk.entity.SDKNativeAdDataEntity;
import com.talvirio.sdk.entity.SDKNativeAdImage;
import com.talvirio.sdk.entity.SDKNativeAdResponseEntity;
import com.talvirio.sdk.entity.SDKRequestEntity;
import com.talvirio.sdk.entity.SDKVideoAdEntity;
import com.talvirio.sdk.export.entity.AdSize;
import com.talvirio.sdk.export.entity.NoxEvent;
import com.talvirio.sdk.salog.SALogTracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Child BaseContext; context, getAppInfo and parentContext all come from the base class.
 */
public class NativeContext extends BaseContext {
    private static final String TAG = "NativeContext";
    private NativeManager nativeManager;
    private Map<String, OnNativeAdListener> nativeAdListenerMap = new HashMap<>();

    public NativeContext(BaseContext parentContext, Context context) {
        super(parentContext, context);
        // One NativeManager per context, bound to this instance, carries every request made here.
        nativeManager = new NativeManager(this);
    }


    /**
     * Varargs overload: it copies the ids into a list in order and passes a null size, so the
     * request carries no width or height. An empty call such as loadNativeAd(listener) sends an
     * empty placement list.
     */
    public void loadNativeAd(OnNativeAdListener nativesListener, String... placementId) {
        List<String> placementIds = new ArrayList<>();
        for (int i = 0; i < placementId.length; i++) {
            placementIds.add(placementId[i]);
        }
        loadNativeAd(null, placementIds, nativesListener);
    }

    public void loadNativeAd(AdSize adSize, List<String> placementIds, final OnNativeAdListener nativesListener) {

        SALogTracker.getInstance().trackAdRequests(placementIds,"start");
        SDKRequestEntity sdkRequestEntity = new SDKRequestEntity();
        // Width and height are sent only for a non-null, non-empty AdSize; otherwise they are left
        // unset on the request.
        if (adSize != null && !adSize.isEmpty()) {
            sdkRequestEntity.setW(adSize.getWidth());
            sdkRequestEntity.setH(adSize.getHeight());
        }
        sdkRequestEntity.initRequestEntity(context, getAppInfo().getAppkey(),
                placementIds, getAppInfo().getToken());

        // Geo data comes from the parent context, so parentContext must not be null here.
        sdkRequestEntity.setGeo(parentContext.getGeo());
        nativeManager.request(sdkRequestEntity, new ResultListener<SDKNativeAdResponseEntity>() {
            @Override
            public void onSuccess(GenericResultModel<SDKNativeAdResponseEntity> resultModel) {
                SDKNativeAdResponseEntity SDKNativeAds = resultModel.getResult();
                // This result is null when the response or its ad list is null, and the listener
                // then receives null instead of an empty list.
                List<NativeAd> localAds = parseNatives2LocalsAndLoad(SDKNativeAds);

                if( localAds != null ){
                    for (NativeAd ad: localAds){
                        SALogTracker.getInstance().trackAdRequest(ad.getPlacementId(),"success");
                    }
                }

                if (nativesListener != null) {
                    nativesListener.onNativeAdLoadSuccess(localAds);
                }
            }

            @Override
            public void onFailure(GenericResultModel<SDKNativeAdResponseEntity> resultModel) {
                // Every failure maps to code 1; only the message differs, taken from the result
                // model.
                NoxEvent event = new NoxEvent();
                event.setCode(1);
                event.setMessage(resultModel.getMessage());

                if (nativesListener != null) {
                    nativesListener.onNativeAdLoadFailed(event);
                }
            }
        });
    }


    /**
     * Template overload: like the plain load, but it sends a request template id and stamps each
     * returned ad with its source, the caller's templateId and a creation time.
     */
    public void loadNativeAd(AdSize adSize, List<String> placementIds, final int templateId, final OnNativeAdListener nativesListener) {
        SALogTracker.getInstance().trackAdRequests(placementIds,"start");
        SDKRequestEntity sdkRequestEntity = new SDKRequestEntity();
        if (adSize != null && !adSize.isEmpty()) {
            sdkRequestEntity.setW(adSize.getWidth());
            sdkRequestEntity.setH(adSize.getHeight());
        }
        // requestTplId only affects the request; the ads keep the caller's templateId. For
        // example, NATIVE_TYPE_MAGIC_FLOAT is requested as NATIVE_TYPE_FEED, but each returned ad
        // still gets NATIVE_TYPE_MAGIC_FLOAT as its template type.
        int requestTplId = templateId;
        // these templates are requested as template 2
        if (templateId == NativeAd.NATIVE_TYPE_BOTTOM_INSTALL ||
                templateId == NativeAd.NATIVE_TYPE_BOTTOM_INSTALL_2 ||
                templateId == NativeAd.NATIVE_TYPE_NATIVE_CARD ||
                templateId == NativeAd.NATIVE_TYPE_CUSTOM ||
                templateId == NativeAd.NATIVE_TYPE_MAGIC_FLOAT ||
                templateId == NativeAd.NATIVE_TYPE_AUTO_FILL_BOTTOM) {
            requestTplId = NativeAd.NATIVE_TYPE_FEED;
        }
        sdkRequestEntity.initRequestEntity(context, getAppInfo().getAppkey(),
                placementIds, getAppInfo().getToken(), requestTplId);

        sdkRequestEntity.setGeo(parentContext.getGeo());
        nativeManager.request(sdkRequestEntity, new ResultListener<SDKNativeAdResponseEntity>() {
            @Override
            public void onSuccess(GenericResultModel<SDKNativeAdResponseEntity> resultModel) {
                SDKNativeAdResponseEntity SDKNativeAds = resultModel.getResult();
                List<NativeAd> nativeAds = parseNatives2LocalsAndLoad(SDKNativeAds);
                // Unlike the plain overload, the listener always receives a non-null list here,
                // empty when parsing gave null.
                List<NativeAd> localAds = new ArrayList<>();
                if (nativeAds != null) {
                    for (NativeAd ad : nativeAds) {
                        ad.setSourceType("Telnono");
                        ad.setTemplateType(templateId);
                        // The creation time is taken per ad as it is copied, so ads from one
                        // response can differ by a few milliseconds.
                        ad.setCreateTime(System.currentTimeMillis());
                        localAds.add(ad);
                        SALogTracker.getInstance().trackAdRequest(ad.getPlacementId(),"success");
                    }
                }
                if (nativesListener != null) {
                    nativesListener.onNativeAdLoadSuccess(localAds);
                }
            }

            @Override
            public void onFailure(GenericResultModel<SDKNativeAdResponseEntity> resultModel) {
                NoxEvent event = new NoxEvent();
                event.setCode(1);
                event.setMessage(resultModel.getMessage());

                if (nativesListener != null) {
                    nativesListener.onNativeAdLoadFailed(event);
                }
            }
        });
    }

    /**
     * Returns null when the response or its ad list is null. Otherwise it returns one NativeAd per
     * SDKNativeAd, in response order. The converted ads are also registered with
     * AdPlacementManager and start video caching, both before the listener is called.
     */
    private List<NativeAd> parseNatives2LocalsAndLoad(SDKNativeAdResponseEntity nativeAds) {
        if (nativeAds == null) {
            return null;
        }
        List<SDKNativeAd> ads = nativeAds.getNativeAds();
        if (ads == null) {
            return null;
        }
        List<NativeAd> localAds = new ArrayList<>();
        for (int i = 0; i < ads.size(); i++) {
            SDKNativeAd ad = ads.get(i);
            NativeAd localAd = parseNative2Local(ad);

            if (localAd != null) {
                // All ads from one response share the response's bid request id.
                localAd.setBidRequestId(nativeAds.getBidRequestId());
                localAd.setShowed(false);
                localAds.add(localAd);
                // Registered by its own placement id, so AdPlacementManager sees every parsed ad
                // even if the listener is null.
                AdPlacementManager.getInstance().addNativePlacementSource(localAd.getPlacementId(), localAd);
            }
        }
        return localAds;
    }

    /**
     * Copies the scalar fields first, then fills images, extra data and video; each fill step
     * returns without change when its list is null or empty.
     */
    private NativeAd parseNative2Local(SDKNativeAd nativeAd) {
        NativeAd ad = new NativeAd();
        ad.setPlacementId(nativeAd.getPlacementId());
        ad.setTitle(nativeAd.getTitle());
        ad.setClicktrackers(nativeAd.getClicktrackers());
        ad.setImptrackers(nativeAd.getImptrackers());
        ad.setLinkUrl(nativeAd.getLinkUrl());
        ad.setAdType(nativeAd.getAdType());
        ad.setImpId(nativeAd.getImpid());
        fillImgsInfo(ad, nativeAd.getImgs());
        fillExtraData(ad, nativeAd.getDatas());
        fillVideoData(ad, nativeAd.getVideos());
        return ad;
    }

    private void fillVideoData(NativeAd ad, ArrayList<SDKVideoAdEntity> videos) {
        if (null == videos || videos.size() == 0) {
            return;
        }

        // Only the first video entry is used; the rest are ignored.
        SDKVideoAdEntity videoinfo = videos.get(0);
        ad.setVideoUrl(videoinfo.getMediaFile());
        ad.setVideoWidth(Integer.valueOf(videoinfo.getMediaFileWidth()));
        ad.setVideoHeight(Integer.valueOf(videoinfo.getMediaFileHeight()));

        /**
         * cache the video file in the background.
         */
        if (!TextUtils.isEmpty(videoinfo.getMediaFile())) {
            List<String> medias = new ArrayList<>();
            medias.add(videoinfo.getMediaFile());
            // The download is started and not awaited; the empty onComplete means the ad keeps the
            // remote video URL and does not learn the cached path.
            new MultiCacheDownloadTask().execute(context, medias,
                    new DownloadCallback() {
                        @Override
                        public void onComplete(String path) {
                        }
                    });
        }

    }

    private void fillExtraData(NativeAd ad, ArrayList<SDKNativeAdDataEntity> datas) {
        if (null == datas || datas.size() == 0) {
            return;
        }

        // Entries are applied in order, so a later entry of the same type overwrites an earlier
        // one: [type 2 "a", type 2 "b"] leaves the description as "b".
        for (int i = 0; i < datas.size(); i++) {
            SDKNativeAdDataEntity data = datas.get(i);
            setExtraData(ad, data);
        }
    }

    private void setExtraData(NativeAd ad, SDKNativeAdDataEntity data) {

        // Only types 2 and 3 are read; any other type is ignored without error.
        switch (data.getType()) {
            case 2:
                ad.setDesc(data.getValue());
                break;
            case 3:
                ad.setRating(data.getValue());
                break;
        }
    }

    /**
     * Splits images into one icon and a list of other image URLs. For example, [type 1 A, type 1
     * B, type 3 C] gives icon A and images [C]: the second type-1 entry is dropped, not added to
     * the list. getType must not be null, since intValue is called on it.
     */
    private void fillImgsInfo(NativeAd ad, ArrayList<SDKNativeAdImage> imgs) {
        if (null == imgs || imgs.size() == 0) {
            return;
        }
        ArrayList<String> imageUrls = new ArrayList<>();
        LogUtils.logChunkedError(TAG, "fillImgsInfo");
        for (int i = 0; i < imgs.size(); i++) {
            SDKNativeAdImage image = imgs.get(i);
            LogUtils.logChunkedError(TAG, "fillImgsInfo----w:" + image.getW() + "---H:" + image.getH());
            // type 1 is the icon image
            if (image.getType().intValue() == 1) {
                LogUtils.logChunkedError(TAG, "fillImgsInfo---equal");
                if (TextUtils.isEmpty(ad.getIconUrl())) {
                    LogUtils.logChunkedError(TAG, "fillImgsInfo---fillIcon");
                    ad.setIconUrl(image.getUrl());
                }
            } else {
                LogUtils.logChunkedError(TAG, "fillImgsInfo----fillimg");
                imageUrls.add(image.getUrl());
            }
        }
        // Only reached with at least one image, so an ad with no images never has setImageUrls
        // called.
        ad.setImageUrls(imageUrls);
    }
}
