/*
 * Starts a BaseApiTask on the shared executor from BaseApiTask, after attaching the listener and
 * wrapping the input in a RequestEntity. TaskRunner passes each of its run calls here.
 */
package com.talvirio.sdk.common.runner;

import com.talvirio.sdk.common.task2.BaseApiTask;
import com.talvirio.sdk.common.task.data.RequestEntity;
import com.talvirio.sdk.common.listener.ResultListener;
import com.talvirio.sdk.common.support.LogUtils;
import com.talvirio.sdk.entity.KSBaseEntity;

/**
 * 任务调度
 *
 */
public class TaskDispatcher {
    public TaskDispatcher() {
    }

    public static <T extends KSBaseEntity, V extends KSBaseEntity> void dispatch(BaseApiTask<T, V> task, T data, ResultListener<V> callback) {
        // A null task or listener drops the request silently with no callback; null data is still
        // sent.
        if (task == null || callback == null) {
            return;
        }
        task.setCallback(callback);

        RequestEntity<T> request = new RequestEntity<T>();
        request.setData(data);
        LogUtils.logChunkedDebug("TokenTaskBean", " run task " + task.getClassName() + " " + task.getRequestTag());

        // The listener must already be set at this point, because the task is started here with
        // the request as its only argument.
        task.executeOnExecutor(BaseApiTask.getExecutor(), request);
    }

}
