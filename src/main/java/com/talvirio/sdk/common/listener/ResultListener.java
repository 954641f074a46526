/*
 * Receives a GenericResultModel on success or on failure; TaskDispatcher attaches it to each task
 * it starts.
 */
package com.talvirio.sdk.common.listener;

import com.talvirio.sdk.common.model.GenericResultModel;

/**
 * 结果监听事件
 *
 */
public interface ResultListener<T> {
    void onSuccess(GenericResultModel<T> resultModel);

    void onFailure(GenericResultModel<T> resultModel);
}
