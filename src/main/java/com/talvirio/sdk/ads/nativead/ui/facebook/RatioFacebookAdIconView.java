/*
 * An ad icon view that keeps a width-to-height ratio held in ratio and fixed at 1.0, so it
 * measures square. onMeasure turns the side that is not fixed into an exact size derived from the
 * other side. It then hands the adjusted specs to the ad library's own measuring.
 */
package com.talvirio.sdk.ads.nativead.ui.facebook;

import android.content.Context;
import android.util.AttributeSet;

import com.facebook.ads.AdIconView;

public class RatioFacebookAdIconView extends AdIconView {
    private float ratio = 1.0f;

    public RatioFacebookAdIconView(Context context) {
        super(context);
    }

    public RatioFacebookAdIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RatioFacebookAdIconView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        int paddingW = getPaddingLeft() + getPaddingRight();
        int paddingH = getPaddingTop() + getPaddingBottom();

        // Sizes are measured inside the padding and clamped at 0; the padding is added back onto
        // whichever side is derived below.
        int widthSize = Math.max(0, MeasureSpec.getSize(widthMeasureSpec) - paddingW);
        int heightSize = Math.max(0, MeasureSpec.getSize(heightMeasureSpec) - paddingH);

        // Example: an exact width of 100 with 5 padding on each side gives widthSize 90, so height
        // becomes 90 / 1.0 + 10 = 100, exact.
        if (widthMode == MeasureSpec.EXACTLY && heightMode != MeasureSpec.EXACTLY && ratio != 0.0f) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) ((float) widthSize / ratio) + paddingH, MeasureSpec.EXACTLY);
        } else if (widthMode != MeasureSpec.EXACTLY && heightMode == MeasureSpec.EXACTLY && ratio != 0.0f) {
            widthMeasureSpec = MeasureSpec.makeMeasureSpec((int) ((float) heightSize * ratio) + paddingW, MeasureSpec.EXACTLY);
        } else if (widthMode != MeasureSpec.EXACTLY && heightMode != MeasureSpec.EXACTLY && ratio != 0.0f) {
            // With neither side exact, a height of 0 gives no bound, so height follows width;
            // otherwise the smaller side drives the other, e.g. bounds of 200 by 120 with no
            // padding make the width spec exactly 120 while the height stays bounded at 120.
            if (heightSize == 0) {
                heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) ((float) widthSize / ratio) + paddingH, MeasureSpec.EXACTLY);

            } else if (widthSize > heightSize) {
                widthMeasureSpec = MeasureSpec.makeMeasureSpec((int) ((float) heightSize * ratio) + paddingW, MeasureSpec.EXACTLY);
            } else if (widthSize <= heightSize) {
                heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) ((float) widthSize / ratio) + paddingH, MeasureSpec.EXACTLY);
            }
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
