/*
 * Sends SDK lifecycle, configuration, fetch, refresh and mediation events to Firebase Analytics as
 * named events with parameter bundles. Every event also carries the SDK version, added in track.
 * Logging stays off unless init finds the manifest meta-data switch set to true and the Firebase
 * Analytics class present; until then track drops every event. List overloads send one event per
 * placement ID and do nothing for a null or empty list. The nested step classes supply the status
 * values, and the source-retention annotations only mark which set each step parameter expects.
 */
package com.talvirio.sdk.other;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.talvirio.sdk.ads.configration.AdUnitManager;
import com.talvirio.sdk.ads.configration.ConfigCheckHelper;
import com.talvirio.sdk.entity.PlacementEntity;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public class FirebaseLog {
    /**
     * Shared instance, created on the first getInstance call.
     */
    private static FirebaseLog instance;
    /**
     * Manifest meta-data key read as a boolean; a missing key counts as false.
     */
    private static final String META_DATA_SWITCH = "com.talvirio.sdk.ads.FIREBASE_LOG_ENABLE";
    private static final String EVENT_MEDIATION_AD_REQUEST = "nox_ad_sdk_mediation_step";
    private static final String EVENT_SDK_EXECUTE_STEP = "nox_ad_execute_step";
    private static final String EVENT_SDK_INIT = "nox_ad_sdk_init";
    private static final String EVENT_SDK_FETCH_CALL = "nox_ad_sdk_call_fetch";
    private static final String EVENT_SDK_CONFIG_STEP = "nox_ad_config_step";
    private static final String EVENT_AD_REFRESH_EVENT = "ad_refresh_show";
    private static final String EVENT_AD_REFRESH_IMPRESSION = "ad_refresh_impression";
    /**
     * Error code sent by the overloads that take no error, paired with an empty message.
     */
    private static final int VALUE_NO_ERROR_DEFAULT = 0;
    /**
     * Same flag values as MediationActionLog; they are mapped to names only for the game-ID
     * lookup.
     */
    public static final int SOURCE_FLAG_ADMOB = 1;
    public static final int SOURCE_FLAG_FACEBOOK = 2;
    public static final int SOURCE_FLAG_UNITYADS = 3;
    public static final int SOURCE_FLAG_MOPUB = 4;

    /**
     * These markers have no elements and no runtime effect; they only mark which constant set a
     * parameter expects.
     */
    @Retention(RetentionPolicy.SOURCE)
    private @interface ConfigStepKey {
    }

    @Retention(RetentionPolicy.SOURCE)
    private @interface SdkStepKey {
    }

    @Retention(RetentionPolicy.SOURCE)
    private @interface MediationStepKey {
    }


    private FirebaseAnalytics firebaseAnalytics;
    /**
     * Checked by track on every event; stays false until init succeeds.
     */
    private boolean enable = false;

    public static FirebaseLog getInstance() {
        if (instance == null) {
            instance = new FirebaseLog();
        }
        return instance;
    }

    public void init(Context context) {
        try {
            // Both the manifest switch and the presence of the Firebase class must hold. Catching
            // Error as well as Exception also covers a class-loading failure, which falls through
            // to disabling.
            if (isFirebaseLogAvailable(context) && ConfigCheckHelper.slienceCheckIfPackageClassExist("com.google.firebase.analytics.FirebaseAnalytics")) {
                firebaseAnalytics = FirebaseAnalytics.getInstance(context);
                enable = true;
                return;
            }
        } catch (Error | Exception e) {
        }
        // Reached when a check fails or anything throws, so calling init again can turn off an
        // instance that was on before.
        enable = false;
    }

    public void trackSDKConfigEvent(@ConfigStepKey String step, List<String> placementIds) {
        // Null or empty lists send nothing.
        if (placementIds == null || placementIds.size() == 0) {
            return;
        }
        for (String id :
                placementIds) {
            trackSDKConfigEvent(step, id);
        }
    }

    public void trackSDKConfigEvent(@ConfigStepKey String step, String placementId) {
        trackSDKConfigEvent(step, placementId, VALUE_NO_ERROR_DEFAULT, "");
    }

    /**
     * Each config event carries the placement, error code, message and step under the config
     * status key.
     */
    public void trackSDKConfigEvent(@ConfigStepKey String step, String placementId, int errorCode, String msg) {
        Bundle bundle = new Bundle();
        bundle.putString(COMMONKEY.PLACEMENT_ID, placementId);
        bundle.putInt(COMMONKEY.KEY_ERROR_CODE, errorCode);
        bundle.putString(COMMONKEY.KEY_ERROR_MSG, msg);
        bundle.putString(PARAMSKEY.KEY_SDK_CONFIG_STATUS, step);

        track(EVENT_SDK_CONFIG_STEP, bundle);
    }


    public void trackSDKStepEvent(@SdkStepKey String step, List<String> placementIds) {
        trackSDKStepEvent(step, placementIds, VALUE_NO_ERROR_DEFAULT, "");
    }


    public void trackSDKStepEvent(@SdkStepKey String step, List<String> placementIds,
                                  int errorCode, String errorMsg) {
        // Null or empty lists send nothing; otherwise the same error code and message go into
        // every placement's event.
        if (placementIds == null || placementIds.size() == 0) {
            return;
        }
        for (String id : placementIds) {
            trackSDKStepEvent(step, id, errorCode, errorMsg);
        }
    }

    public void trackSDKStepEvent(@SdkStepKey String step, String placementId) {
        trackSDKStepEvent(step, placementId, VALUE_NO_ERROR_DEFAULT, "");
    }


    public void trackSDKStepEvent(@SdkStepKey String step, String placementId,
                                  int errorCode, String errorMsg) {
        Bundle bundle = new Bundle();
        bundle.putString(COMMONKEY.PLACEMENT_ID, placementId);
        bundle.putInt(COMMONKEY.KEY_ERROR_CODE, errorCode);
        bundle.putString(COMMONKEY.KEY_ERROR_MSG, errorMsg);
        bundle.putString(PARAMSKEY.KEY_SDK_EXECUTE_STATUS, step);

        track(EVENT_SDK_EXECUTE_STEP, bundle);
    }

    public void trackMediationAdEvent(int adSource, @MediationStepKey String step, PlacementEntity entity, String adUnit) {
        trackMediationAdEvent(adSource, step, entity, adUnit, VALUE_NO_ERROR_DEFAULT, "");
    }

    public void trackMediationAdEvent(int adSource, @MediationStepKey String step, PlacementEntity entity, String adUnit, int errorCode, String errorMsg) {
        // only impression and click steps are reported
        if (!MEDIATIONSTEP.TYPE_START.equals(step) && !MEDIATIONSTEP.TYPE_SUCCESS.equals(step) && !MEDIATIONSTEP.TYPE_FAIL.equals(step) && !MEDIATIONSTEP.TYPE_SHOW_START.equals(step) && !MEDIATIONSTEP.TYPE_ERROR.equals(step)) {
            // Any step other than the five excluded values reaches here, and the entity must be
            // non-null or this line throws NullPointerException.
            String placementId = entity.getPlacementId();
            int adType = entity.getAdType();
            // An unknown source leaves the key empty, and that empty key is passed to the game-ID
            // lookup.
            String adSourceKey = "";
            if (SOURCE_FLAG_ADMOB == adSource) {
                adSourceKey = "AdMob";
            } else if (SOURCE_FLAG_FACEBOOK == adSource) {
                adSourceKey = "Facebook";
            } else if (SOURCE_FLAG_UNITYADS == adSource) {
                adSourceKey = "UnityAds";
            } else if (SOURCE_FLAG_MOPUB == adSource) {
                adSourceKey = "MoPub";
            }
            String gameId = AdUnitManager.getInstance().getMediationGameId(placementId, adSourceKey, adUnit);

            Bundle bundle = new Bundle();
            bundle.putString(COMMONKEY.PLACEMENT_ID, placementId);
            bundle.putInt(COMMONKEY.PLACEMENT_TYPE, adType);
            bundle.putInt(COMMONKEY.KEY_ERROR_CODE, errorCode);
            bundle.putString(COMMONKEY.KEY_ERROR_MSG, errorMsg);
            bundle.putString(PARAMSKEY.MEDIATION_APP_ID, gameId);
            bundle.putString(PARAMSKEY.MEDIATION_AD_UNIT, adUnit);
            bundle.putString(PARAMSKEY.KEY_AD_MEDIATION_REQUEST_STATUS, step);
            // The raw source number is sent alongside the app ID derived from its name.
            bundle.putInt(PARAMSKEY.MEDIATION_AD_SOURCE, adSource);
            track(EVENT_MEDIATION_AD_REQUEST, bundle);
        }
    }

    public void trackSDKInitEvent(String status) {
        Bundle bundle = new Bundle();
        // Status is expected to be one of the INIT values.
        bundle.putString(PARAMSKEY.KEY_INIT_STATUS, status);

        track(EVENT_SDK_INIT, bundle);
    }

    public void trackRefreshImpressionEvent(String placementId) {
        Bundle bundle = new Bundle();
        // Refresh events carry only the placement ID plus the version added in track.
        bundle.putString(COMMONKEY.PLACEMENT_ID, placementId);

        track(EVENT_AD_REFRESH_IMPRESSION, bundle);
    }

    public void trackRefreshShowEvent(String placementId) {
        Bundle bundle = new Bundle();
        bundle.putString(COMMONKEY.PLACEMENT_ID, placementId);

        track(EVENT_AD_REFRESH_EVENT, bundle);
    }

    public void trackSDKFetchCallEvent(List<String> placementIds, int caller) {
        // Null or empty lists send nothing.
        if (placementIds == null || placementIds.size() == 0) {
            return;
        }
        for (String id : placementIds) {
            trackSDKFetchCallEvent(id, caller);
        }
    }

    /**
     * caller is the ad type of the fetch call (1 video, 2 native, 3 rewarded, 4 banner, 5
     * interstitial), sent under the placement type key.
     */
    public void trackSDKFetchCallEvent(String placementId, int caller) {
        Bundle bundle = new Bundle();
        bundle.putString(COMMONKEY.PLACEMENT_ID, placementId);
        bundle.putInt(COMMONKEY.PLACEMENT_TYPE, caller);

        track(EVENT_SDK_FETCH_CALL, bundle);
    }

    /**
     * Drops the event when disabled, replaces a null bundle, then writes the version into the
     * caller's bundle, overwriting any value already under that key.
     */
    public void track(String event, Bundle bundle) {
        if (!enable) {
            return;
        }
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putString(COMMONKEY.KEY_SDK_VERSION, "2.4.5");
        if (firebaseAnalytics != null) {
            firebaseAnalytics.logEvent(event, bundle);
        }
    }


    /**
     * Parameter names shared by several event types.
     */
    private static class COMMONKEY {
        private static final String KEY_SDK_VERSION = "sdk_version_name";
        private static final String KEY_ERROR_CODE = "sdk_error_code";
        private static final String KEY_ERROR_MSG = "sdk_error_msg";
        private static final String PLACEMENT_ID = "ad_sdk_placement_id";
        private static final String PLACEMENT_TYPE = "ad_sdk_placement_type";

    }

    /**
     * Parameter names specific to one event type.
     */
    private static class PARAMSKEY {
        private static final String KEY_SDK_CONFIG_STATUS = "sdk_ad_config_status";
        private static final String KEY_SDK_EXECUTE_STATUS = "sdk_ad_execute_status";
        private static final String KEY_AD_MEDIATION_REQUEST_STATUS = "sdk_mediation_request_ad_status";
        private static final String KEY_INIT_STATUS = "sdk_init_status";
        private static final String MEDIATION_APP_ID = "ad_sdk_mediation_app_id";
        private static final String MEDIATION_AD_UNIT = "ad_sdk_mediation_ad_unit";
        private static final String MEDIATION_AD_SOURCE = "ad_sdk_mediation_source";

    }


    /**
     * Step values for trackSDKConfigEvent.
     */
    public static class CONFIGSTEP {
        public static final String STEP_CONFIG_START = "sdk_step_config_start";
        public static final String STEP_CONFIG_SUCCESS = "sdk_step_config_success";
        public static final String STEP_CONFIG_FAIL = "sdk_step_config_fail";
    }

    /**
     * Step values for trackSDKStepEvent.
     */
    public static class SDKSTEP {
        public static final String TYPE_START = "sdk_step_request_start";
        public static final String TYPE_SUCCESS = "sdk_step_request_success";
        public static final String TYPE_FAIL = "sdk_step_request_fail";
        public static final String TYPE_REQUEST_ERROR = "sdk_step_request_error";
        public static final String TYPE_SHOW_START = "sdk_step_ad_show_start";
        public static final String TYPE_IMPRESSION = "sdk_step_ad_impression";
        public static final String TYPE_CLICK = "sdk_step_ad_click";
    }

    /**
     * Of these values, only TYPE_IMPRESSION and TYPE_CLICK pass the filter in
     * trackMediationAdEvent.
     */
    public static class MEDIATIONSTEP {

        public static final String TYPE_START = "mediation_request_start";

        public static final String TYPE_SUCCESS = "mediation_request_success";

        public static final String TYPE_FAIL = "mediation_request_fail";

        public static final String TYPE_SHOW_START = "mediation_show_start";

        public static final String TYPE_IMPRESSION = "mediation_ad_event_impression";

        public static final String TYPE_CLICK = "mediation_ad_event_click";

        public static final String TYPE_ERROR = "mediation_ad_event_error";
    }

    public static class INIT {
        public static final String TYPE_SUCCESS = "init_status_success";
        public static final String TYPE_FAIL = "init_status_fail";
        public static final String TYPE_NOT_INIT = "init_status_no_init";
    }


    /**
     * Reads the switch from the app's manifest meta-data. Any exception, including a null metaData
     * when the app declares none, yields false.
     */
    private boolean isFirebaseLogAvailable(Context context) {
        // This local shadows the field; only the returned value affects the field, through init.
        boolean enable = false;
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            enable = info.metaData.getBoolean(META_DATA_SWITCH);
        } catch (Exception e) {

        }
        return enable;
    }

}
