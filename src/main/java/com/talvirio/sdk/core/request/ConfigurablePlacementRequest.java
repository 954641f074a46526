/*
 * Abstract API task whose request body can be narrowed to one placement id set from outside. It
 * builds on the parent's body, adds the stored app info list, then, if an id was set, replaces the
 * body's placement list with just that id. Subclasses supply the body and response types.
 */
package com.talvirio.sdk.core.request;

import com.talvirio.sdk.common.task2.BaseApiTask;
import com.talvirio.sdk.common.task.data.RequestEntity;
import com.talvirio.sdk.common.context.BaseContext;
import com.talvirio.sdk.core.storage.ConfigStorageHelper;
import com.talvirio.sdk.entity.KSBaseEntity;
import com.talvirio.sdk.entity.KSBodyEntity;

/**
 * 广告位可配置的基础请求
 *
 * @param <T>:body 请求body数据实体
 * @param <V>:data 返回的数据实体
 */
public abstract class ConfigurablePlacementRequest<T extends KSBaseEntity, V extends KSBaseEntity> extends BaseApiTask<T, V> {

    /**
     * Null means the body keeps whatever placement list the parent built.
     */
    private String placementId;

    public ConfigurablePlacementRequest(BaseContext context, String requestTag) {
        super(context, requestTag);
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    /**
     * Clearing before adding ensures the list holds exactly one id, not the id appended to the
     * parent's defaults.
     */
    @Override
    protected KSBodyEntity<T> buildBody(RequestEntity<T> requestEntity) {
        KSBodyEntity<T> body = super.buildBody(requestEntity);
        body.setAppInfoEntityList(ConfigStorageHelper.getInstance(context).getAppInfoList());
        if (placementId != null) {
            body.getApp().getPlacementIdList().clear();
            body.getApp().getPlacementIdList().add(placementId);
        }
        return body;
    }
}
