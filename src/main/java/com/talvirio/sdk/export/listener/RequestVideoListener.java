package com.talvirio.sdk.export.listener;

import com.talvirio.sdk.export.entity.AiadVideo;
import com.talvirio.sdk.export.entity.NoxEvent;

/**
 * Receives the outcome of a video request: the event code tells success (0) from failure.
 */
public interface RequestVideoListener {

    void onRequestFinish(NoxEvent event, AiadVideo video);
}
