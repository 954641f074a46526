/*
 * Runs SDK initialization for one placement or a list of placements and keeps the outcome. Either
 * init overload builds an SDKConfigRequestEntity from the app key, token, device, user and app
 * details, creates a new InitManager and asks it for the config. A reply with error number 0 goes
 * to onInit, which marks the context ready, registers the config and capping data per placement
 * and reports status 0. Any other reply goes to onInitFail, which records 1005 and passes the
 * message on. isInited reads the shared status field, so the last finished request decides its
 * answer.
 */
package com.talvirio.sdk.ads.init;

import android.content.Context;

import com.talvirio.sdk.ads.configration.AdPlacementManager;
import com.talvirio.sdk.ads.configration.SspConfigManager;
import com.talvirio.sdk.ads.listener.OnInitListener;
import com.talvirio.sdk.common.listener.ResultListener;
import com.talvirio.sdk.common.context.BaseContext;
import com.talvirio.sdk.common.model.GenericResultModel;
import com.talvirio.sdk.common.result.StatusResult;
import com.talvirio.sdk.common.support.LogUtils;
import com.talvirio.sdk.core.storage.ConfigStorage;
import com.talvirio.sdk.entity.KSConfigEntity;
import com.talvirio.sdk.entity.SDKConfigRequestEntity;
import com.talvirio.sdk.entity.SSPConfigurationEntity;
import com.talvirio.sdk.export.listener.OnVideoPlacementAvailableListener;
import com.talvirio.sdk.setting.GlobalSettings;
import com.talvirio.sdk.utils.AdvertisingIdUtils;
import com.talvirio.sdk.utils.AppInfoProvider;
import com.talvirio.sdk.utils.UserFeatureProvider;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InitContext extends BaseContext {
    private static final String TAG = "InitContext";

    /**
     * Starts at 1003 and changes only when a config request finishes: it becomes 0 after success
     * and 1005 after failure. isInited is true only for 0, so it reads false before any reply
     * arrives.
     */
    private int status = 1003;

    private Map<String, Boolean> lastUpdateState = new HashMap<>();

    private InitManager initManager;

    private OnVideoPlacementAvailableListener availableListener;

    public InitContext(BaseContext parentContext, Context context) {
        super(parentContext, context);
    }

    public void init(final String placementId, final OnInitListener listener) {
        // Each call replaces the manager. A request started by an earlier call still completes,
        // can still change status and still calls its own listener.
        initManager = new InitManager(this);

        SDKConfigRequestEntity config = new SDKConfigRequestEntity();
        config.setAppKey(getAppInfo().getAppkey());
        config.setToken(getAppInfo().getToken());
        // Both init overloads hard-code the same version text, so a change here must also be made
        // in the other one.
        config.setVer("2.4.5");
        config.setDevice(AdvertisingIdUtils.getDeviceInfo(getContext()));
        config.setUserInfo(UserFeatureProvider.getUserFeature(getContext()));
        config.setAppInfo(AppInfoProvider.getAppInfo(getContext()));

        initManager.requestConfig(config, new ResultListener<SSPConfigurationEntity>() {
            @Override
            public void onSuccess(GenericResultModel<SSPConfigurationEntity> resultModel) {
                InitContext.this.onInit(placementId, resultModel, listener);
            }

            @Override
            public void onFailure(GenericResultModel<SSPConfigurationEntity> resultModel) {
                InitContext.this.onInitFail(resultModel, listener);
            }
        });
    }

    public void init(final List<String> placementIds, final OnInitListener listener) {
        initManager = new InitManager(this);

        SDKConfigRequestEntity config = new SDKConfigRequestEntity();
        config.setAppKey(getAppInfo().getAppkey());
        config.setToken(getAppInfo().getToken());
        config.setVer("2.4.5");
        config.setDevice(AdvertisingIdUtils.getDeviceInfo(getContext()));
        config.setUserInfo(UserFeatureProvider.getUserFeature(getContext()));
        config.setAppInfo(AppInfoProvider.getAppInfo(getContext()));

        initManager.requestConfig(config, new ResultListener<SSPConfigurationEntity>() {
            @Override
            public void onSuccess(GenericResultModel<SSPConfigurationEntity> resultModel) {
                InitContext.this.onInit(placementIds, resultModel, listener);
            }

            @Override
            public void onFailure(GenericResultModel<SSPConfigurationEntity> resultModel) {
                InitContext.this.onInitFail(resultModel, listener);
            }
        });
    }


    private void onInit(String placementId, GenericResultModel<SSPConfigurationEntity> resultModel, OnInitListener listener) {
        // A reply counts as success only when its error number is exactly 0. Any other value, even
        // one delivered through the success callback, is routed to onInitFail.
        if (resultModel.getErrNum() == 0) {
            status = 0;
            LogUtils.logChunkedDebug(TAG, "status after init= " + status);
            SSPConfigurationEntity sspConfig = resultModel.getResult();
            // A successful reply with no config body still sets status 0 and reports success; it
            // just registers nothing for the placement.
            if (null != sspConfig) {
                SspConfigManager.getInstance().addSspConfig(placementId, sspConfig);
                AdPlacementManager.getInstance().saveCappingData(getContext(), placementId);
            }
            // The listener may be null here; in that case success is recorded in status only.
            StatusResult<SSPConfigurationEntity> result = new StatusResult<>(0);
            if (null != listener) {
                listener.finish(result);
            }
        } else {
            onInitFail(resultModel, listener);
        }
    }

    private void onInit(List<String> placementIds, GenericResultModel<SSPConfigurationEntity> resultModel, OnInitListener listener) {
        if (resultModel.getErrNum() == 0) {
            status = 0;
            LogUtils.logChunkedDebug(TAG, "status after init= " + status);
            SSPConfigurationEntity sspConfig = resultModel.getResult();
            if (null != sspConfig) {
                // Every placement gets the same config object, so they all share one instance. An
                // empty list still ends in success with nothing registered.
                for (int i = 0; i < placementIds.size(); i++) {
                    String placementId = placementIds.get(i);
                    SspConfigManager.getInstance().addSspConfig(placementId, sspConfig);
                    AdPlacementManager.getInstance().saveCappingData(getContext(), placementId);
                }
            }
            StatusResult<SSPConfigurationEntity> result = new StatusResult<>(0);
            if (null != listener) {
                listener.finish(result);
            }
        } else {
            onInitFail(resultModel, listener);
        }
    }

    private void onInitFail(GenericResultModel<SSPConfigurationEntity> resultModel, OnInitListener listener) {
        // Fails with code 1005 and the message from the reply. Status is set before notifying, so
        // a listener that calls isInited sees false.
        StatusResult<SSPConfigurationEntity> fail = new StatusResult<>(1005, resultModel.getMessage());
        status = 1005;
        notifyListener(listener, fail);
    }

    public void registerVideoPlacementAvailableListener(OnVideoPlacementAvailableListener videoPlacementAvailableListener) {
        availableListener = videoPlacementAvailableListener;
    }

    /**
     * Logs the status on every call, then compares it with 0. Both 1003 (no reply yet) and 1005
     * (failed) give false.
     */
    public boolean isInited() {
        LogUtils.logChunkedDebug(TAG, "isinited status = " + status);
        return status == 0;
    }

    /**
     * Writes six values keyed by the config's placement id. Concatenating with an empty string
     * turns each of the first four values into its string form, for example 3 becomes "3", while
     * the two page values are stored as given.
     */
    private void saveConfig(KSConfigEntity config) {
        ConfigStorage.getInstance(this).putString(
                config.getPlacementId(),
                "ad_closable",
                config.getAdClosable() + "");
        ConfigStorage.getInstance(this).putString(
                config.getPlacementId(),
                "days_keep_in_uninstall",
                config.getDaysKeepInUninstall() + "");
        ConfigStorage.getInstance(this).putString(
                config.getPlacementId(),
                "redirect_max",
                config.getRedirectMax() + "");
        ConfigStorage.getInstance(this).putString(
                config.getPlacementId(),
                "ad_closing_time",
                config.getAdClosingTime() + "");
        ConfigStorage.getInstance(this).putString(
                config.getPlacementId(),
                "page_404",
                config.getPage404());
        ConfigStorage.getInstance(this).putString(
                config.getPlacementId(),
                "page_500",
                config.getPage500());
    }

    /**
     * Stores the whole config as one JSON string under a key built from responseConfigKey, an
     * underscore and the placement id, so each placement has its own entry.
     */
    private void saveConfig(String placementId, SSPConfigurationEntity sspConfig) {
        ConfigStorage.getInstance(this).putAppString(
                GlobalSettings.responseConfigKey + "_" + placementId,
                new Gson().toJson(sspConfig));
    }
}
