/*
 * FrameLayout that shows either a plain ImageView or a RatioImageView as its only child, and sizes
 * itself to a width/height ratio, 1.91 by default. Both children are created once in init.
 * setImage, getImageView and getRatioImageView each clear the container and attach the chosen
 * child, so the last one called decides what is shown. onMeasure applies the same ratio rules to
 * this container as the relative ratio container does, working inside the padding and adding it
 * back.
 */
package com.talvirio.sdk.ads.nativead.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class RatioViewContainerView extends FrameLayout {

    /**
     * Reused for every call. Its ratio is copied from this container only when getRatioImageView
     * runs.
     */
    private RatioImageView ratioImageView;
    private ImageView imageView;
    /**
     * Width divided by height. It drives both this container's measuring and the ratio handed to
     * the RatioImageView.
     */
    private float ratio = 1.91f;

    public RatioViewContainerView(@NonNull Context context) {
        this(context, null);
    }

    public RatioViewContainerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RatioViewContainerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    private void init() {
        // Built with the container's context and no layout attributes, so the RatioImageView
        // starts with ratio 0 until getRatioImageView sets it.
        imageView = new ImageView(getContext());
        ratioImageView = new RatioImageView(getContext());
    }

    /**
     * Neither relayouts nor updates an already attached RatioImageView. Call getRatioImageView
     * again to push the new ratio to the child.
     */
    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    public void setImage(Drawable drawable) {
        imageView.setImageDrawable(drawable);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // removeAllViews runs before addView, so the same ImageView instance is never added twice
        // and any RatioImageView is detached.
        removeAllViews();
        addView(imageView, layoutParams);
    }

    public ImageView getImageView() {
        // Attaches the plain ImageView as the sole child and returns it for the caller to fill.
        // This has a side effect even when used only as a getter.
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        removeAllViews();
        addView(imageView, layoutParams);

        return imageView;
    }

    public RatioImageView getRatioImageView() {
        // Copies the current ratio into the child. RatioImageView.setRatio ignores negative
        // values, so a negative container ratio leaves the child's previous ratio in place.
        ratioImageView.setRatio(ratio);
        removeAllViews();
        // Added without explicit layout params, so the FrameLayout's defaults apply. The two plain
        // ImageView paths use MATCH_PARENT.
        addView(ratioImageView);
        return ratioImageView;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example: ratio 1.91 with an exact width of 382px and vertical padding of 10px gives a
        // content height of 200 and an exact height spec of 210.
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        final int paddingWidth = getPaddingLeft() + getPaddingRight();
        final int paddingHeight = getPaddingTop() + getPaddingBottom();

        int width = Math.max(0, MeasureSpec.getSize(widthMeasureSpec) - paddingWidth);
        int height = Math.max(0, MeasureSpec.getSize(heightMeasureSpec) - paddingHeight);

        if ((widthMode == MeasureSpec.EXACTLY && heightMode != MeasureSpec.EXACTLY)
                && ratio != 0) {
            // width exactly
            height = (int) (width / ratio);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height + paddingHeight, MeasureSpec.EXACTLY);
        } else if ((widthMode != MeasureSpec.EXACTLY && heightMode == MeasureSpec.EXACTLY)
                && ratio != 0) {
            // height exactly
            width = (int) (height * ratio);
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(width + paddingWidth, MeasureSpec.EXACTLY);
        } else if ((widthMode != MeasureSpec.EXACTLY && heightMode != MeasureSpec.EXACTLY)
                && ratio != 0) {
            // A zero content height, common with UNSPECIFIED, lets the width alone fix the height.
            if (height == 0) {
                height = (int) (width / ratio);
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(height + paddingHeight, MeasureSpec.EXACTLY);
            } else {
                // The tighter bound drives the other side so the result fits.
                if (width > height * ratio) {
                    // Example: at most 400x100 with no padding gives 400 > 191, so the width
                    // becomes exactly 191 and the height spec is left as given.
                    width = (int) (height * ratio);
                    widthMeasureSpec = MeasureSpec.makeMeasureSpec(width + paddingWidth, MeasureSpec.EXACTLY);
                } else if (width <= height * ratio) {
                    height = (int) (width / ratio);
                    heightMeasureSpec = MeasureSpec.makeMeasureSpec(height + paddingHeight, MeasureSpec.EXACTLY);
                }
            }
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
