/*
 * A MediaView that sizes itself to a fixed width-to-height ratio of 1.91, measured on the content
 * area inside the padding.
 */
package com.talvirio.sdk.ads.nativead.ui.admob;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.gms.ads.formats.MediaView;

public class RatioAdmobMediaView extends MediaView {

    /**
     * Width divided by height: a 382 px wide content area gets 200 px of height.
     */
    private float ratio = 1.91f;

    public RatioAdmobMediaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public RatioAdmobMediaView(Context context) {
        this(context, null);
    }

    public RatioAdmobMediaView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    // Derives the unconstrained dimension from the other one so the view keeps its width/height ratio.
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // Padding is removed before the ratio is applied and added back afterwards, so the ratio
        // holds for the content rather than the outer bounds.
        int paddingW = getPaddingLeft() + getPaddingRight();
        int paddingH = getPaddingTop() + getPaddingBottom();
        int widthSize = Math.max(0, MeasureSpec.getSize(widthMeasureSpec) - paddingW);
        int heightSize = Math.max(0, MeasureSpec.getSize(heightMeasureSpec) - paddingH);

        // Width fixed, height free: a 382 px content width gives a height of 382 / 1.91 = 200,
        // plus the vertical padding.
        if (widthMode == MeasureSpec.EXACTLY && heightMode != MeasureSpec.EXACTLY && ratio != 0f) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (widthSize / ratio) + paddingH, MeasureSpec.EXACTLY);
        } else if (widthMode != MeasureSpec.EXACTLY && heightMode == MeasureSpec.EXACTLY && ratio != 0f) {
            // Height fixed, width free: a 100 px content height gives a width of 191, plus the
            // horizontal padding.
            widthMeasureSpec = MeasureSpec.makeMeasureSpec((int) (heightSize * ratio) + paddingW, MeasureSpec.EXACTLY);
        } else if (widthMode != MeasureSpec.EXACTLY && heightMode != MeasureSpec.EXACTLY && ratio != 0f) {
            // Neither side fixed: a zero height bound derives the height from the width. Otherwise
            // the side that overshoots the ratio is shrunk, so 500 by 200 becomes 382 by 200,
            // while 300 by 200 becomes 300 by 157.
            if (heightSize == 0) {
                heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (widthSize / ratio) + paddingH, MeasureSpec.EXACTLY);
            } else if (widthSize > heightSize * ratio) {
                widthMeasureSpec = MeasureSpec.makeMeasureSpec((int) (heightSize * ratio) + paddingW, MeasureSpec.EXACTLY);

            } else if (widthSize <= heightSize * ratio) {

                heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (widthSize / ratio) + paddingH, MeasureSpec.EXACTLY);
            }

        }

        // When both sides are EXACTLY, the specs pass through unchanged and the ratio is not
        // enforced.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
