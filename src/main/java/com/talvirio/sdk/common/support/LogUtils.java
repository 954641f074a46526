package com.talvirio.sdk.common.support;

import android.util.Log;

import com.talvirio.sdk.setting.GlobalSettings;

public class LogUtils {

    /**
     * Read once when the class loads, so later changes to GlobalSettings.debugMode have no effect
     * here.
     */
    private static boolean debugEnabled=false;

    static {
        debugEnabled=GlobalSettings.debugMode;
    }

    /**
     * Logs nothing unless debug was on at class load. Text of up to 2048 characters, including
     * exactly 2048, goes out as one entry; longer text goes out in 2048-character pieces. A null
     * text throws.
     */
    public static void logChunkedDebug(final String tag, String text) {
        if(!debugEnabled) return;
        long maxLogSize = 2048;
        if(text.length() >= maxLogSize && text.length() != maxLogSize){
            while(text.length()> maxLogSize){
                String stop = text.substring(0, (int) maxLogSize);
                text = text.substring((int) maxLogSize);
                Log.e(tag, stop);
            }
            Log.d(tag, text);// 最后剩下的字符串长度则输出
        }else{
            Log.e(tag, text);
        }
    }
    /**
     * Same splitting rules as logChunkedDebug, at error level.
     */
    public static void logChunkedError(final String tag, String text) {
        if(!debugEnabled) return;
        long maxLogSize = 2048;
        if(text.length() >= maxLogSize && text.length() != maxLogSize){
            while(text.length()> maxLogSize){
                String stop = text.substring(0, (int) maxLogSize);
                text = text.substring((int) maxLogSize);
                Log.e(tag, stop);
            }
            Log.e(tag, text);// 最后剩下的字符串长度则输出
        }else{
            Log.e(tag, text);
        }
    }
    public static void e(final String tag, String text) {
        logChunkedError(tag, text);
    }

    /**
     * Same splitting rules as logChunkedDebug, at info level.
     */
    public static void logChunkedInfo(final String tag, String text) {
        if(!debugEnabled) return;
        long maxLogSize = 2048;
        if(text.length() >= maxLogSize && text.length() != maxLogSize){
            while(text.length()> maxLogSize){
                String stop = text.substring(0, (int) maxLogSize);
                text = text.substring((int) maxLogSize);
                Log.i(tag, stop);
            }
            Log.i(tag, text);// 最后剩下的字符串长度则输出
        }else{
            Log.i(tag, text);
        }
    }

    public static void logStackTrace(String message) {
        try {
            // Thrown and caught at once only to capture the current stack, which is logged at
            // error level under the SDK name.
            throw new Exception(message);
        } catch (Exception e) {
            Log.e(GlobalSettings.sdkName, Log.getStackTraceString(e));
        }
    }

    public static void throwIllegalArgument(String message) {
        // Always throws, so nothing after a call to this method runs.
        throw new IllegalArgumentException(message);
    }
}
