package com.talvirio.sdk.ads.listener;

import com.talvirio.sdk.ads.entity.VideoAd;

/**
 * Reports the result of a template video request. Errors carry a code and a message.
 */
public interface OnVideoRequestListener {

    void onRequestSuccess(VideoAd videoAd);

    void onRequestFailed(int code, String msg);
}
