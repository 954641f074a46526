/*
 * RelativeLayout that caps its height when the parent gives an exact height. The cap is
 * maxLimitHeight, read from the XML styleable or set in dp, plus an extra amount derived from the
 * available width divided by 1.91. A cap of 0 turns the limit off. The layout is only ever shrunk,
 * never enlarged.
 */
package com.talvirio.sdk.ads.nativead.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.RelativeLayout;

import com.talvirio.sdk.R;
import com.talvirio.sdk.common.support.DensityUtils;

public class LimitHeightRelativeLayout extends RelativeLayout {

    private static final String TAG = "LimitHeightRelative";

    private Context context;
    /**
     * Pixel cap. 0 means no limit, which is also the default when the XML attribute is absent.
     */
    private int maxLimitHeightPx = 0;

    public LimitHeightRelativeLayout(Context context) {
        this(context, null);
    }

    public LimitHeightRelativeLayout(Context context, AttributeSet attrs) {
        this(context ,attrs, 0);
    }

    public LimitHeightRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;

        initAttrs(attrs);
    }

    private void initAttrs(AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LimitHeightRelativeLayout);
        // The XML dimension is converted straight to pixels by getDimensionPixelSize.
        maxLimitHeightPx = typedArray.getDimensionPixelSize(R.styleable.LimitHeightRelativeLayout_maxLimitHeight, 0);
        typedArray.recycle();
    }

    public void setMaxLimitHeight(double height) {
        // Takes dp and stores pixels. It does not request a new layout, so the new cap applies on
        // the next measure pass.
        maxLimitHeightPx = (int) DensityUtils.dpToPx(getContext(), height);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        // Compared heights exclude vertical padding, but the capped spec below is built without
        // adding the padding back.
        final int padding = getPaddingTop() + getPaddingBottom();
        int height = MeasureSpec.getSize(heightMeasureSpec) - padding;

        // Width minus horizontal padding and a further 10dp, truncated to int.
        double contentWidth = (int) (MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight() - DensityUtils.dpToPx(getContext(), 10));
        // Example: content width 1050px gives 1050 / 1.91 ≈ 549.7, truncated to 549.
        int extraHeight = (int) (contentWidth / 1.91);

        Log.e(TAG, "onMeasure ----- extraHeight : "+ extraHeight);

        int extraHeightThreshold = (int) DensityUtils.dpToPx(getContext(), 182.5);

        // The threshold is subtracted only when extraHeight exceeds it. Example at 3px per dp: the
        // threshold is 547, so 549 becomes 2. A content width of 500px gives 261, which stays 261
        // because it is under the threshold.
        if (extraHeight > extraHeightThreshold) {
            extraHeight = extraHeight - extraHeightThreshold;
        }

        Log.e(TAG, "onMeasure ----- height : "+ height + " ---- extraHeight:" + extraHeight);

        if (heightMode == MeasureSpec.EXACTLY) {
            Log.e(TAG, "onMeasure ----- 1111111 --- maxLimitHeightPx : "+ maxLimitHeightPx);
            // Only an EXACTLY height larger than the cap is replaced. AT_MOST and UNSPECIFIED
            // specs pass through unchanged.
            if (maxLimitHeightPx != 0 && height > maxLimitHeightPx + extraHeight) {
                Log.e(TAG, "onMeasure ----- 222222 --- maxLimitHeightPx : "+ (maxLimitHeightPx + extraHeight));
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxLimitHeightPx + extraHeight, MeasureSpec.EXACTLY);
            }
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
