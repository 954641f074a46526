package com.talvirio.sdk.utils;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.talvirio.sdk.common.support.DeviceUtils;
import com.talvirio.sdk.entity.SDKDeviceEntity;

import java.util.Locale;
import java.util.UUID;

/**
 * Device identifiers for request bodies. There is no advertising-id service here, so the id is
 * derived from what the device has and stays the same across calls and runs on one device.
 */
public class AdvertisingIdUtils {
    private static volatile String advertisingId;
    private static volatile SDKDeviceEntity deviceInfo;

    /**
     * A name-based UUID of the Android id, or of the MAC address when there is no Android id.
     * Built once and cached for the process, so callers may call it inline on any thread.
     */
    public static String getGaid(Context context) {
        if (advertisingId == null) {
            synchronized (AdvertisingIdUtils.class) {
                String source = DeviceUtils.getAndroidId(context);
                if (TextUtils.isEmpty(source)) {
                    source = getMac(context);
                }
                advertisingId = UUID.nameUUIDFromBytes(source.getBytes()).toString();
            }
        }
        return advertisingId;
    }

    public static String getAdvertisingId(Context context) {
        return getGaid(context);
    }

    public static String getMac(Context context) {
        return DeviceUtils.getMacAddress(context);
    }

    /**
     * A new random id on each call.
     */
    public static String generateBidRequestId() {
        return UUID.randomUUID().toString();
    }

    /**
     * Built once and cached for the process, like the app and user descriptors.
     */
    public static SDKDeviceEntity getDeviceInfo(Context context) {
        if (deviceInfo == null) {
            synchronized (AdvertisingIdUtils.class) {
                SDKDeviceEntity entity = new SDKDeviceEntity();
                entity.setGaid(getGaid(context));
                entity.setAndroidId(DeviceUtils.getAndroidId(context));
                entity.setOs("android");
                entity.setOsVersion(Build.VERSION.RELEASE);
                entity.setBrand(Build.BRAND);
                entity.setModel(Build.MODEL);
                entity.setLanguage(Locale.getDefault().getLanguage());
                deviceInfo = entity;
            }
        }
        return deviceInfo;
    }
}
