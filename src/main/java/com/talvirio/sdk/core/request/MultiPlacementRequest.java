/*
 * Abstract API task whose request body can carry a given list of placement ids. It takes the
 * parent's body, attaches the stored app info list, and, when placementIds is non-null, replaces
 * the body's placement list with those ids.
 */
package com.talvirio.sdk.core.request;

import com.talvirio.sdk.common.task2.BaseApiTask;
import com.talvirio.sdk.common.task.data.RequestEntity;
import com.talvirio.sdk.common.context.BaseContext;
import com.talvirio.sdk.core.storage.ConfigStorageHelper;
import com.talvirio.sdk.entity.KSBaseEntity;
import com.talvirio.sdk.entity.KSBodyEntity;

import java.util.List;

/**
 * 多个基础请求
 *
 * @param <T>:body 请求body数据实体
 * @param <V>:data 返回的数据实体
 */
public abstract class MultiPlacementRequest<T extends KSBaseEntity,V extends KSBaseEntity> extends BaseApiTask<T, V> {

    /**
     * Null leaves the parent's placement list unchanged. A non-null empty list still clears it, so
     * the body then names no placements.
     */
    private List<String> placementIds;

    public MultiPlacementRequest(BaseContext context, String requestTag) {
        super(context, requestTag);
    }

    @Override
    protected KSBodyEntity<T> buildBody(RequestEntity<T> requestEntity) {
        KSBodyEntity<T> body=super.buildBody(requestEntity);
        body.setAppInfoEntityList(ConfigStorageHelper.getInstance(context).getAppInfoList());
        // Ids are copied in their order and duplicates are kept.
        if(placementIds!=null){
            body.getApp().getPlacementIdList().clear();
            body.getApp().getPlacementIdList().addAll(placementIds);
        }
        return body;
    }
}
