/*
 * Click handler for a native ad view. Each click first tells the optional template listener, then
 * reports the click through Telnono's singleton. It then asks AppUtils to open the ad's link in
 * the background. Success is only logged. A failure is posted to the main thread so the template
 * listener gets onTemplateError with the code and message there.
 */
package com.talvirio.sdk.ads.nativead;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.talvirio.sdk.Telnono;
import com.talvirio.sdk.ads.entity.NativeAd;
import com.talvirio.sdk.ads.listener.OnAdClickOpenListener;
import com.talvirio.sdk.common.support.AppUtils;
import com.talvirio.sdk.common.support.LogUtils;
import com.talvirio.sdk.export.listener.OnNativeTemplateListener;

public class NativeClickListener implements View.OnClickListener {

    private NativeAd nativeAd;
    private OnNativeTemplateListener templateListener;
    private Context context;

    /**
     * templateListener may be null; context must not be null, because its main looper is used when
     * opening fails.
     */
    public NativeClickListener(Context context, NativeAd nativeAd, OnNativeTemplateListener templateListener) {
        this.nativeAd = nativeAd;
        this.templateListener = templateListener;
        this.context = context;

    }


    @Override
    public void onClick(View v) {
        LogUtils.logChunkedError("NativeClickListener", "native ad click");
        if (templateListener != null) {
            templateListener.onTemplateClick();
        }
        // Reported on every click, even when no template listener is set and before it is known
        // whether the link opens.
        Telnono.getInstance().adClick(nativeAd);
        // open the ad's link
        AppUtils.openAdInBackground(context, nativeAd, new OnAdClickOpenListener() {
            @Override
            public void openSuccess() {
                LogUtils.logChunkedError("NativeClickListener", "openUrl success");
            }

            @Override
            public void openFailed(final int code, final String message) {
                // openFailed may run off the main thread, so the listener call is posted to the
                // context's main looper; code and message are final so the Runnable can capture
                // them.
                new Handler(context.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (templateListener != null) {
                            templateListener.onTemplateError(code, message);
                        }
                    }
                });
                LogUtils.logChunkedError("NativeClickListener", "openUrl failed");
            }
        });

    }
}
