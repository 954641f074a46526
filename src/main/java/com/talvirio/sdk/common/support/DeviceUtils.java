/*
 * Collects a description of the device for outgoing requests. getDeviceEntity builds one
 * KSDeviceEntity on its first call and caches it in a volatile static under double-checked
 * locking, so every later call returns that same object whatever context it passes. The object
 * holds build fields, time zone, screen density, identifiers and a root flag. The phone identifier
 * readers return an empty string instead of null when READ_PHONE_STATE is not granted or the read
 * fails. getMacAddress returns a fixed string when no interface or address is found.
 */
package com.talvirio.sdk.common.support;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import com.talvirio.sdk.entity.KSDeviceEntity;

import java.io.File;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.TimeZone;

public class DeviceUtils {


    /**
     * volatile makes a thread that sees a non-null reference also see the fields set before the
     * assignment at the end of the locked block.
     */
    private volatile static KSDeviceEntity deviceEntity;


    /**
     * lazy load, cached after the first call
     */
    public static KSDeviceEntity getDeviceEntity(Context context) {

        // The first check skips the lock once the entity exists. The second check, inside the
        // lock, stops two threads that both saw null from each building an entity.
        if (deviceEntity == null) {
            synchronized (DeviceUtils.class) {
                if (deviceEntity == null) {
                    // The entity is filled completely in a local variable and only then published,
                    // so no reader can get a partly filled object.
                    KSDeviceEntity entity = new KSDeviceEntity();

                    fillBuildInfo(entity);

                    // The context is used only on this first call; contexts passed to later calls
                    // are ignored.
                    fillDeviceEntity(context, entity);

                    entity.setIsRoot(isRooted() ? KSDeviceEntity.STATE_ROOT : KSDeviceEntity.STATE_NOT_ROOT);
                    deviceEntity = entity;
                }
            }
        }
        return deviceEntity;

    }

    /**
     * 判断是否 Root
     */
    public static boolean isRooted() {
        try {
            // Only two fixed su paths are checked, and an exception while checking counts as not
            // rooted.
            return new File("/system/bin/su").exists() || new File("/system/xbin/su").exists();
        } catch (Exception e) {
            return false;
        }
    }


    /**
     * 获取手机的MAC地址
     */
    public static String getMacAddress(Context context) {
        try {
            StringBuffer stringBuffer = new StringBuffer();
            // eth1 is tried first and wlan0 only when eth1 does not exist.
            NetworkInterface networkInterface = NetworkInterface.getByName("eth1");
            if (networkInterface == null) {
                networkInterface = NetworkInterface.getByName("wlan0");
            }

            if (networkInterface == null) {
                return "02:00:00:00:00:02";
            }
            byte[] macBytes = networkInterface.getHardwareAddress();
            if (macBytes == null) {
                return "02:00:00:00:00:02";
            }
            for (byte b : macBytes) {

                // Each byte is written as two uppercase hex digits and a colon. For example, bytes
                // 0x0A and 0xFF give "0A:FF:", and the trailing colon is removed below to give
                // "0A:FF".
                stringBuffer.append(String.format("%02X:", b));
            }
            if (stringBuffer.length() > 0) {
                stringBuffer.deleteCharAt(stringBuffer.length() - 1);
            }

            return stringBuffer.toString();
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return "02:00:00:00:00:02";
    }


    /**
     * imei
     */
    public static String getImei(Context context) {
        // Read only when READ_PHONE_STATE is granted. Without it, or on any
        // exception or null, the result is an empty string, never null.
        String imei = "";
        try {
            // The permission is checked on every call, so a grant made later is picked up, though
            // getDeviceEntity reads this value only once.
            boolean hasPhoneStatePermission = (ActivityCompat.checkSelfPermission(context, "android.permission.READ_PHONE_STATE") == PackageManager.PERMISSION_GRANTED);
            if (hasPhoneStatePermission) {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(context.TELEPHONY_SERVICE);
                imei = telephonyManager.getDeviceId();
                if (imei != null) {
                    imei.replaceAll("[^[0-9]]*", "");
                }
            }
        } catch (Exception e) {
            Log.w("Utils", "get imei error");
        }
        if (imei == null) {
            imei = "";
        }
        return imei;
    }

    /**
     * imsi
     */
    public static String getImsi(Context context) {
        String imsi = "";
        try {
            // Same pattern as getImei: permission check, then a TelephonyManager read, with null
            // and exceptions both giving "".
            boolean hasPhoneStatePermission = (ActivityCompat.checkSelfPermission(context, "android.permission.READ_PHONE_STATE") == PackageManager.PERMISSION_GRANTED);
            if (hasPhoneStatePermission) {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(context.TELEPHONY_SERVICE);
                imsi = telephonyManager.getSubscriberId();
            }
        } catch (Exception e) {
            Log.w("Utils", "get imsi error");
        }
        if (imsi == null) {
            imsi = "";
        }
        return imsi;
    }


    /**
     * ssn
     */
    public static String getSimSerialNumber(Context context) {

        String sim = "";
        try {
            // Same pattern again, this time for the SIM serial.
            boolean hasPhoneStatePermission = (ActivityCompat.checkSelfPermission(context, "android.permission.READ_PHONE_STATE") == PackageManager.PERMISSION_GRANTED);
            if (hasPhoneStatePermission) {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(context.TELEPHONY_SERVICE);
                sim = telephonyManager.getSimSerialNumber();
            }
        } catch (Exception e) {
            Log.w("Utils", "get ssn error");
        }
        if (sim == null) {
            sim = "";
        }
        return sim;
    }


    /**
     * screen width and height
     */
    public static int[] getScreenSize(Context context) {
        WindowManager windowManager = (WindowManager) context
                .getSystemService(context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // The result holds pixels for the default display, with width in slot 0 and height in slot
        // 1.
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        int widthPixels = displayMetrics.widthPixels;
        int heightPixels = displayMetrics.heightPixels;
        return new int[]{widthPixels, heightPixels};
    }


    public static float getDensity(Context context) {
        DisplayMetrics dis = context.getResources().getDisplayMetrics();
        return dis.density;
    }

    public static int getDensityDpi(Context context) {
        DisplayMetrics dis = context.getResources().getDisplayMetrics();
        return dis.densityDpi;
    }

    public static String getTimeZoneId() {
        TimeZone tz = TimeZone.getDefault();
        return tz.getID();
    }

    public static String getSystemUserAgent() {
        // Reads the http.agent system property, which may be null.
        return System.getProperty("http.agent");
    }

    /**
     * 获取Android id
     */
    public static String getAndroidId(Context context) {

        ContentResolver cr = context.getContentResolver();
        // Returned as Settings gives it; no null or empty substitution is made here.
        return Settings.Secure.getString(cr, Settings.Secure.ANDROID_ID);

    }


    /**
     * fill data
     */
    private static void fillDeviceEntity(Context context, KSDeviceEntity deviceEntity) {

        deviceEntity.setTimeZoneId(getTimeZoneId());
        deviceEntity.setAndroidId(getAndroidId(context));

        deviceEntity.setMac(getMacAddress(context));

        deviceEntity.setImsi(getImsi(context));
        deviceEntity.setImei(getImei(context));
        deviceEntity.setSsn(getSimSerialNumber(context));


        // Stored as text, so a density of 2.0 is stored as "2.0".
        deviceEntity.setDensity(getDensity(context) + "");
        deviceEntity.setDensityDpi(getDensityDpi(context));

        deviceEntity.setUa(getSystemUserAgent());


    }


    /**
     * 填充设备信息字段
     */
    @SuppressLint("NewApi")
    private static void fillBuildInfo(KSDeviceEntity deviceEntity) {
        // Reads only static Build fields, which is why this method needs no context.
        deviceEntity.setBuildId(Build.ID);
        deviceEntity.setDisplay(Build.DISPLAY);
        deviceEntity.setProduct(Build.PRODUCT);
        deviceEntity.setDevice(Build.DEVICE);
        deviceEntity.setBoard(Build.BOARD);
        deviceEntity.setManufacture(Build.MANUFACTURER);
        deviceEntity.setBrand(Build.BRAND);
        deviceEntity.setModel(Build.MODEL);
        deviceEntity.setBootloader(Build.BOOTLOADER);

        deviceEntity.setRadio(Build.getRadioVersion());
        deviceEntity.setHardware(Build.HARDWARE);
        deviceEntity.setSerial(Build.SERIAL);


        // The two ABI fields are joined with a comma. When Build.CPU_ABI2 is empty the value ends
        // with a comma, for example "arm64-v8a,".
        deviceEntity.setSupportAbis(Build.CPU_ABI + "," + Build.CPU_ABI2);
        deviceEntity.setVersionIncremental(Build.VERSION.INCREMENTAL);

        deviceEntity.setVersionRelease(Build.VERSION.RELEASE);
        deviceEntity.setVersionSdkinit(Build.VERSION.SDK_INT);
        deviceEntity.setVersionCodename(Build.VERSION.CODENAME);


        deviceEntity.setType(Build.TYPE);
        deviceEntity.setTags(Build.TAGS);
        deviceEntity.setFingerprint(Build.FINGERPRINT);

        deviceEntity.setTime(Build.TIME);
        deviceEntity.setUser(Build.USER);
        deviceEntity.setHost(Build.HOST);

    }
}
