/*
 * An API task that posts an action log entry. The static factory appends the action type to the
 * action-log path as a query parameter, encodeRequest serializes the request data to JSON as the
 * body, and parseResponse gives back no response entity.
 */
package com.talvirio.sdk.log;

import com.talvirio.sdk.common.context.BaseContext;
import com.talvirio.sdk.common.task.data.RequestEntity;
import com.talvirio.sdk.common.task.data.ResponseWrapper;
import com.talvirio.sdk.common.task2.BaseApiTask;
import com.talvirio.sdk.common.support.CallerUtils;
import com.talvirio.sdk.common.support.JsonUtils;
import com.talvirio.sdk.entity.KSResponseEntity;
import com.talvirio.sdk.entity.SDKActionLogRequestEntity;
import com.talvirio.sdk.entity.SDKResponseEntity;
import com.talvirio.sdk.setting.api.ApiUrls;

public class ActionTypeRequest extends BaseApiTask<SDKActionLogRequestEntity, SDKResponseEntity> {

    public ActionTypeRequest(BaseContext context, String url) {
        super(context, url);
    }

    @Override
    protected KSResponseEntity<SDKResponseEntity> parseResponse(
            ResponseWrapper<SDKResponseEntity> responseWrapper) {
        // Returns null, so callers get no parsed response from this request.
        return null;
    }

    @Override
    protected String encodeRequest(RequestEntity<SDKActionLogRequestEntity> sdkRequestEntity) {
        // Only getData() is serialized, not the wrapper that carries it.
        return JsonUtils.toJson(sdkRequestEntity.getData());
    }

    public static ActionTypeRequest createActionLogRequest(BaseContext context, int actionType) {
        // For actionType 2002 the path gets "?actionType=2002" appended; the type travels in the
        // URL, not in the body.
        String url = ApiUrls.ApiPaths.actionLogV11 + "?actionType=" + actionType;
        ActionTypeRequest request = new ActionTypeRequest(context, url);
        // The request tag is taken from the name of the calling method.
        request.setRequestTag(CallerUtils.getCallerMethodName());

        return request;
    }
}
