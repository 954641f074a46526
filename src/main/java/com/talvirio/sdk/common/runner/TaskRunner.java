package com.talvirio.sdk.common.runner;

import com.talvirio.sdk.common.task2.BaseApiTask;
import com.talvirio.sdk.common.listener.ResultListener;
import com.talvirio.sdk.entity.KSBaseEntity;

/**
 * 任务运行类
 *
 */
public class TaskRunner {

    /**
     * Instantiates a new task runner.
     */
    public TaskRunner() {
    }

    /**
     * @param task     the task
     * @param data     the data
     * @param callback the callback
     */
    public <T extends KSBaseEntity, V extends KSBaseEntity> void run(BaseApiTask<T, V> task, T data, ResultListener<V> callback) {
        // Only forwards to TaskDispatcher, which silently drops a null task or callback.
        TaskDispatcher.dispatch(task,
                data,
                callback);
    }

}
