/*
 * Runs the rewarded module's two network calls, the video ad request and the server reward
 * callback, through BaseTaskHandler.runTask with the RewardedContext it was built with.
 */
package com.talvirio.sdk.ads.rewarded;

import com.talvirio.sdk.ads.callback.CallbackTask;
import com.talvirio.sdk.common.listener.ResultListener;
import com.talvirio.sdk.common.task.BaseTaskHandler;
import com.talvirio.sdk.entity.SDKCallBackRequestEntity;
import com.talvirio.sdk.entity.SDKRequestEntity;
import com.talvirio.sdk.entity.SDKResponseEntity;
import com.talvirio.sdk.entity.SDKVideoAdResponseEntity;

public class RewardedRequestManager extends BaseTaskHandler<RewardedContext> {

    public RewardedRequestManager(RewardedContext context) {
        super(context);
    }

    public void loadVideoAd(SDKRequestEntity requestEntity, ResultListener<SDKVideoAdResponseEntity> listener){
        // A new VideoAdRequest for each load, tagged with the entity's placement id before it
        // runs.
        VideoAdRequest request = VideoAdRequest.create(context);
        request.setPlacementId(requestEntity.getPlacementId());

        runTask(request, requestEntity, listener);

    }

    public void sendCallback(SDKCallBackRequestEntity requestEntity, ResultListener<SDKResponseEntity> listener){
        runTask(CallbackTask.create(context),requestEntity,listener);
    }
}
