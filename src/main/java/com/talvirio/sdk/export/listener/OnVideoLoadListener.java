package com.talvirio.sdk.export.listener;

import com.talvirio.sdk.export.entity.AiadVideo;

/**
 * Reports whether a full-screen or rewarded video has loaded. Errors carry a code and a message.
 */
public interface OnVideoLoadListener {

    void onLoadSuccess(AiadVideo video);

    void onLoadFailed(int code, String msg);
}
