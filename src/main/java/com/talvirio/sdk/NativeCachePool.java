/*
 * Keeps, per placement id, a fixed-length list of slots for loaded native ads, one slot per
 * supported ad unit, and hands the ads out while starting refills. Loaders write into a slot
 * through saveLoadedAd, which also records the request parameters used later for refills and, when
 * the pool had no filled slot, fires that placement's one-shot wait listener. pullAd either
 * returns the ad already bound to a placement and position in cacheModels, or takes the first
 * filled slot, empties it, binds it to the position and starts a new load with the stored
 * parameters. cacheModels is capped per placement by evicting and destroying its first entry in
 * insertion order. checkAvailable sweeps every slot, releases ads the placement manager reports
 * invalid and reloads those placements.
 */
package com.talvirio.sdk;

import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.talvirio.sdk.ads.MainContext;
import com.talvirio.sdk.ads.configration.AdPlacementManager;
import com.talvirio.sdk.ads.configration.AdUnitManager;
import com.talvirio.sdk.ads.entity.NativeAd;
import com.talvirio.sdk.common.support.LogUtils;
import com.talvirio.sdk.core.proxy.ContextProxy;
import com.talvirio.sdk.entity.AdUnitEntity;
import com.talvirio.sdk.entity.PlacementEntity;
import com.talvirio.sdk.export.entity.AdSize;
import com.talvirio.sdk.export.listener.OnWaitListener;
import com.talvirio.sdk.setting.GlobalSettings;
import com.facebook.ads.NativeBannerAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class NativeCachePool {

    /**
     * Created lazily by getInstance, which does no locking.
     */
    private static NativeCachePool instance;
    /**
     * Slot lists per placement id, where null marks an empty slot; the adIndex given to
     * saveLoadedAd is the slot index.
     */
    private Map<String, List<NativeAd>> adPool = new HashMap<>();
    private List<Integer> pendingIndexes = new ArrayList<>();
    /**
     * Keys are "placementId_position", and each value's description holds the ad id. Insertion
     * order decides which entry trimCacheModels evicts.
     */
    private Map<String, RequestInfo> cacheModels = new LinkedHashMap<>();
    /**
     * Last load parameters per placement, overwritten on every saveLoadedAd and reused by pullAd
     * and checkAvailable to start a refill.
     */
    private Map<String, NativeCacheRequest> requestParams = new HashMap<>();
    /**
     * Target number of filled slots per placement, compared by isFull and getNeedCacheSize; it
     * stays 0 until initPool runs and is shared by all placements.
     */
    private int cacheSize = 0;
    private boolean initialized = false;
    /**
     * At most one listener per placement; updatePoolData fires it once and then drops it.
     */
    private Map<String ,OnWaitListener> waitListeners = new HashMap<>();
    /**
     * Headline of the last AdMob ad handed out, per placement.
     */
    public Map<String,String> headlines = new HashMap<>();
    /**
     * Per-placement cap on cacheModels entries, enforced in saveCacheModel.
     */
    private int maxCacheModels = 5;
    /**
     * The no-argument Handler binds to the constructing thread's Looper, so the first getInstance
     * call must run on a thread that has one.
     */
    private Handler handler = new Handler();

    public static NativeCachePool getInstance(){
        if(instance == null){
            instance = new NativeCachePool();
        }
        return instance;
    }

    /**
     * Builds one null slot per supported ad unit, e.g. 3 units give [null, null, null]. With no
     * supported units, no list is stored, so later saveLoadedAd calls for this placement keep
     * nothing. cacheSize is re-read on every call and applies to all placements.
     */
    public void initPool(String placementId){
        List<AdUnitEntity> supportNativeUnits =  AdUnitManager.getInstance().getSupportAdUnit(placementId);
        if(supportNativeUnits != null && supportNativeUnits.size() > 0){
            List<NativeAd> list = new ArrayList<>();
            for (int i = 0; i < supportNativeUnits.size(); i++) {
                list.add(null);
            }
            adPool.put(placementId,list);
        }
        cacheSize = Telnono.getInstance().getTelnonoOptions().getNativeCacheSize();
    }

    /**
     * The ad's own placement id selects the slot list, and adIndex must be below the list length.
     * For example, with 3 slots, adIndex 1 is stored and adIndex 3 is dropped. The request
     * parameters are recorded even when the ad is dropped.
     */
    public synchronized void saveLoadedAd(boolean preload, AdSize size, PlacementEntity entity, int templateType, int adIndex, NativeAd ad){
        //when cache pool is empty
        boolean updateAdFlag = getCachedSize(ad.getPlacementId()) == 0;
        String placementId = ad.getPlacementId();
        List<NativeAd> nativeAds = adPool.get(placementId);
        NativeCacheRequest request = new NativeCacheRequest();
        request.setSize(size);
        request.setEntity(entity);
        request.setPosition(templateType);
        request.setPreload(preload);
        requestParams.put(placementId,request);
        // A fresh list has size 0, so the bounds check below fails and a placement without an
        // initPool list never stores ads.
        if(nativeAds == null){
            nativeAds = new ArrayList<>();
        }
        if(nativeAds.size() > adIndex){
            nativeAds.set(adIndex,ad);
            updatePoolData(updateAdFlag,placementId,nativeAds);
        }

    }

    /**
     * When isWait is true, the listener is removed whether or not one was registered, so each
     * registration fires at most once. The put normally re-stores the same list instance.
     */
    public void updatePoolData(boolean isWait,String placementId,List<NativeAd> nativeAds){
        LogUtils.logChunkedError("TelnoNoNativeCacheDemo","updatePoolData start");
        adPool.put(placementId,nativeAds);
        if(isWait){
            //if is initialize,callback to user
            OnWaitListener listener = waitListeners.get(placementId);
            LogUtils.logChunkedError("TelnoNoNativeCacheDemo","updatePoolData --- callback  listener:"+listener);
            if(listener != null){
                listener.waitBack(placementId);
            }
            waitListeners.remove(placementId);
        }
    }

    /**
     * A position of -1 means the ad is not bound to a position. If the placement has no slot list,
     * the result is null even when a binding exists.
     */
    public NativeAd pullAd(final String placementId, final int position){
        List<NativeAd> nativeAds  = adPool.get(placementId);
        if(nativeAds == null){
            return null;
        }
        NativeAd ad = null;
        LogUtils.logChunkedError("NativeCachePool","poolpull start:"+placementId);
        // A bound position returns the ad found by its stored id. No slot is touched and no reload
        // starts, so repeated pulls for the same position give the same ad.
        if(position != -1 && hasCacheModel(placementId,position)){
            RequestInfo requestInfo = getCacheModel(placementId,position);
            String adId = requestInfo.getDescription();
            ad = AdPlacementManager.getInstance().getCurrentNativePlacementSource(adId);
        }else{
            // Example: slots [null, A, B] with position 4 return A, leave [null, null, B], store
            // "pid_4" pointing to A's id and start one load. If every slot is null, the loop ends
            // with ad still null.
            for (int i = 0; i < nativeAds.size(); i++) {
                ad = nativeAds.get(i);
                if(ad != null){
                    //save model cache
                    if(position != -1){
                        RequestInfo requestInfo = new RequestInfo();
                        requestInfo.setDescription(ad.getAdId());
                        requestInfo.setLabel(ad.getPlacementId());
                        requestInfo.setPriority(position);
                        saveCacheModel(placementId,position,requestInfo);
                    }
                    // The slot is emptied before the reload starts, so getEmptyIndexes and
                    // getCachedSize already count it as free.
                    nativeAds.set(i,null);

                    MainContext mainContext = (MainContext) ContextProxy.getDefaultContext();
                    NativeCacheExecutor executor = new NativeCacheExecutor(mainContext);
                    NativeCacheRequest request = requestParams.get(placementId);
                    // Without stored parameters, the slot stays emptied but no refill is started.
                    if(request == null){
                        break;
                    }
                    LogUtils.logChunkedError("NativeCachePool","poolpull start native get:"+placementId+"---pid:"+request.getEntity().getPlacementId());
                    executor.prepareAndLoad(request.isPreload(),request.getSize(),request.getEntity(),request.getPosition());
                    break;
                }
            }
        }

        // Runs for both the bound and the slot path. A null ad is ignored.
        cacheHeadline(ad);

        return ad;
    }

    /**
     * Only AdMob ads with a non-empty id and placement id are used. The headline is stored under
     * the ad's placement id and replaces any earlier one.
     */
    public void cacheHeadline(NativeAd ad){
        if(ad == null)return;
        String adId = ad.getAdId();
        String sourceType = ad.getSourceType();
        String placementId = ad.getPlacementId();
        if("AdMob".equals(sourceType) && !TextUtils.isEmpty(adId) && !TextUtils.isEmpty(placementId)){
            UnifiedNativeAd nativeAppInstallAd = AdPlacementManager.getInstance().getAdmobAppInstallImpressionSource(adId);
            if(nativeAppInstallAd != null){
                putHeadline(placementId,nativeAppInstallAd.getHeadline());
            }
        }
    }

    public boolean hasCacheModel(String placementId, int position){
        // The key joins id and position with "_", e.g. "abc" and 3 give "abc_3". saveCacheModel and
        // getCacheModel build it the same way.
        String key = placementId+"_"+position;
        // A key mapped to null counts as absent.
        if(cacheModels.containsKey(key)){
            RequestInfo requestInfo = cacheModels.get(key);
            if(requestInfo != null){
                return true;
            }
        }
        return false;
    }

    /**
     * Only the existence of a non-empty slot list is checked, so a placement just set up by
     * initPool already counts as a repeat fetch.
     */
    public boolean isRepeatFetch(PlacementEntity entity){
        if(entity == null) return false;
        boolean flag = hasCachedAds(entity.getPlacementId());
        if(flag){
            Log.w(GlobalSettings.sdkName, "Unrecommended Usage! \n Native Cache Mode should fetch ads only once for the same placementId,call the fetch method for the same placementId repeatedly is invalid!");
        }
        return flag;
    }

    /**
     * The check is on list length, not on filled slots, so a list of only nulls returns true. Any
     * exception, such as a null list value, returns false.
     */
    public boolean hasCachedAds(String placementId){
        try{
            if(TextUtils.isEmpty(placementId )|| !adPool.containsKey(placementId)){
                return false;
            }
            if(adPool.get(placementId).size()<=0){
                return false;
            }
            return true;
        }catch (Exception e){
            return false;
        }
    }

    /**
     * label is the placement id and priority is the position. Trimming runs even when the key
     * already exists, so replacing an entry at the cap still evicts the first one. A replaced key
     * keeps its original insertion position.
     */
    public void saveCacheModel(String label,int priority ,RequestInfo requestInfo){
        String key = label + "_" + priority;
        LogUtils.logChunkedError("NativeCachePool","saveDataToCacheModes----models:"+cacheModels);
        // Trims before insert, so the map holds at most maxCacheModels entries for this placement
        // after the put.
        trimCacheModels(label);
        LogUtils.logChunkedError("NativeCachePool","saveDataToCacheModes----models left:"+cacheModels);
        cacheModels.put(key,requestInfo);
        LogUtils.logChunkedError("NativeCachePool","saveDataToCacheModes----models final:"+cacheModels);
    }

    /**
     * A key matches when it starts with the placement id and its last '_' sits right after it. For
     * placement "ab", "ab_3" matches, while "abc_3" and "ab_x_3" do not. At most one entry is
     * evicted per call: the first match in iteration order.
     */
    private void trimCacheModels(String placementId){
        if(cacheModels != null && cacheModels.size() > 0){
            int adCount = 0;
            RequestInfo requestInfo = null;
            for (String key : cacheModels.keySet()) {
                if(TextUtils.isEmpty(key))continue;
                if(key.startsWith(placementId) && key.lastIndexOf('_') == placementId.length()){
                    adCount++;
                    if(requestInfo == null){
                        requestInfo = cacheModels.get(key);
                    }
                }
            }
            if(adCount >= maxCacheModels && requestInfo != null){
                String adId = requestInfo.getDescription();
                // The ad is found through the cached-placement lookup by its stored id, and a null
                // result is skipped by destroyAd.
                NativeAd ad = AdPlacementManager.getInstance().getNativeCachedPlacementSource(adId);
                destroyAd(ad);
                String label = requestInfo.getLabel();
                int priority = requestInfo.getPriority();
                // The removal key is rebuilt from the entry's label and priority. Entries with an
                // empty label are destroyed but left in the map.
                if(!TextUtils.isEmpty(label) && priority >= 0){
                    String key = label + "_" + priority;
                    cacheModels.remove(key);
                }
            }
        }
    }

    /**
     * Tears down the network ad object for the given source type and removes its registration from
     * AdPlacementManager. Missing fields or an unmatched source type leave everything in place.
     */
    private void destroyAd(NativeAd ad){
        LogUtils.logChunkedError("NativeCachePool","destroy ad start");
        if(ad == null)
            return;
        String sourceType = ad.getSourceType();
        String adId = ad.getAdId();
        String placementId = ad.getPlacementId();
        if(TextUtils.isEmpty(sourceType) || TextUtils.isEmpty(adId) || TextUtils.isEmpty(placementId)){
            return;
        }
        // The source type strings are matched exactly and are case-sensitive.
        switch (sourceType){
            case "AdMob":
                UnifiedNativeAd admobAppInstallAd = AdPlacementManager.getInstance().getAdmobAppInstallImpressionSource(adId);
                if(admobAppInstallAd!= null){
                    admobAppInstallAd.destroy();
                }

                AdPlacementManager.getInstance().removeAdmobAppInstallSource(adId);
                LogUtils.logChunkedError("NativeCachePool","destroy ad remove admob");
                break;
            case "Facebook":
                com.facebook.ads.NativeAd facebookAd = AdPlacementManager.getInstance().getFacebookNativeImpressionSource(adId);

                if(facebookAd != null){
                    facebookAd.destroy();
                }
                AdPlacementManager.getInstance().removeFacebookNativeSource(adId);
                LogUtils.logChunkedError("NativeCachePool","destroy ad remove facebook");
                break;
            case "Facebook_banner":
                NativeBannerAd facebookNativeBannerAd = AdPlacementManager.getInstance().getFacebookNativeBannerImpressionSource(adId);

                if(facebookNativeBannerAd!= null){
                    facebookNativeBannerAd.destroy();
                }
                AdPlacementManager.getInstance().removeFacebookNativeBannerSource(adId);
                LogUtils.logChunkedError("NativeCachePool","destroy ad remove facebook banner");
                break;
            case "MoPub":
                com.mopub.nativeads.NativeAd mopubNativeAd = AdPlacementManager.getInstance().getMopubNativeImpressionSource(adId);

                if(mopubNativeAd != null){
                    mopubNativeAd.destroy();
                }
                AdPlacementManager.getInstance().removeMopubNativeSource(adId);
                break;
        }
        LogUtils.logChunkedError("NativeCachePool","destroy ad end ");
    }

    /**
     * Destroys and unbinds every cacheModels entry of the placement, using the same key match as
     * trimCacheModels. Slot lists, stored request parameters and headlines are kept.
     */
    public void clearPlacement(String placementId){
        if(cacheModels == null)return;
        if(TextUtils.isEmpty(placementId))return;
        // Removal goes through the iterator, because removing from the map during a for-each over
        // keySet would throw ConcurrentModificationException.
        Iterator<String> iterator = cacheModels.keySet().iterator();
        while (iterator.hasNext()){
            String key = iterator.next();
            if(key.startsWith(placementId) && key.lastIndexOf('_') == placementId.length()){
                RequestInfo requestInfo = cacheModels.get(key);
                if(requestInfo == null)continue;
                String adId = requestInfo.getDescription();
                NativeAd ad = AdPlacementManager.getInstance().getNativeCachedPlacementSource(adId);
                destroyAd(ad);
                iterator.remove();
            }
        }
        Telnono.getInstance().removeTemplateNativeListener(placementId);
    }

    /**
     * Returns null for an empty placement id or a key that is not present.
     */
    public  RequestInfo getCacheModel(String placementId, int position){
        if(TextUtils.isEmpty(placementId)) return null;
        String key = placementId + "_" + position;
        if(cacheModels.containsKey(key)){
            return cacheModels.get(key);
        }
        return null;
    }

    /**
     * Before initPool sets cacheSize, every placement counts as full, because any count is at
     * least 0.
     */
    public boolean isFull(String placementId){
        return getCachedSize(placementId) >= cacheSize;
    }

    public synchronized void putHeadline(String placementId,String headline){
        headlines.put(placementId,headline);
    }

    public String getHeadline(String placementId){
        if(headlines.containsKey(placementId)){
            return headlines.get(placementId);
        }
        return null;
    }

    /**
     * Example: slots [A, null, B, null] give [1, 3]. An unknown placement or an empty list gives
     * an empty list.
     */
    public List<Integer> getEmptyIndexes(String placementId){
        List<Integer> emptyIndexes = new ArrayList<>();
        List<NativeAd> list = adPool.get(placementId);
        if(list == null || list.size() == 0)return emptyIndexes;
        for (int i = 0; i < list.size(); i++) {
            if(list.get(i) == null){
                emptyIndexes.add(i);
            }
        }
        return emptyIndexes;
    }

    /**
     * Example: with cacheSize 4 and one filled slot, the result is 3. When more slots are filled
     * than cacheSize, it is clamped to 0.
     */
    public int getNeedCacheSize(String placementId){
        int realCacheSize = getCachedSize(placementId);
        int needCacheSize = cacheSize - realCacheSize;
        if(needCacheSize < 0)needCacheSize = 0;
        LogUtils.logChunkedError("NativeCachePool","getNeedCacheSize---realCacheSize:"+realCacheSize+"---"+"hopeCacheSize:"+cacheSize+"--- needCacheSize:"+needCacheSize);
        return needCacheSize;
    }

    /**
     * Gives the same answer as getCachedSize(placementId) > 0, without the logging.
     */
    public boolean hasNonNullAd(String placementId){
        int count = 0;
        if(adPool.containsKey(placementId)){
            List<NativeAd> ads = adPool.get(placementId);
            if(ads != null && ads.size() > 0){
                for (NativeAd ad : ads) {
                    if(ad != null)
                        count ++;
                }
            }
        }

        if(count == 0){
            return false;
        }
        return true;
    }

    /**
     * Replaces any listener already registered for the placement. The next saveLoadedAd into an
     * empty pool calls it once.
     */
    public void addWaitListener(String placementId,OnWaitListener listener){
        LogUtils.logChunkedError("TelnoNoNativeCacheDemo","waitForSuccess pid:"+placementId+"---listener:"+listener);
        waitListeners.put(placementId,listener);
    }

    public void removeWaitListener(String placementId){
        LogUtils.logChunkedError("NativeCachePool","removeWaitNativeListener : "+placementId);
        if(waitListeners.containsKey(placementId)){
            LogUtils.logChunkedError("NativeCachePool","removeWaitNativeListener111 : "+placementId);
            waitListeners.remove(placementId);
        }
    }

    /**
     * Counts non-null slots. An unknown placement gives 0.
     */
    public int getCachedSize(String placementId){
        LogUtils.logChunkedError("TelnoNoNativeCacheDemo","getCachedSize start");
        int size = 0;
        List<NativeAd> nativeAds = adPool.get(placementId);
        if(nativeAds != null && nativeAds.size() > 0){
            for (NativeAd nativeAd : nativeAds) {
                if(nativeAd != null){
                    ++size;
                }
                LogUtils.logChunkedError("TelnoNoNativeCacheDemo","getCachedSize not null : "+size);
            }
        }
        return size;
    }

    /**
     * Each filled slot is checked by ad id. An invalid ad is released and its slot nulled in
     * place, which changes no map or list structure during iteration. Each placement with at least
     * one invalid ad gets one reload, but only if its request parameters were stored.
     */
    public void checkAvailable() {
        if (adPool.size() == 0) return;
        boolean hasInvalidNativeAd;
        Set<String> keys = adPool.keySet();
        if (keys == null || keys.size() == 0) return;
        for (String key : keys) {
            hasInvalidNativeAd = false;
            List<NativeAd> ads = adPool.get(key);
            if (ads != null && ads.size() > 0) {
                for (int i = 0; i < ads.size(); i++) {
                    NativeAd ad = ads.get(i);
                    if (ad == null) {
                        LogUtils.logChunkedError("NativeCachePool", "checkNativeSourceAvailable -- source null");
                    } else {
                        boolean isSourceValid = AdPlacementManager.getInstance().isNativeAdValid(ad.getAdId());
                        if (!isSourceValid) {
                            hasInvalidNativeAd = true;
                            LogUtils.logChunkedError("NativeCachePool", "checkNativeSourceAvailable get invalid placementId : " + ad.getPlacementId());
                            releaseAd(ad);
                            ads.set(i, null);
                        } else {
                            LogUtils.logChunkedError("NativeCachePool", "checkNativeSourceAvailable -- source valid true");
                        }
                    }
                }
            }
            if (hasInvalidNativeAd) {
                NativeCacheRequest request = requestParams.get(key);
                if (request == null) {
                    continue;
                } else {
                    LogUtils.logChunkedError("NativeCachePool", "checkNativeSourceAvailable -- final");
                    MainContext mainContext = (MainContext) ContextProxy.getDefaultContext();
                    NativeCacheExecutor executor = new NativeCacheExecutor(mainContext);
                    executor.prepareAndLoad(request.isPreload(), request.getSize(), request.getEntity(), request.getPosition());
                }
            } else {
                continue;
            }
        }
    }

    /**
     * Performs the same per-source teardown as destroyAd, but without its logging. The ad must not
     * be null, because it is dereferenced at once.
     */
    private void releaseAd(NativeAd ad){
        String sourceType = ad.getSourceType();
        String adId = ad.getAdId();
        String placementId = ad.getPlacementId();
        if (TextUtils.isEmpty(sourceType) || TextUtils.isEmpty(adId) || TextUtils.isEmpty(placementId)) {
            return;
        }
        switch (sourceType) {
            case "AdMob":
                UnifiedNativeAd admobAppInstallAd = AdPlacementManager.getInstance().getAdmobAppInstallImpressionSource(adId);
                if (admobAppInstallAd != null) {
                    admobAppInstallAd.destroy();
                }
                AdPlacementManager.getInstance().removeAdmobAppInstallSource(adId);
                break;
            case "Facebook":
                com.facebook.ads.NativeAd facebookAd = AdPlacementManager.getInstance().getFacebookNativeImpressionSource(adId);
                if (facebookAd != null) {
                    facebookAd.destroy();
                }
                AdPlacementManager.getInstance().removeFacebookNativeSource(adId);
                break;
            case "Facebook_banner":
                NativeBannerAd facebookNativeBannerAd = AdPlacementManager.getInstance().getFacebookNativeBannerImpressionSource(adId);

                if (facebookNativeBannerAd != null) {
                    facebookNativeBannerAd.destroy();
                }
                AdPlacementManager.getInstance().removeFacebookNativeBannerSource(adId);
                break;
            case "MoPub":
                com.mopub.nativeads.NativeAd mopubNativeAd = AdPlacementManager.getInstance().getMopubNativeImpressionSource(adId);

                if (mopubNativeAd != null) {
                    mopubNativeAd.destroy();
                }
                AdPlacementManager.getInstance().removeMopubNativeSource(adId);
                break;
        }
    }
}
