/*
 * Keeps, in one shared instance, the ad placements configured for each ad slot and the ad objects
 * loaded for them. initAdPlacementManager stores a slot's placement list and load time, then sorts
 * a placement into a per-type list by its numeric ad type; shouldUpdateConfig reports when that
 * list is older than 30 minutes. Loaded ads are saved under a generated ad id, with the generic
 * wrapper and the ad network's own object in separate maps that share that id; impression getters
 * copy a cached entry into a parallel impression map, which validity and showed-state checks read.
 * Frequency capping is kept in preferences: saveCappingData stores the limits, increaseFrequency
 * counts shows, and isPlacementAvaiable checks the count and resets the window. Rewarded retries
 * and banner refreshes run on Handlers created on the calling thread's Looper, so the first such
 * call must come from a thread that has one.
 */
package com.talvirio.sdk.ads.configration;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.talvirio.sdk.AdFetcherAgent;
import com.talvirio.sdk.NativeCachePool;
import com.talvirio.sdk.ads.entity.BannerAd;
import com.talvirio.sdk.ads.entity.InterstitialAd;
import com.talvirio.sdk.ads.entity.NativeAd;
import com.talvirio.sdk.ads.entity.VideoAd;
import com.talvirio.sdk.ads.rewarded.RewardedContext;
import com.talvirio.sdk.common.support.HashUtils;
import com.talvirio.sdk.common.support.LogUtils;
import com.talvirio.sdk.common.support.TimeUtils;
import com.talvirio.sdk.core.proxy.ContextProxy;
import com.talvirio.sdk.entity.AdUnitEntity;
import com.talvirio.sdk.entity.PlacementEntity;
import com.talvirio.sdk.entity.SSPConfigurationEntity;
import com.talvirio.sdk.utils.PreferenceUtils;
import com.facebook.ads.NativeBannerAd;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.mopub.mobileads.MoPubView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdPlacementManager {

    /**
     * Public static singleton reference, filled on the first getInstance call.
     */
    public static AdPlacementManager instance;

    /**
     * Configured placement lists keyed by ad slot. getPlacement looks up this map using the
     * placement id as the key, so a placement is found only when it was stored under a slot equal
     * to its own id.
     */
    private Map<String, List<PlacementEntity>> placementsByAdSlot = new HashMap<>();
    /**
     * Time in milliseconds of the latest initAdPlacementManager call for each slot, compared
     * against the clock by shouldUpdateConfig.
     */
    private Map<String, Long> configUpdateTimes = new HashMap<>();

    /**
     * Per-type placement lists filled by separatePlacement. Video, rewarded and interstitial
     * entries start at state 0 when added; setVideoAvailableByAdUnit moves video and rewarded
     * entries to state 1, which the ready checks test for.
     */
    private List<PlacementEntity> rewardedVideoPlacements = new ArrayList<>();
    private List<PlacementEntity> nativePlacements = new ArrayList<>();
    private List<PlacementEntity> bannerPlacements = new ArrayList<>();
    private List<PlacementEntity> videoPlacements = new ArrayList<>();
    private List<PlacementEntity> interstitialPlacements = new ArrayList<>();

    private List<PlacementEntity> pendingPlacements = new ArrayList<>();
    /**
     * Loaded video, rewarded and interstitial ads, keyed by the id the caller passes in. The AdMob
     * and Facebook video save methods also put entries into videoSources, under a generated ad id.
     */
    private Map<String, VideoAd> rewardedVideoSources = new HashMap<>();
    private Map<String, VideoAd> videoSources = new HashMap<>();
    private Map<String, InterstitialAd> interstitialSources = new HashMap<>();
    /**
     * Generic native wrappers keyed by a generated ad id. Each of the four maps below holds one
     * network's own loaded object under the same id, so a single id finds both the wrapper and the
     * network object.
     */
    private Map<String, NativeAd> nativeCachedSources = new HashMap<>();
    private Map<String, UnifiedNativeAd> admobAppInstallCachedSources = new HashMap<>();
    private Map<String, com.facebook.ads.NativeAd> facebookNativeCachedSources = new HashMap<>();
    private Map<String, NativeBannerAd> facebookNativeBannerCachedSources = new HashMap<>();
    private Map<String, com.mopub.nativeads.NativeAd> mopubNativeCachedSources = new HashMap<>();

    /**
     * Impression maps mirror the cached maps. Each *ImpressionSource getter copies the current
     * cached entry here. The plain get*Source getters read only from these maps, so they return
     * null until that copy has been made.
     */
    private Map<String, NativeAd> nativeImpressionSources = new HashMap<>();
    private Map<String, UnifiedNativeAd> admobAppInstallImpressionSources = new HashMap<>();
    private Map<String, com.facebook.ads.NativeAd> facebookNativeImpressionSources = new HashMap<>();
    private Map<String, NativeBannerAd> facebookNativeBannerImpressionSources = new HashMap<>();
    private Map<String, com.mopub.nativeads.NativeAd> mopubNativeImpressionSources = new HashMap<>();

    /**
     * One lock per native network. Each lock is held while that network's object is stored and
     * while it is copied into its impression map.
     */
    private final Object nativeLock = new Object();
    private final Object admobAppInstallLock = new Object();
    private final Object facebookNativeLock = new Object();
    private final Object facebookNativeBannerLock = new Object();
    private final Object mopubNativeLock = new Object();


    /**
     * Banner wrappers keyed by whatever id is passed to addBannerPlacementSource. This map is
     * separate from bannerAds, which is keyed by generated ad ids.
     */
    private Map<String, BannerAd> bannerCachedSources = new HashMap<>();



    /**
     * impressionBannerLock is held while a banner is copied into impressionBannerAds. Each of the
     * other three locks is held while that network's banner view is stored.
     */
    private final Object impressionBannerLock = new Object();
    private final Object admobBannerLock = new Object();
    private final Object facebookBannerLock = new Object();
    private final Object mopubBannerLock = new Object();

    /**
     * Created on the first loadAdRetry call and bound to the Looper of that calling thread.
     */
    private Handler refreshHandler;

    /**
     * The latest pending retry Runnable for each placement. It is kept so that a new retry, or
     * stopLoadAdRetry, can remove it from the handler.
     */
    private Map<String, Runnable> retryTasks = new HashMap<>();

    /**
     * The refresh Handler and its pending task for each placement. cancelBannerRefresh removes
     * both entries, so the next startBannerRefresh builds a new handler.
     */
    private Map<String, Handler> bannerRefreshHandlers = new HashMap<>();
    private Map<String, Runnable> bannerRefreshTasks = new HashMap<>();

    /**
     * Fetcher agents by placement. Banner refresh tasks look up their agent only when they run, so
     * an agent removed before the delay ends makes the task do nothing.
     */
    private Map<String,AdFetcherAgent> adFetcherAgents = new HashMap<>();

    /**
     * Banner views for each network, keyed by a generated ad id. The matching BannerAd wrappers
     * are kept in bannerAds under the same id.
     */
    private Map<String, AdView> admobBannerViews = new HashMap<>();
    private Map<String, com.facebook.ads.AdView> facebookBannerViews = new HashMap<>();
    private Map<String,BannerAd> bannerAds = new HashMap<>();
    private Map<String,BannerAd> impressionBannerAds = new HashMap<>();
    private Map<String, MoPubView> mopubBannerViews = new HashMap<>();

    /**
     * Creates the instance on the first call and returns that same instance on later calls.
     */
    public static AdPlacementManager getInstance() {
        if(instance == null) {
            instance = new AdPlacementManager();
        }
        return instance;
    }

    /**
     * The time is recorded before the list is stored, so shouldUpdateConfig measures from this
     * call. A null configuration stores a null list. separatePlacement resolves through
     * getPlacement(adSlot), so it sorts only a placement whose id equals adSlot; the other
     * placements in the list are not added to any type list here.
     */
    public void initAdPlacementManager(String adSlot, SSPConfigurationEntity configurationEntity) {
        List<PlacementEntity> placementEntityList = getAllPlacements(configurationEntity);
        long currentTimeMillis = System.currentTimeMillis();
        configUpdateTimes.put(adSlot, currentTimeMillis);
        placementsByAdSlot.put(adSlot, placementEntityList);
        separatePlacement(adSlot);
    }

    /**
     * Returns true only when the slot has been initialized and more than 30*60*1000 = 1,800,000 ms
     * has passed. For example, a slot initialized at t=0 gives false at t=1,800,000 and true at
     * t=1,800,001. A slot that was never initialized gives false.
     */
    public boolean shouldUpdateConfig(String adSlot) {
        if(configUpdateTimes.containsKey(adSlot)){
            long oldTime = configUpdateTimes.get(adSlot);
            long currentTime = System.currentTimeMillis();
            if(currentTime - oldTime > 30*60*1000){
                return true;
            }
        }
        return false;
    }

    /**
     * Hands back the configuration's own list, or null when the configuration is null.
     */
    public List<PlacementEntity> getAllPlacements(SSPConfigurationEntity configurationEntity) {

        if(configurationEntity == null){
            return null;
        }

        return configurationEntity.getPlacements();
    }

    public List<PlacementEntity> getAllPlacements(String adSlot) {
        return placementsByAdSlot.get(adSlot);
    }

    /**
     * Works in two steps: fetch the list stored under placementId as a slot key, then return the
     * first entry whose id equals placementId. Entries with empty ids are skipped. Returns null
     * for an empty id, a missing or empty list, or no match.
     */
    public PlacementEntity getPlacement(String placementId) {
        if(TextUtils.isEmpty(placementId)) {
            return null;
        }


        List<PlacementEntity> placementEntityList = placementsByAdSlot.get(placementId);
        if(placementEntityList == null || placementEntityList.size() == 0) {
            return null;
        }
        PlacementEntity finalEntity = null;
        for (PlacementEntity placementEntity : placementEntityList) {
            if(!TextUtils.isEmpty(placementEntity.getPlacementId()) && placementEntity.getPlacementId().equals(placementId)) {
                finalEntity = placementEntity;
                break;
            }
        }
        return finalEntity;
    }

    /**
     * Returns -1 when the placement is not found; otherwise returns the configured type code that
     * separatePlacement switches on.
     */
    public int getPlacementType(String placementId) {
        PlacementEntity placementEntity = getPlacement(placementId);
        if(placementEntity == null) {
            return -1;
        }
        return placementEntity.getAdType();
    }


    /**
     * Sends the placement to a list by type code: 2 native, 4 banner, 3 rewarded, 5 interstitial,
     * 1 video. Any other code matches no case, so the placement is added nowhere.
     */
    private void separatePlacement(String placementId) {
        PlacementEntity placementEntity = getPlacement(placementId);
        if(placementEntity == null) {
            return ;
        }

        switch (placementEntity.getAdType()) {
            case 2:
                LogUtils.logChunkedError("AdPlacementManager", "separatePlacements"+"---type:"+placementEntity.getAdType()+"---placementId:"+placementEntity.getPlacementId());
                addNativePlacement(placementEntity);
                break;
            case 4:
                LogUtils.logChunkedError("AdPlacementManager", "separatePlacements"+"---type:"+placementEntity.getAdType()+"---placementId:"+placementEntity.getPlacementId());
                addBannerPlacement(placementEntity);
                break;
            case 3:
                LogUtils.logChunkedError("AdPlacementManager", "separatePlacements"+"---type:"+placementEntity.getAdType()+"---placementId:"+placementEntity.getPlacementId());
                addRewardedVideoPlacement(placementEntity);
                break;
            case 5:
                addInterstitialPlacement(placementEntity);
                break;
            case 1:
                LogUtils.logChunkedError("AdPlacementManager", "separatePlacements"+"---type:"+placementEntity.getAdType()+"---placementId:"+placementEntity.getPlacementId());
                addVideoPlacement(placementEntity);
                break;
        }
    }

    /**
     * Returns null when there are no video placements, but an empty list when there are some and
     * none match. A placement is added once for each matching ad unit, so two units with the same
     * source add it twice. Units need a non-empty source and source id, and an empty source
     * argument matches nothing. Placements for which AdUnitManager returns null are skipped.
     */
    public List<PlacementEntity> getCacheVideoPlacement(String source){
        List<PlacementEntity> placementEntityList = new ArrayList<>();
        if( videoPlacements.size() == 0){
            return null;
        }

        for (PlacementEntity placementEntity : videoPlacements) {
            List<AdUnitEntity> adUnitEntityList = AdUnitManager.getInstance().getSupportAdUnit(placementEntity.getPlacementId());
            if(adUnitEntityList == null){
                continue;
            }
            for (AdUnitEntity adUnitEntity : adUnitEntityList) {
                if(adUnitEntity != null && !TextUtils.isEmpty(adUnitEntity.getAdSource()) && !TextUtils.isEmpty(adUnitEntity.getSourceId())
                        && !TextUtils.isEmpty(source) && adUnitEntity.getAdSource().equals(source)) {
                    placementEntityList.add(placementEntity);
                }
            }
        }

        return placementEntityList;
    }

    /**
     * Applies the same selection as getCacheVideoPlacement to the rewarded list, including null
     * for an empty list and one entry per matching unit.
     */
    public List<PlacementEntity> getCacheRewardedVideoPlacement(String source){
        List<PlacementEntity> placementEntityList = new ArrayList<>();
        if( rewardedVideoPlacements.size() == 0){
            return null;
        }

        for (PlacementEntity placementEntity : rewardedVideoPlacements) {
            List<AdUnitEntity> adUnitEntityList = AdUnitManager.getInstance().getSupportAdUnit(placementEntity.getPlacementId());
            if(adUnitEntityList == null){
                continue;
            }
            for (AdUnitEntity adUnitEntity : adUnitEntityList) {
                if(adUnitEntity != null && !TextUtils.isEmpty(adUnitEntity.getAdSource()) && !TextUtils.isEmpty(adUnitEntity.getSourceId())
                        && !TextUtils.isEmpty(source) && adUnitEntity.getAdSource().equals(source)) {
                    placementEntityList.add(placementEntity);
                }
            }
        }

        return placementEntityList;
    }


    /**
     * Ignores null and any entry already present, compared with equals. A new entry is set to
     * state 0 before it is added.
     */
    public void addInterstitialPlacement(PlacementEntity placementEntity) {
        if(placementEntity == null) {
            return ;
        }

        if(interstitialPlacements.contains(placementEntity)) {
            return ;
        }

        placementEntity.setState(0);
        interstitialPlacements.add(placementEntity);
    }

    /**
     * Replaces any earlier ad stored for this id. The matching getter returns null when the id is
     * absent.
     */
    public void addInterstitialPlacementSource(String placementId,InterstitialAd interstitialAd){
        interstitialSources.put(placementId,interstitialAd);
    }

    public InterstitialAd getCurrentInterstitialPlacementSource(String placementId) {
        if(!interstitialSources.containsKey(placementId)) {
            return null;
        }

        return interstitialSources.get(placementId);
    }



    /**
     * Same rules as addInterstitialPlacement: null and duplicates are ignored, and a new entry
     * starts at state 0.
     */
    public void addVideoPlacement(PlacementEntity placementEntity) {
        if(placementEntity == null) {
            return ;
        }

        if(videoPlacements.contains(placementEntity)) {
            return ;
        }

        placementEntity.setState(0);
        videoPlacements.add(placementEntity);
    }

    public void addVideoPlacementSource(String placementId,VideoAd videoAd){
        videoSources.put(placementId,videoAd);
    }

    public VideoAd getCurrentVideoPlacementSource(String placementId) {
        if(!videoSources.containsKey(placementId)) {
            return null;
        }

        return videoSources.get(placementId);
    }

    /**
     * A new rewarded entry starts at state 0, so isRewardedPlacementReady reports false until
     * setRewardedState sets it to 1.
     */
    public void addRewardedVideoPlacement(PlacementEntity placementEntity) {
        if(placementEntity == null) {
            return ;
        }

        if(rewardedVideoPlacements.contains(placementEntity)) {
            return ;
        }

        placementEntity.setState(0);
        rewardedVideoPlacements.add(placementEntity);
    }

    public void addRewardedVideoPlacementSource(String placementId,VideoAd videoAd){
        rewardedVideoSources.put(placementId,videoAd);
    }

    public VideoAd getCurrentRewardVideoPlacementSource(String placementId) {
        if(!rewardedVideoSources.containsKey(placementId)) {
            return null;
        }

        return rewardedVideoSources.get(placementId);
    }



    /**
     * Unlike the video-type adds, native entries keep whatever state they already carry.
     */
    public void addNativePlacement(PlacementEntity placementEntity) {
        if(placementEntity == null) {
            return;
        }
        if(nativePlacements.contains(placementEntity)) {
            return;
        }

        nativePlacements.add(placementEntity);
    }



    /**
     * The key is the hash of the placement id followed by the current milliseconds; for example,
     * "p1" at 1234 ms hashes "p11234". The key is also set on the ad so that later callers can
     * find it. Two saves for one placement in the same millisecond produce the same key, and the
     * later save replaces the earlier one.
     */
    public void addNativePlacementSource(String placementId,NativeAd nativeAd){
        synchronized (nativeLock){
            LogUtils.logChunkedError("AdPlacementManager", "add Native source ");
            String adId = HashUtils.hash(placementId+ System.currentTimeMillis());
            nativeAd.setAdId(adId);
            nativeCachedSources.put(adId,nativeAd);
        }
    }


    /**
     * An empty adId stores nothing. The network save methods call this so that the wrapper and the
     * network object share one id.
     */
    public void addNativePlacementSourceByAdId(String adId,NativeAd nativeAd){
        synchronized (nativeLock){
            if(TextUtils.isEmpty(adId)) {
                return;
            }
            LogUtils.logChunkedError("AdPlacementManager", "add Native source ");
            nativeAd.setAdId(adId);
            nativeCachedSources.put(adId,nativeAd);
        }
    }



    /**
     * Serves from the impression map. On the first lookup it copies the cached wrapper across, so
     * later lookups return that same object. Returns null for an empty id or an id that is in
     * neither map.
     */
    public NativeAd getCurrentNativePlacementSource(String placementId) {
        if(TextUtils.isEmpty(placementId)){
            return null;
        }
        if(!nativeImpressionSources.containsKey(placementId)) {
            LogUtils.logChunkedError("AdPlacementManager", "getCurrentNative impression sources null");
            if (!nativeCachedSources.containsKey(placementId)) {
                LogUtils.logChunkedError("AdPlacementManager", "getCurrentNative cached sources null");
                return null;
            }
            NativeAd nativeAd = nativeCachedSources.get(placementId);
            nativeImpressionSources.put(placementId,nativeAd);
        }

        return nativeImpressionSources.get(placementId);
    }

    /**
     * Reads the cache only and never copies the entry into the impression map.
     */
    public NativeAd getNativeCachedPlacementSource(String placementId) {
        if(TextUtils.isEmpty(placementId)){
            return null;
        }
        if(nativeCachedSources.containsKey(placementId)) {
            return nativeCachedSources.get(placementId);
        }else{
            return null;
        }
    }


    /**
     * Unlike getCurrentNativePlacementSource, this copies on every call and overwrites the
     * impression entry with the current cached one. An id missing from the cache puts a null value
     * into the impression map.
     */
    public NativeAd getCurrentImpressionNativePlacementSource(String placementId) {

        synchronized (nativeLock){
            LogUtils.logChunkedError("AdPlacementManager", "getCurrentImpressionNativePlacementSource 1111 ");
            if(TextUtils.isEmpty(placementId)){
                return null;
            }
            NativeAd nativeAd = nativeCachedSources.get(placementId);
            nativeImpressionSources.put(placementId,nativeAd);
        }
        LogUtils.logChunkedError("AdPlacementManager", "getCurrentImpressionNativePlacementSource 222");

        return nativeImpressionSources.get(placementId);
    }



    /**
     * Goes through getCurrentNativePlacementSource, so it also copies the entry into the
     * impression map when needed. The flag is set on the very object held in the cache map, so
     * both maps see it. The put stores the same reference again.
     */
    public void changeNativeSourceShowedState(String placementId,boolean shown){

        if(TextUtils.isEmpty(placementId)){
            return;
        }
        NativeAd nativeAd = getCurrentNativePlacementSource(placementId);
        LogUtils.logChunkedError("AdPlacementManager", "changeNativeSourceShowedState"+"  nativeAd:"+nativeAd);
        if(nativeAd == null){
            return;
        }
        nativeAd.setShowed(shown);
        nativeImpressionSources.put(placementId,nativeAd);
    }

    /**
     * Returns false for an empty id, an id found in neither map, or an ad that has not been marked
     * as shown.
     */
    public boolean getNativeShowedState(String placementId){
        if(TextUtils.isEmpty(placementId)){
            return false;
        }
        NativeAd nativeAd = getCurrentNativePlacementSource(placementId);
        LogUtils.logChunkedError("AdPlacementManager", "getNativeShowedState"+"----nativead:"+nativeAd+"---nativeAdssss"+(nativeAd != null && nativeAd.isShowed()));
        if(nativeAd != null && nativeAd.isShowed()){
            return true;
        }
        return false;
    }






    /**
     * Drops the generic wrapper from both the cache and impression maps. The network remove
     * methods call this after clearing their own maps.
     */
    private void removeNativeSources(String placementId){
        if(nativeCachedSources.containsKey(placementId)){
            nativeCachedSources.remove(placementId);
        }

        if(nativeImpressionSources.containsKey(placementId)){
            nativeImpressionSources.remove(placementId);
        }
    }

    /**
     * The one ad id generated here keys both the generic wrapper and the AdMob object. The wrapper
     * is stored under nativeLock before admobAppInstallLock is taken.
     */
    public void saveAdmobAppInstallSource(String placementId,
                                          NativeAd nativeAd,UnifiedNativeAd cachedAd){
        String adId = HashUtils.hash(placementId+ System.currentTimeMillis());
        addNativePlacementSourceByAdId(adId,nativeAd);

        synchronized (admobAppInstallLock) {
            admobAppInstallCachedSources.put(adId, cachedAd);
        }
    }



    /**
     * Video variant: the wrapper goes into videoSources under the generated id rather than into
     * the native maps, while the AdMob object still goes into admobAppInstallCachedSources.
     */
    public void saveAdmobAppInstallSource(String placementId,
                                          VideoAd videoAd,UnifiedNativeAd cachedAd){
        String adId = HashUtils.hash(placementId+ System.currentTimeMillis());
        videoAd.setAdId(adId);
        addVideoPlacementSource(adId,videoAd);
        synchronized (admobAppInstallLock) {
            admobAppInstallCachedSources.put(adId, cachedAd);
        }
    }



    /**
     * Returns only what getAdmobAppInstallImpressionSource has already copied across, and null
     * before that.
     */
    public UnifiedNativeAd getAdmobAppInstallSource(String placementId) {

        if(!admobAppInstallImpressionSources.containsKey(placementId)) {
            return null;
        }

        return admobAppInstallImpressionSources.get(placementId);
    }

    /**
     * Reads the AdMob cache map directly, without copying anything into the impression map.
     */
    public UnifiedNativeAd getAdmobAppInstallCachedSource(String placementId){
        if(TextUtils.isEmpty(placementId)){
            return null;
        }

        if(admobAppInstallCachedSources.containsKey(placementId)){
            return admobAppInstallCachedSources.get(placementId);
        }else{
            return null;
        }
    }





    /**
     * Copies the cached object while holding the lock, then reads it back after releasing the
     * lock. An id missing from the cache stores and returns null.
     */
    public UnifiedNativeAd getAdmobAppInstallImpressionSource(String placementId) {
        synchronized (admobAppInstallLock) {
            if (TextUtils.isEmpty(placementId)) {
                return null;
            }

            UnifiedNativeAd cachedAd = admobAppInstallCachedSources.get(placementId);
            admobAppInstallImpressionSources.put(placementId, cachedAd);
        }
        return admobAppInstallImpressionSources.get(placementId);
    }

    /**
     * Clears the AdMob impression and cache entries, then the generic native wrapper with the same
     * id. Empty ids are ignored.
     */
    public void removeAdmobAppInstallSource(String placementId){
        if(TextUtils.isEmpty(placementId)){
            return;
        }
        if(admobAppInstallImpressionSources.containsKey(placementId)){
            admobAppInstallImpressionSources.remove(placementId);
        }

        if(admobAppInstallCachedSources.containsKey(placementId)){
            admobAppInstallCachedSources.remove(placementId);
        }
        removeNativeSources(placementId);
    }


    /**
     * Same pattern as the AdMob native save: one generated id keys both the wrapper and the
     * Facebook object.
     */
    public void saveFacebookNativeSource(String placementId,
                                         NativeAd nativeAd,com.facebook.ads.NativeAd cachedAd){
        String adId = HashUtils.hash(placementId+ System.currentTimeMillis());
        addNativePlacementSourceByAdId(adId,nativeAd);
        synchronized (facebookNativeLock) {
            facebookNativeCachedSources.put(adId, cachedAd);
        }
    }

    /**
     * Video variant: the wrapper goes into videoSources, and the Facebook object goes into the
     * native cache under the same id.
     */
    public void saveFacebookNativeSource(String placementId,
                                         VideoAd videoAd,com.facebook.ads.NativeAd cachedAd){
        String adId = HashUtils.hash(placementId+ System.currentTimeMillis());
        videoAd.setAdId(adId);
        addVideoPlacementSource(adId,videoAd);
        synchronized (facebookNativeLock) {
            facebookNativeCachedSources.put(adId, cachedAd);
        }
    }




    /**
     * Returns only an object that getFacebookNativeImpressionSource has copied across.
     */
    public com.facebook.ads.NativeAd getFacebookNativeSource(String placementId) {

        if(!facebookNativeImpressionSources.containsKey(placementId)) {
            return null;
        }

        return facebookNativeImpressionSources.get(placementId);
    }
    public com.facebook.ads.NativeAd getFacebookNativeCachedSource(String placementId) {
        if(TextUtils.isEmpty(placementId)){
            return null;
        }

        if(facebookNativeCachedSources.containsKey(placementId)){
            return facebookNativeCachedSources.get(placementId);
        }else{
            return null;
        }
    }

    /**
     * Copies the cached Facebook object into the impression map on every call. A missing id stores
     * and returns null.
     */
    public com.facebook.ads.NativeAd getFacebookNativeImpressionSource(String placementId) {
        synchronized (facebookNativeLock) {
            if (TextUtils.isEmpty(placementId)) {
                return null;
            }

            com.facebook.ads.NativeAd cachedAd = facebookNativeCachedSources.get(placementId);
            facebookNativeImpressionSources.put(placementId, cachedAd);
        }
        return facebookNativeImpressionSources.get(placementId);
    }

    /**
     * Clears both Facebook native maps, then the generic wrapper stored under the same id.
     */
    public void removeFacebookNativeSource(String placementId){
        if(TextUtils.isEmpty(placementId)){
            return;
        }
        if(facebookNativeImpressionSources.containsKey(placementId)){
            facebookNativeImpressionSources.remove(placementId);
        }

        if(facebookNativeCachedSources.containsKey(placementId)){
            facebookNativeCachedSources.remove(placementId);
        }
        removeNativeSources(placementId);
    }



    /**
     * Stores a native banner object beside its wrapper under one generated id. isNativeAdValid
     * reads this map for simple-feed Facebook wrappers and for the "Facebook_banner" source.
     */
    public void saveFacebookNativeBannerSource(String placementId,
                                         NativeAd nativeAd,NativeBannerAd cachedAd){
        String adId = HashUtils.hash(placementId+ System.currentTimeMillis());
        addNativePlacementSourceByAdId(adId,nativeAd);
        synchronized (facebookNativeBannerLock) {
            facebookNativeBannerCachedSources.put(adId, cachedAd);
        }
    }


    /**
     * Returns only an object already copied by getFacebookNativeBannerImpressionSource.
     */
    public NativeBannerAd getFacebookNativeBanner(String placementId) {

        if(!facebookNativeBannerImpressionSources.containsKey(placementId)) {
            return null;
        }

        return facebookNativeBannerImpressionSources.get(placementId);
    }



    /**
     * Copies the cached native banner into the impression map under facebookNativeBannerLock. A
     * missing id stores and returns null.
     */
    public NativeBannerAd getFacebookNativeBannerImpressionSource(String placementId) {
        synchronized (facebookNativeBannerLock) {
            if (TextUtils.isEmpty(placementId)) {
                return null;
            }

            NativeBannerAd cachedAd = facebookNativeBannerCachedSources.get(placementId);
            facebookNativeBannerImpressionSources.put(placementId, cachedAd);
        }
        return facebookNativeBannerImpressionSources.get(placementId);
    }

    /**
     * Clears both native banner maps, then the generic wrapper stored under the same id.
     */
    public void removeFacebookNativeBannerSource(String placementId){
        if(TextUtils.isEmpty(placementId)){
            return;
        }
        if(facebookNativeBannerImpressionSources.containsKey(placementId)){
            facebookNativeBannerImpressionSources.remove(placementId);
        }

        if(facebookNativeBannerCachedSources.containsKey(placementId)){
            facebookNativeBannerCachedSources.remove(placementId);
        }
        removeNativeSources(placementId);
    }



    /**
     * MoPub version of the shared-id save: the wrapper goes into the native cache and the MoPub
     * object into mopubNativeCachedSources.
     */
    public void saveMopubNativeSource(String placementId,
                                              NativeAd nativeAd,
                                      com.mopub.nativeads.NativeAd cachedAd){
        String adId = HashUtils.hash(placementId+ System.currentTimeMillis());
        addNativePlacementSourceByAdId(adId,nativeAd);
        synchronized (mopubNativeLock) {
            mopubNativeCachedSources.put(adId, cachedAd);
        }
    }




    /**
     * Returns only an object already copied by getMopubNativeImpressionSource.
     */
    public com.mopub.nativeads.NativeAd getMopubNativeSource(String placementId) {

        if(!mopubNativeImpressionSources.containsKey(placementId)) {
            return null;
        }

        return mopubNativeImpressionSources.get(placementId);
    }

    /**
     * Reads the MoPub cache map directly, without copying into the impression map.
     */
    public com.mopub.nativeads.NativeAd getMopubNativeCachedSource(String placementId) {
        if(TextUtils.isEmpty(placementId)){
            return null;
        }

        if(mopubNativeCachedSources.containsKey(placementId)){
            return mopubNativeCachedSources.get(placementId);
        }else{
            return null;
        }
    }

    /**
     * Copies the cached MoPub object into the impression map on every call. A missing id stores
     * and returns null.
     */
    public com.mopub.nativeads.NativeAd getMopubNativeImpressionSource(String placementId) {
        synchronized (mopubNativeLock) {
            if (TextUtils.isEmpty(placementId)) {
                return null;
            }

            com.mopub.nativeads.NativeAd cachedAd = mopubNativeCachedSources.get(placementId);
            mopubNativeImpressionSources.put(placementId, cachedAd);
        }
        return mopubNativeImpressionSources.get(placementId);
    }

    /**
     * Clears both MoPub maps, then the generic wrapper stored under the same id.
     */
    public void removeMopubNativeSource(String placementId){
        if(TextUtils.isEmpty(placementId)){
            return;
        }
        if(mopubNativeImpressionSources.containsKey(placementId)){
            mopubNativeImpressionSources.remove(placementId);
        }

        if(mopubNativeCachedSources.containsKey(placementId)){
            mopubNativeCachedSources.remove(placementId);
        }
        removeNativeSources(placementId);
    }





    /**
     * Ignores null and duplicates compared with equals, and does not set any state.
     */
    public void addBannerPlacement(PlacementEntity placementEntity) {
        if(placementEntity == null) {
            return ;
        }

        if(bannerPlacements.contains(placementEntity)) {
            return ;
        }
        bannerPlacements.add(placementEntity);
    }

    /**
     * Returns the live list, so changes a caller makes alter this manager's own list.
     */
    public List<PlacementEntity> getBannerPlacements() {
        return bannerPlacements;
    }

    /**
     * Collects the ids in insertion order; a placement with a null id adds a null element.
     */
    public List<String> getBannerPlacementsIdList() {
        List<String> startupList = new ArrayList<>();
        for (PlacementEntity placementEntity : bannerPlacements) {
            startupList.add(placementEntity.getPlacementId());
        }

        return startupList;
    }


    /**
     * Synchronized on the manager itself, which is the same monitor that startBannerRefresh and
     * cancelBannerRefresh use.
     */
    public synchronized  void addBannerPlacementSource(String placementId,BannerAd bannerAd){
        bannerCachedSources.put(placementId,bannerAd);
    }

    public BannerAd getCurrentBannerPlacementSource(String placementId) {
        if(!bannerCachedSources.containsKey(placementId)) {
            return null;
        }

        return bannerCachedSources.get(placementId);
    }

    /**
     * Returns false when no banner is stored under the id or the banner has not been marked as
     * shown.
     */
    public boolean getBannerShowedState(String placementId){

        BannerAd bannerAd = getCurrentBannerPlacementSource(placementId);

        if(bannerAd != null && bannerAd.isShowed()){
            return true;
        }

        return false;
    }




    /**
     * Sets the flag on the stored object; the re-add then puts that same reference back under the
     * same id.
     */
    public void changeBannerShowedState(String placementId, boolean shown){
        BannerAd bannerAd = getCurrentBannerPlacementSource(placementId);
        if(bannerAd == null){
            return;
        }
        bannerAd.setShowed(shown);

        addBannerPlacementSource(placementId,bannerAd);

    }





    /**
     * Searches the placement's own ad network units rather than AdUnitManager. When several units
     * share the source, the last one's id wins. Returns null when the placement is unknown or no
     * unit matches.
     */
    public String getPlacementSourceId(String placementId, String source) {

        PlacementEntity placementEntity = getPlacement(placementId);
        if(placementEntity == null) {
            return null;
        }

        String sourceId = null;
        List<AdUnitEntity> adUnitEntities = placementEntity.getAdNetWorkUnits();
        for (AdUnitEntity adUnitEntity : adUnitEntities) {
            if(adUnitEntity.getAdSource().equals(source)) {
                sourceId = adUnitEntity.getSourceId();
            }
        }
        return sourceId;
    }


    /**
     * Updates every rewarded entry with this id; an id with no entry changes nothing.
     */
    public void setRewardedState(String placementId, Integer state) {
        if( rewardedVideoPlacements == null){
            return;
        }

        for (PlacementEntity placementEntity : rewardedVideoPlacements) {
            if(placementEntity.getPlacementId().equals(placementId)){
                placementEntity.setState(state);
            }
        }
    }

    /**
     * Same as setRewardedState, applied to the video list.
     */
    public void setVideoState(String placementId, Integer state) {
        if( videoPlacements == null){
            return;
        }

        for (PlacementEntity placementEntity : videoPlacements) {
            if(placementEntity.getPlacementId().equals(placementId)){
                placementEntity.setState(state);
            }
        }
    }

    /**
     * Ready means some rewarded entry with this id has state 1. New entries start at 0, and
     * setVideoAvailableByAdUnit sets 1.
     */
    public boolean isRewardedPlacementReady(String placementId) {

        if( rewardedVideoPlacements == null){
            return false;
        }

        for (PlacementEntity placementEntity : rewardedVideoPlacements) {
            if(placementEntity.getPlacementId().equals(placementId)
                    && placementEntity.getState() == 1) {
                return true;
            }
        }
        return false;
    }

    public boolean isVideoPlacementReady(String placementId) {

        if( videoPlacements == null){
            return false;
        }

        for (PlacementEntity placementEntity : videoPlacements) {
            if(placementEntity.getPlacementId().equals(placementId)
                    && placementEntity.getState() == 1) {
                return true;
            }
        }
        return false;
    }


    /**
     * Marks the placement ready for each supported unit whose source equals the argument and whose
     * source and source id are non-empty. Type 3 updates the rewarded list and type 1 updates the
     * video list; other types are left unchanged. For example, with units from "A" and "B" and
     * source "B", one unit matches and the state becomes 1.
     */
    public void setVideoAvailableByAdUnit(String placementId, String source) {
        List<AdUnitEntity> adUnitEntities = AdUnitManager.getInstance().getSupportAdUnit(placementId);

        if(adUnitEntities != null) {
            for (AdUnitEntity adUnitEntity : adUnitEntities) {
                if(!TextUtils.isEmpty(adUnitEntity.getAdSource()) && !TextUtils.isEmpty(adUnitEntity.getSourceId())
                        && !TextUtils.isEmpty(source) && adUnitEntity.getAdSource().equals(source)) {
                    PlacementEntity placementEntity = getPlacement(placementId);
                    if(placementEntity == null) {
                        continue;
                    }
                    if(placementEntity.getAdType() == 3) {
                        setRewardedState(placementId, 1);
                    }else if(placementEntity.getAdType() == 1){
                        setVideoState(placementId, 1);
                    }
                }
            }
        }

    }


    /**
     * Chooses a check by the wrapper's source type. Each branch goes through an impression getter,
     * so checking also copies the network object into its impression map. A missing wrapper gives
     * false. A null source type throws NullPointerException from the string switch. Unrecognized
     * types give false.
     */
    public boolean isNativeAdValid(String placementId){
        NativeAd nativetAd = getCurrentNativePlacementSource(placementId);
        if(nativetAd == null){
            return false;
        }

        String adSource = nativetAd.getSourceType();

        switch (adSource){
            case "AdMob":
                // The ad is valid when the AdMob object exists and its creation time lies inside
                // the 3600 period that TimeUtils.isInPeriodTime checks.
                UnifiedNativeAd unifiedNativeAd = getAdmobAppInstallImpressionSource(placementId);
                long createTime = nativetAd.getCreateTime();
                if(unifiedNativeAd != null && TimeUtils.isInPeriodTime(createTime,3600L)){
                    return true;
                }else{
                    return false;
                }
            case "Facebook":
                // Facebook wrappers with the simple-feed template are backed by a native banner
                // object; all other templates are backed by a full native ad. Both are valid only
                // while the object exists and has not been invalidated.
                if(nativetAd.getTemplateType() != NativeAd.NATIVE_TYPE_SIMPLE_FEED){
                    com.facebook.ads.NativeAd facebookNativeAd = getFacebookNativeImpressionSource(placementId);
                    if(facebookNativeAd != null && !facebookNativeAd.isAdInvalidated()){
                        return true;
                    }else{
                        return false;
                    }
                }else{
                    NativeBannerAd nativeBannerAd = getFacebookNativeBannerImpressionSource(placementId);
                    if(nativeBannerAd != null && !nativeBannerAd.isAdInvalidated()){
                        return true;
                    }else{
                        return false;
                    }
                }
            case "Facebook_banner":
                NativeBannerAd nativeBannerAd = getFacebookNativeBannerImpressionSource(placementId);
                if(nativeBannerAd != null && !nativeBannerAd.isAdInvalidated()){
                    return true;
                }else{
                    return false;
                }
            // Valid only when the MoPub ad and its base ad both exist and the base ad has not been
            // invalidated.
            case "MoPub":
                com.mopub.nativeads.NativeAd mopubNativeAd = getMopubNativeImpressionSource(placementId);
                if(mopubNativeAd != null && mopubNativeAd.getBaseNativeAd() != null && !mopubNativeAd.getBaseNativeAd().isInvalidated()){
                    return true;
                }else{
                    return false;
                }
            // These two sources are accepted without any further check.
            case "Extra":
            case "Telnono":
                return true;
        }
        return false;
    }

    /**
     * Schedules one reload of the rewarded placement after 30 s. The handler is created with the
     * calling thread's Looper on first use, so the first call must come from a thread that has
     * one. A second call cancels and replaces the pending task, so at most one retry is pending.
     */
    public void loadAdRetry(final String placementId){
        LogUtils.logChunkedError("AdPlacementManager", "loadAdRetry"+"-----placementId:"+placementId);
        if(refreshHandler == null) {
            refreshHandler = new Handler();
        }
        final Runnable retryTask = new Runnable() {
            @Override
            public void run() {
                // The rewarded context is looked up when the task runs, not when it is scheduled,
                // and the reload is requested through it with both flags true.
                final RewardedContext rewardedContext = (RewardedContext) ContextProxy.getNoxContext("aiad_rewarded_context");
                rewardedContext.loadAdDetail(placementId, true, true);
            }
        };

        Runnable oldRetryTask = retryTasks.get(placementId);
        if(oldRetryTask != null) {
            refreshHandler.removeCallbacks(oldRetryTask);
        }
        refreshHandler.postDelayed(retryTask, 30*1000);
        retryTasks.put(placementId,retryTask);
    }

    /**
     * Removes the pending retry but leaves its entry in retryTasks. Removing a Runnable that has
     * already run has no effect, and with no retry ever scheduled the call does nothing.
     */
    public void stopLoadAdRetry(String placementId){
        Runnable stopTask = retryTasks.get(placementId);
        if(refreshHandler != null && stopTask != null) {
            refreshHandler.removeCallbacks(stopTask);
        }
    }

    /**
     * Without the capping flag, this clears any leftover start time and count and returns true.
     * Otherwise it compares the stored count with the maximum inside the current window. For
     * example, with "3/60" saved, three increaseFrequency calls inside 60 minutes make it return 3
     * < 3, which is false; once 60 minutes have passed the count is cleared and it returns true.
     */
    public boolean isPlacementAvaiable(Context context,String placementId){
        if(!PreferenceUtils.getBoolean(context,"support_capping_" +placementId,false)){
            if(PreferenceUtils.getLong(context,"capping_start_time_"+placementId,0L) != 0){
                PreferenceUtils.putLong(context,"capping_start_time_"+placementId,0L);
            }

            if(PreferenceUtils.getInt(context,"capping_frequency_"+placementId,0) != 0){
                PreferenceUtils.putInt(context,"capping_frequency_"+placementId,0);
            }
            return true;
        }

        long currentTime = System.currentTimeMillis();
        long startTime = PreferenceUtils.getLong(context,"capping_start_time_"+placementId,0L);
        // The stored value is in minutes; for example, 60 becomes 60*60*1000 = 3,600,000 ms. An
        // unset value gives 0, so any elapsed time clears the count below.
        long continueTime = PreferenceUtils.getInt(context,"capping_continue_time_"+placementId,0)*60*1000L;

        // The first check of a new window stamps the start time here. The stored value is read
        // back, so the elapsed time comes out as 0.
        if(startTime == 0L){
            PreferenceUtils.putLong(context,"capping_start_time_"+placementId,currentTime);
            startTime = PreferenceUtils.getLong(context,"capping_start_time_"+placementId,0L);
        }

        int maxFrequency = PreferenceUtils.getInt(context,"capping_max_frequency_"+placementId,0);
        int currentFrequency = PreferenceUtils.getInt(context,"capping_frequency_" + placementId,0);

        LogUtils.logChunkedError("AdPlacementManager", "placementId===>"+placementId);
        long deviationTime = currentTime - startTime;
        LogUtils.logChunkedError("AdPlacementManager", "startTime====>"+startTime+"===currentTime===>"+currentTime+"===deviation===>"+ deviationTime +"===continueTime===>"+continueTime);
        LogUtils.logChunkedError("AdPlacementManager", "maxFrequency===>"+maxFrequency+"===currentFrequency===>"+currentFrequency);

        // Once the window has run out, the start and count are both cleared. The next
        // increaseFrequency then opens a fresh window. The result below compares the cleared
        // count.
        if(deviationTime >= continueTime){
            PreferenceUtils.putLong(context,"capping_start_time_"+placementId,0L);
            PreferenceUtils.putInt(context,"capping_frequency_"+placementId,0);
            currentFrequency = 0;
        }

        // With an unset maximum of 0, this returns false even right after the count has been
        // cleared.
        return currentFrequency < maxFrequency;
    }

    /**
     * Does nothing without the capping flag. When the count is 0, it stamps the start time, so the
     * window is measured from the first counted show.
     */
    public void increaseFrequency(Context context,String placementId){
        if(!PreferenceUtils.getBoolean(context,"support_capping_" +placementId,false)){
            return;
        }
        int frequency = PreferenceUtils.getInt(context,"capping_frequency_" + placementId,0);

        if(frequency == 0){
            PreferenceUtils.putLong(context,"capping_start_time_"+placementId,System.currentTimeMillis());
        }
        frequency = frequency +1;
        PreferenceUtils.putInt(context,"capping_frequency_" + placementId,frequency);
    }

    /**
     * Finds the placement through getPlacement; an unknown placement leaves the preferences
     * unchanged.
     */
    public void saveCappingData(Context context,String placementId){
        PlacementEntity placementEntity = getPlacement(placementId);

        if(placementEntity == null){
            return;
        }

        saveCappingData(context,placementEntity);
    }

    /**
     * The frequency text has the form "max/minutes"; for example, "3/60" stores a maximum of 3 and
     * a window of 60. The flag is written first and is true only when the text contains '/'. Parts
     * that are not integers make Integer.valueOf throw NumberFormatException. "3/" splits into one
     * part, so reading the second part throws. Parts after the second are ignored.
     */
    public void saveCappingData(Context context, PlacementEntity placementEntity){
        if(placementEntity == null){
            return;
        }
        String frequency  =  placementEntity.getFrequency();
        boolean hasCapping = false;
        if(!TextUtils.isEmpty(frequency) && frequency.contains("/")){
            hasCapping = true;
        }

        PreferenceUtils.putBoolean(context,"support_capping_" +placementEntity.getPlacementId(),hasCapping);

        if(hasCapping){
            String[] frequencyInfos = frequency.split("/");
            int maxFrequency = Integer.valueOf(frequencyInfos[0]);
            int continueTime = Integer.valueOf(frequencyInfos[1]);

            PreferenceUtils.putInt(context,"capping_max_frequency_"+placementEntity.getPlacementId(),maxFrequency);
            PreferenceUtils.putInt(context,"capping_continue_time_"+placementEntity.getPlacementId(),continueTime);
        }
    }

    /**
     * Gives the refresh interval in seconds. It returns 60 for an unknown placement, a type other
     * than 4, or a configured 0; any other configured value, negatives included, is returned as it
     * is.
     */
    public int getBannerRefreshFrequency(String placementId){
        PlacementEntity placementEntity = getPlacement(placementId);
        if(placementEntity == null){
            return 60;
        }
        if(placementEntity.getAdType() != 4){
            return 60;
        }
        int frequency = placementEntity.getBannerRefreshFrequency();
        if(frequency == 0){
            return 60;
        }
        return frequency;
    }



    /**
     * Posts one delayed banner load after the interval; for example, 60 gives 60,000 ms. A second
     * call replaces the pending task, and the task runs once. A configured -1 skips scheduling.
     * The handler for each placement is created on the first call's thread, so that thread needs a
     * Looper.
     */
    public synchronized void  startBannerRefresh(final  String placementId){

        final int refreshFrequency = getBannerRefreshFrequency(placementId);

        if(refreshFrequency == -1){
            return;
        }

        Handler bannerRefreshHandler = bannerRefreshHandlers.get(placementId);
        if(bannerRefreshHandler == null){
            bannerRefreshHandler = new Handler();
            bannerRefreshHandlers.put(placementId,bannerRefreshHandler);
        }

        Runnable bannerRefreshTask = new Runnable() {
            @Override
            public void run() {
                // The agent is resolved when the task fires, so it uses whichever agent is
                // registered at that moment.
                AdFetcherAgent adFetcherAgent = getAdFetcherAgent(placementId);
                if(adFetcherAgent != null){
                    adFetcherAgent.loadBannerAd();
                }
            }
        };
        Runnable oldRefreshTask = bannerRefreshTasks.get(placementId);
        if(oldRefreshTask != null){
            bannerRefreshHandler.removeCallbacks(oldRefreshTask);
        }
        bannerRefreshTasks.put(placementId,bannerRefreshTask);
        bannerRefreshHandler.postDelayed(bannerRefreshTask,refreshFrequency*1000L);
    }

    /**
     * Does nothing unless both a handler and a task are stored. Removing both entries means the
     * next startBannerRefresh creates a new handler on its own thread.
     */
    public synchronized void cancelBannerRefresh(String placementId){
        Runnable bannerRefreshTask = bannerRefreshTasks.get(placementId);
        Handler bannerRefreshHandler = bannerRefreshHandlers.get(placementId);

        if(bannerRefreshHandler == null || bannerRefreshTask == null){
            return;
        }

        bannerRefreshHandler.removeCallbacks(bannerRefreshTask);
        bannerRefreshTasks.remove(placementId);
        bannerRefreshHandlers.remove(placementId);

    }

    public void addAdFetcherAgent(String placementId,AdFetcherAgent adFetcherAgent){
        adFetcherAgents.put(placementId,adFetcherAgent);
    }

    /**
     * Returns null for placements that have no registered agent.
     */
    public AdFetcherAgent getAdFetcherAgent(String placementId){
        if(adFetcherAgents.containsKey(placementId)){
            return adFetcherAgents.get(placementId);
        }else{
            return null;
        }
    }

    public void removeAdFetcherAgent(String placementId){
        if(adFetcherAgents.containsKey(placementId)){
            adFetcherAgents.remove(placementId);
        }
    }



    /**
     * Copies the current entry from bannerAds, keyed by generated ad id, on every call. An id that
     * is not stored puts and returns null.
     */
    public BannerAd getImpressionBannerAd(String placementId) {

        synchronized (impressionBannerLock) {
            if (TextUtils.isEmpty(placementId)) {
                return null;
            }

            BannerAd bannerAd = bannerAds.get(placementId);
            impressionBannerAds.put(placementId, bannerAd);
        }
        return impressionBannerAds.get(placementId);
    }




    /**
     * The generated id, built from the placement id and the current milliseconds, is set on the
     * wrapper, which callers can then read back.
     */
    public void saveBannerAd(String placementId,BannerAd bannerAd){
        String adId =HashUtils.hash(placementId + System.currentTimeMillis());
        saveBannerViewByAdId(adId,bannerAd);
    }


    /**
     * An empty id stores nothing. The id is set on the ad before it is stored, so the wrapper
     * carries its own key.
     */
    public void saveBannerViewByAdId(String adId,BannerAd bannerAd){
        if(TextUtils.isEmpty(adId)){
            return;
        }
        bannerAd.setAdId(adId);
        bannerAds.put(adId,bannerAd);
    }

    public BannerAd getCurrentBannerAd(String adId){
        if(bannerAds.containsKey(adId)){
            return bannerAds.get(adId);
        }else{
            return null;
        }
    }

    /**
     * The wrapper and the AdMob view share one generated id. The wrapper is stored before
     * admobBannerLock is taken.
     */
    public void saveAdmobBannerView(String placementId, BannerAd bannerAd,AdView adView){
        String adId = HashUtils.hash(placementId + System.currentTimeMillis());

        saveBannerViewByAdId(adId,bannerAd);

        synchronized (admobBannerLock) {
            admobBannerViews.put(adId, adView);
        }
    }

    public AdView getAdmobBannerView(String adId){
        if(admobBannerViews.containsKey(adId)){
            return admobBannerViews.get(adId);
        }else{
            return null;
        }
    }

    /**
     * Removes only the view; the BannerAd wrapper with the same id stays in bannerAds.
     */
    public void removeAdmobBannerView(String adId){
        if(admobBannerViews.containsKey(adId)){
            admobBannerViews.remove(adId);
        }
    }



    /**
     * Same shared-id pattern as the AdMob banner, with the view stored under facebookBannerLock.
     */
    public void saveFacebookBannerView(String placementId, BannerAd bannerAd,com.facebook.ads.AdView adView){
        String adId = HashUtils.hash(placementId + System.currentTimeMillis());

        saveBannerViewByAdId(adId,bannerAd);
        synchronized (facebookBannerLock) {
            facebookBannerViews.put(adId, adView);
        }
    }

    public com.facebook.ads.AdView getFacebookBannerView(String adId){
        if(facebookBannerViews.containsKey(adId)){
            return facebookBannerViews.get(adId);
        }else{
            return null;
        }
    }

    /**
     * Removes only the Facebook view; its wrapper stays in bannerAds.
     */
    public void removeFacebookBannerView(String adId){
        if(facebookBannerViews.containsKey(adId)){
            facebookBannerViews.remove(adId);
        }
    }


    /**
     * Same shared-id pattern, with the MoPub view stored under mopubBannerLock.
     */
    public void saveMopubBannerView(String placementId, BannerAd bannerAd,MoPubView adView){
        String adId = HashUtils.hash(placementId + System.currentTimeMillis());

        saveBannerViewByAdId(adId,bannerAd);
        synchronized (mopubBannerLock) {
            mopubBannerViews.put(adId, adView);
        }
    }

    public MoPubView getMopubBannerView(String adId){
        if(mopubBannerViews.containsKey(adId)){
            return mopubBannerViews.get(adId);
        }else{
            return null;
        }
    }

    /**
     * Removes only the MoPub view; its wrapper stays in bannerAds.
     */
    public void removeMopubBannerView(String adId){
        if(mopubBannerViews.containsKey(adId)){
            mopubBannerViews.remove(adId);
        }
    }



    /**
     * Delegates to NativeCachePool and keeps no headline state in this manager.
     */
    public String getAdmobLastImpressionHeadline(String placementId){
        return NativeCachePool.getInstance().getHeadline(placementId);
    }

}
