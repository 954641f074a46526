/*
 * Sends native ad requests for NativeContext. Each request call builds a new NativeAdTask for the
 * bound context. It then hands the task, request entity and listener to runTask from
 * BaseTaskHandler, which drives the request and reports the result.
 */
package com.talvirio.sdk.ads.nativead;

import com.talvirio.sdk.common.listener.ResultListener;
import com.talvirio.sdk.common.support.LogUtils;
import com.talvirio.sdk.common.task.BaseTaskHandler;
import com.talvirio.sdk.entity.SDKNativeAdResponseEntity;
import com.talvirio.sdk.entity.SDKRequestEntity;

public class NativeManager extends BaseTaskHandler<NativeContext> {

    public NativeManager(NativeContext context) {
        super(context);
    }

    public void request(SDKRequestEntity sdkRequestEntity, ResultListener<SDKNativeAdResponseEntity> resultListener) {
        // A new task is created per call, so concurrent requests do not share task state; context
        // is the NativeContext passed to the constructor.
        NativeAdTask task = NativeAdTask.create(context);
        LogUtils.logChunkedError("NativeManager","placements size ---" + sdkRequestEntity.getPlacementIds());
        runTask(task, sdkRequestEntity, resultListener);
    }
}
