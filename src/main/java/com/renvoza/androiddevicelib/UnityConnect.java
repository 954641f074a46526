/*
 * Static helpers for Unity code show a short toast, write a debug log line or vibrate, each
 * against the Unity player's current activity, which is found by reflection and cached.
 */
package com.renvoza.androiddevicelib;

import android.app.Activity;
import android.content.Context;
import android.os.Vibrator;
import android.util.Log;
import android.widget.Toast;

import java.lang.reflect.Field;

public class UnityConnect {
    /**
     * Reflection failures are swallowed, leaving the cache null so the next call tries the lookup
     * again.
     */
    static Activity getActivity() {
        if (_unityActivity == null) {
            try {
                Class<?> clazz = Class.forName("com.unity3d.player.UnityPlayer");
                Field activity = clazz.getDeclaredField("currentActivity");
                _unityActivity = (Activity) activity.get(clazz);
            } catch (ClassNotFoundException e) {
            } catch (IllegalAccessException e2) {
            } catch (NoSuchFieldException e3) {
            }
        }
        return _unityActivity;
    }

    public static void showToast(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    public static void debugLog(String info) {
        Log.d("UnityLog", info);
    }

    public static void vibrate(String data) {
        Vibrator vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
        // The text is parsed as a long duration in milliseconds; non-numeric text throws
        // NumberFormatException.
        vibrator.vibrate(Long.valueOf(data).longValue());
    }

    private static Activity _unityActivity = null;
}
