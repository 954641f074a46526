/*
 * Turns ad lifecycle events (requests, video actions, impressions, clicks) into named analytics
 * events and hands them to the proxy context registered under NAME_CONTEXT_SA_PROXY. Each public
 * method builds a property map. sendEvent() then adds default fields, wraps the map with the app
 * key and token from the stored context, and passes it to SAProxyContext.track(). setContext()
 * must run before any event is tracked, because sendEvent() and buildRequest() dereference the
 * context; without it the exception is caught and the event is dropped. Every public method
 * swallows exceptions, so tracking never fails the caller.
 */
package com.talvirio.sdk.salog;

import com.talvirio.sdk.ads.configration.AdPlacementManager;
import com.talvirio.sdk.common.context.BaseContext;
import com.talvirio.sdk.core.proxy.ContextProxy;
import com.talvirio.sdk.entity.PlacementEntity;
import com.talvirio.sdk.entity.SDKSALogRequestEntity;
import com.talvirio.sdk.setting.ContextNames;

import java.util.HashMap;
import java.util.List;

/**
 * SALog发送API
 */
public class SALogTracker {
    /**
     * Single shared tracker, created on the first getInstance() call.
     */
    private static SALogTracker instance;
    /**
     * Supplies the app key, token and Android package name; null until setContext() is called.
     */
    private BaseContext context;

    public static SALogTracker getInstance() {
        if (instance == null) {
            instance = new SALogTracker();
        }
        return instance;
    }

    public void setContext(BaseContext baseContext) {
        this.context = baseContext;
    }

    /**
     * 广告请求
     *
     * @param placementId 广告位ID
     * @param result      返回值
     */
    public void trackAdRequest(final String placementId, final String result) {
        try {
            PlacementEntity placement = AdPlacementManager.getInstance().getPlacement(placementId);
            // An unknown placement id is still reported, with sdk_ad_type set to -1.
            int adType = placement == null ? -1 : placement.getAdType();

            HashMap<String, Object> properties = new HashMap<String, Object>();
            properties.put("ad_request_result", result);
            properties.put("placement_id", placementId);
            properties.put("sdk_ad_type", adType);

            sendEvent("ad_sdk_request", properties);
        } catch (Exception e) {
        }
    }

    /**
     * 广告请求
     *
     * @param placementIds
     * @param result
     */
    public void trackAdRequests(List<String> placementIds, final String result) {
        try {
            // A null or empty list sends nothing. Otherwise each id becomes its own ad_sdk_request
            // event with the same result, so three ids give three events.
            if (placementIds == null || placementIds.size() == 0) {
                return;
            }

            for (String placementId : placementIds) {
                trackAdRequest(placementId, result);
            }
        } catch (Exception e) {
        }

    }

    /**
     * 广告视频状态
     *
     * @param placementId
     * @param action
     */
    public void trackVideoEvent(final String placementId, final String action) {
        try {
            // Unlike the other events, this one carries no sdk_ad_type, so no placement lookup is
            // done.
            HashMap<String, Object> properties = new HashMap<String, Object>();
            properties.put("placement_id", placementId);
            properties.put("video_action", action);

            sendEvent("ad_sdk_video_event", properties);
        } catch (Exception e) {
        }

    }

    /**
     * 广告展示
     *
     * @param placementId 广告位ID
     */
    public void trackImpression(final String placementId) {
        try {
            PlacementEntity placement = AdPlacementManager.getInstance().getPlacement(placementId);
            int adType = placement == null ? -1 : placement.getAdType();

            HashMap<String, Object> properties = new HashMap<String, Object>();
            properties.put("placement_id", placementId);
            properties.put("sdk_ad_type", adType);

            sendEvent("ad_sdk_impression", properties);
        } catch (Exception e) {
        }
    }

    /**
     * 广告点击
     *
     * @param placementId 广告位ID
     */
    public void trackClick(final String placementId) {
        try {
            PlacementEntity placement = AdPlacementManager.getInstance().getPlacement(placementId);
            int adType = placement == null ? -1 : placement.getAdType();

            HashMap<String, Object> properties = new HashMap<String, Object>();
            properties.put("placement_id", placementId);
            properties.put("sdk_ad_type", adType);

            sendEvent("ad_sdk_click", properties);
        } catch (Exception e) {
        }
    }

    private void sendEvent(final String event, HashMap<String, Object> properties) {
        SDKSALogRequestEntity requestEntity = buildRequest();

        // The shown callers always pass a new map, but a null one would be replaced so the
        // defaults can still be added.
        if (properties == null) {
            properties = new HashMap<String, Object>();
        }

        // 添加默认属性字段
        properties.put("version", "2.4.5");
        properties.put("application_package", context.getContext().getPackageName());
        properties.put("product", "SampleAdKit");

        requestEntity.setEventName(event);
        requestEntity.setProperties(properties);

        // When the lookup by name returns null, the event is silently discarded; a context of
        // another type would throw here and be caught by the public caller.
        SAProxyContext saProxyContext = (SAProxyContext) ContextProxy.getNoxContext(ContextNames.NAME_CONTEXT_SA_PROXY);

        if (null != saProxyContext) {
            saProxyContext.track(requestEntity);
        }
    }

    /**
     * Starts each event's entity with the app key and token from the stored context's app info; it
     * is called fresh for every event.
     */
    private SDKSALogRequestEntity buildRequest() {
        SDKSALogRequestEntity requestEntity = new SDKSALogRequestEntity();
        requestEntity.setAppKey(context.getAppInfo().getAppkey());
        requestEntity.setToken(context.getAppInfo().getToken());
        return requestEntity;
    }

}
