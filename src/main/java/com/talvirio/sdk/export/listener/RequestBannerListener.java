package com.talvirio.sdk.export.listener;

import com.talvirio.sdk.export.entity.AiadBanner;
import com.talvirio.sdk.export.entity.NoxEvent;

/**
 * Receives the outcome of a banner request: the event code tells success (0) from failure.
 */
public interface RequestBannerListener {

    void onRequestFinish(NoxEvent event, AiadBanner banner);
}
