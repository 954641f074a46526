/*
 * Runs config request tasks for an InitContext. requestConfig builds a fresh ConfigRequest bound
 * to the context given at construction and hands it, the request data and the listener to the
 * inherited runTask.
 */
package com.talvirio.sdk.ads.init;

import com.talvirio.sdk.common.listener.ResultListener;
import com.talvirio.sdk.common.task.BaseTaskHandler;
import com.talvirio.sdk.entity.SDKConfigRequestEntity;
import com.talvirio.sdk.entity.SSPConfigurationEntity;

public class InitManager extends BaseTaskHandler<InitContext> {

    public InitManager(final InitContext ctx) {
        super(ctx);
    }

    public void requestConfig(SDKConfigRequestEntity request, ResultListener<SSPConfigurationEntity> listener) {
        runTask(ConfigRequest.create(this.context), request, listener);
    }
}
