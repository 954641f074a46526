/*
 * Holds the string names under which the SDK's business contexts are registered and looked up;
 * SALogTracker, for example, finds SAProxyContext by NAME_CONTEXT_SA_PROXY. All eleven values are
 * distinct. Keep any new entry distinct too, so a lookup by name picks a single context.
 */
package com.talvirio.sdk.setting;

public class ContextNames {
    /**
     * 初始化配置业务上下文
     */
    public static final String NAME_CONTEXT_INIT = "aiad_init_context";
    /**
     * 主业务上下文
     */
    public static final String NAME_CONTEXT_DEFAULT = "aiad_main_context";
    /**
     * 视频业务上下文
     */
    public static final String NAME_CONTEXT_VIDEO = "aiad_video_context";
    /**
     * Banner业务上下文
     */
    public static final String NAME_CONTEXT_BANNER = "aiad_banner_context";
    /**
     * 本地广告业务上下文
     */
    public static final String NAME_CONTEXT_NATIVE = "aiad_native_context";
    /**
     * 插页式广告业务上下文
     */
    public static final String NAME_CONTEXT_INTERSTITIAL = "aiad_interstitial_context";
    /**
     * 激励广告业务上下文
     */
    public static final String NAME_CONTEXT_REWARDED = "aiad_rewarded_context";
    /**
     * Action日志跟踪业务上下文
     */
    public static final String NAME_CONTEXT_ACTION_LOG = "aiad_action_log_context";
    /**
     * mediation Action日志跟踪业务上下文
     */
    public static final String NAME_CONTEXT_MEDIATION_ACTION_LOG = "aiad_mediation_action_log_context";
    /**
     * 热门游戏业务上下文
     */
    public static final String NAME_CONTEXT_POPULAR_GAME = "aiad_popular_game_context";
    /**
     * 统计行为日志业务上下文
     */
    public static final String NAME_CONTEXT_SA_PROXY = "aiad_sa_proxy_context";
}
