/*
 * Encodes an SDKRequestEntity as JSON with Gson for the banner ad request. It parses the reply
 * into a KSResponseEntity wrapping an SDKBannerAdResponseEntity. create() builds each task against
 * the banner request API path and sets its request tag.
 */
package com.talvirio.sdk.ads.banner;

import com.talvirio.sdk.common.context.BaseContext;
import com.talvirio.sdk.common.task.data.RequestEntity;
import com.talvirio.sdk.common.task.data.ResponseWrapper;
import com.talvirio.sdk.common.support.CallerUtils;
import com.talvirio.sdk.common.support.LogUtils;
import com.talvirio.sdk.core.request.SinglePlacementRequest;
import com.talvirio.sdk.entity.KSResponseEntity;
import com.talvirio.sdk.entity.SDKBannerAdResponseEntity;
import com.talvirio.sdk.entity.SDKRequestEntity;
import com.talvirio.sdk.setting.api.ApiUrls;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class BannerTask extends SinglePlacementRequest<SDKRequestEntity, SDKBannerAdResponseEntity> {
    public BannerTask(BaseContext context, String placementId) {
        super(context, placementId);
    }

    @Override
    protected KSResponseEntity<SDKBannerAdResponseEntity> parseResponse(ResponseWrapper<SDKBannerAdResponseEntity> responseWrapper) {
        // The anonymous TypeToken subclass keeps the full generic type at runtime, so Gson can
        // build the nested KSResponseEntity<SDKBannerAdResponseEntity>.
        return responseWrapper.parseEntity(new TypeToken<KSResponseEntity<SDKBannerAdResponseEntity>>() {
        });
    }

    @Override
    protected String encodeRequest(RequestEntity<SDKRequestEntity> requestEntity) {
        Gson gson = new Gson();
        SDKRequestEntity data = requestEntity.getData();

        // The entity is serialized once for the debug log and again for the returned body.
        LogUtils.logChunkedDebug("BannerTask", "makeRequestParams:::" + gson.toJson(data));
        LogUtils.logChunkedDebug("BannerTask", "makeRequestParams:::size:::" + data.getPlacementIds());

        return gson.toJson(data);
    }


    public static BannerTask create(BaseContext context) {
        // The API path ApiUrls.ApiPaths.bannerAdRequest is passed as the constructor's second
        // argument, whose parameter is named placementId.
        BannerTask task = new BannerTask(context, ApiUrls.ApiPaths.bannerAdRequest);
        // The request tag is whatever CallerUtils.getCallerMethodName returns at the point
        // create() is called.
        String requestTag = CallerUtils.getCallerMethodName();
        task.setRequestTag(requestTag);
        return task;
    }
}
