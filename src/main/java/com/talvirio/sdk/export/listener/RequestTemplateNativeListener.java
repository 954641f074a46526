package com.talvirio.sdk.export.listener;

import com.talvirio.sdk.export.entity.AiadNative;
import com.talvirio.sdk.export.entity.NoxEvent;

/**
 * Receives the outcome of a template native request: the event code tells success (0) from failure.
 */
public interface RequestTemplateNativeListener {

    void onRequestFinish(NoxEvent event, AiadNative aiadNative);
}
