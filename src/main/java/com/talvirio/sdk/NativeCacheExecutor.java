/*
 * Fills the per-placement native ad cache pool by loading ad units one group at a time.
 * prepareAndLoad refreshes the placement config if needed and sets a new bid request id, then
 * executeNativeGet sizes and builds the groups from the supported units whose pool slots are
 * empty. loadTemplateNative starts every unit of the current group through loadAdapterTemplate,
 * which saves each loaded ad into the pool at the unit's sort position. Once the whole group has
 * answered, it stops if the pool is full or moves on to the next group. After the last group,
 * doRetry schedules a delayed full reload while nothing is cached. The fields executeTime,
 * responseCount and retryCount carry this progress across the asynchronous callbacks, so one
 * instance should drive one placement's chain at a time.
 */
package com.talvirio.sdk;

import android.content.Context;
import android.os.Handler;

import com.talvirio.sdk.ads.MainContext;
import com.talvirio.sdk.ads.configration.AdPlacementManager;
import com.talvirio.sdk.ads.configration.AdUnitManager;
import com.talvirio.sdk.ads.entity.NativeAd;
import com.talvirio.sdk.ads.listener.OnNativeTemplateStateListener;
import com.talvirio.sdk.ads.mediation.AbstractAdapter;
import com.talvirio.sdk.ads.mediation.OnAdapterNativeLoadListener;
import com.talvirio.sdk.common.support.LogUtils;
import com.talvirio.sdk.core.proxy.ContextProxy;
import com.talvirio.sdk.entity.AdUnitEntity;
import com.talvirio.sdk.entity.PlacementEntity;
import com.talvirio.sdk.export.entity.AdSize;
import com.talvirio.sdk.export.entity.AiadNative;
import com.talvirio.sdk.export.entity.NoxEvent;
import com.talvirio.sdk.export.listener.OnNativeTemplateListener;
import com.talvirio.sdk.export.listener.RequestTemplateNativeListener;
import com.talvirio.sdk.utils.AdvertisingIdUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 原生预加载辅助类
 */

public class NativeCacheExecutor {

    private final static String TAG = "NativeCacheExecutor";

    /**
     * Handed to every adapter's init call in loadAdapterTemplate.
     */
    private MainContext mainContext;
    /**
     * Null when the executor is built without a main context.
     */
    private Context context;
    /**
     * 已经构建好的加载分组
     */
    private LinkedList<List<AdUnitEntity>> adUnitGroups = new LinkedList<>();
    /**
     * 需要缓存的个数，用作每个分组的大小
     */
    private int needCacheSize = 1;
    /**
     * Counts adapter responses for the current group; it is reset to 0 when the group completes or
     * when the group index wraps around.
     */
    private int responseCount = 0;
    /**
     * Index into adUnitGroups of the group now loading. It is reset to 0 once every group has been
     * tried or the pool is full.
     */
    private int executeTime = 0;
    /**
     * Number of delayed reloads scheduled so far; doRetry stops scheduling at 30.
     */
    private int retryCount = 0;
    /**
     * A no-argument Handler binds to the constructing thread's Looper, so retries run on that
     * thread, and that thread must have a Looper.
     */
    private Handler retryHandler = new Handler();

    public NativeCacheExecutor(MainContext mainContext) {
        this.mainContext = mainContext;
        // Null when the executor is built without a main context.
        this.context = mainContext != null ? mainContext.getContext() : null;
    }

    public void executeNativeGetFirst(final boolean preload, final AdSize size, final PlacementEntity entity, final int templateType, final RequestTemplateNativeListener listener) {
        LogUtils.logChunkedError(TAG, "executeNativeGetFirst optimizable:" + preload);
        final String placementId = entity.getPlacementId();
        // Initializes the pool for this placement before prepareAndLoad asks it for the needed
        // size and the empty slots.
        NativeCachePool.getInstance().initPool(placementId);
        prepareAndLoad(preload, size, entity, templateType);
        LogUtils.logChunkedError(TAG, "executeNativeGetFirst start checkValid");
        NativeCacheRequest checkValid = new NativeCacheRequest();
        checkValid.setSize(size);
        checkValid.setEntity(entity);
        checkValid.setPosition(templateType);
    }


    /**
     * 执行加载流程，如果需要更新配置，则更新配置再执行加载，如果不需要更新，则直接执行加载
     */
    public void prepareAndLoad(final boolean preload, final AdSize size, final PlacementEntity entity, final int templateType) {
        // A null placement ends the call without loading or retrying.
        if (entity == null) {
            return;
        }
        final String placementId = entity.getPlacementId();
        //需要更新配置
        if (AdPlacementManager.getInstance().shouldUpdateConfig(placementId)) {
            // Success and failure both go on to load, so a failed config fetch still uses whatever
            // placement config is already held.
            AdFetcherDispatcher.getInstance().loadConfig(placementId, new AdFetcherDispatcher.LoadCallback() {

                @Override
                public void onSuccess() {
                    // The new bid request id is set on the managed placement, which may be a
                    // different object from the entity passed in.
                    String requestId = AdvertisingIdUtils.generateBidRequestId();
                    AdPlacementManager.getInstance().getPlacement(placementId).setBidRequestId(requestId);
                    executeNativeGet(preload, size, entity, templateType);
                }

                @Override
                public void onFailed() {
                    String requestId = AdvertisingIdUtils.generateBidRequestId();
                    AdPlacementManager.getInstance().getPlacement(placementId).setBidRequestId(requestId);
                    executeNativeGet(preload, size, entity, templateType);
                }
            });
        } else {
            // No config fetch is needed here, so the id goes straight onto the entity that was
            // passed in.
            String requestId = AdvertisingIdUtils.generateBidRequestId();
            entity.setBidRequestId(requestId);
            executeNativeGet(preload, size, entity, templateType);
        }
    }

    public void executeNativeGet(final boolean preload, final AdSize size, final PlacementEntity entity, final int templateType) {
        LogUtils.logChunkedError(TAG, "executeNativeGet getNativeSource--- optimizable:" + preload);
        final String placementId = entity.getPlacementId();
        // Re-read on every pass, so both the group size and the grouping follow the pool's current
        // state.
        needCacheSize = NativeCachePool.getInstance().getNeedCacheSize(placementId);
        LogUtils.logChunkedError(TAG, "executeNativeGet needCacheSize : " + needCacheSize + "---pid:" + placementId);
        // Rebuilding from the pool's empty indexes drops units whose slots were filled on earlier
        // passes.
        buildCacheGroups(placementId);
        LogUtils.logChunkedError(TAG, "executeNativeGet --pid:" + entity.getPlacementId());
        loadTemplateNative(preload, size, entity, templateType, null);

    }

    private void loadTemplateNative(final boolean preload, final AdSize size, final PlacementEntity entity, final int templateType, final RequestTemplateNativeListener listener) {
        LogUtils.logChunkedError(TAG, "loadTemplateNative --- start : " + entity.getPlacementId());
        // Past the last group, or with no groups at all, the pass ends: counters reset and the
        // retry path decides whether to reload later.
        if (executeTime >= adUnitGroups.size()) {
            executeTime = 0;
            responseCount = 0;
            LogUtils.logChunkedError(TAG, "loadTemplateNative --- start do retry : pid" + entity.getPlacementId() + "---object : " + this);
            doRetry(preload, size, entity, templateType);
            return;
        }

        List<AdUnitEntity> offers = adUnitGroups.get(executeTime);
        // A null or empty group is skipped by moving to the next index.
        if (offers == null || offers.size() == 0) {
            executeTime++;
            loadTemplateNative(preload, size, entity, templateType, listener);
            return;
        }

        // Captured per group so the shared responseCount is compared against this group's size.
        final int wholeSize = offers.size();
        for (int i = 0; i < offers.size(); i++) {
            LogUtils.logChunkedError(TAG, "get for " + entity.getPlacementId() + "---for group : " + i);
            // Every unit in the group is started without waiting for the others; the callbacks
            // join them by counting responses.
            loadAdapterTemplate(preload, offers.get(i), size, entity, templateType, new RequestTemplateNativeListener() {
                @Override
                public void onRequestFinish(NoxEvent noxEvent, AiadNative nativeGeneralTemplate) {
                    responseCount++;
                    LogUtils.logChunkedError(TAG, "load templateNative response size : " + responseCount + "---whole size : " + wholeSize);

                    // Only the last response of the group moves the chain forward, whether each
                    // unit loaded or failed.
                    if (responseCount == wholeSize) {
                        responseCount = 0;
                        LogUtils.logChunkedError(TAG, "load templateNative again");
                        // A full pool ends the chain here with no retry, and the next pass starts
                        // from the first group.
                        if (NativeCachePool.getInstance().isFull(entity.getPlacementId())) {
                            executeTime = 0;
                            return;
                        }
                        LogUtils.logChunkedError(TAG, "load templateNative again - excuteTime:" + executeTime);
                        executeTime++;
                        loadTemplateNative(preload, size, entity, templateType, listener);
                    }
                }
            });
        }
    }

    /**
     * 重试操作
     */
    private void doRetry(final boolean preload, final AdSize size, final PlacementEntity entity, final int templateType) {
        LogUtils.logChunkedError(TAG, "doRetry  retry start");
        if (retryCount >= 30) {
            return;
        }
        String placementId = entity.getPlacementId();
        LogUtils.logChunkedError(TAG, "doRetry  retry time : " + retryCount + "---pid:" + placementId);
        int cachedSize = NativeCachePool.getInstance().getCachedSize(placementId);
        // A retry is scheduled only when the pool holds nothing for this placement; otherwise the
        // chain simply stops.
        if (cachedSize == 0) {
            retryCount++;
            // retryCount is incremented before the delay is chosen. Retries 1–3 wait 5 s, retries
            // 4–5 wait 10 s, and later ones wait retryCount × 10 s, so retry 6 waits 60 s and
            // retry 30 waits 300 s.
            int delay = retryCount <= 3 ? 5 * 1000 : retryCount <= 5 ? 10 * 1000 : retryCount * 10 * 1000;
            if (retryHandler == null) {
                retryHandler = new Handler();
            }
            retryHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Reruns the whole flow, so the config may be refreshed and the groups are
                    // rebuilt from the slots still empty.
                    prepareAndLoad(preload, size, entity, templateType);
                }
            }, delay);
        }
    }

    /**
     * 构建加载分组
     */
    private void buildCacheGroups(String placementId) {

        adUnitGroups.clear();
        List<AdUnitEntity> adUnitList = AdUnitManager.getInstance().getSupportAdUnit(placementId);
        if (adUnitList == null) return;
        int unitCount = adUnitList.size();
        if (unitCount == 0) return;
        // Only units whose list index is an empty pool slot are grouped, and grouping counts list
        // indexes rather than the number of units picked. Example: 4 units, needCacheSize 2, empty
        // {0, 2} gives the single group [0, 2], flushed at index 3.
        List<Integer> emptyIndexes = NativeCachePool.getInstance().getEmptyIndexes(placementId);
        List<AdUnitEntity> currentGroup = new ArrayList<>();
        for (int i = 0; i < unitCount; i++) {
            AdUnitEntity offer = adUnitList.get(i);
            boolean isContains = emptyIndexes.contains(i);
            if (isContains) {
                if (offer != null) {
                    // The list index becomes the pool slot that saveLoadedAd fills when this unit
                    // loads.
                    offer.setSortPosition(i);
                }
                currentGroup.add(offer);
                // Stops before the modulo below would divide by zero, leaving only the groups
                // already built.
                if (needCacheSize == 0) return;
                // A group is closed at each multiple of needCacheSize or at the last unit.
                // Example: 5 units, all empty, needCacheSize 2 gives [0,1], [2,3], [4].
                if (unitCount < needCacheSize && i == unitCount - 1 || (i + 1) % needCacheSize == 0 || i == unitCount - 1) {//需要从最后一位之前按照缓存池大小进行分组
                    List<AdUnitEntity> offers = new ArrayList<>();
                    offers.addAll(currentGroup);
                    adUnitGroups.add(offers);
                    currentGroup.clear();
                }
            } else if (i == unitCount - 1) {
                List<AdUnitEntity> offers = new ArrayList<>();
                offers.addAll(currentGroup);
                adUnitGroups.add(offers);
                currentGroup.clear();
            }
        }
    }

    private void loadAdapterTemplate(final boolean preload, final AdUnitEntity adUnitEntity, final AdSize size, final PlacementEntity entity, final int templateType, final RequestTemplateNativeListener listener) {
        final String placementId = entity.getPlacementId();
        final String adSource = adUnitEntity.getAdSource();
        // The adapter is chosen by the unit's ad source; with none available, the unit counts as
        // an immediate response.
        AbstractAdapter adapter = AdUnitManager.getInstance().getAvailableAdapter(adSource);
        LogUtils.logChunkedError(TAG, "adapter name::::" + (adapter != null ? adapter.getAdapterName() : null) + "---source::::" + adSource);
        if (adapter != null) {
            adapter.init(placementId, mainContext, adUnitEntity, null);
            LogUtils.logChunkedError(TAG, "loadTemplate====" + adapter.getAdapterName() + "---adSource" + ":" + adSource);
            // Each event looks up the app listener through the default context when it fires, so a
            // listener registered after loading still receives it.
            adapter.registerNativeStateListener(placementId, new OnNativeTemplateStateListener() {
                @Override
                public void onTemplateImpression() {
                    // Assumes the default context is a MainContext; the cast fails otherwise.
                    MainContext mainContext = (MainContext) ContextProxy.getDefaultContext();
                    OnNativeTemplateListener templateNativeListener = mainContext.getTemplateNativeListener(placementId);
                    if (templateNativeListener != null) {
                        templateNativeListener.onTemplateImpression();
                    }

                    LogUtils.logChunkedError(TAG, "onTemplateImpression --- listener : " + templateNativeListener);
                }

                @Override
                public void onTemplateClick() {

                    MainContext mainContext = (MainContext) ContextProxy.getDefaultContext();
                    OnNativeTemplateListener templateNativeListener = mainContext.getTemplateNativeListener(placementId);
                    if (templateNativeListener != null) {
                        templateNativeListener.onTemplateClick();
                    }
                    LogUtils.logChunkedError(TAG, "onTemplateClick");
                }

                @Override
                public void onTemplateError(int code, String message) {

                    MainContext mainContext = (MainContext) ContextProxy.getDefaultContext();
                    OnNativeTemplateListener templateNativeListener = mainContext.getTemplateNativeListener(placementId);
                    if (templateNativeListener != null) {
                        templateNativeListener.onTemplateError(code, message);
                    }
                    LogUtils.logChunkedError(TAG, "onTemplateError");
                }

                @Override
                public void onTemplateLoadFailed() {
                    LogUtils.logChunkedError(TAG, "onTemplateLoadFailed");

                }
            });

            adapter.loadTemplateNative(preload, size, entity, templateType, new OnAdapterNativeLoadListener() {
                @Override
                public void onNativeLoadSuccess(List<NativeAd> ads) {

                    LogUtils.logChunkedError(TAG, "onNativeLoadSuccess " + "" + "  get for position : " + adUnitEntity.getSortPosition());
                    // Only the first ad is kept, stored in the slot given by this unit's sort
                    // position.
                    if (ads != null && ads.size() != 0) {
                        NativeAd ad = ads.get(0);
                        NativeCachePool.getInstance().saveLoadedAd(preload, size, entity, templateType, adUnitEntity.getSortPosition(), ad);
                    }
                    // Reported whether or not an ad arrived, so the group's response count can
                    // reach its size.
                    if (listener != null)
                        listener.onRequestFinish(null, null);
                }

                @Override
                public void onNativeLoadFailed() {
                    LogUtils.logChunkedError(TAG, "onNativeLoadFailed " + " get for position : " + adUnitEntity.getSortPosition());
                    if (listener != null)
                        listener.onRequestFinish(null, null);
                }
            });
        } else {
            // A missing adapter still reports a response, so the group does not wait forever on
            // this unit.
            LogUtils.logChunkedError(TAG, "adapter null get for position : " + adUnitEntity.getSortPosition());
            if (listener != null)
                listener.onRequestFinish(null, null);
        }

    }
}
