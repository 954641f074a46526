/*
 * Broadcast receiver that takes a referrer string from an incoming intent's extras. It URL-encodes
 * the string and saves it in preferences under the global installer-referrer key for later reads.
 */
package com.talvirio.sdk.core.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.talvirio.sdk.common.support.LogUtils;
import com.talvirio.sdk.setting.GlobalSettings;
import com.talvirio.sdk.utils.PreferenceUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 接收安装广播，并将编码后的referrer保存下来。
 */
public class InstallReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtils.logChunkedError("InstallReceiver","Received install event");
        // Any intent with a non-empty action goes on; the action's value is not checked.
        if (TextUtils.isEmpty(intent.getAction())) {
            return;
        }
        LogUtils.logChunkedError("InstallReceiver","call google install");
        Bundle extras = intent.getExtras();
        // With no extras, nothing is stored and any earlier saved referrer is kept.
        if (extras != null) {
            String referrer = extras.getString("referrer");
            LogUtils.logChunkedError("InstallReceiver","Context :"+context+"Referrer is: " + referrer);
            // An empty referrer or a null context leaves the stored value untouched.
            if (!TextUtils.isEmpty(referrer) && context != null) {
                String referrerEncoding = referrer;
                try {
                    // Encoding keeps reserved characters from clashing when the value is reused,
                    // for example "utm_source=a&b" becomes "utm_source%3Da%26b".
                    referrerEncoding = URLEncoder.encode(referrer, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    // Fallback uses the single-argument encoder, which relies on the platform
                    // default charset.
                    referrerEncoding = URLEncoder.encode(referrer);
                }
                // Overwrites any referrer saved by an earlier broadcast.
                PreferenceUtils.putString(context, GlobalSettings.installerReferrerKey,referrerEncoding);
            }

        }

    }
}
