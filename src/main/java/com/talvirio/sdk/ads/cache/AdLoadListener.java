package com.talvirio.sdk.ads.cache;

import com.talvirio.sdk.ads.entity.VideoAd;

/**
 * Reports one video ad load result. Errors carry a code and a message.
 */
public interface AdLoadListener {

    void loadSuccess(VideoAd videoAd);

    void loadFailed(int code, String msg);
}
