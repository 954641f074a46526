/*
 * Network checks built on the active network: isNetworkAvailable also requires it to be connected,
 * while getNetworkEntity describes whatever network is active.
 */
package com.talvirio.sdk.common.support;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.talvirio.sdk.entity.KSNetworkEntity;

/**
 * The active network, read from ConnectivityManager (needs ACCESS_NETWORK_STATE).
 */
public class NetworkUtils {

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        // Returns false when there is no active network info, and also when there is info but it
        // is not connected.
        return info != null && info.isConnected();
    }

    /**
     * Null when no network is active.
     */
    public static KSNetworkEntity getNetworkEntity(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        if (info == null) {
            return null;
        }
        KSNetworkEntity networkEntity = new KSNetworkEntity();
        networkEntity.setType(info.getTypeName());
        // Both values come straight from NetworkInfo's type and subtype names.
        networkEntity.setSubType(info.getSubtypeName());
        return networkEntity;
    }

    private static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager is treated as no network, so the public methods return
        // false or null.
        return manager == null ? null : manager.getActiveNetworkInfo();
    }
}
