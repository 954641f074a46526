/*
 * Abstract API task that builds on the parent's request body by attaching the stored app info
 * list. When placementId is non-null, it swaps the body's placement list for that single id.
 */
package com.talvirio.sdk.core.request;

import com.talvirio.sdk.common.task2.BaseApiTask;
import com.talvirio.sdk.common.task.data.RequestEntity;
import com.talvirio.sdk.common.context.BaseContext;
import com.talvirio.sdk.core.storage.ConfigStorageHelper;
import com.talvirio.sdk.entity.KSBaseEntity;
import com.talvirio.sdk.entity.KSBodyEntity;

/**
 * 单个基础请求
 *
 * @param <T>:body 请求body数据实体
 * @param <V>:data 返回的数据实体
 */
public abstract class SinglePlacementRequest<T extends KSBaseEntity,V extends KSBaseEntity> extends BaseApiTask<T,V> {

    /**
     * Null keeps the placement list the parent built.
     */
    private String placementId;

    public SinglePlacementRequest(BaseContext context,String requestTag) {
        super(context,requestTag);
    }

    @Override
    protected KSBodyEntity<T> buildBody(RequestEntity<T> requestEntity) {
        KSBodyEntity<T> body=super.buildBody(requestEntity);
        body.setAppInfoEntityList(ConfigStorageHelper.getInstance(context).getAppInfoList());
        // Clearing first prevents the id being added alongside the parent's default placements.
        if(placementId!=null){
            body.getApp().getPlacementIdList().clear();
            body.getApp().getPlacementIdList().add(placementId);
        }
        return body;
    }


}
