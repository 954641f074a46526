package com.talvirio.sdk.common.support;

import android.content.Context;

public class DensityUtils {
    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
     */
    public static float pxToDp(Context context, double pxValue) {
        // 0.5 is added and the int cast truncates it, so 300 px at density 2.0 gives 150.
        final float scale = context.getResources().getDisplayMetrics().density;
        String returnVlu = ((int) ((pxValue / scale)+0.5))+"";
        return Float.parseFloat(returnVlu);
    }

    /**
     * dp的值转换为px值
     * @param ctx 上下文
     * @param dpValue dp值
     */
    public static float dpToPx(Context ctx, double dpValue) {
        final float scale = ctx.getResources().getDisplayMetrics().density;

        LogUtils.logChunkedError("DensityUtils", "density:::"+
                ctx.getResources().getDisplayMetrics().densityDpi+"---"+
                ctx.getResources().getDisplayMetrics().scaledDensity+"---"+
                ctx.getResources().getDisplayMetrics().density+"---"+
                ctx.getResources().getDisplayMetrics().widthPixels+"---"+
                ctx.getResources().getDisplayMetrics().heightPixels+"---"+
                ctx.getResources().getDisplayMetrics().xdpi+
                ctx.getResources().getDisplayMetrics().ydpi);



        // Same shape: 100 dp at density 3.0 gives 300. The sum goes through a string to become a
        // float.
        String returnVlu = ((int) ((dpValue * scale)+0.5))+"";
        return Float.parseFloat(returnVlu);
    }

    /**
     * 将sp值转换为px值，保证文字大小不变
     *
     * (DisplayMetrics类中属性scaledDensity)
     * @returns {(spValue * fontScale + 0.5f) Number}
     */
    public static int spToPx(Context context, float spValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        // The int cast rounds to the nearest pixel, e.g. 14 sp at scaledDensity 2.75 gives 38.5 +
        // 0.5 = 39.
        return (int) (spValue * fontScale + 0.5f);
    }
}
