package com.talvirio.sdk.ads.listener;

/**
 * State of a template native ad of one placement: impression, click, error and load failure.
 */
public interface OnNativeTemplateStateListener {

    void onTemplateImpression();

    void onTemplateClick();

    void onTemplateError(int code, String message);

    void onTemplateLoadFailed();
}
