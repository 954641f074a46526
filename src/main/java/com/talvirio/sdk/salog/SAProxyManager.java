/*
 * Bridges SAProxyContext to the task layer. send() builds a new SALogRequest bound to the
 * handler's context and runs it with the given entity and listener through
 * BaseTaskHandler.runTask().
 */
package com.talvirio.sdk.salog;

import com.talvirio.sdk.common.listener.ResultListener;
import com.talvirio.sdk.common.task.BaseTaskHandler;
import com.talvirio.sdk.entity.SDKResponseEntity;
import com.talvirio.sdk.entity.SDKSALogRequestEntity;

/**
 * SA代理日志业务管理器
 */
public class SAProxyManager extends BaseTaskHandler<SAProxyContext> {

    public SAProxyManager(SAProxyContext saProxyContext) {
        super(saProxyContext);
    }

    /**
     * 发送SA日志请求
     *
     * @param requestEntity
     * @param listener
     */
    public void send(final SDKSALogRequestEntity requestEntity,
                     final ResultListener<SDKResponseEntity> listener) {
        // A new request object is made per call, so no request state is shared between sends.
        runTask(SALogRequest.create(context), requestEntity, listener);
    }

}
