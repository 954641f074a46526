/*
 * API task for the mediation log upload. Its body is the record data serialized to JSON. The
 * action type travels as a query parameter appended to the API path. parseResponse returns null,
 * so this task produces no parsed response entity.
 */
package com.talvirio.sdk.log.mediationlog;

import com.talvirio.sdk.common.context.BaseContext;
import com.talvirio.sdk.common.task2.BaseApiTask;
import com.talvirio.sdk.common.task.data.RequestEntity;
import com.talvirio.sdk.common.task.data.ResponseWrapper;
import com.talvirio.sdk.common.support.CallerUtils;
import com.talvirio.sdk.common.support.JsonUtils;
import com.talvirio.sdk.entity.KSResponseEntity;
import com.talvirio.sdk.entity.SDKMediationActionLogRequestEntity;
import com.talvirio.sdk.entity.SDKResponseEntity;
import com.talvirio.sdk.setting.api.ApiUrls;

public class MediationActionLogRequest extends BaseApiTask<SDKMediationActionLogRequestEntity, SDKResponseEntity> {


    public MediationActionLogRequest(BaseContext mContext, String apiPath) {
        super(mContext, apiPath);
    }

    @Override
    protected String encodeRequest(RequestEntity<SDKMediationActionLogRequestEntity> requestEntity) {
        // Only the wrapped data object is serialized, not the RequestEntity wrapper.
        return JsonUtils.toJson(requestEntity.getData());
    }

    @Override
    protected KSResponseEntity<SDKResponseEntity> parseResponse(ResponseWrapper<SDKResponseEntity> reqWrapper) {
        return null;
    }

    public static MediationActionLogRequest newActionLogRequest(BaseContext context, int logType) {
        // For example, action type 3002 gives the mediation log path followed by
        // "?actionType=3002".
        String api = ApiUrls.ApiPaths.mediationActionLog + "?actionType=" + logType;
        MediationActionLogRequest request = new MediationActionLogRequest(context, api);
        // The request tag is the name of the calling method, taken at build time.
        request.setRequestTag(CallerUtils.getCallerMethodName());
        return request;
    }

}
