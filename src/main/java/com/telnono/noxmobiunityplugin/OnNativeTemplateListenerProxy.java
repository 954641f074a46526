/*
 * Forwards the SDK's native-template impression, click and error callbacks unchanged to a plugin
 * NoxAdNativeListener, so Unity-facing code receives them through its own listener type.
 */
package com.telnono.noxmobiunityplugin;

import com.talvirio.sdk.export.listener.OnNativeTemplateListener;

public class OnNativeTemplateListenerProxy implements OnNativeTemplateListener {
    private NoxAdNativeListener mListener;

    public OnNativeTemplateListenerProxy(NoxAdNativeListener mListener) {
        this.mListener = mListener;
    }

    @Override
    public void onTemplateImpression() {
        // A null wrapped listener makes each callback a no-op instead of throwing.
        if (mListener != null) {
            mListener.onTemplateImpression();
        }
    }

    @Override
    public void onTemplateClick() {
        if (mListener != null) {
            mListener.onTemplateClick();
        }
    }

    @Override
    public void onTemplateError(int errorCode, String errorMessage) {
        if (mListener != null) {
            mListener.onTemplateError(errorCode, errorMessage);
        }
    }
}
