/*
 * Base LinearLayout for an icon-style native ad. It holds styling values for the title, icon,
 * call-to-action button and ad flag. Each setter only writes a protected field and triggers no
 * layout or redraw, so subclasses must read these fields when they build or bind their views.
 * Construction always funnels through the three-argument constructor, which stores the context and
 * then calls the initView hook.
 */
package com.talvirio.sdk.ads.nativead.ui;

import android.content.Context;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class BaseNativeIconView extends LinearLayout {

    /**
     * 0xffffffff is opaque white in Android's ARGB color format, so titles default to white.
     */
    protected int titleColor = 0xffffffff;
    protected float titleSize = 12;
    protected int backgroundColor = 0;
    protected float innerPadding = 0;
    /**
     * The four icon margins default to 10. Width, inner padding, corner radius and all
     * call-to-action and ad-flag values default to 0.
     */
    protected float iconLeftMargin = 10;
    protected float iconTopMargin = 10;
    protected float iconRightMargin = 10;
    protected float iconBottomMargin = 10;
    protected float iconWidth = 0;
    protected int iconRoundCorner = 0;
    /**
     * Defaults to a single title line.
     */
    protected int titleLines = 1;

    protected float iconCallToActionLeftMargin = 0;
    protected float iconCallToActionTopMargin = 0;
    protected float iconCallToActionRightMargin = 0;
    protected float iconCallToActionBottomMargin = 0;
    protected int iconCallToActionBackgroundColor = 0;
    protected float iconCallToActionTextSize = 0;
    protected int iconCallToActionTextColor = 0;
    protected int iconCallToActionBackgroundDrawable = 0;
    protected float iconAdFlagWidth = 0;
    protected float iconAdFlagHeight = 0;

    /**
     * Kept separately from getContext() so subclasses can use it inside initView.
     */
    protected Context context = null;

    /**
     * The one- and two-argument constructors delegate, so initView runs exactly once per instance
     * whichever constructor the inflater or caller picks.
     */
    public BaseNativeIconView(@NonNull Context context) {
        this(context, null);
    }

    public BaseNativeIconView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseNativeIconView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Assigned before initView so the hook can rely on it.
        this.context = context;

        // Called from the superclass constructor. When a subclass overrides initView, its own
        // field initializers have not run yet at this point, so those fields still hold Java
        // defaults inside the hook.
        initView();
    }

    public void setNativeTitleColor(@ColorInt int color) {
        titleColor = color;
    }
    public void setNativeTitleSize(float textSize) {
        titleSize = textSize;
    }
    public void setNativeBackgoundColor(@ColorInt int color) {
        backgroundColor = color;
    }

    /**
     * Sets all four icon margins at once. Calling a per-side setter afterwards overrides just that
     * side.
     */
    public void setNativeIconMargin(float margin) {
        iconLeftMargin = iconTopMargin = iconRightMargin = iconBottomMargin = margin;
    }

    public void setNativeIconLeftMargin(float margin) {
        iconLeftMargin = margin;
    }

    public void setNativeIconTopMargin(float margin) {
        iconTopMargin = margin;
    }

    public void setNativeIconRightMargin(float margin) {
        iconRightMargin = margin;
    }

    public void setNativeIconBottomMargin(float margin) {
        iconBottomMargin = margin;
    }

    public void setNativeIconInnerViewPadding(float margin) {
        innerPadding = margin;
    }

    public void setNativeIconWidth(float width) {
        iconWidth = width;
    }

    public void setNativeIconRoundCorner(int roundCorner) {
        iconRoundCorner = roundCorner;
    }

    public void setTitleLines(int lines) {
        titleLines = lines;
    }

    public void setCallToActionLeftMargin(float margin) {
        iconCallToActionLeftMargin = margin;
    }
    public void setCallToActionTopMargin(float margin) {
        iconCallToActionTopMargin = margin;
    }
    public void setCallToActionRightMargin(float margin) {
        iconCallToActionRightMargin = margin;
    }
    public void setCallToActionBottomMargin(float margin) {
        iconCallToActionBottomMargin = margin;
    }
    /**
     * Same all-sides shortcut as setNativeIconMargin, here for the call-to-action margins.
     */
    public void setCallToActionMargin(float offset) {
        iconCallToActionLeftMargin = iconCallToActionTopMargin = iconCallToActionRightMargin = iconCallToActionBottomMargin = offset;
    }

    public void setCallToActionBackgroundColor(@ColorInt int backgroundColor) {
        iconCallToActionBackgroundColor = backgroundColor;
    }
    /**
     * Stores a drawable resource id alongside the color field. This class does not decide which of
     * the two wins.
     */
    public void setCallToActionBackgoroundResource(@DrawableRes int resId) {
        iconCallToActionBackgroundDrawable = resId;
    }
    public void setCallToActionTextSize(float textSize) {
        iconCallToActionTextSize = textSize;
    }
    public void setCallToActionTextColor(@ColorInt int textColor) {
        iconCallToActionTextColor = textColor;
    }

    public void setIconAdFlagWidth(float width) {
        iconAdFlagWidth = width;
    }
    public void setIconAdFlagHeight(float height) {
        iconAdFlagHeight = height;
    }

    /**
     * Empty by default. It is the only hook this class offers for subclasses to build their child
     * views.
     */
    protected void initView() { }
}
