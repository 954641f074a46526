package com.talvirio.sdk.common.support;

import android.util.Log;

import com.talvirio.sdk.setting.GlobalSettings;

public class LogUtils {
    public static void logStackTrace(String message) {
        try {
            // Thrown and caught at once only to capture the current stack, which is logged at
            // error level under the SDK name.
            throw new Exception(message);
        } catch (Exception e) {
            Log.e(GlobalSettings.sdkName, Log.getStackTraceString(e));
        }
    }

    public static void logChunkedError(String tag, String text) {
        LogUtils2.logChunkedError(tag, text);
    }

    public static void throwIllegalArgument(String message) {
        // Always throws, so nothing after a call to this method runs.
        throw new IllegalArgumentException(message);
    }
}
