/*
 * Lazily created singleton that clears the app-level config cache for the token of the first
 * context it receives.
 */
package com.talvirio.sdk.core.storage;

import com.talvirio.sdk.common.cache.ContextCache;
import com.talvirio.sdk.common.context.BaseContext;

/**
 *
 * 应用相关配置存储
 */
public class AppConfigStorage {

    private volatile static AppConfigStorage instance;

    private String configName;
    private BaseContext context;

    /**
     * Double-checked locking on the volatile field, so only the first caller's context is used;
     * later contexts are ignored. The public constructor still allows separate instances.
     */
    public static AppConfigStorage getInstance(BaseContext context) {
        if (instance == null) {
            synchronized (AppConfigStorage.class) {
                if (instance == null) {
                    instance = new AppConfigStorage(context);
                }
            }
        }
        return instance;
    }



    public AppConfigStorage(BaseContext context) {
        this.context = context;
        this.configName = "config_storage_" + context.getAppInfo().getToken();
    }

    /**
     * Removes the cache named "config_storage_<token>_app", the same name
     * ConfigStorage.putAppString writes to for the same token.
     */
    public void clearAppConfig() {
        ContextCache.remove(configName + "_app");
    }


}
