/*
 * Thin handler that runs InterstitialRequest tasks through BaseTaskHandler and passes the results
 * to the caller's listener.
 */
package com.talvirio.sdk.ads.interstitial;

import com.talvirio.sdk.common.listener.ResultListener;
import com.talvirio.sdk.common.task.BaseTaskHandler;
import com.talvirio.sdk.entity.SDKInterstitialAdResponseEntity;
import com.talvirio.sdk.entity.SDKRequestEntity;

public class InterstitialRequestManager extends BaseTaskHandler<InterstitialContext> {

    public InterstitialRequestManager(InterstitialContext context) {
        super(context);
    }

    public void requestAd(SDKRequestEntity requestEntity, ResultListener<SDKInterstitialAdResponseEntity> listener) {
        // A new request task is created on every call, so requests never share a task.
        runTask(InterstitialRequest.createRequest(context), requestEntity, listener);
    }
}
