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
     * exactly 2048, goes out as one entry; longer text goes out in 2048-character pieces, the
     * last of them at debug level and the others at error level, like a short text. A null text
     * throws.
     */
    public static void logChunkedDebug(final String tag, String text) {
        logChunked(tag, text, Log.ERROR, Log.DEBUG);
    }
    /**
     * Same splitting rules as logChunkedDebug, at error level.
     */
    public static void logChunkedError(final String tag, String text) {
        logChunked(tag, text, Log.ERROR, Log.ERROR);
    }
    public static void e(final String tag, String text) {
        logChunkedError(tag, text);
    }

    /**
     * Same splitting rules as logChunkedDebug, at info level.
     */
    public static void logChunkedInfo(final String tag, String text) {
        logChunked(tag, text, Log.INFO, Log.INFO);
    }

    /**
     * The splitting the three methods above share: a short text and every piece but the last go
     * out at level, the last piece of a long text at lastPieceLevel.
     */
    private static void logChunked(String tag, String text, int level, int lastPieceLevel) {
        if(!debugEnabled) return;
        long maxLogSize = 2048;
        if(text.length() >= maxLogSize && text.length() != maxLogSize){
            while(text.length()> maxLogSize){
                String stop = text.substring(0, (int) maxLogSize);
                text = text.substring((int) maxLogSize);
                Log.println(level, tag, stop);
            }
            Log.println(lastPieceLevel, tag, text);// 最后剩下的字符串长度则输出
        }else{
            Log.println(level, tag, text);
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
