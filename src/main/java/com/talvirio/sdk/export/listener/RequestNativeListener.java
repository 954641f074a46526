package com.talvirio.sdk.export.listener;

import com.talvirio.sdk.export.entity.AiadNative;
import com.talvirio.sdk.export.entity.NoxEvent;

import java.util.List;

/**
 * Receives the outcome of a request for several native ads: the event code tells success (0) from
 * failure.
 */
public interface RequestNativeListener {

    void onRequestFinish(NoxEvent event, List<AiadNative> natives);
}
