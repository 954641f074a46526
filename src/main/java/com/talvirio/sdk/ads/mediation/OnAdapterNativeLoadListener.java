/*
 * Callback an adapter uses to report a template native load, either a list of NativeAd objects or
 * a failure.
 */
package com.talvirio.sdk.ads.mediation;

import com.talvirio.sdk.ads.entity.NativeAd;

import java.util.List;

public interface OnAdapterNativeLoadListener {

    void onNativeLoadSuccess(List<NativeAd> SDKNativeAdList);

    void onNativeLoadFailed();
}
