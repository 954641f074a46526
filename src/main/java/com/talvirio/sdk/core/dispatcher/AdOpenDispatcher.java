/*
 * Lazily created singleton that opens a market URL through AppUtils and turns the boolean outcome
 * into a status code for the listener.
 */
package com.talvirio.sdk.core.dispatcher;

import android.content.Context;

import com.talvirio.sdk.ads.listener.OnAdOpenListener;
import com.talvirio.sdk.common.result.StatusResult;
import com.talvirio.sdk.common.support.AppUtils;
import com.talvirio.sdk.entity.KSAdEntity;

/**
 * Opens an ad's target in the store app and reports 2031 (opened) or 2032 (failed).
 */
public class AdOpenDispatcher {

    /**
     * volatile is needed for the double-checked locking below, so other threads never see a partly
     * built instance.
     */
    private volatile static AdOpenDispatcher instance;

    public static AdOpenDispatcher getInstance() {
        if (instance == null) {
            synchronized (AdOpenDispatcher.class) {
                // The second check inside the lock stops two threads that both passed the first
                // check from creating two instances.
                if (instance == null) {
                    instance = new AdOpenDispatcher();
                }
            }
        }
        return instance;
    }

    public void openMarket(Context context, String marketUrl, OnAdOpenListener listener) {
        int status = AppUtils.openUrl(context, marketUrl) ? 2031 : 2032;
        // With a null listener the URL is still opened; only the report is skipped.
        if (listener != null) {
            listener.finish(new StatusResult<KSAdEntity>(status));
        }
    }
}
