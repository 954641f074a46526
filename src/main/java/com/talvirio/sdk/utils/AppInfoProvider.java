/*
 * Builds the app's package name, display name and version name once, then returns the same
 * SDKAppEntity on every later call, whatever context is passed.
 */
package com.talvirio.sdk.utils;

import android.content.Context;

import com.talvirio.sdk.common.support.AppUtils;
import com.talvirio.sdk.entity.SDKAppEntity;

public class AppInfoProvider {
    private static volatile SDKAppEntity appInfo;

    public static SDKAppEntity getAppInfo(Context context) {
        if (appInfo == null) {
            synchronized (AppInfoProvider.class) {
                if (appInfo == null) {
                    // The entity is filled in a local first and published last, so with the
                    // volatile field no thread sees a half-built entity.
                    SDKAppEntity info = new SDKAppEntity();
                    info.setBundle(AppUtils.getPackageName(context));
                    info.setName(AppUtils.getAppName(context));
                    info.setVer(AppUtils.getVersionName(context));
                    appInfo = info;
                }
            }
        }
        return appInfo;
    }
}
