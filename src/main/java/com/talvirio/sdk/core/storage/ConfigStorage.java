/*
 * Lazily created singleton that stores string settings in ContextCache stores named after the app
 * token and a caller-chosen id. Put and get build the same store name, so a value put under an id
 * is read back with that id.
 */
package com.talvirio.sdk.core.storage;

import com.talvirio.sdk.common.cache.ContextCache;
import com.talvirio.sdk.common.context.BaseContext;

/**
 *
 * 应用配置存储
 */
public class ConfigStorage {

    private volatile static ConfigStorage instance;

    private String configName;
    private BaseContext context;

    /**
     * Double-checked locking on the volatile field, so only the first caller's context and token
     * are kept.
     */
    public static ConfigStorage getInstance(BaseContext context) {
        if (instance == null) {
            synchronized (ConfigStorage.class) {
                if (instance == null) {
                    instance = new ConfigStorage(context);
                }
            }
        }
        return instance;
    }

    public ConfigStorage(BaseContext context) {
        this.context = context;
        this.configName = "config_storage_" + context.getAppInfo().getToken();
    }

    public void putAppString(String key, String value) {
        putString("app", key, value);
    }

    /**
     * Example: token "abc" with id "app" writes to the store "config_storage_abc_app".
     */
    public void putString(String id, String key, String value) {
        String storageName = this.configName + "_" + id;
        ContextCache.getInstance(context, storageName).put(key, value);
    }


    /**
     * Returns "" when the key is absent, so a missing value and a stored empty string look the
     * same.
     */
    public String getString(String id, String key) {
        String storageName = this.configName + "_" + id;
        return ContextCache.getInstance(context, storageName).get(key, "");
    }

}
