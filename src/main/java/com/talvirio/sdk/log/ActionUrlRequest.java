/*
 * An API task that hits a tracking URL as it is, with no body. The factory puts a "GET:" prefix on
 * the URL string handed to BaseApiTask, and both encodeRequest and parseResponse return null.
 */
package com.talvirio.sdk.log;

import com.talvirio.sdk.common.context.BaseContext;
import com.talvirio.sdk.common.task.data.RequestEntity;
import com.talvirio.sdk.common.task.data.ResponseWrapper;
import com.talvirio.sdk.common.task2.BaseApiTask;
import com.talvirio.sdk.common.support.CallerUtils;
import com.talvirio.sdk.entity.KSResponseEntity;
import com.talvirio.sdk.entity.SDKActionLogRequestEntity;
import com.talvirio.sdk.entity.SDKResponseEntity;

public class ActionUrlRequest extends BaseApiTask<SDKActionLogRequestEntity, SDKResponseEntity> {

    public ActionUrlRequest(BaseContext context, String url) {
        super(context, url);
    }

    @Override
    protected KSResponseEntity<SDKResponseEntity> parseResponse(
            ResponseWrapper<SDKResponseEntity> responseWrapper) {
        return null;
    }

    @Override
    protected String encodeRequest(RequestEntity<SDKActionLogRequestEntity> sdkRequestEntity) {
        // Returns null because a GET hit sends no request body.
        return null;
    }

    public static ActionUrlRequest createUrlRequest(BaseContext context, String url) {

        String method = "GET";
        // A tracker URL u becomes "GET:" + u, so the method is carried inside the URL string
        // itself.
        url = method + ":" + url;
        ActionUrlRequest request = new ActionUrlRequest(context, url);
        request.setRequestTag(CallerUtils.getCallerMethodName());
        return request;
    }
}
