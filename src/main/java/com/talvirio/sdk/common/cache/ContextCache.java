/*
 * Keeps one SharedPreferences-backed store per key, in a preferences file named "ContextCache_"
 * plus that key, so all callers using the same key share the stored strings and JSON lists.
 * getInstance creates or returns the shared store, and remove wipes it and forgets it. The
 * instance methods read and write single string entries, and lists are turned into JSON text
 * through JsonUtils before they are stored as strings.
 */
package com.talvirio.sdk.common.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.talvirio.sdk.common.context.BaseContext;
import com.talvirio.sdk.common.support.JsonUtils;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 缓存数据工具类
 *
 */
public class ContextCache {
    /**
     * Registry shared by all callers; it is a concurrent map so that the unlocked first lookup in
     * getInstance can safely run while another thread puts a new entry.
     */
    private static Map<String, ContextCache> instances = new ConcurrentHashMap<>();

    public static ContextCache getInstance(BaseContext baseContext, String key) {
        ContextCache cache = instances.get(key);
        if (cache != null) {
            return cache;
        }
        // Double-checked lookup: two threads that miss the same key at once both reach this block,
        // but only the first creates and registers a store, and the second finds it on the
        // re-check. Once a key exists, the baseContext passed by later calls is ignored.
        synchronized (ContextCache.class) {
            cache = instances.get(key);
            if (cache == null) {
                cache = new ContextCache(baseContext, key);
                instances.put(key, cache);
            }
        }
        return cache;
    }

    /**
     * Clears the stored entries before dropping the instance, so a later getInstance for the same
     * key opens the same preferences file empty.
     */
    public static void remove(String key) {
        if (instances.containsKey(key)) {
            instances.get(key).clear();
            instances.remove(key);
        }
    }

    private SharedPreferences prefs;

    private ContextCache(BaseContext baseContext, String key) {
        // Opens the file through the application context, so the store is tied to the application
        // rather than to the context that was passed in.
        prefs =
                baseContext.getContext().getApplicationContext().getSharedPreferences("ContextCache_" + key, Context.MODE_PRIVATE);
    }

    public void clear() {
        SharedPreferences.Editor e = prefs.edit();
        e.clear();
        e.apply();
    }

    public void put(String key, String value) {
        SharedPreferences.Editor e = prefs.edit();
        e.putString(key, value);
        e.apply();
    }

    public String get(String key, String defaultValue) {

        return prefs.getString(key, defaultValue);
    }

    public <T> void putList(String key, List<T> values) {
        String valuesString = JsonUtils.toJsonList(values);
        put(key, valuesString);
    }


    /**
     * Returns defaultValue when the key is absent, when it holds an empty string, or when
     * JsonUtils cannot parse its text into items of itemClass.
     */
    public <T> List<T> getList(String key, Class<T> itemClass, List<T> defaultValue) {
        String valuesString = get(key, null);
        if (valuesString == null || valuesString.equals("")) {
            return defaultValue;
        }
        try {
            return JsonUtils.fromJsonList(valuesString, itemClass);
        } catch (Exception e) {
            e.printStackTrace();
            return defaultValue;
        }
    }

    public boolean contains(String key) {
        return prefs.contains(key);
    }
}
