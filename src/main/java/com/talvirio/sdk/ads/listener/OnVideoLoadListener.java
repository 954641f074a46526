package com.talvirio.sdk.ads.listener;

import com.talvirio.sdk.ads.entity.VideoAd;

/**
 * Reports an adapter's video load result. Errors carry a code and a message.
 */
public interface OnVideoLoadListener {

    void onLoadSuccess(VideoAd videoAd);

    void onLoadFailed(int code, String msg);
}
