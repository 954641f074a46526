/*
 * Defines the config request task. It sends the SDKConfigRequestEntity payload as JSON to the
 * adConfigInfo path and reads the reply back as a KSResponseEntity wrapping an
 * SSPConfigurationEntity, leaving the sending and running to BaseApiTask.
 */
package com.talvirio.sdk.ads.init;

import com.talvirio.sdk.common.task2.BaseApiTask;
import com.talvirio.sdk.common.task.data.RequestEntity;
import com.talvirio.sdk.common.task.data.ResponseWrapper;
import com.talvirio.sdk.common.context.BaseContext;
import com.talvirio.sdk.common.support.CallerUtils;
import com.talvirio.sdk.entity.KSResponseEntity;
import com.talvirio.sdk.entity.SDKConfigRequestEntity;
import com.talvirio.sdk.entity.SSPConfigurationEntity;
import com.talvirio.sdk.setting.api.ApiUrls.ApiPaths;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

/**
 * Config request for SSP which returns the SSP configurations to placements
 */
public class ConfigRequest extends BaseApiTask<SDKConfigRequestEntity, SSPConfigurationEntity> {

    public ConfigRequest(final BaseContext ctx, final String path) {
        super(ctx, path);
    }

    @Override
    protected KSResponseEntity<SSPConfigurationEntity> parseResponse(
            final ResponseWrapper<SSPConfigurationEntity> responseWrapper) {
        // The anonymous TypeToken subclass keeps the full nested generic type at runtime. Gson
        // needs it to build the inner SSPConfigurationEntity rather than a bare map.
        return responseWrapper.parseEntity(
                new TypeToken<KSResponseEntity<SSPConfigurationEntity>>() {
                });
    }

    @Override
    protected String encodeRequest(RequestEntity<SDKConfigRequestEntity> requestEntity) {
        SDKConfigRequestEntity configRequestEntity = requestEntity.getData();
        // Only the data part of the RequestEntity is serialized, and a new Gson instance is built
        // on each call.
        return new Gson().toJson(configRequestEntity);
    }

    public static ConfigRequest create(BaseContext ctx) {
        ConfigRequest requestObj = new ConfigRequest(ctx, ApiPaths.adConfigInfo);
        requestObj.setRequestTag(CallerUtils.getCallerMethodName());
        return requestObj;
    }
}
