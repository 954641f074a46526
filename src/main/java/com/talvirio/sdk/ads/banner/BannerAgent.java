/*
 * Loads a banner ad for one placement into a NoxBannerView. The caller sets the size, placement
 * id, view and listener, then calls load(). After the first request, load() first checks whether
 * the screen is on. If the screen is off, it asks BannerAgentManager to retry after the refresh
 * interval. Otherwise it cancels any pending refresh and compares the view's dp size with the
 * desired size, either at once or after the next layout pass. When the view is big enough,
 * requestAd() sends the request through BannerLoader, turns the reply into a BannerAd, stores it
 * in AdPlacementManager and reports to the listener.
 */
package com.talvirio.sdk.ads.banner;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.os.PowerManager;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;

import com.talvirio.sdk.ads.banner.ui.NoxBannerView;
import com.talvirio.sdk.ads.configration.AdPlacementManager;
import com.talvirio.sdk.ads.entity.BannerAd;
import com.talvirio.sdk.ads.listener.AdBannerListener;
import com.talvirio.sdk.common.context.BaseContext;
import com.talvirio.sdk.common.listener.ResultListener;
import com.talvirio.sdk.common.model.GenericResultModel;
import com.talvirio.sdk.common.support.DensityUtils;
import com.talvirio.sdk.common.support.LogUtils;
import com.talvirio.sdk.entity.SDKBannerAdResponseEntity;
import com.talvirio.sdk.entity.SDKRequestEntity;
import com.talvirio.sdk.export.entity.AdSize;
import com.talvirio.sdk.salog.SALogTracker;
import com.talvirio.sdk.setting.GlobalSettings;

public class BannerAgent {


    private static String TAG = "BannerAgent";

    /**
     * Desired size in dp; it stays 0 when no usable AdSize is given, so in that case any view size
     * passes the space check.
     */
    private int desiredWidth = 0;

    private int desiredHeight = 0;

    private AdSize adSize;

    private String placementId;

    private NoxBannerView bannerView;

    private AdBannerListener listener;


    private BaseContext baseContext;

    private BannerContext bannerContext;
    private BannerLoader loader;


    /**
     * BannerLoader is built from the BannerContext, while baseContext supplies the app key, token
     * and geo for each request.
     */
    public BannerAgent(BaseContext baseContext, BannerContext bannerContext) {
        this.baseContext = baseContext;
        this.bannerContext = bannerContext;
        this.loader = new BannerLoader(bannerContext);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public void setBannerView(NoxBannerView bannerView) {
        this.bannerView = bannerView;
    }

    public void setListener(AdBannerListener listener) {
        this.listener = listener;
    }


    /**
     * bannerView must be set before this runs, and it must have a View parent, because both are
     * dereferenced and the parent is cast unconditionally.
     */
    public void load() {

        // Each load() rereads the AdSize, so a size changed between refreshes takes effect on the
        // next load.
        if (adSize != null && !adSize.isEmpty()) {
            desiredWidth = adSize.getWidth();
            desiredHeight = adSize.getHeight();
        }


        LogUtils.logChunkedDebug(TAG, "loadBannerAd");
        LogUtils.logChunkedDebug(TAG, "bannerView show???" + bannerView.isShown() + bannerView.getGlobalVisibleRect(new Rect()));

        LogUtils.logChunkedDebug(TAG, "bannerView parent show???" + ((View) bannerView.getParent()).isShown() + ((View) bannerView.getParent()).getGlobalVisibleRect(new Rect()));
        Context currentContext = bannerView.getContext();
        if (currentContext instanceof Activity) {
            Activity currentActivity = (Activity) bannerView.getContext();
            PowerManager powerManager = (PowerManager) bannerView.getContext().getSystemService(Context.POWER_SERVICE);
            boolean isScreenOn = powerManager.isScreenOn();
            LogUtils.logChunkedDebug(TAG, "activity state:" + currentActivity.isFinishing() + "---isScreenOn:" + isScreenOn);
            // The screen-off deferral applies only once firstLoad is false, that is after
            // requestAd has run. A finishing Activity skips the deferral and falls through to the
            // size check.
            if (!firstLoad && !currentActivity.isFinishing() && !isScreenOn) {
                BannerAgentManager.getInstance().scheduleRefresh(placementId);
                return;
            }
        } else if (currentContext instanceof Service) {
            PowerManager powerManager = (PowerManager) bannerView.getContext().getSystemService(Context.POWER_SERVICE);
            boolean isScreenOn = powerManager.isScreenOn();
            LogUtils.logChunkedDebug(TAG, "activity state:" + "---isScreenOn:" + isScreenOn);
            if (!firstLoad && !isScreenOn) {
                BannerAgentManager.getInstance().scheduleRefresh(placementId);
                return;
            }
        }
        // This load goes ahead, so any delayed reload already queued for this placement is dropped
        // to avoid a second request.
        BannerAgentManager.getInstance().cancelRefresh(placementId);
        if (bannerView.isShown()) {
            int actualWidth = (int) DensityUtils.pxToDp(bannerView.getContext(), bannerView.getWidth());
            int actualHeight = (int) DensityUtils.pxToDp(bannerView.getContext(), bannerView.getHeight());
            LogUtils.logChunkedDebug(TAG, "checkViewSize--child123--widthDp:" + actualWidth
                    + "--heightDp:" + actualHeight);

            // Desired and actual sizes are both in dp. For example, desired 320x50 and a view of
            // 360x50 dp sends the request, while a 300 dp wide view reports onAdError(-1, ...)
            // instead.
            if (desiredWidth <= actualWidth && desiredHeight <= actualHeight) {
                requestAd();
            } else {
                Log.e(GlobalSettings.sdkName, "The Banner Which PlacementId Is \"" + placementId + "\" Don't Have Enough Space To Show!The Desired Width Is " + desiredWidth + "dp And The Desired Height Is " + desiredHeight + "dp.But The Actual Width Is " + actualWidth + "dp And The Actual Height Is " + actualHeight + "dp.");
                if (null != listener) {
                    listener.onAdError(-1, "have not enough space to show");
                }
            }

        } else {
            // A view that is not shown may not have its final size yet, so the check waits for the
            // next global layout.
            bannerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {


                @Override
                public void onGlobalLayout() {
                    LogUtils.logChunkedDebug(TAG, "checkParentView---globalLayout--child--width:" + bannerView.getWidth() + "--height:" + bannerView.getHeight());
                    // The listener removes itself before measuring, so it handles only one layout
                    // pass. removeOnGlobalLayoutListener exists from API 16; older releases only
                    // have removeGlobalOnLayoutListener.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        bannerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } else {
                        bannerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                    int actualWidth = (int) DensityUtils.pxToDp(bannerView.getContext(), bannerView.getWidth());
                    int actualHeight = (int) DensityUtils.pxToDp(bannerView.getContext(), bannerView.getHeight());
                    LogUtils.logChunkedDebug(TAG, "checkViewSize--child456--widthDp:" + actualWidth
                            + "--heightDp:" + actualHeight);

                    if (desiredWidth <= actualWidth && desiredHeight <= actualHeight) {
                        requestAd();
                    } else {
                        Log.e(GlobalSettings.sdkName, "The Banner Which PlacementId Is \"" + placementId + "\" Don't Have Enough Space To Show!The Desired Width Is " + desiredWidth + "dp And The Desired Height Is " + desiredHeight + "dp.But The Actual Width Is " + actualWidth + "dp And The Actual Height Is " + actualHeight + "dp.");
                        if (null != listener) {
                            listener.onAdError(-1, "have not enough space to show");
                        }
                    }
                }
            });
        }

    }


    /**
     * Set to false only by requestAd, so a load that fails the space check still counts as a first
     * load and is never deferred for screen state.
     */
    boolean firstLoad = true;

    /**
     * Width, height, app key, token, placement and geo are packed into one SDKRequestEntity. Every
     * failure path reports error code -1, with the message telling the cases apart.
     */
    private void requestAd() {
        firstLoad = false;
        Context context = bannerView.getContext();
        SDKRequestEntity sdkRequestEntity = new SDKRequestEntity();
        sdkRequestEntity.setW(desiredWidth);
        sdkRequestEntity.setH(desiredHeight);
        sdkRequestEntity.initRequestEntity(context, baseContext.getAppInfo().getAppkey(), placementId, baseContext.getAppInfo().getToken());
        sdkRequestEntity.setGeo(baseContext.getGeo());
        // Tracked with "start" here and "success" only after a BannerAd is built; empty replies
        // and request failures record no second event.
        SALogTracker.getInstance().trackAdRequest(placementId, "start");
        loader.requestBanner(sdkRequestEntity, new ResultListener<SDKBannerAdResponseEntity>() {
            @Override
            public void onSuccess(GenericResultModel<SDKBannerAdResponseEntity> genericResultModel) {
                LogUtils.logChunkedDebug(TAG, "bannerView getdata show???" + bannerView.isShown() + bannerView.getGlobalVisibleRect(new Rect()));
                // A null result model, a null entity or an entity with no banner part all end as
                // "no fill". Only onFailure reports "request error".
                if (genericResultModel != null) {
                    SDKBannerAdResponseEntity entity = genericResultModel.getResult();
                    BannerAd bannerAd = convertToBannerAd(entity);
                    if (bannerAd == null) {
                        if (null != listener) {
                            listener.onAdError(-1, "no fill");
                        }
                        return;
                    }
                    if (bannerAd != null) {
                        bannerAd.setSourceType("Telnono");
                        bannerAd.setPlacementId(placementId);
                        AdPlacementManager.getInstance().saveBannerAd(placementId, bannerAd);
                        // also the placement's current banner, which a click opens
                        AdPlacementManager.getInstance().addBannerPlacementSource(placementId, bannerAd);
                        SALogTracker.getInstance().trackAdRequest(placementId, "success");
                        if (null != listener) {
                            listener.onAdLoaded(bannerAd);
                        }
                    }
                } else {
                    if (null != listener) {
                        listener.onAdError(-1, "no fill");
                    }
                }
            }

            @Override
            public void onFailure(GenericResultModel<SDKBannerAdResponseEntity> genericResultModel) {

                if (null != listener) {
                    listener.onAdError(-1, "request error");
                }
            }
        });
    }


    /**
     * Returns null when the response or its nested banner part is missing. Otherwise it copies the
     * bid and impression ids from the top-level entity, and the image, impression trackers and
     * click data from the nested banner.
     */
    private BannerAd convertToBannerAd(SDKBannerAdResponseEntity sdkBannerAdResponseEntity) {

        if (sdkBannerAdResponseEntity == null) {
            return null;
        }

        if (sdkBannerAdResponseEntity.getBannerAd() == null) {
            return null;
        }

        BannerAd ad = new BannerAd();

        ad.setAdType(sdkBannerAdResponseEntity.getAdType());
        ad.setBidid(sdkBannerAdResponseEntity.getBidid());
        ad.setBidRequestId(sdkBannerAdResponseEntity.getBidRequestId());
        ad.setImpId(sdkBannerAdResponseEntity.getImpid());
        ad.setImgUrl(sdkBannerAdResponseEntity.getBannerAd().getImgUrl());
        ad.setImptrackers(sdkBannerAdResponseEntity.getBannerAd().getImptrackers());
        ad.setClickTrackings(sdkBannerAdResponseEntity.getBannerAd().getClickTrackings());
        ad.setClickThrough(sdkBannerAdResponseEntity.getBannerAd().getClickThrough());

        return ad;

    }


}
