/*
 * RelativeLayout that sizes itself to a width/height ratio, 1.91 by default. Ratio math runs on
 * the area inside the padding, and the padding is added back into each new spec. An exact side
 * drives the other. When neither side is exact, the tighter bound of the two decides, and a zero
 * height lets the width alone decide. When both sides are exact, or the ratio is 0, the specs pass
 * through unchanged.
 */
package com.talvirio.sdk.ads.nativead.ui;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class RatioRelativeContainerView extends RelativeLayout {

    /**
     * Width divided by height. setRatio stores it without requesting layout, so it applies on the
     * next measure pass.
     */
    private float ratio = 1.91f;

    public RatioRelativeContainerView(@NonNull Context context) {
        this(context, null);
    }
    public RatioRelativeContainerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public RatioRelativeContainerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        final int iw = getPaddingLeft() + getPaddingRight();
        final int ih = getPaddingTop() + getPaddingBottom();

        // Clamped at 0 so padding larger than the offered size cannot produce negative dimensions.
        int width = Math.max(0, MeasureSpec.getSize(widthMeasureSpec) - iw);
        int height = Math.max(0, MeasureSpec.getSize(heightMeasureSpec) - ih);

        if ((widthMode == MeasureSpec.EXACTLY && heightMode != MeasureSpec.EXACTLY)
                && ratio != 0) {
            // width exactly
            height = (int) (width / ratio);
            // Example: ratio 1.91 with an exact width of 382px and no padding gives an exact
            // height of 200px.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height + ih, MeasureSpec.EXACTLY);
        } else if ((widthMode != MeasureSpec.EXACTLY && heightMode == MeasureSpec.EXACTLY)
                && ratio != 0) {
            // height exactly
            width = (int) (height * ratio);
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(width + iw, MeasureSpec.EXACTLY);
        } else if ((widthMode != MeasureSpec.EXACTLY && heightMode != MeasureSpec.EXACTLY)
                && ratio != 0) {
            // An UNSPECIFIED height often arrives with size 0. In that case the width alone fixes
            // the height.
            if (height == 0) {
                height = (int) (width / ratio);
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(height + ih, MeasureSpec.EXACTLY);
            } else {
                // The tighter bound drives the other side so the result fits.
                if (width > height * ratio) {
                    // Example: ratio 1.91 within at most 400x100 gives 400 > 191, so the width
                    // becomes 191. Within at most 100x400 it gives 100 <= 764, so the height
                    // becomes 52.
                    width = (int) (height * ratio);
                    widthMeasureSpec = MeasureSpec.makeMeasureSpec(width + iw, MeasureSpec.EXACTLY);
                } else if (width <= height * ratio) {
                    height = (int) (width / ratio);
                    heightMeasureSpec = MeasureSpec.makeMeasureSpec(height + ih, MeasureSpec.EXACTLY);
                }
            }
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
