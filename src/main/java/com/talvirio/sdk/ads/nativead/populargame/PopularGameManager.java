/*
 * Builds a fresh PopularGameTask for each request and hands it, with the request entity and
 * listener, to the base handler's runTask. The owning PopularGameContext is passed to the task.
 */
package com.talvirio.sdk.ads.nativead.populargame;

import android.support.annotation.NonNull;

import com.talvirio.sdk.common.listener.ResultListener;
import com.talvirio.sdk.common.task.BaseTaskHandler;
import com.talvirio.sdk.entity.PopularGameRequestEntity;
import com.talvirio.sdk.entity.PopularGameResponseEntity;

public class PopularGameManager extends BaseTaskHandler<PopularGameContext> {
    public PopularGameManager(PopularGameContext context) {
        super(context);
    }

    public void requestPopularGames(
            @NonNull PopularGameRequestEntity entity,
            @NonNull ResultListener<PopularGameResponseEntity> listener
    ) {
        // A new task per call, so concurrent requests do not share task state.
        PopularGameTask task = PopularGameTask.create(context);
        runTask(task, entity, listener);
    }
}
