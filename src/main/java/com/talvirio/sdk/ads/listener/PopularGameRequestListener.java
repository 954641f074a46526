package com.talvirio.sdk.ads.listener;

import com.talvirio.sdk.ads.entity.NativeAd;

import java.util.List;

/**
 * Receives the popular-game list as native ads; null when the request failed.
 */
public interface PopularGameRequestListener {

    void onRequestFinish(List<NativeAd> ads);
}
