/*
 * Network request for native ads, built on MultiPlacementRequest. create makes a task bound to the
 * native ad API path and tags it with the calling method's name. When the request runs,
 * encodeRequest turns the SDKRequestEntity into a JSON body with Gson. parseResponse then reads
 * the reply as a KSResponseEntity wrapping a SDKNativeAdResponseEntity.
 */
package com.talvirio.sdk.ads.nativead;

import com.talvirio.sdk.common.context.BaseContext;
import com.talvirio.sdk.common.support.CallerUtils;
import com.talvirio.sdk.common.support.LogUtils;
import com.talvirio.sdk.common.task.data.RequestEntity;
import com.talvirio.sdk.common.task.data.ResponseWrapper;
import com.talvirio.sdk.core.request.MultiPlacementRequest;
import com.talvirio.sdk.entity.KSResponseEntity;
import com.talvirio.sdk.entity.SDKNativeAdResponseEntity;
import com.talvirio.sdk.entity.SDKRequestEntity;
import com.talvirio.sdk.setting.api.ApiUrls;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class NativeAdTask extends MultiPlacementRequest<SDKRequestEntity, SDKNativeAdResponseEntity> {

    public NativeAdTask(BaseContext context, String apiPath) {
        super(context, apiPath);
    }

    @Override
    protected KSResponseEntity<SDKNativeAdResponseEntity> parseResponse(ResponseWrapper<SDKNativeAdResponseEntity> response) {
        // The anonymous TypeToken subclass keeps the full generic type
        // KSResponseEntity<SDKNativeAdResponseEntity> at runtime, which Gson needs to build the
        // nested response object.
        return response.parseEntity(
                new TypeToken<KSResponseEntity<SDKNativeAdResponseEntity>>() {
                });
    }

    @Override
    protected String encodeRequest(RequestEntity<SDKRequestEntity> request) {
        // Request data must not be null here, because getPlacementIds is called on it for logging.
        SDKRequestEntity requestEntity = request.getData();
        LogUtils.logChunkedError("NativeTaskVideo", "makeRequestParams:::" + new Gson().toJson(requestEntity));
        LogUtils.logChunkedError("NativeTaskVideo", "makeRequestParams:::size:::" + requestEntity.getPlacementIds());
        // The same entity is serialized again for the body; the logged JSON and the sent body are
        // identical.
        return new Gson().toJson(requestEntity);
    }

    public static NativeAdTask create(BaseContext context) {
        NativeAdTask nativeAdTask = new NativeAdTask(context, ApiUrls.ApiPaths.nativeAdRequest);
        // The tag is the name of the method that called create, as found by CallerUtils.
        nativeAdTask.setRequestTag(CallerUtils.getCallerMethodName());

        return nativeAdTask;
    }

}
