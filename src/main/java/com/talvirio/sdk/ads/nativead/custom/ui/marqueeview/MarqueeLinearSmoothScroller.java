/*
 * Smooth scroller that aligns the target view's start with the container start plus an offset,
 * with the time per pixel taken from the subclass's getSpeed.
 */
package com.talvirio.sdk.ads.nativead.custom.ui.marqueeview;

import android.content.Context;
import android.support.v7.widget.LinearSmoothScroller;
import android.util.DisplayMetrics;

public abstract class MarqueeLinearSmoothScroller extends LinearSmoothScroller {
    private int offset = 0;

    public void setScrollOffset(int offset) {
        this.offset = offset;
    }


    public MarqueeLinearSmoothScroller(Context context) {
        super(context);
    }

    @Override
    public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd,
                                int snapPreference) {
        // Ignores snapPreference and the view end: with boxStart 0, viewStart 120 and offset 10,
        // the result is -110.
        return (boxStart - (viewStart))+offset;
    }


    @Override
    protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {

        // Gives milliseconds per pixel: speed 25 on a 480 dpi screen gives about 0.052 ms per
        // pixel, so a larger speed scrolls more slowly.
        return getSpeed() / displayMetrics.densityDpi;
    }


    public abstract float getSpeed();
}
