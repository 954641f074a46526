/*
 * Callbacks from a rendered native template for a click, an impression, and an error with its code
 * and message.
 */
package com.talvirio.sdk.export.listener;

public interface OnNativeTemplateListener {

    /**
     * 点击了模板block
     */
    void onTemplateClick();

    /**
     * 曝光了模板时监听
     */
    void onTemplateImpression();

    /**
     * 模板出错
     */
    void onTemplateError(int code, String message);
}
