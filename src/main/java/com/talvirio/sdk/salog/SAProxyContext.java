/*
 * Registered as its own context, this class forwards each analytics entity to an SAProxyManager
 * bound to itself, which runs the HTTP task. track() is fire-and-forget because both listener
 * callbacks are empty, so success and failure are both ignored.
 */
package com.talvirio.sdk.salog;

import android.content.Context;

import com.talvirio.sdk.common.context.BaseContext;
import com.talvirio.sdk.common.listener.ResultListener;
import com.talvirio.sdk.common.model.GenericResultModel;
import com.talvirio.sdk.entity.SDKResponseEntity;
import com.talvirio.sdk.entity.SDKSALogRequestEntity;

/**
 * SA代理日志业务类
 */
public class SAProxyContext extends BaseContext {
    /**
     * Initialized with this after the BaseContext constructor has run, since field initializers
     * follow the super() call.
     */
    SAProxyManager saProxyManager = new SAProxyManager(this);

    public SAProxyContext(BaseContext baseContext, Context context) {
        super(baseContext, context);
    }

    /**
     * 事件跟踪
     *
     * @param requestEntity
     */
    public void track(SDKSALogRequestEntity requestEntity) {
        saProxyManager.send(requestEntity, new ResultListener<SDKResponseEntity>() {
            @Override
            public void onSuccess(GenericResultModel<SDKResponseEntity> model) { }

            @Override
            public void onFailure(GenericResultModel<SDKResponseEntity> model) { }
        });
    }
}
