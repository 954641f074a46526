/*
 * A FrameLayout subclass for an ad rating. Its three constructors only pass the context,
 * attributes and default style straight to the matching FrameLayout constructors.
 */
package com.talvirio.sdk.ads.nativead.custom.ui;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 评分自定义控件
 */
public class NoxAdRatingView extends FrameLayout {
    public NoxAdRatingView(@NonNull Context context) {
        super(context);
    }

    public NoxAdRatingView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NoxAdRatingView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
