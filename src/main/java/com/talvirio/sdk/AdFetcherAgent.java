/*
 * Loads ads by working through each placement's ordered ad unit list from AdUnitManager, trying
 * one unit per attempt and moving to the next unit when an attempt fails or returns nothing.
 * Multi-placement native loading runs in rounds. Each round picks every pending placement's unit
 * at index runTime, sends "Telnono" placements to the native context and the others to per-source
 * adapters, and starts the next round only after both sides have reported. Accepted ads are
 * deduplicated and stored in multiTemplateEntities. In popular-game mode the final native list is
 * delivered only after both the round loop and loadPopularGame are done, and game ads fill
 * placements left empty. Interstitial, full-screen video, rewarded video, banner and
 * single-template loads each keep their attempt counter on the instance, so calls on one agent
 * share state.
 */
package com.talvirio.sdk;

import android.content.Context;
import android.text.TextUtils;

import com.talvirio.sdk.ads.MainContext;
import com.talvirio.sdk.ads.banner.ui.NoxBannerView;
import com.talvirio.sdk.ads.configration.AdPlacementManager;
import com.talvirio.sdk.ads.configration.AdUnitManager;
import com.talvirio.sdk.ads.entity.BannerAd;
import com.talvirio.sdk.ads.entity.InterstitialAd;
import com.talvirio.sdk.ads.entity.NativeAd;
import com.talvirio.sdk.ads.entity.VideoAd;
import com.talvirio.sdk.ads.listener.OnInterstitialLoadListener;
import com.talvirio.sdk.ads.listener.OnNativeAdListener;
import com.talvirio.sdk.ads.listener.OnNativeTemplateStateListener;
import com.talvirio.sdk.ads.listener.OnVideoLoadListener;
import com.talvirio.sdk.ads.listener.PopularGameRequestListener;
import com.talvirio.sdk.ads.mediation.AbstractAdapter;
import com.talvirio.sdk.ads.mediation.OnAdapterNativeLoadListener;
import com.talvirio.sdk.ads.nativead.NativeContext;
import com.talvirio.sdk.ads.nativead.populargame.PopularGameContext;
import com.talvirio.sdk.common.support.LogUtils;
import com.talvirio.sdk.core.proxy.ContextProxy;
import com.talvirio.sdk.entity.AdUnitEntity;
import com.talvirio.sdk.entity.MultiTemplateNativeEntity;
import com.talvirio.sdk.entity.PlacementEntity;
import com.talvirio.sdk.export.AiadMessage;
import com.talvirio.sdk.export.entity.AdSize;
import com.talvirio.sdk.export.entity.AiadBanner;
import com.talvirio.sdk.export.entity.AiadNative;
import com.talvirio.sdk.export.entity.NoxEvent;
import com.talvirio.sdk.export.listener.AdBannerListener;
import com.talvirio.sdk.export.listener.OnBannerShowListener;
import com.talvirio.sdk.export.listener.OnNativeTemplateListener;
import com.talvirio.sdk.export.listener.OnVideoPlacementAvailableListener;
import com.talvirio.sdk.export.listener.RequestBannerListener;
import com.talvirio.sdk.export.listener.RequestNativeListener;
import com.talvirio.sdk.export.listener.RequestTemplateNativeListener;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One agent wraps one MainContext. Its fields hold both configuration set through setters (used by
 * the banner path) and the progress of loads in flight, so several calls on one instance affect
 * each other.
 */
public class AdFetcherAgent {
    /**
     * Size passed to the banner adapter by loadBannerAd; set through setAdSize.
     */
    private AdSize adSize;
    /**
     * Banner placement read by loadBannerAd and its callbacks without a null check, so
     * setPlacement must be called before a banner load.
     */
    private PlacementEntity placement;
    private MainContext mainContext;
    private Context context;
    /**
     * Optional target for showing a loaded banner; when null the banner is still loaded and
     * reported but never shown.
     */
    private NoxBannerView bannerView;
    private AdBannerListener bannerListener;
    private RequestBannerListener requestBannerListener;
    private Map<String, Integer> placementIndexMap = new HashMap<>();
    /**
     * When true, loadMultiNative holds back its final result until loadPopularGame has reported,
     * and loadPopularGame does nothing while this is false.
     */
    private boolean popularGameMode = false;
    /**
     * Set once the popular game list has arrived, or once the game context turned out to be
     * absent; loadMultiNative reads it to decide whether it may deliver.
     */
    private boolean popularGameLoaded = false;
    /**
     * Set when the round loop of loadMultiNative has ended; loadPopularGame reads it to decide
     * whether it is the side that delivers the result.
     */
    private boolean requestFinished = false;
    /**
     * Game ads gathered from PopularGameContext, consumed front to back by fillPopularGameAds.
     */
    private List<NativeAd> popularGameAds = new ArrayList<>();
    /**
     * Final native list in request order, rebuilt by collectNativeAds on success and then extended
     * by fillPopularGameAds.
     */
    private List<NativeAd> resultAds = new ArrayList<>();
    /**
     * Kept on the instance so that loadPopularGame can deliver the result later, after
     * loadMultiNative has returned.
     */
    private RequestNativeListener nativeListener = null;

    /**
     * The Android context taken here is used for AiadMessage error texts in the banner and
     * template paths.
     */
    public AdFetcherAgent(MainContext mainContext) {
        this.mainContext = mainContext;
        this.context = mainContext.getContext();
    }

    /**
     * Placements that still have no accepted ad. An entry leaves this list when an ad is accepted
     * for it or when its unit list has no entry for the current round.
     */
    List<String> runPlacements = new ArrayList<>();
    /**
     * Placements that received an accepted ad through the AdMob or Facebook adapter path, kept
     * without duplicates.
     */
    List<String> filledPlacements = new ArrayList<>();
    List<String> cachedPlacements = new ArrayList<>();
    /**
     * The placement list of the first request, in its original order; collectNativeAds and
     * fillPopularGameAds use it to order and fill the result.
     */
    List<String> allPlacements = new ArrayList<>();
    int pendingCount = 0;
    /**
     * Round index into each placement's unit list: round 0 tries each placement's first unit,
     * round 1 its second, and so on.
     */
    int runTime = 0;
    /**
     * Number of adapter placements that have reported in the current round; the adapter side is
     * done when it equals the size of that round's adapter list.
     */
    int anotherRunTime = 0;
    /**
     * Ads accepted so far, one entry per accepted ad, with the ad's source and placement id;
     * hasCommonAd and findNativeAd search this list.
     */
    List<MultiTemplateNativeEntity> multiTemplateEntities = new ArrayList<>();
    /**
     * Together with adapterFinish this decides which side closes a round. Each side sets its own
     * flag when done, and the side that finds the other flag already set starts the next round.
     */
    boolean telnonoFinish = false;
    boolean adapterFinish = false;
    /**
     * Runs one round and is called again by itself or by its callbacks for each later round.
     * Example: placements A and B, where A has units [Telnono, AdMob] and B has [AdMob]. In round
     * 0, A goes to the native context and B to an adapter. If only B fills, B leaves
     * runPlacements. In round 1, A tries AdMob. If that fails, round 2 removes A because its list
     * has only 2 units, runPlacements is empty, and the listener gets B's ad.
     */
    public void loadMultiNative(final AdSize adSize, List<String> placements,
                                final int templateType, final RequestNativeListener nativeListener) {
        this.nativeListener = nativeListener;
        // Seeding happens only while allPlacements is empty. The later calls pass runPlacements
        // itself as placements, so this guard keeps them from adding the list to itself.
        if (allPlacements.size() == 0) {
            allPlacements.addAll(placements);
            runPlacements.addAll(placements);
        }
        LogUtils.logChunkedError("TelnonoAdFetcherAgent", "start runplacements size:" + runPlacements.size());
        LogUtils.logChunkedError("TelnonoAdFetcherAgent", "loadMultiTemplateNative start runTime:" + runTime + "----runPlacements:" + runPlacements.size()
                + "---multiNative:" + multiTemplateEntities.size());
        List<String> telnonoRunPlacements = new ArrayList<>();
        List<String> anotherRunPlacements = new ArrayList<>();
        //先处理因为跑的次数导致的placement需要移除的问题
        List<String> needRemovePlacements = new ArrayList<>();
        // Sorts each pending placement by the source of its unit at index runTime. A placement
        // whose unit at that index has an empty source joins neither list but stays in
        // runPlacements.
        for (int i = 0; i < runPlacements.size(); i++) {
            String placementId = runPlacements.get(i);
            List<AdUnitEntity> supportNetwork = AdUnitManager.getInstance().getSupportAdUnit(placementId);
            // A list of 2 units is exhausted once runTime reaches 2, because only indexes 0 and 1
            // exist.
            if (supportNetwork == null || supportNetwork.size() <= runTime) {
                LogUtils.logChunkedError("TelnonoAdFetcherAgent", "deal source adsource clear:" + runTime);
                needRemovePlacements.add(placementId);
            } else {
                AdUnitEntity adUnitEntity = supportNetwork.get(runTime);
                String adSource = adUnitEntity.getAdSource();
                LogUtils.logChunkedError("TelnonoAdFetcherAgent", "deal source adsource1111:" + adSource + "---placementId:" + placementId);
                if (!TextUtils.isEmpty(adSource)) {
                    LogUtils.logChunkedError("TelnonoAdFetcherAgent", "deal source adsource2222:" + adSource + "---placementId:" + placementId);
                    // Only the exact string "Telnono" goes to the native context; any other
                    // non-empty source goes to an adapter.
                    if (adSource.equals("Telnono")) {
                        telnonoRunPlacements.add(placementId);
                    } else {
                        anotherRunPlacements.add(placementId);
                    }
                }
            }
        }
        // Exhausted placements are removed after the loop because removing them inside the index
        // loop would shift the list and skip the next placement.
        for (String placementId : needRemovePlacements) {
            if (runPlacements.contains(placementId)) {
                runPlacements.remove(placementId);
            }
        }
        LogUtils.logChunkedError("TelnonoAdFetcherAgent", "loadMultiTemplateNative deal runTime:" + runTime + "----runPlacements:" + runPlacements.size()
                + "---multiNative:" + multiTemplateEntities.size());
        // An empty runPlacements means every requested placement is either filled or out of units,
        // so the request ends here.
        if (runPlacements.size() == 0) {
            // The request counts as successful when at least one ad was accepted in any round.
            if (multiTemplateEntities.size() > 0) {
                LogUtils.logChunkedError("TelnonoAdFetcherAgent", "return result success");
                resultAds = collectNativeAds();
                requestFinished = true;
                // In popular-game mode the result is delivered here only if the game list is
                // already in. Otherwise requestFinished, set just above, lets loadPopularGame
                // deliver once the list arrives.
                if( popularGameMode){
                    if( popularGameLoaded ){
                        fillPopularGameAds();
                        if( nativeListener  != null ){
                            nativeListener.onRequestFinish(successEvent(),toAiadNatives(resultAds));
                        }
                    }
                }else if (nativeListener != null) {
                    nativeListener.onRequestFinish(successEvent(), toAiadNatives(resultAds));
                }
            } else {
                LogUtils.logChunkedError("TelnonoAdFetcherAgent", "return result failed");
                requestFinished = true;
                // With no accepted native ad, popular-game mode still reports success. resultAds
                // is not rebuilt on this branch, so the filled list starts from its current
                // contents.
                if( popularGameMode){
                    if( popularGameLoaded ){
                        fillPopularGameAds();
                        if( nativeListener  != null ){
                            nativeListener.onRequestFinish(successEvent(),toAiadNatives(resultAds));
                        }
                    }
                }else if (nativeListener != null) {
                    // Outside popular-game mode, a request with no accepted ad ends with code -1
                    // and a null list.
                    nativeListener.onRequestFinish(createEvent(-1, "no fill"), null);
                }
            }
            return;
        } else {
            LogUtils.logChunkedError("TelnonoAdFetcherAgent", "loadMultiTemplateNative deal telnonoRunPlacements:" + telnonoRunPlacements.size()
                    + "----anotherRunPlacements:" + anotherRunPlacements.size());
            // Pending placements with neither a native nor an adapter entry have an empty source
            // at this index, so the round is skipped and the next index is tried at once.
            if (telnonoRunPlacements.size() == 0 && anotherRunPlacements.size() == 0) {
                //这种情况只有一个可能是需要跑下一次了
                runTime++;
                loadMultiNative(adSize, placements, templateType, nativeListener);
                return;
            } else {
                // Both flags start as done and are cleared only for a side that has work. A side
                // with nothing to load therefore never blocks the other side from closing the
                // round.
                telnonoFinish = true;
                adapterFinish = true;
                if (telnonoRunPlacements.size() > 0) {
                    telnonoFinish = false;
                }
                if (anotherRunPlacements.size() > 0) {
                    adapterFinish = false;
                }
            }

        }

        if (telnonoRunPlacements.size() > 0) {
            //telnono
            Object object = ContextProxy.getNoxContext("aiad_native_context");
            if (object == null) {
                //这个地方可能需要判断另一个的情况
                telnonoFinish = true;
                if (adapterFinish) {
                    //表示另一个已经跑完了
                    runTime++;
                    loadMultiNative(adSize, runPlacements, templateType, nativeListener);
                    return;
                }
            } else {
            NativeContext context = (NativeContext) object;
            // All native-context placements of the round go out in one call and come back in one
            // callback, unlike the adapter side, which has one callback per placement.
            context.loadNativeAd(adSize, telnonoRunPlacements, templateType, new OnNativeAdListener() {
                @Override
                public void onNativeAdLoadSuccess(List<NativeAd> resultAds) {
                    LogUtils.logChunkedError("TelnonoAdFetcherAgent", "loadMultiNative telnono result success adapterFinish:" + adapterFinish);
                    if (resultAds != null && resultAds.size() > 0) {
                        // addTelnonoAds removes the placements it accepts from runPlacements, so
                        // the next round skips them.
                        addTelnonoAds(resultAds);
                    }
                    // Whichever side reports last starts the next round. If the adapter placements
                    // are still loading, their completion handler advances runTime instead. The
                    // flag is set before the next round starts, which may clear it again.
                    telnonoFinish = true;
                    if (adapterFinish) {
                        //表示另一个已经跑完了
                        runTime++;
                        loadMultiNative(adSize, runPlacements, templateType, nativeListener);
                    }
                }

                @Override
                public void onNativeAdLoadFailed(NoxEvent event) {
                    LogUtils.logChunkedError("TelnonoAdFetcherAgent", "loadMultiNative telnono result failed adapterFinish:" + adapterFinish);
                    // A failed native-context load only closes this side; its placements stay in
                    // runPlacements and move on to their next unit in the next round.
                    telnonoFinish = true;
                    if (adapterFinish) {
                        //表示另一个已经跑完了
                        runTime++;
                        loadMultiNative(adSize, runPlacements, templateType, nativeListener);
                    }
                }
            });
            }
        }

        // Reset at the start of each round's adapter loop. Each adapter placement increments it
        // exactly once: on a skip below or in one of its load callbacks.
        anotherRunTime = 0;
        for (int i = 0; i < anotherRunPlacements.size(); i++) {
            LogUtils.logChunkedError("TelnonoAdFetcherAgent", "load multi another adapter  run time :" + runTime + "----for:" + i);
            String placement = anotherRunPlacements.get(i);
            List<AdUnitEntity> supportNetwork = AdUnitManager.getInstance().getSupportAdUnit(placement);
            // A placement without a unit list is counted as reported so that the adapter side can
            // still reach its total and close the round.
            if (supportNetwork == null) {
                anotherRunTime++;
                if (anotherRunTime == anotherRunPlacements.size()) {
                    adapterFinish = true;
                    if (telnonoFinish) {
                        runTime++;
                        loadMultiNative(adSize, runPlacements, templateType, nativeListener);
                    }
                }
                continue;
            }
            // Uses the same runTime index as the sorting loop, so this is the unit whose source
            // put the placement on the adapter list.
            AdUnitEntity adUnitEntity = supportNetwork.get(runTime);
            String adSource = adUnitEntity.getAdSource();
            AbstractAdapter adAdapter = AdUnitManager.getInstance().getAvailableAdapter(adSource);
            // A source with no available adapter is counted as reported, in the same way as a
            // placement without units. If it is the last one, it may start the next round.
            if (adAdapter == null) {
                LogUtils.logChunkedError("TelnonoAdFetcherAgent", "load multi adapter null----anotherRunTime:" + anotherRunTime + "----noxmbiFinish:" + telnonoFinish);
                anotherRunTime++;
                if (anotherRunTime == anotherRunPlacements.size()) {
                    adapterFinish = true;
                    if (telnonoFinish) {
                        runTime++;
                        loadMultiNative(adSize, runPlacements, templateType, nativeListener);
                    }
                }
                continue;
            }
            final String placementId = placement;
            // No video availability listener is needed for native loads, so null is passed.
            adAdapter.init(placementId, mainContext, adUnitEntity, null);
            // Template events are forwarded to the listener that MainContext holds for this
            // placement, and it is looked up again at each event. A listener registered after the
            // load still receives later impressions and clicks.
            adAdapter.registerNativeStateListener(placementId, new OnNativeTemplateStateListener() {
                @Override
                public void onTemplateImpression() {
                    if (mainContext.getTemplateNativeListener(placementId) != null) {
                        mainContext.getTemplateNativeListener(placementId).onTemplateImpression();
                    }
                }

                @Override
                public void onTemplateClick() {
                    if (mainContext.getTemplateNativeListener(placementId) != null) {
                        mainContext.getTemplateNativeListener(placementId).onTemplateClick();
                    }
                }

                @Override
                public void onTemplateError(int code, String message) {
                    LogUtils.logChunkedError("TelnonoAdFetcherAgent", "load multi adapter template error----anotherRunTime:" + anotherRunTime + "----noxmbiFinish:" + telnonoFinish);
                    if (mainContext.getTemplateNativeListener(placementId) != null) {
                        mainContext.getTemplateNativeListener(placementId).onTemplateError(code, message);
                    }
                }

                // Only logged. The round's progress is driven by the load callbacks below, not by
                // this template state callback.
                @Override
                public void onTemplateLoadFailed() {
                    LogUtils.logChunkedError("TelnonoAdFetcherAgent", "load multi adapter template failed----anotherRunTime:" + anotherRunTime + "----noxmbiFinish:" + telnonoFinish);

                }
            });
            // Loads with preload set to false, using the placement entity that AdPlacementManager
            // holds for this id.
            adAdapter.loadTemplateNative(false, adSize, AdPlacementManager.getInstance().getPlacement(placement), templateType, new OnAdapterNativeLoadListener() {
                @Override
                public void onNativeLoadSuccess(List<NativeAd> resultAds) {
                    LogUtils.logChunkedError("TelnonoAdFetcherAgent", "load multi adapter success----anotherRunTime:" + anotherRunTime + "----noxmbiFinish:" + telnonoFinish);
                    anotherRunTime++;
                    if (resultAds != null && resultAds.size() > 0) {
                        // Only the first ad an adapter returns is considered for this placement.
                        addNativeAd(resultAds.get(0));
                    }
                    // The last adapter placement to report closes the adapter side. It starts the
                    // next round only if the native side has already finished, which mirrors the
                    // native callback.
                    if (anotherRunTime == anotherRunPlacements.size()) {
                        adapterFinish = true;
                        if (telnonoFinish) {
                            runTime++;
                            loadMultiNative(adSize, runPlacements, templateType, nativeListener);
                        }
                    }
                }

                @Override
                public void onNativeLoadFailed() {
                    LogUtils.logChunkedError("TelnonoAdFetcherAgent", "load multi adapter failed----anotherRunTime:" + anotherRunTime + "----noxmbiFinish:" + telnonoFinish);
                    anotherRunTime++;
                    if (anotherRunTime == anotherRunPlacements.size()) {
                        adapterFinish = true;
                        if (telnonoFinish) {
                            runTime++;
                            loadMultiNative(adSize, runPlacements, templateType, nativeListener);
                        }
                    }
                }
            });
        }
    }

    /**
     * Returns null when no request was seeded. Otherwise it returns one ad per placement in
     * request order, skipping placements without an accepted ad, so the list can be shorter than
     * allPlacements.
     */
    private List<NativeAd> collectNativeAds(){
        if( allPlacements.size() == 0 )
            return null;
        List<NativeAd> result = new ArrayList<>();
        for(int i = 0 ; i < allPlacements.size() ;i++){
            NativeAd nativeAd = findNativeAd( allPlacements.get(i));
            if( nativeAd != null)
                result.add(nativeAd);
        }
        return result;
    }

    /**
     * Accepts native-context ads whose cached title is non-empty and not already used by an
     * accepted "Telnono" ad. Each accepted ad is stored before the next one is checked, so two ads
     * with the same title in one batch yield only the first.
     */
    private void addTelnonoAds(List<NativeAd> list) {
        if (list == null || list.size() == 0)
            return;
        for (NativeAd nativeAd : list) {
            String gamePlacementId = nativeAd.getPlacementId();
            String gameName = AdPlacementManager.getInstance().getNativeCachedPlacementSource(nativeAd.getAdId()).getTitle();
            LogUtils.logChunkedError("TelnonoAdFetcherAgent", "placement::" + gamePlacementId + "----hasCommonAd:::" + hasCommonAd("Telnono", gameName));
            // A rejected ad leaves its placement in runPlacements, so that placement tries its
            // next unit in the following round.
            if (!TextUtils.isEmpty(gameName) && !hasCommonAd("Telnono", gameName)) {
                // 内容不重复，则添加
                if (runPlacements.contains(gamePlacementId)) {
                    runPlacements.remove(gamePlacementId);
                }
                MultiTemplateNativeEntity multiTemplateNativeEntity = new MultiTemplateNativeEntity();
                multiTemplateNativeEntity.setNativeAd(nativeAd);
                multiTemplateNativeEntity.setGetOrFinish(true);
                multiTemplateNativeEntity.setAdSource("Telnono");
                multiTemplateNativeEntity.setPlacementId(gamePlacementId);
                multiTemplateEntities.add(multiTemplateNativeEntity);
            }
        }
    }

    /**
     * Accepts an adapter ad only when its source type is "AdMob" or "Facebook" and its key text is
     * non-empty and not yet used by an accepted ad of the same source. Ads of any other source
     * type are dropped.
     */
    private void addNativeAd(NativeAd nativeAd) {
        if (nativeAd == null)
            return;
        String placementId = nativeAd.getPlacementId();
        String addId = nativeAd.getAdId();
        String source = nativeAd.getSourceType();
        boolean add = false;
        switch (source) {
            case "AdMob":
                // For AdMob the key is the headline of the cached UnifiedNativeAd, found by the ad
                // id.
                UnifiedNativeAd unifiedNativeAd = AdPlacementManager.getInstance()
                        .getAdmobAppInstallCachedSource(addId);
                if (!TextUtils.isEmpty(unifiedNativeAd.getHeadline())) {
                    if (!hasCommonAd("AdMob", unifiedNativeAd.getHeadline())) {
                        if (runPlacements.contains(placementId)) {
                            runPlacements.remove(placementId);
                        }
                        // filledPlacements is kept free of duplicates.
                        if (!filledPlacements.contains(placementId))
                            filledPlacements.add(placementId);
                        add = true;
                    }
                }
                break;
            case "Facebook":
                // For Facebook the key is the advertiser name of the cached Facebook native ad,
                // found by the ad id.
                com.facebook.ads.NativeAd facebookNativeAd = AdPlacementManager.getInstance().getFacebookNativeCachedSource(addId);
                if (!TextUtils.isEmpty(facebookNativeAd.getAdvertiserName())) {
                    if (!hasCommonAd("Facebook", facebookNativeAd.getAdvertiserName())) {
                        if (runPlacements.contains(placementId)) {
                            runPlacements.remove(placementId);
                        }
                        if (!filledPlacements.contains(placementId))
                            filledPlacements.add(placementId);
                        add = true;
                    }
                }
                break;
        }
        // The entity records source and placement id so that findNativeAd and hasCommonAd can
        // match on them later.
        if (add) {
            MultiTemplateNativeEntity multiTemplateNativeEntity = new MultiTemplateNativeEntity();
            multiTemplateNativeEntity.setNativeAd(nativeAd);
            multiTemplateNativeEntity.setGetOrFinish(true);
            multiTemplateNativeEntity.setAdSource(source);
            multiTemplateNativeEntity.setPlacementId(placementId);
            multiTemplateEntities.add(multiTemplateNativeEntity);
        }
    }

    /**
     * Linear search returning the ad of the first entity whose placement id matches, or null when
     * none matches.
     */
    private NativeAd findNativeAd(String placementId){
        for( int  i = 0 ; i < multiTemplateEntities.size() ; i++){
            MultiTemplateNativeEntity multiTemplateNativeEntity = multiTemplateEntities.get(i);
            if( placementId.equals(multiTemplateNativeEntity.getPlacementId()) )
                return multiTemplateNativeEntity.getNativeAd();
        }
        return null;
    }

    /**
     * Only accepted ads of the same source type are compared. The key is the title for "Telnono",
     * the headline for AdMob and the advertiser name for Facebook. Equality is exact and
     * case-sensitive.
     */
    private boolean hasCommonAd(String source, String compareStr) {
        boolean isCommon = false;
        for (int i = 0; i < multiTemplateEntities.size(); i++) {
            NativeAd nativeAd = multiTemplateEntities.get(i).getNativeAd();
            String adId = nativeAd.getAdId();
            String adSource = nativeAd.getSourceType();
            // Entities of other source types are skipped. The loop does not stop at a match;
            // isCommon only ever changes from false to true.
            if (nativeAd.getSourceType().equals(source)) {
                switch (adSource) {
                    case "Telnono":
                        String title = AdPlacementManager.getInstance().getNativeCachedPlacementSource(adId).getTitle();
                        if (!TextUtils.isEmpty(title) && title.equals(compareStr))
                            isCommon = true;
                        break;
                    case "AdMob":
                        UnifiedNativeAd unifiedNativeAd = AdPlacementManager.getInstance().getAdmobAppInstallCachedSource(adId);
                        if (!TextUtils.isEmpty(unifiedNativeAd.getHeadline()) && unifiedNativeAd.getHeadline().equals(compareStr))
                            isCommon = true;
                        break;
                    case "Facebook":
                        com.facebook.ads.NativeAd facebookNativeAd = AdPlacementManager.getInstance().getFacebookNativeCachedSource(adId);
                        if (!TextUtils.isEmpty(facebookNativeAd.getAdvertiserName()) && facebookNativeAd.getAdvertiserName().equals(compareStr))
                            isCommon = true;
                        break;
                }
            }
        }
        return isCommon;
    }

    /**
     * Converts internal native ads into export objects. A null list yields null, null elements are
     * skipped, only the first image URL is kept, and an empty rating becomes 0.0f.
     */
    private List<AiadNative> toAiadNatives(List<NativeAd> nativeAds) {
        if (nativeAds == null)
            return null;
        List<AiadNative> result = new ArrayList<>();
        for (NativeAd nativeAd : nativeAds) {
            if (nativeAd == null)
                continue;
            AiadNative aiadNative = new AiadNative();
            aiadNative.setPlacementId(nativeAd.getPlacementId());
            aiadNative.setTitle(nativeAd.getTitle());
            aiadNative.setAdId(nativeAd.getAdId());
            ArrayList<String> imageUrls = nativeAd.getImageUrls();
            if (imageUrls != null && !imageUrls.isEmpty()) {
                aiadNative.setImageUrl(imageUrls.get(0));
            }
            aiadNative.setIconUrl(nativeAd.getIconUrl());
            aiadNative.setDesc(nativeAd.getDesc());
            aiadNative.setRating(TextUtils.isEmpty(nativeAd.getRating()) ? 0.0f : Float.valueOf(nativeAd.getRating()));
            aiadNative.setLinkUrl(nativeAd.getLinkUrl());
            result.add(aiadNative);
            LogUtils.logChunkedError("TelnonoAdFetcherAgent", "parseNativeAdToExport------placementId:::" + aiadNative.getPlacementId());
        }
        return result;
    }

    /**
     * Code 0 is the value loadTemplateNative checks to tell success from failure.
     */
    private NoxEvent successEvent() {
        NoxEvent event = new NoxEvent();
        event.setCode(0);
        return event;
    }

    /**
     * Builds a failure event with the given code and message for listener callbacks.
     */
    private NoxEvent createEvent(int err_code, String err_msg) {
        NoxEvent event = new NoxEvent();
        event.setCode(err_code);
        event.setMessage(err_msg);
        return event;
    }

    /**
     * Waterfall over the placement's unit list, indexed by fullScreenLoadTimes. Example with 3
     * units: unit 0 fails, the counter becomes 1 and the method recurses; unit 1 returns a null
     * ad, the counter becomes 2 and it recurses; unit 2 fails, the counter becomes 3, equal to the
     * size, and the listener gets unit 2's error.
     */
    public void loadFullScreenVideo(PlacementEntity placementEntity,
                                    final OnVideoLoadListener videoLoadListener) {
        if (placementEntity == null) {
            if (videoLoadListener != null) {
                videoLoadListener.onLoadFailed(-1, "placement must not be null");
            }
            return;
        }
        final String placementId = placementEntity.getPlacementId();
        final List<AdUnitEntity> supportNetwork = AdUnitManager.getInstance().getSupportAdUnit(placementId);
        if (supportNetwork == null || supportNetwork.size() == 0) {
            if (videoLoadListener != null) {
                videoLoadListener.onLoadFailed(-1, "placement has not support NetWork");
            }
            return;
        }
        LogUtils.logChunkedError("TelnonoAdFetcherAgent", "loadFullScreenVideo" + "  loadTimes :" + fullScreenLoadTimes + "---support size:" + supportNetwork.size());
        // Once the counter has reached the list size, the call returns without any callback.
        if (fullScreenLoadTimes >= supportNetwork.size()) {
            return;
        }
        final AdUnitEntity adUnitEntity = supportNetwork.get(fullScreenLoadTimes);
        String adSource = adUnitEntity.getAdSource();
        AbstractAdapter adAdapter = AdUnitManager.getInstance().getAvailableAdapter(adSource);
        if (adAdapter != null) {
            // The availability callback is only logged; it does not affect the waterfall.
            adAdapter.init(placementId, mainContext, adUnitEntity, new OnVideoPlacementAvailableListener() {
                @Override
                public void onVideoPlacementAvailableListener(String placementId, boolean result) {
                    LogUtils.logChunkedError("TelnonoAdFetcherAgent", "video onVideoPlacementAvailableListener---placementId:" + placementId+"---isAvailable:"+result);
                }
            });
            LogUtils.logChunkedError("TelnonoAdFetcherAgent", "loadFullScreenVideo" + " loadAd---adapter:" + adAdapter.getAdapterName() + "----placementId：" + placementId + "---sourceId:" + adUnitEntity.getSourceId());
            adAdapter.loadFullScreenVideo(null, placementEntity, new OnVideoLoadListener() {
                @Override
                public void onLoadSuccess(VideoAd vendorAd) {
                    LogUtils.logChunkedError("TelnonoAdFetcherAgent", "loadFullScreenVideo" + " load  success");
                    // The counter advances in the callback, after the attempt, so a recursive call
                    // picks up the next unit.
                    fullScreenLoadTimes++;
                    LogUtils.logChunkedError("TelnonoAdFetcherAgent", "loadFullScreenVideo" + " load  success11111");
                    if (vendorAd != null) {
                        LogUtils.logChunkedError("TelnonoAdFetcherAgent", "loadFullScreenVideo" + " load  success222222");
                        if (videoLoadListener != null) {
                            LogUtils.logChunkedError("TelnonoAdFetcherAgent", "loadFullScreenVideo" + " load  success33333");
                            videoLoadListener.onLoadSuccess(vendorAd);
                        }
                    } else {
                        // A success callback carrying a null ad is treated like no fill: try the
                        // next unit, or report "no fill" after the last one.
                        if (supportNetwork.size() == fullScreenLoadTimes) {
                            if (videoLoadListener != null) {
                                videoLoadListener.onLoadFailed(-1, "no fill");
                            }
                        } else if (supportNetwork.size() > fullScreenLoadTimes) {
                            loadFullScreenVideo(placementEntity, videoLoadListener);
                        }
                    }
                }

                @Override
                public void onLoadFailed(int errCode, String errMsg) {
                    LogUtils.logChunkedError("TelnonoAdFetcherAgent", "loadFullScreenVideo" + " load  failed");
                    fullScreenLoadTimes++;
                    if (supportNetwork.size() == fullScreenLoadTimes) {
                        if (videoLoadListener != null) {
                            videoLoadListener.onLoadFailed(errCode, errMsg);
                        }
                    } else if (supportNetwork.size() > fullScreenLoadTimes) {
                        loadFullScreenVideo(placementEntity, videoLoadListener);
                    }
                }
            });
        } else {
            LogUtils.logChunkedError("TelnonoAdFetcherAgent", "loadFullScreenVideo" + " load  failed adapter null");
            // The pre-increment counts the skipped unit before the comparison. Example: with 2
            // units and the counter at 1, a missing adapter makes it 2, equal to the size, and the
            // listener gets "no support adapter".
            if (supportNetwork.size() > ++fullScreenLoadTimes) {
                loadFullScreenVideo(placementEntity, videoLoadListener);
            } else if (supportNetwork.size() == fullScreenLoadTimes) {
                if (videoLoadListener != null) {
                    videoLoadListener.onLoadFailed(-1, "no support adapter");
                }
            }
        }
    }

    /**
     * The full-screen, interstitial and rewarded counters are only incremented, so a later call on
     * the same instance continues from the unit where the previous waterfall stopped.
     */
    private int fullScreenLoadTimes = 0;
    private int interstitialLoadTimes = 0;
    private int rewardedLoadTimes = 0;
    /**
     * Index of the next banner unit. It is advanced before each attempt and reset to 0 after a
     * loaded banner or after a pass that ends without one.
     */
    private int bannerLoadTimes = 0;
    /**
     * Counts passes through the banner unit list that ended without a banner; reset to 0 when a
     * banner loads.
     */
    private int bannerRetryCount = 0;
    private boolean bannerIdle = true;

    /**
     * Same waterfall as loadFullScreenVideo, driven by interstitialLoadTimes and reported through
     * the interstitial listener's success and failure callbacks.
     */
    public void loadInterstitialAd(PlacementEntity placementEntity,
                                   final OnInterstitialLoadListener onInterstitialLoadListener) {
        if (placementEntity == null) {
            if (onInterstitialLoadListener != null) {
                onInterstitialLoadListener.onInterstitialLoadFailed(-1, "placement must not be null");
            }
            return;
        }
        final String placementId = placementEntity.getPlacementId();
        final List<AdUnitEntity> supportNetwork = AdUnitManager.getInstance().getSupportAdUnit(placementId);
        if (supportNetwork == null || supportNetwork.size() == 0) {
            if (onInterstitialLoadListener != null) {
                onInterstitialLoadListener.onInterstitialLoadFailed(-1, "placement has not support NetWork");
            }
            return;
        }
        LogUtils.logChunkedError("TelnonoAdFetcherAgent", "loadInterstitial" + "  loadTimes :" + interstitialLoadTimes + "---support size:" + supportNetwork.size());
        if (interstitialLoadTimes >= supportNetwork.size()) {
            return;
        }
        // The unit at the current counter is tried; the counter advances only in the callbacks or
        // on the missing-adapter path.
        final AdUnitEntity adUnitEntity = supportNetwork.get(interstitialLoadTimes);
        String adSource = adUnitEntity.getAdSource();
        AbstractAdapter adAdapter = AdUnitManager.getInstance().getAvailableAdapter(adSource);
        if (adAdapter != null) {
            adAdapter.init(placementId, mainContext, adUnitEntity, null);
            LogUtils.logChunkedError("TelnonoAdFetcherAgent", "loadInterstitial" + " loadAd---adapter:" + adAdapter.getAdapterName() + "----placementId：" + placementId + "---sourceId:" + adUnitEntity.getSourceId());
            adAdapter.loadInterstitialAd(null, placementEntity, new OnInterstitialLoadListener() {
                @Override
                public void onInterstitialLoadSuccess(InterstitialAd vendorAd) {
                    LogUtils.logChunkedError("TelnonoAdFetcherAgent", "loadInterstitial" + " load  success");
                    interstitialLoadTimes++;
                    if (vendorAd != null) {
                        if (onInterstitialLoadListener != null) {
                            onInterstitialLoadListener.onInterstitialLoadSuccess(vendorAd);
                        }
                    } else {
                        // A null interstitial from a success callback is handled as no fill, so
                        // the next unit gets its turn.
                        if (supportNetwork.size() == interstitialLoadTimes) {
                            if (onInterstitialLoadListener != null) {
                                onInterstitialLoadListener.onInterstitialLoadFailed(-1, "no fill");
                            }
                        } else if (supportNetwork.size() > interstitialLoadTimes) {
                            loadInterstitialAd(placementEntity, onInterstitialLoadListener);
                        }
                    }
                }

                @Override
                public void onInterstitialLoadFailed(int errCode, String errMsg) {
                    LogUtils.logChunkedError("TelnonoAdFetcherAgent", "loadInterstitial" + " load  failed");
                    interstitialLoadTimes++;
                    if (supportNetwork.size() == interstitialLoadTimes) {
                        if (onInterstitialLoadListener != null) {
                            onInterstitialLoadListener.onInterstitialLoadFailed(errCode, errMsg);
                        }
                    } else if (supportNetwork.size() > interstitialLoadTimes) {
                        loadInterstitialAd(placementEntity, onInterstitialLoadListener);
                    }
                }
            });
        } else {
            LogUtils.logChunkedError("TelnonoAdFetcherAgent", "loadInterstitial" + " load  failed adapter null");
            // Pre-increment skips the unit with no adapter; after the last unit the listener gets
            // "no support adapter".
            if (supportNetwork.size() > ++interstitialLoadTimes) {
                loadInterstitialAd(placementEntity, onInterstitialLoadListener);
            } else if (supportNetwork.size() == interstitialLoadTimes) {
                if (onInterstitialLoadListener != null) {
                    onInterstitialLoadListener.onInterstitialLoadFailed(-1, "no support adapter");
                }
            }
        }
    }

    /**
     * Same waterfall as loadFullScreenVideo, using rewardedLoadTimes and the adapter's rewarded
     * loader, without its logging.
     */
    public void loadRewardedVideo(PlacementEntity placementEntity,
                                  final OnVideoLoadListener videoLoadListener) {
        if (placementEntity == null) {
            if (videoLoadListener != null) {
                videoLoadListener.onLoadFailed(-1, "placement must not be null");
            }
            return;
        }
        final String placementId = placementEntity.getPlacementId();
        final List<AdUnitEntity> supportNetwork = AdUnitManager.getInstance().getSupportAdUnit(placementId);
        if (supportNetwork == null || supportNetwork.size() == 0) {
            if (videoLoadListener != null) {
                videoLoadListener.onLoadFailed(-1, "placement has not support NetWork");
            }
            return;
        }
        // An exhausted counter ends the call silently, with no listener callback.
        if (rewardedLoadTimes >= supportNetwork.size()) {
            return;
        }
        final AdUnitEntity adUnitEntity = supportNetwork.get(rewardedLoadTimes);
        String adSource = adUnitEntity.getAdSource();
        AbstractAdapter adAdapter = AdUnitManager.getInstance().getAvailableAdapter(adSource);
        if (adAdapter != null) {
            adAdapter.init(placementId, mainContext, adUnitEntity, new OnVideoPlacementAvailableListener() {
                @Override
                public void onVideoPlacementAvailableListener(String placementId, boolean result) {
                    LogUtils.logChunkedError("TelnonoAdFetcherAgent", "rewarded onVideoPlacementAvailableListener---placementId:" + placementId+"---isAvailable:"+result);
                }
            });
            adAdapter.loadRewardedVideo(null, placementEntity, new OnVideoLoadListener() {
                @Override
                public void onLoadSuccess(VideoAd vendorAd) {
                    rewardedLoadTimes++;
                    if (vendorAd != null) {
                        if (videoLoadListener != null) {
                            videoLoadListener.onLoadSuccess(vendorAd);
                        }
                    } else {
                        // A null rewarded ad counts as no fill; after the last unit the listener
                        // gets "no fill".
                        if (supportNetwork.size() == rewardedLoadTimes) {
                            if (videoLoadListener != null) {
                                videoLoadListener.onLoadFailed(-1, "no fill");
                            }
                        } else if (supportNetwork.size() > rewardedLoadTimes) {
                            loadRewardedVideo(placementEntity, videoLoadListener);
                        }
                    }
                }

                @Override
                public void onLoadFailed(int errCode, String errMsg) {
                    rewardedLoadTimes++;
                    if (supportNetwork.size() == rewardedLoadTimes) {
                        if (videoLoadListener != null) {
                            videoLoadListener.onLoadFailed(errCode, errMsg);
                        }
                    } else if (supportNetwork.size() > rewardedLoadTimes) {
                        loadRewardedVideo(placementEntity, videoLoadListener);
                    }
                }
            });
        } else {
            // A missing adapter skips its unit; after the last unit the listener gets "no support
            // adapter".
            if (supportNetwork.size() > ++rewardedLoadTimes) {
                loadRewardedVideo(placementEntity, videoLoadListener);
            } else if (supportNetwork.size() == rewardedLoadTimes) {
                if (videoLoadListener != null) {
                    videoLoadListener.onLoadFailed(-1, "no support adapter");
                }
            }
        }
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    /**
     * loadBannerAd and its callbacks read this placement, so it has to be set before loading.
     */
    public void setPlacement(PlacementEntity placement) {
        this.placement = placement;
    }

    /**
     * When no view is set, a loaded banner is reported to the listeners but showBanner is not
     * called.
     */
    public void setBannerView(NoxBannerView bannerView) {
        this.bannerView = bannerView;
    }

    /**
     * When this listener is null, banner errors, impressions and clicks go to the per-placement
     * show listener held by a MainContext.
     */
    public void setBannerListener(AdBannerListener bannerListener) {
        this.bannerListener = bannerListener;
    }

    public void setRequestBannerListener(RequestBannerListener requestBannerListener) {
        this.requestBannerListener = requestBannerListener;
    }

    /**
     * Banner waterfall over the placement's unit list. No units gives code 2007 and a counter past
     * the end gives code 2008, both with AiadMessage texts and sent to both listeners. The counter
     * advances before the adapter call, unlike the video and interstitial paths.
     */
    public void loadBannerAd() {
        LogUtils.logChunkedError("TelnonoAdFetcherAgent", "loadBannerAd---bannerLoadTimes:" + bannerLoadTimes);
        List<AdUnitEntity> sortAvailabelAdapters = AdUnitManager.getInstance().getSupportAdUnit(placement.getPlacementId());
        if (sortAvailabelAdapters == null || sortAvailabelAdapters.size() == 0) {
            if (requestBannerListener != null) {
                requestBannerListener.onRequestFinish(createEvent(2007, AiadMessage.getMsg(context, 2007)), null);
            }
            if (bannerListener != null) {
                bannerListener.onAdError(2007, AiadMessage.getMsg(context, 2007));
            }
            return;
        }

        // This check runs before the counter is used as an index, so the get below stays within
        // the list.
        if (bannerLoadTimes >= sortAvailabelAdapters.size()) {
            if (requestBannerListener != null) {
                requestBannerListener.onRequestFinish(createEvent(2008, AiadMessage.getMsg(context, 2008)), null);
            }
            if (bannerListener != null) {
                bannerListener.onAdError(2008, AiadMessage.getMsg(context, 2008));
            }
            return;
        }
        // Cleared when an attempt starts.
        bannerIdle = false;
        AdUnitEntity adUnitEntity = sortAvailabelAdapters.get(bannerLoadTimes);
        final String adSource = adUnitEntity.getAdSource();
        // Advancing here means onAdError already sees the next index. Example with 2 units: the
        // first attempt sets the counter to 1 and fails, 1 < 2 so unit 1 is tried and the counter
        // becomes 2; when that fails, 2 < 2 is false, so the counter resets to 0 and the error is
        // reported.
        bannerLoadTimes++;
        AbstractAdapter adAdapter = AdUnitManager.getInstance().getAvailableAdapter(adSource);
        if (adAdapter != null) {
            adAdapter.init(placement.getPlacementId(), mainContext, adUnitEntity, null);
            LogUtils.logChunkedError("TelnonoAdFetcherAgent", "loadBannerAd---placementId:::" + placement.getPlacementId() + "---source::" + adSource + "----adAdapter:" + adAdapter.getAdapterName());
            adAdapter.loadBannerAd(adSize, placement, bannerView, new com.talvirio.sdk.ads.listener.AdBannerListener() {
                @Override
                public void onAdLoaded(BannerAd vendorAd) {
                    // Only a non-null banner resets both counters and reaches the listeners.
                    if (vendorAd != null) {
                        bannerLoadTimes = 0;
                        bannerRetryCount =0;
                        AiadBanner aiadBanner = new AiadBanner();
                        aiadBanner.setAdId(vendorAd.getAdId());
                        aiadBanner.setPlacementId(vendorAd.getPlacementId());
                        aiadBanner.setAdType(vendorAd.getAdType());
                        // The request listener receives the banner before it is shown, so a later
                        // failure in showBanner reaches only bannerListener.
                        if( requestBannerListener != null ){
                            requestBannerListener.onRequestFinish(successEvent(),aiadBanner);
                        }
                        if (bannerListener != null) {
                            bannerListener.onAdLoaded(aiadBanner);
                        }
                        // Any exception while showing is turned into error -1 "show error" on
                        // bannerListener.
                        try {
                            if (bannerView != null) {
                                showBanner(vendorAd);
                            }
                        } catch (Exception e) {
                            if (bannerListener != null) {
                                bannerListener.onAdError(-1, "show error");
                            }
                        }

                    }
                }

                @Override
                public void onAdError(int errCode, String errMsg) {
                    LogUtils.logChunkedError("TelnonoAdFetcherAgent", "onAdError----bannerLoadTimes:" + bannerLoadTimes + "---adapter:" + adSource+"---placementId:"+placement.getPlacementId());
                    // The list captured from this call decides whether another unit remains.
                    if (bannerLoadTimes < sortAvailabelAdapters.size()) {
                        loadBannerAd();
                    } else {
                        LogUtils.logChunkedError("TelnonoAdFetcherAgent", "onAdError" + "---reset");
                        bannerLoadTimes = 0;
                        bannerRetryCount++;
                        if (requestBannerListener != null) {
                            requestBannerListener.onRequestFinish(createEvent(errCode, errMsg), null);
                        }
                        if (bannerListener != null) {
                            bannerListener.onAdError(errCode, errMsg);
                        }else{
                            OnBannerShowListener bannerShowListener = mainContext.getBannerShowListener(placement.getPlacementId());
                            if( bannerShowListener != null )
                                bannerShowListener.onBannerError(errCode,errMsg);
                        }
                    }
                }

                @Override
                public void onAdImpression() {
                    if (bannerListener != null) {
                        bannerListener.onAdImpression();
                    }else{
                        // The local variable hides the field: impressions and clicks look up the
                        // default context through ContextProxy at event time, and stop when it or
                        // the placement is null.
                        MainContext mainContext = (MainContext) ContextProxy.getDefaultContext();
                        if( mainContext == null || placement==null)
                            return;
                        OnBannerShowListener bannerShowListener = mainContext.getBannerShowListener(placement.getPlacementId());
                        if( bannerShowListener != null )
                            bannerShowListener.onBannerImpression();
                    }
                }

                @Override
                public void onAdClick() {
                    if (bannerListener != null) {
                        bannerListener.onAdClick();
                    }else{
                        MainContext mainContext = (MainContext) ContextProxy.getDefaultContext();
                        if( mainContext == null || placement==null)
                            return;
                        OnBannerShowListener bannerShowListener = mainContext.getBannerShowListener(placement.getPlacementId());
                        if( bannerShowListener != null )
                            bannerShowListener.onBannerClick();
                    }
                }
            });
        } else {
            LogUtils.logChunkedError("TelnonoAdFetcherAgent", "onAdapter empty ----bannerLoadTimes:" + bannerLoadTimes);
            // The missing-adapter path follows the same rule as onAdError. After the last unit it
            // resets the counter, counts a retry and reports -1 "no fill".
            if (bannerLoadTimes < sortAvailabelAdapters.size()) {
                loadBannerAd();
            } else if (bannerLoadTimes == sortAvailabelAdapters.size()) {
                bannerLoadTimes = 0;
                bannerRetryCount ++;
                if (requestBannerListener != null) {
                    requestBannerListener.onRequestFinish(createEvent(-1, "no fill"), null);
                }
                if (bannerListener != null) {
                    bannerListener.onAdError(-1, "no fill");
                }
            }
        }
    }

    /**
     * Shows a loaded banner in bannerView. It needs non-empty source, ad id and placement id, and
     * accepts only the "Telnono", "Facebook" and "AdMob" source types. Show events are forwarded
     * only to bannerListener.
     */
    private void showBanner(com.talvirio.sdk.ads.entity.BannerAd entity) {
        if (bannerView == null) {
            if (bannerListener != null) {
                bannerListener.onAdError(-1, "banner view is null");
            }
            return;
        }
        String source = entity.getSourceType();
        String adId = entity.getAdId();
        String placementId = entity.getPlacementId();
        if (TextUtils.isEmpty(source) || TextUtils.isEmpty(adId) || TextUtils.isEmpty(placementId)) {
            if (bannerListener != null) {
                bannerListener.onAdError(-1, "ad source param error");
            }
            return;
        }
        switch (source) {
            case "Telnono":
            case "Facebook":
            case "AdMob":
                AiadBanner aiadBanner = new AiadBanner();
                aiadBanner.setPlacementId(entity.getPlacementId());
                aiadBanner.setAdType(entity.getAdType());
                aiadBanner.setAdId(entity.getAdId());

                // The export banner is rebuilt from the entity, so the view receives the same ids
                // and ad type that the listeners were given.
                bannerView.show(aiadBanner, new OnBannerShowListener() {
                    @Override
                    public void onBannerImpression() {
                        if (bannerListener != null) {
                            bannerListener.onAdImpression();
                        }
                    }

                    @Override
                    public void onBannerClick() {
                        if (bannerListener != null) {
                            bannerListener.onAdClick();
                        }
                    }

                    @Override
                    public void onBannerError(int i, String s) {
                        if (bannerListener != null) {
                            bannerListener.onAdError(i, s);
                        }
                    }
                });
                break;
            default:
                if (bannerListener != null) {
                    bannerListener.onAdError(-1, "ad source not support");
                }
                break;
        }
    }

    /**
     * Can run before or after the native round loop ends; whichever of the two finishes second
     * delivers the result. Example: if the games arrive first, requestFinished is still false, so
     * nothing is sent, and the loop's final round then fills and delivers.
     */
    public void loadPopularGame(int gameNativeSlot) {
        if( !popularGameMode )
            return;
        Object object = ContextProxy.getNoxContext("aiad_popular_game_context");
        // A missing game context is treated as a finished game load with no games, so the native
        // result is not held back forever.
        if (object == null) {
            //这个地方可能需要判断另一个的情况
           popularGameLoaded = true;
           // No filling happens on this path because no game ads were gathered.
           if( requestFinished && nativeListener != null ){
               nativeListener.onRequestFinish(successEvent(),toAiadNatives(resultAds));
           }
           return;
        }
        PopularGameContext context = (PopularGameContext) object;
        context.getPopularGameList(gameNativeSlot, new PopularGameRequestListener() {
            @Override
            public void onRequestFinish(List<NativeAd> ads) {
                // Returned games are appended, so repeated calls add to the same pool.
                if( ads != null ){
                    popularGameAds.addAll(ads);
                }
                popularGameLoaded = true;
                if( requestFinished ){
                    // Filling is skipped when no games arrived; the native result is delivered
                    // unchanged.
                    if( popularGameAds.size() > 0 )
                        fillPopularGameAds();
                    if( nativeListener != null ){
                        nativeListener.onRequestFinish(successEvent(),toAiadNatives(resultAds));
                    }
                }
            }
        });
    }

    /**
     * Must be set before loadMultiNative ends its last round for that round to wait for the game
     * list.
     */
    public void setPopularGameMode( boolean flag){
        popularGameMode = flag;
    }

    // Fills placements without a result with popular game ads, in order
    private void fillPopularGameAds(){
        // pos walks popularGameAds in order. Example: placements A, B and C, results holding only
        // B, and games g0 and g1. A gets g0 and C gets g1; with only g0, C stays empty.
        int pos = 0;
        // Checks use this snapshot of the results taken before filling, so the game ads added
        // during the loop are not looked at.
        List<NativeAd> tempAds = new ArrayList<>();
        tempAds.addAll(resultAds);
        for( int i = 0 ; i < allPlacements.size() ;i++){
            String placementId = allPlacements.get(i);
            if( !containsPlacement(tempAds,placementId) && popularGameAds.size() > pos){
                NativeAd nativeAd = popularGameAds.get(pos);
                // The game ad is changed in place to take the empty placement's id, the "Extra"
                // source and the icon template. It is then registered with AdPlacementManager
                // under that placement id.
                nativeAd.setPlacementId(placementId);
                nativeAd.setSourceType("Extra");
                nativeAd.setTemplateType(NativeAd.NATIVE_TYPE_ICON);
                resultAds.add(nativeAd);
                AdPlacementManager.getInstance().addNativePlacementSource(placementId,nativeAd);
                pos = pos+1;
            }
        }
    }

    /**
     * Matches on the ad's placement id with equals.
     */
    private boolean containsPlacement(List<NativeAd> nativeAds,String placementId){
        for( int i = 0;i < nativeAds.size() ;i++){
            NativeAd nativeAd = nativeAds.get(i);
            if( nativeAd.getPlacementId().equals(placementId) )
                return true;
        }
        return false;
    }

    /**
     * Position of the next template unit to try. It is incremented on every result, successes
     * included.
     */
    private int templateLoadTimes = 0;
    /**
     * Tries the placement's units one at a time, starting at unit 0. The anonymous listener passes
     * itself on as the listener for the next unit. Example with 3 units: unit 0 fails, the counter
     * becomes 1 and unit 1 is tried; it fails, the counter becomes 2; unit 2 fails, the counter
     * becomes 3 ≥ 3, and the caller gets code 2008.
     */
    public void loadTemplateNative(boolean preload,AdSize adSize, PlacementEntity nativePlacement, int templateType,
                                   RequestTemplateNativeListener templateNativeListener) {
        LogUtils.logChunkedError("TelnonoAdFetcherAgent", "loadTemplateNative start NormalMode");
        final String placementId = nativePlacement.getPlacementId();
        final List<AdUnitEntity> sortNetworks = AdUnitManager.getInstance().getSupportAdUnit(placementId);
        // No units for the placement ends the request at once with code 2007 and a null ad.
        if (sortNetworks == null || sortNetworks.size() == 0) {
            if (templateNativeListener != null) {
                NoxEvent noxEvent = createEvent(2007, AiadMessage.getMsg(context, 2007));
                templateNativeListener.onRequestFinish(noxEvent, null);
            }
            return;
        }

        loadTemplateFromAdapter(preload,sortNetworks.get(0), adSize, nativePlacement, templateType, new RequestTemplateNativeListener() {
            @Override
            public void onRequestFinish(NoxEvent noxEvent, AiadNative aiadNative) {
                templateLoadTimes ++;
                LogUtils.logChunkedError("TelnonoAdFetcherAgent", " load NextTemplateNative result:" + templateLoadTimes);
                // Success is recognized only by code 0, which successEvent produces; every failure
                // branch of loadTemplateFromAdapter uses -1.
                if (noxEvent.getCode() == 0) {
                    if (templateNativeListener != null)
                        templateNativeListener.onRequestFinish(noxEvent, aiadNative);
                } else {
                    if (templateLoadTimes >= sortNetworks.size()) {
                        if (templateNativeListener != null) {
                            NoxEvent event = createEvent(2008, AiadMessage.getMsg(context, 2008));
                            templateNativeListener.onRequestFinish(event, null);
                        }
                    } else {
                        AdUnitEntity adUnitEntity = sortNetworks.get(templateLoadTimes);
                        // this is the anonymous listener itself, so every later unit reports back
                        // through the same counter logic.
                        loadTemplateFromAdapter(preload,adUnitEntity, adSize, nativePlacement, templateType, this);
                    }
                }
            }
        });
    }

    /**
     * Loads a template native ad from one unit and reports exactly one result to the listener. A
     * missing adapter fails at once with -1, which lets the caller move to its next unit.
     */
    private void loadTemplateFromAdapter(boolean preload,
                                         AdUnitEntity adUnitEntity,
                                         AdSize adSize,
                                         PlacementEntity nativePlacement,
                                         int templateType,
                                         final RequestTemplateNativeListener templateNativeListener) {
        final String placementId = nativePlacement.getPlacementId();
        String adSource = adUnitEntity.getAdSource();
        AbstractAdapter adAdapter = AdUnitManager.getInstance().getAvailableAdapter(adSource);
        LogUtils.logChunkedError("TelnonoAdFetcherAgent", "adapter name::::" + (adAdapter == null ? null : adAdapter.getAdapterName()) + "---source::::" + adSource);
        if (adAdapter != null) {
            adAdapter.init(placementId, mainContext, adUnitEntity, null);
            LogUtils.logChunkedError("TelnonoAdFetcherAgent", "loadTemplate====" + adAdapter.getAdapterName() + "---adSource:" + adSource);
            // Template events are routed through the default context's per-placement listener,
            // looked up again at each event, so the listener current at that time receives them.
            adAdapter.registerNativeStateListener(placementId, new OnNativeTemplateStateListener() {
                @Override
                public void onTemplateImpression() {
                    OnNativeTemplateListener templateListener = ((MainContext) ContextProxy.getDefaultContext()).getTemplateNativeListener(placementId);
                    if (templateListener != null) {
                        templateListener.onTemplateImpression();
                    }
                    LogUtils.logChunkedError("TelnonoAdFetcherAgent", "onTemplateImpression --- listener : " + templateListener);
                }

                @Override
                public void onTemplateClick() {
                    OnNativeTemplateListener templateListener = ((MainContext) ContextProxy.getDefaultContext()).getTemplateNativeListener(placementId);
                    if (templateListener != null) {
                        templateListener.onTemplateClick();
                    }
                    LogUtils.logChunkedError("TelnonoAdFetcherAgent", "onTemplateClick");
                }

                @Override
                public void onTemplateError(int i, String s) {
                    OnNativeTemplateListener templateListener = ((MainContext) ContextProxy.getDefaultContext()).getTemplateNativeListener(placementId);
                    if (templateListener != null) {
                        templateListener.onTemplateError(i, s);
                    }
                    LogUtils.logChunkedError("TelnonoAdFetcherAgent", "onTemplateError");
                }

                @Override
                public void onTemplateLoadFailed() {
                    LogUtils.logChunkedError("TelnonoAdFetcherAgent", "onTemplateLoadFailed");
                }
            });
            adAdapter.loadTemplateNative(preload,adSize, nativePlacement, templateType, new OnAdapterNativeLoadListener() {
                @Override
                public void onNativeLoadSuccess(List<NativeAd> resultAds) {
                    LogUtils.logChunkedError("TelnonoAdFetcherAgent", "onNativeLoadSuccess");
                    // Only the first converted ad is delivered; the adapter's other ads are
                    // ignored.
                    List<AiadNative> aiadNatives = toAiadNatives(resultAds);
                    if (aiadNatives != null && aiadNatives.size() > 0) {
                        AiadNative aiadNative = aiadNatives.get(0);
                        LogUtils.logChunkedError("TelnonoAdFetcherAgent", "onNativeLoadSuccess---aiadNative:::" + aiadNative);
                        if (aiadNative == null) {
                            if (templateNativeListener != null)
                                templateNativeListener.onRequestFinish(createEvent(-1, "native load error"), null);
                        } else {
                            if (templateNativeListener != null)
                                templateNativeListener.onRequestFinish(successEvent(), aiadNative);
                        }
                    } else {
                        if (templateNativeListener != null)
                            templateNativeListener.onRequestFinish(createEvent(-1, "native load error"), null);
                    }
                }

                @Override
                public void onNativeLoadFailed() {
                    // Any adapter failure maps to the same -1 "native load error" event, so the
                    // caller cannot tell failure causes apart.
                    if (templateNativeListener != null)
                        templateNativeListener.onRequestFinish(createEvent(-1, "native load error"), null);
                }
            });
        } else {
            if (templateNativeListener != null)
                templateNativeListener.onRequestFinish(createEvent(-1, "native load error"), null);
        }
    }
}
