/*
 * Holds SDK-wide settings read by other classes: the debug flag, the server base URL from which
 * ApiUrls builds every endpoint, and the preference keys used by UserFeatureProvider.
 */
package com.talvirio.sdk.setting;

import com.talvirio.sdk.SdkConstants;

/**
 * SDK全局设置项
 */
public class GlobalSettings {
    public static final boolean debugMode = SdkConstants.DISABLED;
    /**
     * 服务器基础地址
     * The system property talvirio.baseUrl (ending in "/") points it elsewhere.
     */
    public static final String baseUrl = System.getProperty("talvirio.baseUrl", SdkConstants.ENABLED ? "https://ssp.example/" : "http://203.0.113.1:10099/");
    /**
     * Config配置Key值
     */
    public static String responseConfigKey = "response_config";

    public static String sdkName = "SampleAdKit";

    /**
     * Preference keys that UserFeatureProvider reads with an empty-string default.
     */
    public static String installerReferrerKey = "telnono_installer_referrer";
    public static String firstRunTimeKey = "telnono_first_run_time";
}
