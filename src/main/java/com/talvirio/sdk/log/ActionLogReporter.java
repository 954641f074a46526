/*
 * Reports ad interactions to the backend and fires the ad's own tracking URLs. reportAction first
 * builds a request entity with app, device and user details from the stored context. It then
 * resolves the placement's ad type through AdPlacementManager, fetches the current ad of that
 * type, and sends the third-party impression or click trackers for it. After that it copies the
 * ad's impression id and bid request id into the entity and sends it through the ActionLogContext
 * registered with ContextProxy. setContext must be called before any report, because building the
 * entity reads that context.
 */
package com.talvirio.sdk.log;

import android.text.TextUtils;

import com.talvirio.sdk.ads.configration.AdPlacementManager;
import com.talvirio.sdk.ads.entity.BannerAd;
import com.talvirio.sdk.ads.entity.InterstitialAd;
import com.talvirio.sdk.ads.entity.NativeAd;
import com.talvirio.sdk.ads.entity.NoxAd;
import com.talvirio.sdk.ads.entity.VideoAd;
import com.talvirio.sdk.ads.entity.VideoAdEntity;
import com.talvirio.sdk.common.context.BaseContext;
import com.talvirio.sdk.common.support.LogUtils;
import com.talvirio.sdk.core.proxy.ContextProxy;
import com.talvirio.sdk.entity.PlacementEntity;
import com.talvirio.sdk.entity.SDKActionLogRequestEntity;
import com.talvirio.sdk.utils.AdvertisingIdUtils;
import com.talvirio.sdk.utils.AppInfoProvider;
import com.talvirio.sdk.utils.UserFeatureProvider;

import java.util.List;

/**
 * <pre>
 * @Description 上报广告交互事件
 * </pre>
 */
public class ActionLogReporter {

    /**
     * Created lazily by getInstance and shared by every caller.
     */
    private static ActionLogReporter instance;
    private BaseContext context;

    public static ActionLogReporter getInstance() {

        if (instance == null) {
            instance = new ActionLogReporter();
        }

        return instance;
    }

    /**
     * Must run before reportAction or createVideoRequestEntity, since createRequestEntity reads
     * token, app key and Android context from this value.
     */
    public void setContext(BaseContext context) {
        this.context = context;
    }

    public void reportActionUrls(List<String> urls) {
        // Fetched from ContextProxy by key; when nothing is registered under it, every URL is
        // skipped without any error.
        ActionLogContext logContext = (ActionLogContext) ContextProxy.getNoxContext("aiad_action_log_context");
        if (urls == null || urls.isEmpty()) {
            return;
        }
        // Each URL goes out as its own GET request, in list order.
        for (String url : urls) {
            if (logContext != null) {

                logContext.actionLog(url);
            }

        }
    }

    /**
     * 上报广告实体对外产生的行为
     *
     * @param actionType external actionType request
     * @param ad         发生action的广告实体
     */
    public void reportAction(int actionType, NoxAd ad) {

        // Built before any checks, so the device and user info is gathered even when the ad is
        // rejected below.
        SDKActionLogRequestEntity entity = createRequestEntity();
        if (entity == null) {
            return;
        }
        // Every later lookup depends on the placement id, so an ad without one reports nothing.
        if (ad == null || TextUtils.isEmpty(ad.getPlacementId())) {
            return;
        }
        String placementId = ad.getPlacementId();
        entity.setPlacementId(placementId);
        // An unknown placement stops the report entirely, and no tracker or action log is sent.
        PlacementEntity placementEntity = AdPlacementManager.getInstance().getPlacement(placementId);
        if (placementEntity == null) {
            return;
        }
        // Ad types outside 1 to 5 skip the branches, so the action log still goes out but with no
        // impression or bid ids.
        int adType = placementEntity.getAdType();
        // 3: reward video, 2: native, 1: video, 4: banner, 5: interstitial
        if (adType == 3) {
            // Reward video and video look up by placement id, while native and banner look up by
            // ad id.
            VideoAd rewardVideoAd = AdPlacementManager.getInstance().getCurrentRewardVideoPlacementSource(placementId);
            if (rewardVideoAd == null || rewardVideoAd.getEntity() == null) {
                return;
            }
            reportVideoAction(actionType, rewardVideoAd.getEntity());
            entity.setImpid(rewardVideoAd.getImpId());
            entity.setBidRequestId(rewardVideoAd.getBidRequestId());
        } else if (adType == 2) {

            NativeAd nativeAd = AdPlacementManager.getInstance().getCurrentNativePlacementSource(ad.getAdId());
            if (nativeAd == null) {
                return;
            }
            reportNativeAction(actionType, nativeAd);
            entity.setImpid(nativeAd.getImpId());
            entity.setBidRequestId(nativeAd.getBidRequestId());
        } else if (adType == 1) {
            VideoAd videoAd = AdPlacementManager.getInstance().getCurrentVideoPlacementSource(placementId);
            if (videoAd == null || videoAd.getEntity() == null) {
                return;
            }
            reportVideoAction(actionType, videoAd.getEntity());
            entity.setImpid(videoAd.getImpId());
            entity.setBidRequestId(videoAd.getBidRequestId());
        } else if (adType == 4) {
            BannerAd bannerAd = AdPlacementManager.getInstance().getCurrentBannerAd(ad.getAdId());
            if (bannerAd == null) {
                return;
            }
            reportBannerAction(actionType, bannerAd);
            entity.setImpid(bannerAd.getImpId());
            entity.setBidRequestId(bannerAd.getBidRequestId());
        } else if (adType == 5) {
            InterstitialAd interstitialAd = AdPlacementManager.getInstance().getCurrentInterstitialPlacementSource(placementId);
            if (interstitialAd == null) {
                return;
            }
            reportInterstitialAction(actionType, interstitialAd);
            entity.setImpid(interstitialAd.getImpId());
            entity.setBidRequestId(interstitialAd.getBidRequestId());
        }

        // Tracker URLs have already gone out by this point; the action log follows them.
        LogUtils.logChunkedError("ActionLog", "reportExternalAction  call");
        ActionLogContext logContext = (ActionLogContext) ContextProxy.getNoxContext("aiad_action_log_context");
        if (logContext != null) {

            logContext.actionLog(actionType, entity);
        }

    }

    // 2001: impression, 2002: click
    private void reportVideoAction(int actionType, VideoAdEntity entity) {
        // Any action type other than 2001 or 2002 sends no trackers but still goes through the
        // action log in reportAction.
        switch (actionType) {
            case 2001:
                LogUtils.logChunkedError("ActionLog", "RTB impression:" + entity.getImpressionPoint());
                // Impression trackers are sent only when the entity has an impression point,
                // although the URLs come from getImptrackers.
                if (entity.getImpressionPoint() != null) {
                    reportActionUrls(entity.getImptrackers());
                }
                break;
            case 2002:
                LogUtils.logChunkedError("ActionLog", "RTB click:" + entity.getClickTracking());
                if (entity.getClickTrackings() != null && entity.getClickTrackings().size() != 0) {
                    reportActionUrls(entity.getClickTrackings());
                }
                break;
            default:
                break;

        }
    }

    private void reportNativeAction(int actionType, NativeAd entity) {
        switch (actionType) {
            case 2001:
                LogUtils.logChunkedError("ActionLog", "native impression:" + entity.getImptrackers());
                // A null or empty tracker list is handled inside reportActionUrls.
                reportActionUrls(entity.getImptrackers());
                break;
            case 2002:
                LogUtils.logChunkedError("ActionLog", "native click:" + entity.getClicktrackers());
                reportActionUrls(entity.getClicktrackers());
                break;
            default:
                break;

        }
    }

    private void reportBannerAction(int actionType, BannerAd entity) {
        switch (actionType) {
            case 2001:

                reportActionUrls((entity.getImptrackers()));
                break;
            case 2002:

                reportActionUrls(entity.getClickTrackings());
                break;
            default:
                break;

        }
    }

    /**
     * Video source wins: when both sources are set, only the video source's trackers are used.
     */
    private void reportInterstitialAction(int actionType, InterstitialAd entity) {
        switch (actionType) {
            case 2001:

                if (entity.getVideoSource() != null) {
                    reportActionUrls((entity.getVideoSource().getImptrackers()));
                } else if (entity.getNativeSource() != null) {
                    reportActionUrls((entity.getNativeSource().getImptrackers()));
                }
                break;
            case 2002:
                if (entity.getVideoSource() != null) {

                    reportActionUrls(entity.getVideoSource().getClickTrackings());
                } else if (entity.getNativeSource() != null) {

                    reportActionUrls(entity.getNativeSource().getClicktrackers());
                }
                break;
            default:
                break;

        }
    }

    /**
     * Every entity carries the platform string "android" and the fixed SDK version "2.4.5".
     */
    private SDKActionLogRequestEntity createRequestEntity() {
        SDKActionLogRequestEntity entity = new SDKActionLogRequestEntity();
        entity.setToken(context.getAppInfo().getToken());
        entity.setAppkey(context.getAppInfo().getAppkey());
        entity.setPlatform("android");
        entity.setVer("2.4.5");
        entity.setDevice(AdvertisingIdUtils.getDeviceInfo(context.getContext()));
        entity.setUserInfo(UserFeatureProvider.getUserFeature(context.getContext()));
        entity.setAppInfo(AppInfoProvider.getAppInfo(context.getContext()));
        return entity;
    }

    /**
     * Returns null for a null ad; otherwise the entity gets the ad's placement, impression id and
     * bid request id, with no placement lookup.
     */
    public SDKActionLogRequestEntity createVideoRequestEntity(VideoAd baseAdImp) {

        if (baseAdImp == null) {
            return null;
        }
        SDKActionLogRequestEntity entity;
        entity = createRequestEntity();
        entity.setPlacementId(baseAdImp.getPlacementId());
        entity.setImpid(baseAdImp.getImpId());
        entity.setBidRequestId(baseAdImp.getBidRequestId());

        return entity;
    }
}
