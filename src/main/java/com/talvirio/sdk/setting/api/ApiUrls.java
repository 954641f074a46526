/*
 * Builds every server endpoint once, when ApiPaths is first loaded, as the HTTP method, a colon
 * and the full URL; saLog, for example, is POST, a colon, then baseUrl followed by its path.
 * Because the strings are fixed at class load, baseUrl and its system property must be settled
 * before ApiPaths is first touched; later changes have no effect. SALogRequest.create() uses saLog
 * as its API path.
 */
package com.talvirio.sdk.setting.api;

import com.talvirio.sdk.setting.GlobalSettings;

/**
 * 服务器接口地址配置
 */
public class ApiUrls {
    public static class ApiPaths {
        /**
         * Copied from GlobalSettings.baseUrl. The paths below start without a slash, so the base
         * must end with one, or host and path run together.
         */
        public static final String baseUrl = GlobalSettings.baseUrl;

        /**
         * Unlike most entries, this one and mediationActionLog are not final and can be reassigned
         * at runtime.
         */
        public static String adConfigInfo = new StringBuilder("POST:").append(baseUrl).append("ssp/ws/sdk/ad/config/info").toString();

        public static final String videoAdRequest = new StringBuilder("POST:").append(baseUrl).append("ssp/ws/sdk/v1_1/request/video/ad").toString();

        public static final String nativeAdRequest = new StringBuilder("POST:").append(baseUrl).append("ssp/ws/sdk/v1_1/request/native/ad").toString();

        public static final String bannerAdRequest = new StringBuilder("POST:").append(baseUrl).append("ssp/ws/sdk/request/banner/ad/v1_3").toString();

        public static final String interstitialAdRequest = new StringBuilder("POST:").append(baseUrl).append("ssp/ws/sdk/request/interstitial/ad/v1_5").toString();

        public static final String actionLog = new StringBuilder("POST:").append(baseUrl).append("ssp/ws/sdk/action/log").toString();

        public static final String actionLogV11 = new StringBuilder("POST:").append(baseUrl).append("ssp/ws/sdk/v1_1/action/log").toString();

        public static String mediationActionLog = new StringBuilder("POST:").append(baseUrl).append("ssp/ws/sdk/mediation/action/log/v1_3").toString();

        public static final String rewardedVideoCallback = new StringBuilder("POST:").append(baseUrl).append("ssp/ws/sdk/rewardedvideo/callback").toString();

        public static final String saLog = new StringBuilder("POST:").append(baseUrl).append("ssp/ws/sdk/sa/log/v1_3").toString();

        /**
         * 初始化接口地址
         */
        public static final String initRequest = new StringBuilder("POST:").append(baseUrl).append("ws/sdk/v1_0/json/init").toString();
        /**
         * offer请求接口
         */
        public static final String offerRequest = new StringBuilder("POST:").append(baseUrl).append("dsp/ws/sdk/request/offer").toString();
        /**
         * offer列表接口
         */
        public static final String offerList = new StringBuilder("POST:").append(baseUrl).append("ws/sdk/v1_0/json/offer/list?geo=KR").toString();

        /**
         * The actionType query value is fixed into each URL, so these four endpoints differ only
         * in that parameter.
         */
        public static final String actionLog100 = new StringBuilder("POST:").append(baseUrl).append("ws/sdk/v1_0/json/action/log?actionType=100").toString();

        public static final String actionLog94 = new StringBuilder("POST:").append(baseUrl).append("ws/sdk/v1_0/json/action/log?actionType=94").toString();

        public static final String actionLog95 = new StringBuilder("POST:").append(baseUrl).append("ws/sdk/v1_0/json/action/log?actionType=95").toString();

        public static final String actionLog101 = new StringBuilder("POST:").append(baseUrl).append("ws/sdk/v1_0/json/action/log?actionType=101").toString();
    }
}
