/*
 * Builds a mediation event record from app, device and user info plus placement, ad unit, source,
 * tag and session IDs, then passes it to the log context registered under
 * "aiad_mediation_action_log_context", which sends it. It is used as a singleton through
 * getInstance. initMediationActionLog must run before any logging call, because building the
 * record reads baseContext. The two PlacementEntity overloads reduce the entity to its placement
 * ID, or null when the entity is null, and call the String-based method.
 */
package com.talvirio.sdk.log.mediationlog;

import android.text.TextUtils;

import com.talvirio.sdk.ads.configration.AdPlacementManager;
import com.talvirio.sdk.ads.configration.AdUnitManager;
import com.talvirio.sdk.common.context.BaseContext;
import com.talvirio.sdk.core.proxy.ContextProxy;
import com.talvirio.sdk.entity.PlacementEntity;
import com.talvirio.sdk.entity.SDKMediationActionLogRequestEntity;
import com.talvirio.sdk.utils.AdvertisingIdUtils;
import com.talvirio.sdk.utils.AppInfoProvider;
import com.talvirio.sdk.utils.UserFeatureProvider;

public class MediationActionLog {

    /**
     * Shared instance, created on the first getInstance call.
     */
    public static MediationActionLog instance;

    /**
     * Action type codes; the chosen code becomes the actionType query parameter of the upload
     * request.
     */
    public static final int ACTION_MEDIATION_REQUEST_START = 3000;

    public static final int ACTION_MEDIATION_REQUEST_SUCCESS = 3001;

    public static final int ACTION_MEDIATION_IMPRESSION = 3002;

    public static final int ACTION_MEDIATION_CLICK = 3003;

    /**
     * Source flags map to names only for the game-ID lookup; any other value leaves the name empty
     * but is still stored as the raw adSource.
     */
    public static final int SOURCE_FLAG_ADMOB = 1;

    public static final int SOURCE_FLAG_FACEBOOK = 2;

    public static final int SOURCE_FLAG_UNITYADS = 3;

    public static final int SOURCE_FLAG_MOPUB = 4;

    /**
     * Null until initMediationActionLog runs; getMediationActionLogEntity dereferences it, so
     * logging before init throws NullPointerException.
     */
    private BaseContext baseContext;

    public static MediationActionLog getInstance() {
        if (instance == null) {
            instance = new MediationActionLog();
        }
        return instance;
    }

    public void initMediationActionLog(BaseContext baseContext){
        this.baseContext = baseContext;
    }


    public void mediationActionLog(int actionType,
                                   int adSource,PlacementEntity entity, String adUnitId,
                                   String bidRequestId, String configSessionId){
        // Passes a null tag, so no tag is set on the record.
        mediationActionLog(actionType, adSource, entity!=null?entity.getPlacementId():null, adUnitId, null, bidRequestId, configSessionId);
    }

    public void mediationActionLog(int actionType,
                                   int adSource,PlacementEntity entity, String adUnitId,
                                   String tag, String bidRequestId, String configSessionId){
        mediationActionLog(actionType, adSource, entity!=null?entity.getPlacementId():null, adUnitId, tag, bidRequestId, configSessionId);
    }

    /**
     * 聚合日志上报
     *
     * @param actionType
     * @param adSource
     * @param placementId
     * @param adUnitId
     */
    public void mediationActionLog(int actionType, int adSource, String placementId, String adUnitId,
                                   String tag, String bidRequestId, String configSessionId) {
        // Each call starts from a new record already filled with token, app key, version, device,
        // user and app info.
        SDKMediationActionLogRequestEntity logRequestEntity = getMediationActionLogEntity();
        String adSourceName = "";
        if (SOURCE_FLAG_ADMOB == adSource) {
            adSourceName = "AdMob";
        } else if (SOURCE_FLAG_FACEBOOK == adSource) {
            adSourceName = "Facebook";
        } else if (SOURCE_FLAG_UNITYADS == adSource) {
            adSourceName = "UnityAds";
        } else if (SOURCE_FLAG_MOPUB == adSource) {
            adSourceName = "MoPub";
        }
        // Null or empty IDs and tags are skipped, so those fields keep whatever default the new
        // record has.
        if (!TextUtils.isEmpty(placementId)) {
            logRequestEntity.setPlacementId(placementId);
        }
        if (!TextUtils.isEmpty(adUnitId)) {
            logRequestEntity.setAdUnit(adUnitId);
        }
        logRequestEntity.setAdSource(adSource);
        if (!TextUtils.isEmpty(tag)){
            logRequestEntity.setTag(tag);
        }
        // The app ID lookup runs only with a non-empty ad unit, e.g. source 1, placement "p", unit
        // "u" calls getMediationGameId("p", "AdMob", "u").
        if (!TextUtils.isEmpty(adUnitId)) {
            logRequestEntity.setApp(AdUnitManager.getInstance().
                    getMediationGameId(placementId, adSourceName, adUnitId));
        }

        // The ad type comes from the placement configuration; an unknown or null placement leaves
        // it unset.
        PlacementEntity placementEntity = AdPlacementManager.getInstance().
                                                getPlacement(placementId);
        if (placementEntity!=null){
            logRequestEntity.setAdType(placementEntity.getAdType());
        }
        // Bid request and session IDs are set even when null, unlike the fields checked above.
        logRequestEntity.setBidRequestId(bidRequestId);
        logRequestEntity.setConfigSessionId(configSessionId);

        // If no context is registered under this key, the event is dropped without error.
        MediationActionLogContext logContext = (MediationActionLogContext)
                ContextProxy.getNoxContext("aiad_mediation_action_log_context");
        if(logContext != null){
            logContext.mediationActionLog(logRequestEntity, actionType);
        }
    }

    /**
     * Returns a new record on every call with the fixed version "2.4.5"; it requires
     * initMediationActionLog to have run first.
     */
    public SDKMediationActionLogRequestEntity getMediationActionLogEntity() {
        SDKMediationActionLogRequestEntity logRequestEntity = new SDKMediationActionLogRequestEntity();
        logRequestEntity.setToken(this.baseContext.getAppInfo().getToken());
        logRequestEntity.setAppkey(this.baseContext.getAppInfo().getAppkey());
        logRequestEntity.setVer("2.4.5");
        logRequestEntity.setDevice(AdvertisingIdUtils.getDeviceInfo(this.baseContext.getContext()));
        logRequestEntity.setUserInfo(UserFeatureProvider.getUserFeature(this.baseContext.getContext()));
        logRequestEntity.setAppInfo(AppInfoProvider.getAppInfo(this.baseContext.getContext()));
        return logRequestEntity;
    }


}
