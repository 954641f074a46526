/*
 * Base FrameLayout for a bottom install bar. It holds four styling values: background color,
 * background drawable resource, call-to-action background color and call-to-action text color. The
 * setters only store these values and trigger no layout or redraw, so subclasses read the
 * protected fields to apply them.
 */
package com.talvirio.sdk.ads.nativead.ui;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class BaseBottomInstallView2 extends FrameLayout {
    /**
     * All four values start at 0 until a setter runs.
     */
    protected int backgroundColor = 0;
    protected int callToActionBgColor = 0;
    protected int callToActionTextColor = 0;
    protected int backgroundDrawable = 0;

    /**
     * Each constructor calls the matching FrameLayout constructor directly, with no chaining and
     * no initialization hook.
     */
    public BaseBottomInstallView2(@NonNull Context context) {
        super(context);
    }

    public BaseBottomInstallView2(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseBottomInstallView2(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Stores the resource id only. Nothing here resolves or applies it.
     */
    public void setBottomInstallBackgroundDrawable(@DrawableRes int resId) {
        backgroundDrawable = resId;
    }
    public void setBottomInstallViewBgColor(int color) {
        backgroundColor = color;
    }
    public void setCallToActionBgColor(int color) {
        callToActionBgColor = color;
    }
    public void setCallToActionTextColor(int color) {
        callToActionTextColor = color;
    }
}
