/*
 * Two static helpers for reporting bad settings: one logs an exception's stack trace under a fixed
 * tag and returns normally, the other throws IllegalArgumentException to its caller.
 */
package com.talvirio.sdk.ads.nativead.custom.ui.marqueeview;

import android.util.Log;

public class ExceptionUtils {
    private static final  String TAG="MarqueeRecyclerView";
    public static void throwErrorWarning(String errorMsg){
        try {
            throw new Exception(errorMsg);
        } catch (Exception e) {
            Log.e(TAG, Log.getStackTraceString(e));
        }
    }

    public static void throwArgumentErrorCrash(String errorMsg){
        throw new IllegalArgumentException(errorMsg);
    }
}
