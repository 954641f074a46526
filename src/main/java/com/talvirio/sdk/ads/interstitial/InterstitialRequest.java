/*
 * Defines the interstitial ad API call on top of BaseApiTask. The request payload is sent as Gson
 * JSON, and the reply is parsed into a KSResponseEntity wrapping SDKInterstitialAdResponseEntity.
 */
package com.talvirio.sdk.ads.interstitial;

import com.talvirio.sdk.common.context.BaseContext;
import com.talvirio.sdk.common.task2.BaseApiTask;
import com.talvirio.sdk.common.task.data.RequestEntity;
import com.talvirio.sdk.common.task.data.ResponseWrapper;
import com.talvirio.sdk.common.support.CallerUtils;
import com.talvirio.sdk.entity.KSResponseEntity;
import com.talvirio.sdk.entity.SDKInterstitialAdResponseEntity;
import com.talvirio.sdk.entity.SDKRequestEntity;
import com.talvirio.sdk.setting.api.ApiUrls;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class InterstitialRequest extends BaseApiTask<SDKRequestEntity, SDKInterstitialAdResponseEntity> {

    public InterstitialRequest(BaseContext context, String path) {
        super(context, path);
    }

    @Override
    protected KSResponseEntity<SDKInterstitialAdResponseEntity> parseResponse(ResponseWrapper<SDKInterstitialAdResponseEntity> responseWrapper) {
        // The anonymous TypeToken keeps the full generic type, so Gson can build the nested
        // response entity.
        return responseWrapper.parseEntity(new TypeToken<KSResponseEntity<SDKInterstitialAdResponseEntity>>(){});
    }

    @Override
    protected String encodeRequest(RequestEntity<SDKRequestEntity> requestEntity) {
        // Only the wrapped data object is serialized into the request body.
        SDKRequestEntity entity = requestEntity.getData();
        return new Gson().toJson(entity);
    }

    /**
     * Each call builds a new task for the interstitial path, tagged with the caller method name
     * from CallerUtils.
     */
    public static InterstitialRequest createRequest(BaseContext context) {
        InterstitialRequest interstitialRequest = new InterstitialRequest(context, ApiUrls.ApiPaths.interstitialAdRequest);
        interstitialRequest.setRequestTag(CallerUtils.getCallerMethodName());
        return interstitialRequest ;
    }
}
