/*
 * Sends a rewarded-video callback as an API task built on BaseApiTask. The request body is the
 * SDKCallBackRequestEntity data serialized to JSON with Gson. create() builds each task against
 * the rewarded-video callback API path and tags it with the value from
 * CallerUtils.getCallerMethodName.
 */
package com.talvirio.sdk.ads.callback;

import com.talvirio.sdk.common.context.BaseContext;
import com.talvirio.sdk.common.task2.BaseApiTask;
import com.talvirio.sdk.common.task.data.RequestEntity;
import com.talvirio.sdk.common.task.data.ResponseWrapper;
import com.talvirio.sdk.common.support.CallerUtils;
import com.talvirio.sdk.entity.KSResponseEntity;
import com.talvirio.sdk.entity.SDKCallBackRequestEntity;
import com.talvirio.sdk.entity.SDKResponseEntity;
import com.talvirio.sdk.setting.api.ApiUrls;
import com.google.gson.Gson;

public class CallbackTask extends BaseApiTask<SDKCallBackRequestEntity, SDKResponseEntity> {
    public CallbackTask(BaseContext context, String placementId) {
        super(context, placementId);
    }


    @Override
    protected KSResponseEntity<SDKResponseEntity> parseResponse(ResponseWrapper<SDKResponseEntity> responseWrapper) {
        return null;
    }

    @Override
    protected String encodeRequest(RequestEntity<SDKCallBackRequestEntity> requestEntity) {
        Gson gson = new Gson();
        // Only the wrapped data object is sent, not the RequestEntity around it.
        return gson.toJson(requestEntity.getData());
    }


    public static CallbackTask create(BaseContext context) {
        // The callback API path is passed as the constructor's second argument, whose parameter is
        // named placementId.
        CallbackTask task = new CallbackTask(context, ApiUrls.ApiPaths.rewardedVideoCallback);
        String requestTag = CallerUtils.getCallerMethodName();
        task.setRequestTag(requestTag);
        return task;
    }

}
