/*
 * Sends each banner request as a new BannerTask, run by BaseTaskHandler.runTask with the request
 * entity and the result listener.
 */
package com.talvirio.sdk.ads.banner;

import com.talvirio.sdk.common.listener.ResultListener;
import com.talvirio.sdk.common.task.BaseTaskHandler;
import com.talvirio.sdk.entity.SDKBannerAdResponseEntity;
import com.talvirio.sdk.entity.SDKRequestEntity;

public class BannerLoader extends BaseTaskHandler<BannerContext> {
    public BannerLoader(BannerContext context) {
        super(context);
    }

    public void requestBanner(SDKRequestEntity requestEntity, ResultListener<SDKBannerAdResponseEntity> listener){
        runTask(BannerTask.create(context), requestEntity, listener);
    }
}
