package com.telnono.noxmobiunityplugin;

import com.talvirio.sdk.export.entity.AiadNative;
import com.talvirio.sdk.export.entity.NoxEvent;

/**
 * Implemented by the game (a C# AndroidJavaProxy) for one native ad: it names the ad, its placement,
 * template and the view's place, hears the load result and the template events.
 */
public interface NoxAdNativeListener {

    /**
     * Key of the native view in the plug-in; hideNative takes the same id.
     */
    String getNativeID();

    String getPlacementId();

    /**
     * Template id of TelnoNoTemplate.
     */
    int getTemplateId();

    /**
     * Top left corner of the native view in pixels.
     */
    int getPoX();

    int getPoY();

    /**
     * Size of the native view in pixels; it is also the size asked for in the request.
     */
    int getWidth();

    int getHeight();

    /**
     * Load result: event code 0 with the ad, which the game hands back to showNative, or another
     * code with its message and no ad.
     */
    void onRequestFinish(NoxEvent event, AiadNative aiadNative);

    void onTemplateImpression();

    void onTemplateClick();

    void onTemplateError(int code, String msg);
}
