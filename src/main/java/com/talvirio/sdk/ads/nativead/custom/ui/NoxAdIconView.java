/*
 * A FrameLayout subclass meant to hold an ad icon, with show overloads for a Facebook AdIconView,
 * a Drawable or an icon URL string. Each constructor only hands its arguments to the matching
 * FrameLayout constructor.
 */
package com.talvirio.sdk.ads.nativead.custom.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.facebook.ads.AdIconView;

/**
 * 图标自定义控件
 */
public class NoxAdIconView extends FrameLayout {
    public NoxAdIconView(@NonNull Context context) {
        super(context);
    }

    public NoxAdIconView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NoxAdIconView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void show(AdIconView iconView){

    }

    public void show(Drawable iconDrawable){

    }

    public void show(String iconUrl){

    }
}
