/*
 * A media view that keeps a width-to-height ratio of 1.91, the value held in ratio. onMeasure
 * computes the side that is not fixed from the other side, leaving padding out of the ratio and
 * adding it back afterwards. It then passes the adjusted specs to the ad library's own measuring.
 */
package com.talvirio.sdk.ads.nativead.ui.facebook;

import android.content.Context;
import android.util.AttributeSet;

import com.facebook.ads.MediaView;

public class RatioFacebookMediaView extends MediaView {
    private float ratio = 1.91f;

    public RatioFacebookMediaView(Context context) {
        super(context);
    }

    public RatioFacebookMediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RatioFacebookMediaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        int paddingW = getPaddingLeft() + getPaddingRight();
        int paddingH = getPaddingTop() + getPaddingBottom();

        // Sizes exclude padding and never drop below 0, so a view with more padding than space
        // derives the other side from 0.
        int widthSize = Math.max(0, MeasureSpec.getSize(widthMeasureSpec) - paddingW);
        int heightSize = Math.max(0, MeasureSpec.getSize(heightMeasureSpec) - paddingH);

        if (widthMode == MeasureSpec.EXACTLY && heightMode != MeasureSpec.EXACTLY && ratio != 0.0f) {
            // Example: an exact width of 400 with no padding gives height (int)(400 / 1.91) = 209,
            // exact; the cast truncates the fraction.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) ((float) widthSize / ratio) + paddingH, MeasureSpec.EXACTLY);
        } else if (widthMode != MeasureSpec.EXACTLY && heightMode == MeasureSpec.EXACTLY && ratio != 0.0f) {
            widthMeasureSpec = MeasureSpec.makeMeasureSpec((int) ((float) heightSize * ratio) + paddingW, MeasureSpec.EXACTLY);
        } else if (widthMode != MeasureSpec.EXACTLY && heightMode != MeasureSpec.EXACTLY && ratio != 0.0f) {
            // With neither side fixed, the tighter bound drives the other side so the result fits. A
            // height of 0 gives no bound, so height follows width.
            if (heightSize == 0) {
                heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) ((float) widthSize / ratio) + paddingH, MeasureSpec.EXACTLY);

            } else if (widthSize > heightSize * ratio) {
                widthMeasureSpec = MeasureSpec.makeMeasureSpec((int) ((float) heightSize * ratio) + paddingW, MeasureSpec.EXACTLY);
            } else if (widthSize <= heightSize * ratio) {
                heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) ((float) widthSize / ratio) + paddingH, MeasureSpec.EXACTLY);
            }
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
