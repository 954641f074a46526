/*
 * Reads and writes typed values in the private preferences file named by prefsName. Each method
 * opens that file on first use and caches the SharedPreferences in a static field, so later
 * context arguments are not used to open it again. Writers use commit(), which blocks until the
 * value is on disk, and discard its success result. Readers return the given default when the key
 * is absent.
 */
package com.talvirio.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceUtils {

    private static SharedPreferences prefs;
    /**
     * Shared by every method; changing it only matters before prefs is first set.
     */
    private static String prefsName = "appConfig";

    public static void putString(Context context, String key, String value) {
        if (prefs == null) {
            prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        }

        prefs.edit().putString(key, value).commit();
    }

    public static String getString(Context context, String key, String def) {
        if (prefs == null) {
            prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        }

        return prefs.getString(key, def);
    }

    public static void putInt(Context context, String key, int value) {
        if (prefs == null) {
            prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        }

        prefs.edit().putInt(key, value).commit();
    }

    /**
     * Reading a key stored under another type, such as getInt on a value written by putString,
     * throws ClassCastException from SharedPreferences.
     */
    public static int getInt(Context context, String key, int def) {
        if (prefs == null) {
            prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        }

        return prefs.getInt(key, def);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        if (prefs == null) {
            prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        }

        prefs.edit().putBoolean(key, value).commit();
    }

    public static boolean getBoolean(Context context, String key, boolean def) {
        if (prefs == null) {
            prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        }

        return prefs.getBoolean(key, def);
    }

    public static void putLong(Context context, String key, long value) {
        if (prefs == null) {
            prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        }

        prefs.edit().putLong(key, value).commit();
    }

    public static long getLong(Context context, String key, long def) {
        if (prefs == null) {
            prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        }

        return prefs.getLong(key, def);
    }
}
