/*
 * Single-method callback that BaseContext.notifyListener calls with a finished StatusResult.
 */
package com.talvirio.sdk.common.result;

/**
 * 结果回调
 *
 */
public interface ResultCallback<T> {
    public void finish(StatusResult<T> result);
}
