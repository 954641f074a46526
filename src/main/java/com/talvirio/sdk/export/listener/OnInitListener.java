package com.talvirio.sdk.export.listener;

/**
 * The initialization outcome arrives as a BaseEvent: code 0 when done, otherwise the failure code.
 */
public interface OnInitListener extends BaseEventListener<Void> {
    @Override
    void finish(BaseEvent<Void> event);
}
