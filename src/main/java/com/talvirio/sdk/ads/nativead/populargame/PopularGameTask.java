/*
 * Defines the network task for the popular-game request. encodeRequest turns the request entity
 * into a JSON body with Gson. parseResponse parses the response message back into a
 * PopularGameResponseEntity wrapped in a KSResponseEntity. The static create method builds the
 * target string, logs it and tags the task.
 */
package com.talvirio.sdk.ads.nativead.populargame;

import android.support.annotation.NonNull;

import com.talvirio.sdk.common.context.BaseContext;
import com.talvirio.sdk.common.task2.BaseApiTask;
import com.talvirio.sdk.common.task.data.RequestEntity;
import com.talvirio.sdk.common.task.data.ResponseWrapper;
import com.talvirio.sdk.common.support.CallerUtils;
import com.talvirio.sdk.common.support.LogUtils;
import com.talvirio.sdk.entity.KSResponseEntity;
import com.talvirio.sdk.entity.PopularGameRequestEntity;
import com.talvirio.sdk.entity.PopularGameResponseEntity;
import com.talvirio.sdk.utils.crypto.QueryUtils;
import com.google.gson.Gson;

public class PopularGameTask extends BaseApiTask<PopularGameRequestEntity, PopularGameResponseEntity> {

    public PopularGameTask(BaseContext context, String url) {
        super(context, url);
    }

    @Override
    protected String encodeRequest(RequestEntity<PopularGameRequestEntity> data) {
        PopularGameRequestEntity requestEntity = data.getData();
        return new Gson().toJson(requestEntity);
    }

    @Override
    protected KSResponseEntity<PopularGameResponseEntity> parseResponse(ResponseWrapper<PopularGameResponseEntity> wrapper) {
        KSResponseEntity<PopularGameResponseEntity> entity = new KSResponseEntity<>();
        try {
            // The raw message text is treated as JSON for the entire response entity. A malformed
            // body makes Gson throw, which is caught below.
            String json = wrapper.getMessage();
            PopularGameResponseEntity popularGameResponseEntity = new Gson().fromJson(json, PopularGameResponseEntity.class);

            entity.setResponseData(popularGameResponseEntity);

            return entity;
        } catch (Exception e) {
            LogUtils.logChunkedError("PopularGameTask", "parse response failed: " + e);
        }

        // Reached only after an exception. The caller receives null rather than an entity with
        // empty data.
        return null;
    }

    public static PopularGameTask create(@NonNull BaseContext context) {
        // The target is a single string: "POST:" prefix, then the endpoint from the
        // talvirio.popularGameUrl system property (or its built-in default), then the query string
        // from QueryUtils. Setting that property redirects the request without code changes.
        PopularGameTask task = new PopularGameTask(context
                , new StringBuilder()
                .append("POST:")
                .append(System.getProperty("talvirio.popularGameUrl", "https://launcher.api.example/external/advertisement/v4/ranking/list"))
                .append(QueryUtils.getQueryString(context.getContext()))
                .toString()
        );
        // The same string is rebuilt here for logging, so getQueryString is called a second time.
        // If you change the URL format, change both places.
        LogUtils.logChunkedError("PopularGameTask", new StringBuilder()
                .append("get url:")
                .append("POST:")
                .append(System.getProperty("talvirio.popularGameUrl", "https://launcher.api.example/external/advertisement/v4/ranking/list"))
                .append(QueryUtils.getQueryString(context.getContext())).toString());
        // The tag comes from CallerUtils.getCallerMethodName() and is attached before the task is
        // returned to the manager.
        task.setRequestTag(CallerUtils.getCallerMethodName());
        return task;
    }
}
