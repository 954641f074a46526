/*
 * Result callback whose finish method receives a StatusResult carrying the SSPConfigurationEntity.
 */
package com.talvirio.sdk.ads.listener;

import com.talvirio.sdk.common.result.StatusResult;
import com.talvirio.sdk.common.result.ResultCallback;
import com.talvirio.sdk.entity.SSPConfigurationEntity;

public interface OnInitListener extends ResultCallback<SSPConfigurationEntity> {
    @Override
    void finish(StatusResult<SSPConfigurationEntity> result);
}
