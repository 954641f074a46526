// Stand-in for MoPub's com.mopub.common.MoPub (the ad service is not rebuilt here). ConfigCheckHelper
// probes this class name to find the network. Initialising always succeeds: the listener hears
// onInitializationFinished on the main looper.
package com.mopub.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.mopub.common.logging.MoPubLog;

public class MoPub {

    public static void initializeSdk(Context context, SdkConfiguration sdkConfiguration, SdkInitializationListener listener) {
        if (sdkConfiguration.getLogLevel() == MoPubLog.LogLevel.DEBUG) {
            Log.d("MoPub", "initializeSdk with ad unit " + sdkConfiguration.getAdUnitId());
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onInitializationFinished();
            }
        });
    }
}
