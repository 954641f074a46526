/*
 * Turns report calls from ActionLogContext into API tasks. It builds either an action-type request
 * or a raw URL request, then hands it to the inherited runTask together with the payload and a
 * listener.
 */
package com.talvirio.sdk.log;

import com.talvirio.sdk.common.listener.ResultListener;
import com.talvirio.sdk.common.task.BaseTaskHandler;
import com.talvirio.sdk.entity.SDKActionLogRequestEntity;
import com.talvirio.sdk.entity.SDKResponseEntity;

/**
 * <pre>
 * @Description manager the message of ad
 * </pre>
 */
public class ActionLogManager extends BaseTaskHandler<ActionLogContext> {

    public ActionLogManager(ActionLogContext context) {
        super(context);
    }

    public void sendActionLog(int actionType, SDKActionLogRequestEntity entity,
                              ResultListener<SDKResponseEntity> listener) {

        // The action type goes into the request URL, while the entity becomes the JSON body.
        ActionTypeRequest request = ActionTypeRequest.createActionLogRequest(context, actionType);
        runTask(request, entity, listener);
    }

    public void sendActionUrl(String url, ResultListener<SDKResponseEntity> listener) {

        ActionUrlRequest request = ActionUrlRequest.createUrlRequest(context, url);
        // A URL hit has no payload, so null is passed as the entity.
        runTask(request, null, listener);
    }
}
