/*
 * Defines the network task that posts one analytics log entry. create() builds it for the saLog
 * endpoint. encodeRequest() turns only the entity's data into a JSON body. parseResponse() returns
 * null, so no parsed result is produced from the reply.
 */
package com.talvirio.sdk.salog;

import com.talvirio.sdk.common.task2.BaseApiTask;
import com.talvirio.sdk.common.task.data.RequestEntity;
import com.talvirio.sdk.common.task.data.ResponseWrapper;
import com.talvirio.sdk.common.context.BaseContext;
import com.talvirio.sdk.common.support.CallerUtils;
import com.talvirio.sdk.common.support.JsonUtils;
import com.talvirio.sdk.entity.KSResponseEntity;
import com.talvirio.sdk.entity.SDKResponseEntity;
import com.talvirio.sdk.entity.SDKSALogRequestEntity;
import com.talvirio.sdk.setting.api.ApiUrls;

/**
 * SA代理日志Task
 */

public class SALogRequest extends BaseApiTask<SDKSALogRequestEntity, SDKResponseEntity> {

    public SALogRequest(BaseContext baseContext, String apiPath) {
        super(baseContext, apiPath);
    }

    @Override
    protected KSResponseEntity<SDKResponseEntity> parseResponse(ResponseWrapper<SDKResponseEntity> rw) {
        return null;
    }

    @Override
    protected String encodeRequest(RequestEntity<SDKSALogRequestEntity> request) {
        // Only the payload from getData() is serialized into the body string.
        return JsonUtils.toJson(request.getData());
    }

    public static SALogRequest create(BaseContext baseContext) {
        String apiPath = ApiUrls.ApiPaths.saLog;
        SALogRequest request = new SALogRequest(baseContext, apiPath);
        // Tags each request with the name returned by CallerUtils.getCallerMethodName() at
        // creation time.
        request.setRequestTag(CallerUtils.getCallerMethodName());
        return request;
    }

}
