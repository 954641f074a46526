/*
 * Tests at runtime whether a class with the given fully qualified name can be loaded, and logs the
 * name and the outcome through LogUtils. Both methods behave alike, except that
 * checkIfPackageMainClass also prints the ClassNotFoundException's stack trace.
 */
package com.talvirio.sdk.ads.configration;

import android.support.annotation.Keep;

import com.talvirio.sdk.common.support.LogUtils;

@Keep
public class ConfigCheckHelper {

    private static final String TAG = "ConfigCheckHelper";
    public static boolean checkIfPackageMainClass(String name) {

        LogUtils.logChunkedError(TAG,"check for class : " + name);
        boolean result = false;
        try {
            // Class.forName also initializes a class it finds, so that class's static initializers
            // run as part of the check.
            Class.forName(name);
            result = true;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            result = false;
        }
        LogUtils.logChunkedError(TAG,"check result : " + result);

        return result;
    }
    public static boolean slienceCheckIfPackageClassExist(String name) {
        LogUtils.logChunkedError(TAG,"check for class : " + name);
        boolean result = false;
        try {
            Class.forName(name);
            result = true;
        } catch (ClassNotFoundException ignored) {

        }
        LogUtils.logChunkedError(TAG,"check result : " + result);
        return result;
    }

}
