package com.talvirio.sdk.export.listener;

/**
 * Receives a BaseEvent carrying a result code and its message.
 */
public interface BaseEventListener<T> {

    void finish(BaseEvent<T> event);
}
