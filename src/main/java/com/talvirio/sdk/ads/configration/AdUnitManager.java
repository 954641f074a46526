/*
 * Keeps one shared cache of mediation adapters and answers questions about a placement's ad units.
 * Adapters are found by source name: getAvailableAdapter first scans the cached list. On a miss it
 * loads the adapter class by reflection, calls its static setupAdapter factory and caches the
 * result. Placement data comes from AdPlacementManager, so every lookup here yields null or
 * nothing until that manager knows the placement. The reset methods resolve, and if needed create,
 * the adapter for each ad unit and forward the reset to it, while the availability checks only ask
 * adapters already in the cache.
 */
package com.talvirio.sdk.ads.configration;

import android.text.TextUtils;

import com.talvirio.sdk.ads.mediation.AbstractAdapter;
import com.talvirio.sdk.common.context.BaseContext;
import com.talvirio.sdk.entity.AdUnitEntity;
import com.talvirio.sdk.entity.PlacementEntity;
import com.talvirio.sdk.export.listener.OnVideoPlacementAvailableListener;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class AdUnitManager {

    public static AdUnitManager instance = null;
    /**
     * Cached adapters in insertion order; getExistAdapter matches entries by getAdapterName, and
     * the availability checks ask them in this order.
     */
    private List<AbstractAdapter> adapters = new ArrayList<>();
    private BaseContext context;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static AdUnitManager getInstance() {
        if (instance == null) {
            instance = new AdUnitManager();
        }
        return instance;
    }


    private void setupAdapters(AdUnitEntity adUnitEntity, final OnVideoPlacementAvailableListener onPlacementAvailableListener) {
        AbstractAdapter adapter = getAvailableAdapter(adUnitEntity.getAdSource());
        if (adapter != null) {
            this.adapters.add(adapter);
        }
    }

    /**
     * Returns the cached adapter whose name equals the given one, otherwise tries to create one.
     * Any reflection failure is printed and yields null, so callers must null-check: a missing
     * class, no setupAdapter(String), a factory that throws, or a result that is not an
     * AbstractAdapter. The name must not be null, since toLowerCase is called on it.
     */
    public AbstractAdapter getAvailableAdapter(String name) {


        AbstractAdapter adapter = getExistAdapter(name);
        if (adapter == null) {

            // Adapter classes follow the naming convention <package>.<source lowercased>.<Source>Adapter
            // and expose a static setupAdapter(String) factory.
            String packName = "com.talvirio.sdk.ads.adapters." + name.toLowerCase() + "." + name + "Adapter";
            Class<?> cls = null;
            try {
                // For name "AdMob" this loads com.talvirio.sdk.ads.adapters.admob.AdMobAdapter.
                cls = Class.forName(packName);
                // The factory is static, so the receiver passed to invoke is ignored and the
                // source name is its only argument.
                Method method = cls.getMethod("setupAdapter", String.class);
                Object object = method.invoke(cls, name);
                adapter = (AbstractAdapter) object;
                // Only a non-null result is cached, so a source whose factory failed is tried
                // again on the next lookup.
                if (adapter != null) {
                    adapters.add(adapter);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return adapter;

    }

    /**
     * Exact, case-sensitive match on getAdapterName; the first match in insertion order wins, so
     * "admob" does not find an adapter named "AdMob".
     */
    private AbstractAdapter getExistAdapter(String name) {
        if (adapters != null) {
            for (AbstractAdapter adapter : this.adapters) {
                if (adapter.getAdapterName().equals(name)) {
                    return adapter;
                }
            }
        }
        return null;
    }


    /**
     * Returns the first unit of the placement whose ad source equals adSource exactly. Returns
     * null for an unknown placement, a null unit list or no match.
     */
    public AdUnitEntity getCurrentSuppotAdUnit(String placementId, String adSource) {

        PlacementEntity placementEntity = AdPlacementManager.getInstance().getPlacement(placementId);
        if (placementEntity != null) {
            List<AdUnitEntity> adUnitList = placementEntity.getAdNetWorkUnits();
            if (adUnitList == null) return null;
            for (AdUnitEntity adUnitEntity : adUnitList) {
                if (adUnitEntity.getAdSource().equals(adSource)) {
                    return adUnitEntity;
                }
            }
        }
        return null;
    }

    /**
     * Walks the units in list order and resets placement state on each unit's adapter, creating
     * adapters not yet cached. A unit whose adapter cannot be built is skipped. Two units with the
     * same source reset the same adapter twice.
     */
    public void resetAllAdapterState(String placementId) {
        List<AdUnitEntity> adUnitList = getSupportAdUnit(placementId);
        if (adUnitList == null || adUnitList.size() == 0) return;

        for (int index = 0; index < adUnitList.size(); index++) {
            AbstractAdapter adapter = AdUnitManager.getInstance().getAvailableAdapter(adUnitList.get(index).getAdSource());
            if (adapter != null) {
                adapter.resetPlacementState(placementId);
            }
        }
    }

    /**
     * Same walk as resetAllAdapterState but clears the processing result; an empty list just runs
     * no iterations.
     */
    public void resetAllAdapterProcessing(String placementId) {
        List<AdUnitEntity> adUnitList = getSupportAdUnit(placementId);
        if (adUnitList == null) return;

        for (int index = 0; index < adUnitList.size(); index++) {
            AbstractAdapter adapter = AdUnitManager.getInstance().getAvailableAdapter(adUnitList.get(index).getAdSource());
            if (adapter != null) {
                adapter.resetProcessingResult(placementId);
            }
        }
    }

    /**
     * Note the pairing: sdkKey is matched against each unit's ad source, and source against the
     * unit's source id. For units AdMob/id1 and AdMob/id2, sdkKey "AdMob" with source "id2"
     * returns the second unit's network app id. An empty sdkKey matches nothing. A null source
     * matches a unit whose source id is null, because TextUtils.equals treats two nulls as equal.
     */
    public String getMediationGameId(String placementKey, String sdkKey, String source) {

        List<AdUnitEntity> adUnitList = getSupportAdUnit(placementKey);
        if (adUnitList == null || adUnitList.size() == 0) return null;

        for (AdUnitEntity adUnitEntity : adUnitList) {
            String adSource = adUnitEntity.getAdSource();
            String adsdkKey = adUnitEntity.getSourceId();
            if (!TextUtils.isEmpty(adSource) && !TextUtils.isEmpty(sdkKey)) {
                if (adSource.equals(sdkKey) && TextUtils.equals(adsdkKey, source)) {
                    return adUnitEntity.getNetworkAppId();
                }
            }
        }
        return null;
    }


    /**
     * Hands back the placement's own unit list as PlacementEntity returns it, or null for an
     * unknown placement.
     */
    public List<AdUnitEntity> getSupportAdUnit(String placementId) {

        PlacementEntity placementEntity = AdPlacementManager.getInstance().getPlacement(placementId);
        if (placementEntity != null) {
            return placementEntity.getAdNetWorkUnits();
        }
        return null;
    }

    public int getSupportAdUnitSortPosition(String placementId) {
        List<AdUnitEntity> adUnitList = getSupportAdUnit(placementId);

        return 0;
    }

    /**
     * True as soon as one cached adapter reports a rewarded video for the placement; adapters not
     * yet created are never asked, and an empty cache gives false.
     */
    public boolean isRewardedVideoAvailable(String placementId) {
        if (adapters != null) {
            for (AbstractAdapter adapter : adapters) {
                if (adapter.isRewardedVideoAvailable(placementId)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Same first-match scan as isRewardedVideoAvailable, using each adapter's isVideoAvailable.
     */
    public boolean isVideoAvailable(String placementId) {
        if (adapters != null) {
            for (AbstractAdapter adapter : adapters) {
                if (adapter.isVideoAvailable(placementId)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Same first-match scan, using each adapter's isInterstitialAvailable.
     */
    public boolean isInterstitialAvailable(String placementId) {
        if (adapters != null) {
            for (AbstractAdapter adapter : adapters) {
                if (adapter.isInterstitialAvailable(placementId)) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean isBannerAvailable() {
        return true;
    }

}
