/*
 * Log context that owns a MediationActionLogManager and forwards each record with its action type
 * to the manager. The listener it supplies ignores both success and failure, so callers get no
 * result and a failed send is not reported.
 */
package com.talvirio.sdk.log.mediationlog;

import android.content.Context;

import com.talvirio.sdk.common.context.BaseContext;
import com.talvirio.sdk.common.listener.ResultListener;
import com.talvirio.sdk.common.model.GenericResultModel;
import com.talvirio.sdk.entity.SDKMediationActionLogRequestEntity;
import com.talvirio.sdk.entity.SDKResponseEntity;

public class MediationActionLogContext extends BaseContext {

    private MediationActionLogManager manager = null;

    public MediationActionLogContext(BaseContext baseContext, Context androidContext) {
        super(baseContext,androidContext);
        // The manager is bound to this context and built in the constructor, so it exists for
        // every mediationActionLog call.
        manager = new MediationActionLogManager(this);
    }


    public void mediationActionLog(SDKMediationActionLogRequestEntity requestEntity, int actionType) {
        // Both callbacks are empty, so sending is fire-and-forget.
        manager.sendActionLog(requestEntity, actionType, new ResultListener<SDKResponseEntity>() {
            @Override
            public void onSuccess(GenericResultModel<SDKResponseEntity> model) {

            }

            @Override
            public void onFailure(GenericResultModel<SDKResponseEntity> model) {

            }
        });
    }
}
