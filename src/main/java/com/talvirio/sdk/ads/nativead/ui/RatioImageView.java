/*
 * ImageView that forces one side from the other using a width/height ratio. The ratio comes from
 * the XML styleable or from setRatio. In onMeasure, an exact width drives the height, an exact
 * height drives the width, and when both are exact the smaller side drives the other. Non-exact
 * pairs and a ratio of 0 leave the specs untouched. FIT_XY scaling then stretches the drawable to
 * the resulting box.
 */
package com.talvirio.sdk.ads.nativead.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.talvirio.sdk.R;
import com.talvirio.sdk.common.support.LogUtils;

public class RatioImageView extends ImageView {

    private static final String TAG = "RatioImageView";

    private Context context;

    /**
     * Width divided by height. 0 disables all ratio sizing.
     */
    private float ratio = 0.00f;

    public RatioImageView(Context context) {
        this(context, null);
    }

    public RatioImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RatioImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;

        initAttrs(attrs);
        // FIT_XY fills the measured box exactly, so the image takes on the forced ratio even if
        // its own proportions differ.
        setScaleType(ScaleType.FIT_XY);
    }

    private void initAttrs(AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RatioImageView);
        ratio = typedArray.getFloat(R.styleable.RatioImageView_ratio, 0.00f);
        LogUtils.logChunkedError(TAG, "initAttrs-----ratio:" + ratio);
        typedArray.recycle();
    }

    public void setRatio(float ratio) {
        // Negative values are ignored and the previous ratio stays. 0 is accepted and switches
        // ratio sizing off.
        if(ratio < 0){
            return;
        }

        this.ratio = ratio;
        // invalidate only schedules a redraw, so the new ratio shapes the size on the next measure
        // pass.
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        final int iw = getPaddingLeft() + getPaddingRight();
        final int ih = getPaddingTop() + getPaddingBottom();

        // Padding is removed here, and the specs built below carry the content size alone.
        int width = MeasureSpec.getSize(widthMeasureSpec) - iw;
        int height = MeasureSpec.getSize(heightMeasureSpec) - ih;

        LogUtils.logChunkedError(TAG, "before width:" + width  + "---height:" + height + "----mode  widthmode:" + widthMode + "---heightmode:" + heightMode);

        // Example: ratio 2 with an exact width of 400 gives an exact height of 200. Integer
        // truncation applies, so 401 / 2 gives 200.
        if ((widthMode == MeasureSpec.EXACTLY && heightMode != MeasureSpec.EXACTLY) && ratio != 0) {
            // width exactly
            height = (int) (width / ratio);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
            LogUtils.logChunkedError(TAG, "width exactly---width:" + width  + "---height:" + height);
        } else if ((widthMode != MeasureSpec.EXACTLY && heightMode == MeasureSpec.EXACTLY) && ratio != 0) {
            // height exactly
            width = (int) (height * ratio);
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            LogUtils.logChunkedError(TAG, "height exactly---width:" + width  + "---height:" + height);
        } else if ((widthMode == MeasureSpec.EXACTLY && heightMode == MeasureSpec.EXACTLY) && ratio != 0) {
            // A zero exact height is treated as unknown, and the width fixes it.
            if (height == 0) {
                height = (int) (width / ratio);
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
            } else {
                // This compares raw width against height, without the ratio. Example with ratio 2:
                // 600x200 gives width 400, and 300x500 gives height 150.
                if (width > height) {
                    width = (int) (height * ratio);
                    widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
                } else if (width <= height) {
                    height = (int) (width / ratio);
                    heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
                }
            }
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        LogUtils.logChunkedError(TAG, "final width:" + width  + "---height:" + height + "---widthMeasureSpec:" + widthMeasureSpec + "---heightMeasureSpec:" + heightMeasureSpec);
    }
}
