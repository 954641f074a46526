package com.talvirio.sdk.ads.listener;

import com.talvirio.sdk.ads.entity.NativeAd;
import com.talvirio.sdk.export.entity.NoxEvent;

import java.util.List;

/**
 * Reports the native ads loaded from the SDK's own backend, or the failure as an event.
 */
public interface OnNativeAdListener {

    void onNativeAdLoadSuccess(List<NativeAd> nativeAds);

    void onNativeAdLoadFailed(NoxEvent event);
}
