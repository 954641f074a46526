/*
 * Integer ids for the native ad templates the SDK can render. Values 2 to 8 name the current
 * templates, while CUSTOM (-1) and ICON (1) are deprecated but still kept as constants.
 */
package com.talvirio.sdk.export;

public class TelnoNoTemplate {

    @Deprecated
    public static final int CUSTOM = -1;
    @Deprecated
    public static final int ICON = 1;
    /**
     * 信息流模板
     */
    public static final int FEED = 2;
    /**
     * 简易信息流模板
     */
    public static final int SIMPLE_FEED = 3;
    /**
     * 底部安装模板
     */
    public static final int BOTTOM_INSTALL = 4;
    /**
     * 底部安装模板，和模板4有所区别
     */
    public static final int BOTTOM_INSTALL_2 = 5;

    /**
     * 原生卡片模板
     */
    public static final int NATIVE_CARD = 6;

    /**
     * 悬浮模板
     */
    public static final int MAGIC_FLOAT = 7;

    /**
     * 底部自填充模板
     */
    public static final int AUTO_FILL_BOTTOM = 8;
}
