/*
 * Shows and hides the SDK's loading screen, a LoadingDialog activity. showDialog() does nothing
 * when the SDK options turn loading-dialog support off. dismissDialog() finishes whatever
 * LoadingDialog.instance currently holds.
 */
package com.talvirio.sdk.utils;

import android.content.Context;
import android.content.Intent;

import com.talvirio.sdk.Telnono;
import com.talvirio.sdk.common.support.LogUtils;

import java.lang.ref.WeakReference;

/**
 * 加载对话框工具类
 */

public class LoadingDialogUtils {
    /**
     * 显示加载一对话框
     */
    public static void showDialog(Context context) {
        WeakReference<Context> contextWeakReference = new WeakReference<>(context);

        if (!Telnono.getInstance().getTelnonoOptions().isLoadingDialogSupport()) {
            return;
        }

        LogUtils.logChunkedError("NoxDialogUtils", "showDialog");

        Context currentContext = contextWeakReference.get();

        if (null == currentContext) {
            return;
        }

        Intent intent = new Intent(currentContext, LoadingDialog.class);
        // NEW_TASK lets the activity be started from a non-Activity context such as the
        // application context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        currentContext.startActivity(intent);
    }

    /**
     * 隐藏加载对话框
     */
    public static void dismissDialog() {
        if (LoadingDialog.instance != null) {
            LoadingDialog.instance.finish();
            // Clearing the reference makes a second dismiss call a no-op.
            LoadingDialog.instance = null;
        }
    }
}
