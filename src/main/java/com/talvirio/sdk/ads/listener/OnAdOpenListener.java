/*
 * Result callback whose single finish method receives a StatusResult carrying a KSAdEntity.
 */
package com.talvirio.sdk.ads.listener;

import com.talvirio.sdk.common.result.StatusResult;
import com.talvirio.sdk.common.result.ResultCallback;
import com.talvirio.sdk.entity.KSAdEntity;

public interface OnAdOpenListener extends ResultCallback<KSAdEntity> {
    @Override
    void finish(StatusResult<KSAdEntity> result);
}
