/*
 * Defines the video ad request: the SDKRequestEntity is sent as Gson JSON, and the reply is parsed
 * into a KSResponseEntity wrapping SDKVideoAdResponseEntity.
 */
package com.talvirio.sdk.ads.rewarded;

import com.talvirio.sdk.common.context.BaseContext;
import com.talvirio.sdk.common.task.data.RequestEntity;
import com.talvirio.sdk.common.task.data.ResponseWrapper;
import com.talvirio.sdk.common.support.CallerUtils;
import com.talvirio.sdk.core.request.ConfigurablePlacementRequest;
import com.talvirio.sdk.entity.KSResponseEntity;
import com.talvirio.sdk.entity.SDKRequestEntity;
import com.talvirio.sdk.entity.SDKVideoAdResponseEntity;
import com.talvirio.sdk.setting.api.ApiUrls;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class VideoAdRequest extends ConfigurablePlacementRequest<SDKRequestEntity, SDKVideoAdResponseEntity> {

    public VideoAdRequest(BaseContext context, String path) {
        super(context, path);
    }

    @Override
    protected KSResponseEntity<SDKVideoAdResponseEntity> parseResponse(ResponseWrapper<SDKVideoAdResponseEntity> response) {
        // The anonymous TypeToken subclass keeps the full nested generic type at runtime for
        // parseEntity.
        return response.parseEntity(new TypeToken<KSResponseEntity<SDKVideoAdResponseEntity>>() {
        });
    }

    @Override
    protected String encodeRequest(RequestEntity<SDKRequestEntity> request) {

        SDKRequestEntity entity = request.getData();
        // Only the payload is serialized, with a new Gson instance on each call.
        return new Gson().toJson(entity);
    }



    public static VideoAdRequest create(BaseContext context) {
        VideoAdRequest request = new VideoAdRequest(context, ApiUrls.ApiPaths.videoAdRequest);
        // Tags the request with the name of the method that called create, as reported by
        // CallerUtils.
        request.setRequestTag(CallerUtils.getCallerMethodName());
        return request;
    }
}
