package com.telnono.noxmobiunityplugin;

import android.util.Log;

/**
 * Static logging helper of the plug-in. Lines are written at error level, and only while
 * TelnonoSDKUnityPlugin.debug is set.
 */
public class PluginUtils {

    public static void e(String tag, String msg) {
        if (TelnonoSDKUnityPlugin.debug) {
            Log.e(tag, msg);
        }
    }
}
