/*
 * LinearLayoutManager whose smooth scrolls use MarqueeLinearSmoothScroller, so each scroll lands
 * an item at a fixed offset from the list start at a configurable speed. MarqueeRecyclerView sets
 * the offset and speed once after creating it. Every later smoothScrollToPosition call builds a
 * new scroller from the current values.
 */
package com.talvirio.sdk.ads.nativead.custom.ui.marqueeview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class MarqueeLinearLayoutManager extends LinearLayoutManager {

    private int offset = 0;
    /**
     * Passed to the scroller as a time-per-inch factor, so a larger value gives a slower scroll.
     */
    private float speed = 25F;

    public MarqueeLinearLayoutManager(Context context) {
        super(context);
    }

    public MarqueeLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public MarqueeLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setMarqueeOffset(int offset) {
        this.offset = offset;
    }

    public void setMarqueeSpeed(float speed) {
        this.speed = speed;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state,
                                       int position) {
        MarqueeLinearSmoothScroller marqueeSmoothScroller =
                new MarqueeLinearSmoothScroller(recyclerView.getContext()) {
                    @Override
                    public float getSpeed() {
                        return speed;
                    }
                };


        // The offset is copied into each new scroller, so setMarqueeOffset affects only scrolls
        // started afterwards; the speed, by contrast, is read from the field each time the
        // scroller asks for it.
        marqueeSmoothScroller.setScrollOffset(offset);
        marqueeSmoothScroller.setTargetPosition(position);
        startSmoothScroll(marqueeSmoothScroller);


    }
}
