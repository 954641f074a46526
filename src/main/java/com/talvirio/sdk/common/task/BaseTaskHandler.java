/*
 * Base class for handlers that hold a context subtype and run API tasks through their own
 * TaskRunner, which hands each task to TaskDispatcher.
 */
package com.talvirio.sdk.common.task;

import com.talvirio.sdk.common.task2.BaseApiTask;
import com.talvirio.sdk.common.context.BaseContext;
import com.talvirio.sdk.common.listener.ResultListener;
import com.talvirio.sdk.common.runner.TaskRunner;
import com.talvirio.sdk.entity.KSBaseEntity;

/**
 * 基本任务执行
 *
 */
public abstract class BaseTaskHandler<T extends BaseContext> {
    protected T context;
    protected TaskRunner runner;

    /**
     * Instantiates a new handler.
     *
     * @param context the context
     */
    public BaseTaskHandler(T context) {
        this.context = context;
        // Each handler creates its own runner; getRunner can be overridden to supply a different
        // one.
        this.runner = new TaskRunner();
    }

    /**
     * 返回任务执行器
     */
    public TaskRunner getRunner() {
        return runner;
    }

    /**
     * 执行任务
     */
    protected <T extends KSBaseEntity, V extends KSBaseEntity> void runTask(BaseApiTask<T, V> task, T data, ResultListener<V> callback) {
        // Goes through getRunner rather than the field, so a subclass that overrides getRunner
        // changes where tasks run. This method's T hides the class's context type parameter.
        getRunner().run(task,
                data,
                callback);
    }
}
