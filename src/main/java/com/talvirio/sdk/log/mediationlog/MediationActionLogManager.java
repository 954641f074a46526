/*
 * Task handler that turns each record and action type into a new MediationActionLogRequest and
 * runs it through the inherited runTask with the caller's listener.
 */
package com.talvirio.sdk.log.mediationlog;

import com.talvirio.sdk.common.listener.ResultListener;
import com.talvirio.sdk.common.task.BaseTaskHandler;
import com.talvirio.sdk.entity.SDKMediationActionLogRequestEntity;
import com.talvirio.sdk.entity.SDKResponseEntity;

public class MediationActionLogManager extends BaseTaskHandler<MediationActionLogContext> {
    public MediationActionLogManager(MediationActionLogContext context) {
        super(context);
    }

    public void sendActionLog(SDKMediationActionLogRequestEntity entity,
                              int logType, ResultListener<SDKResponseEntity> listener){
        // A new request is built per call because the action type is part of its URL path.
        runTask(MediationActionLogRequest.
                newActionLogRequest(this.context, logType), entity, listener);
    }
}
