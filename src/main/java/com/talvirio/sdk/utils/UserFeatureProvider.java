/*
 * Builds the user feature entity once from two stored preference values, the first-run time and
 * the install referrer, and returns that cached entity on every later call.
 */
package com.talvirio.sdk.utils;

import android.content.Context;

import com.talvirio.sdk.entity.SDKUserFeatureEntity;
import com.talvirio.sdk.setting.GlobalSettings;

public class UserFeatureProvider {
    private static volatile SDKUserFeatureEntity userFeature;

    public static SDKUserFeatureEntity getUserFeature(Context context) {
        if (userFeature == null) {
            synchronized (UserFeatureProvider.class) {
                // Checked again under the lock, so a thread that waited does not rebuild an entity
                // another thread has just published.
                if (userFeature != null) {
                    return userFeature;
                }
                SDKUserFeatureEntity entity = new SDKUserFeatureEntity();

                // Missing keys come back as empty strings, and values written after the first call
                // are not picked up.
                String firstStartTime = PreferenceUtils.getString(context, GlobalSettings.firstRunTimeKey, "");
                String installChannel = PreferenceUtils.getString(context, GlobalSettings.installerReferrerKey, "");

                entity.setFirstStartTime(firstStartTime);
                entity.setInstallChannel(installChannel);
                userFeature = entity;
            }
        }

        return userFeature;
    }
}
