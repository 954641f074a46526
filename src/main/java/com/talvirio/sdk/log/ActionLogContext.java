/*
 * An SDK context that owns an ActionLogManager and offers two ways to report ad actions: an
 * action-type log sent with a request entity, or a plain URL hit. It builds the manager in its
 * constructor and passes itself in, so the manager's requests use this context. Both methods pass
 * listeners with empty bodies, so callers never learn whether a report succeeded or failed.
 */
package com.talvirio.sdk.log;

import android.content.Context;

import com.talvirio.sdk.common.context.BaseContext;
import com.talvirio.sdk.common.listener.ResultListener;
import com.talvirio.sdk.common.model.GenericResultModel;
import com.talvirio.sdk.entity.SDKActionLogRequestEntity;
import com.talvirio.sdk.entity.SDKResponseEntity;

/**
 * <pre>
 * @Description manager the message of ad
 * </pre>
 */
public class ActionLogContext extends BaseContext {

    /**
     * Created once per context in the constructor and never replaced afterward.
     */
    ActionLogManager manager;

    public ActionLogContext(BaseContext context, Context appContext) {
        super(context, appContext);
        manager = new ActionLogManager(this);
    }

    public void actionLog(int actionType, SDKActionLogRequestEntity entity) {

        // Both callbacks are left empty, so the result of the request is dropped.
        manager.sendActionLog(actionType, entity, new ResultListener<SDKResponseEntity>() {
            @Override
            public void onSuccess(GenericResultModel<SDKResponseEntity> model) {


            }

            @Override
            public void onFailure(GenericResultModel<SDKResponseEntity> model) {


            }
        });
    }

    /**
     * Used for each third-party tracker URL; the response is ignored here just as it is for action
     * logs.
     */
    public void actionLog(String url) {

        manager.sendActionUrl(url, new ResultListener<SDKResponseEntity>() {
            @Override
            public void onSuccess(GenericResultModel<SDKResponseEntity> model) {


            }

            @Override
            public void onFailure(GenericResultModel<SDKResponseEntity> model) {


            }
        });
    }
}
