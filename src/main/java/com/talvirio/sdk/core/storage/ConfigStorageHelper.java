/*
 * Gives out one shared helper that reads the app info list from a ContextCache named after the
 * app's token. The first getInstance call builds it, and later calls reuse it.
 */
package com.talvirio.sdk.core.storage;

import com.talvirio.sdk.common.cache.ContextCache;
import com.talvirio.sdk.common.context.BaseContext;
import com.talvirio.sdk.entity.SDKAppEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the app info list kept in the app's config storage; empty when none is stored.
 */
public class ConfigStorageHelper {

    private volatile static ConfigStorageHelper instance;

    private String configName;
    private BaseContext context;

    /**
     * Only the first caller's context is used; any context passed on later calls is ignored for
     * the life of the process.
     */
    public static ConfigStorageHelper getInstance(BaseContext context) {
        if (instance == null) {
            synchronized (ConfigStorageHelper.class) {
                if (instance == null) {
                    instance = new ConfigStorageHelper(context);
                }
            }
        }
        return instance;
    }

    public ConfigStorageHelper(BaseContext context) {
        this.context = context;
        // The name is built from the token, so token "abc" gives "config_storage_abc" and the list
        // is read from the cache "config_storage_abc_app".
        this.configName = "config_storage_" + context.getAppInfo().getToken();
    }

    public List<SDKAppEntity> getAppInfoList() {
        return ContextCache.getInstance(context, configName + "_app")
                .getList("app_info_list", SDKAppEntity.class, new ArrayList<SDKAppEntity>());
    }
}
