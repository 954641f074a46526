/*
 * RecyclerView that steps through a MarqueeAdapter's items on a timer. setMarqueeAdapter applies
 * options, installs a horizontal MarqueeLinearLayoutManager, jumps to a middle position of the
 * endless list and schedules a start. startMarqueeRunnable then sends MARQUEE_FLAG messages, and
 * each one makes marquee smooth-scroll one item and repost itself every interval until
 * stopMarquee. Touches, the forward and backward steps and window detach stop the loop and
 * schedule a restart through startMarqueeDelay. marqueeStop, scrollPosition and the handler are
 * shared by all of these paths.
 */
package com.talvirio.sdk.ads.nativead.custom.ui.marqueeview;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class MarqueeRecyclerView extends RecyclerView {
    private static final String TAG = "MarqueeRecyclerView";

    /**
     * Message code for a tick; only this class's handler sends and removes it.
     */
    private static int MARQUEE_FLAG = 10086;
    MarqueeAdapter marqueeAdapter;
    private int mode = 1; //1. self scroller
    /**
     * True when no loop or pending start is scheduled; onDetachedFromWindow reads it to decide
     * whether to restart on attach.
     */
    private boolean marqueeStop = true;
    /**
     * Adapter position the last tick scrolled to; it is reset from the visible position each time
     * the loop starts.
     */
    private int scrollPosition = 0;
    private long interval = 1000;
    private long marqueeStartDelay = 1000;
    private float marqueeSpeed = 25f;
    private long marqueeStopToStartDelay = 2000;

    private boolean isTouchToScrollSupport = false;

    private int offset = 0;

    private MarqueeOptions marqueeOptions = null;

    private MarqueeAdapter.onMarqueeItemClickListener clickListener;
    private int marqueeMinCount = 0;
    /**
     * Set only in setMarqueeAdapter, from the list size at that moment.
     */
    private int marqueeDataSize = 0;

    private MarqueeLinearLayoutManager layoutManager;

    private boolean resumeOnAttach = false;

    public MarqueeRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public MarqueeRecyclerView(Context context) {
        this(context, null);
    }

    public MarqueeRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public int getMarqueeMode(){
        return mode;
    }

    private void init() {

    }

    private void setMarqueeLayoutManager() {

        // Reads offset and marqueeSpeed at this moment, so options set after setMarqueeAdapter do
        // not reach this layout manager.
        layoutManager = new MarqueeLinearLayoutManager(getContext(), HORIZONTAL, false);
        layoutManager.setMarqueeOffset(offset);
        layoutManager.setMarqueeSpeed(marqueeSpeed);
        this.setLayoutManager(layoutManager);

    }


    private void marquee() {
                // Only mode 1 advances; other modes keep rescheduling ticks while marqueeStop is
                // false, without scrolling.
                if (mode == 1) {//滚动模式
                    scrollPosition++;
                    smoothScrollToPosition(scrollPosition);

                }

        if (!marqueeStop) {
            // Rescheduling after each step keeps one tick per interval; stopMarquee sets the flag
            // and removes the pending message, which ends the loop.
            marqueeHandler.sendEmptyMessageDelayed(MARQUEE_FLAG, interval);
        }
    }


    /**
     * 开启下一跑马循环
     */
    public void marqueeForward() {
        // Stopping first cancels pending ticks, so the manual step does not overlap a scheduled
        // one.
        stopMarquee();
        int currentPosition = getCurrentPosition();
        int nextPosition = currentPosition + 1;
        // These are adapter positions, so in endless mode the upper bound is Integer.MAX_VALUE.
        if (nextPosition > 0 && nextPosition < this.getAdapter().getItemCount())
            this.smoothScrollToPosition(nextPosition);

        // Mode 1 resumes after marqueeStopToStartDelay; in other modes the loop stays stopped.
        if (mode == 1) {
            startMarqueeDelay(marqueeStopToStartDelay);
        }


    }


    /**
     * 开启上一跑马循环
     */
    public void marqueeBackward() {
        stopMarquee();
        int position = getCurrentPosition();
        int previousPosition = position - 1;
        if (previousPosition > 0 && previousPosition < this.getAdapter().getItemCount())
            this.smoothScrollToPosition(previousPosition);
        if (mode == 1) {
            startMarqueeDelay(marqueeStopToStartDelay);
        }
    }


    /**
     * start marquee
     * atomic unsafety
     */
    public void startMarquee() {
        // Needs more items than marqueeMinCount; startMarqueeDelay repeats the same check.
        if (marqueeDataSize <= marqueeMinCount) {
            return;
        }
        startMarqueeDelay(marqueeStartDelay);
    }

    private void startMarqueeAuto() {
        // Clears any earlier tick so that only one loop runs, then reads the visible position so
        // the first tick steps on from where the list stands.
        stopMarquee();
        marqueeStop = false;
        scrollPosition = getCurrentPosition();
        marqueeHandler.sendEmptyMessage(MARQUEE_FLAG);
    }


    /**
     * Whether the list has to be moved to its middle start position.
     */
    public boolean needRefreshPositon() {
        // Position 0 means the list is at its natural start. Any other position needs a refresh
        // unless it equals the last tick's target.
        int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
        if (firstVisibleItemPosition == 0) {
            return true;
        }
        if (firstVisibleItemPosition == scrollPosition) {
            return false;
        } else {
            return true;
        }
    }


    /**
     * stop marquee
     * atomic unsafety
     */
    public void stopMarquee() {
        marqueeStop = true;
        // Removes pending ticks and any start already posted by startMarqueeDelay.
        marqueeHandler.removeCallbacks(startMarqueeRunnable);
        if (marqueeHandler.hasMessages(MARQUEE_FLAG)) {
            marqueeHandler.removeMessages(MARQUEE_FLAG);
        }
    }

    /**
     * A null argument keeps the previous field values. Offset, speed and mode reach the layout
     * manager and the adapter only when setMarqueeAdapter runs next.
     */
    public void setMarqueeOptions(MarqueeOptions marqueeOptions) {
        this.marqueeOptions = marqueeOptions;
        if (this.marqueeOptions == null) {
            return;
        }
        this.interval = marqueeOptions.getMarqueeInterval();
        this.offset = marqueeOptions.getScrollOffset();
        this.marqueeStartDelay = marqueeOptions.getMarqueeStartDelay();
        this.marqueeSpeed = marqueeOptions.getMarqueeSpeed();
        this.isTouchToScrollSupport = marqueeOptions.isTouchToScrollSupport();
        this.marqueeStopToStartDelay = marqueeOptions.getMarqueeStopToStartDelay();
        this.mode = marqueeOptions.getMarqueeMode();
        this.marqueeMinCount = marqueeOptions.getMarqueeMinCount();
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // With touch support off, touches are neither intercepted nor consumed, so they pass on to
        // the items or the parent.
        if (!isTouchToScrollSupport) {
            return false;
        }
        return super.onInterceptTouchEvent(e);
    }


    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (!isTouchToScrollSupport) {
            return false;
        }

        // Down and move pause the marquee. Up or cancel restarts it after marqueeStopToStartDelay.
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                stopMarquee();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                startMarqueeDelay(marqueeStopToStartDelay);
                break;
            case MotionEvent.ACTION_MOVE:
                stopMarquee();
                break;
        }
        return super.onTouchEvent(e);
    }

    public void setMarqueeAdapter(MarqueeAdapter marqueeAdapter) {
        // Defaults apply only when no options were set, so setMarqueeOptions must come before this
        // call to affect the layout manager and the adapter.
        if (marqueeOptions == null) {
            marqueeOptions = new MarqueeOptions.Builder().build();
            this.setMarqueeOptions(marqueeOptions);
        }

        setMarqueeLayoutManager();
        this.marqueeAdapter = marqueeAdapter;
        marqueeAdapter.setMarqueeMode(mode);

        if (null == clickListener) {
            ExceptionUtils.throwErrorWarning("setOnMarqueeItemClickListener should called before setMarqueeAdapter,if you don't need this listener,ignore this warning!");
        }

        // Passes on whatever listener is set now; a listener set afterwards does not reach this
        // adapter.
        marqueeAdapter.setOnItemClickListener(clickListener);
        this.setAdapter(marqueeAdapter);

        // marqueeDataSize must be set before startMarqueeDelay below, which skips the start unless
        // it is above marqueeMinCount.
        if (marqueeAdapter.getMarqueeAdapterData() != null) {
            marqueeDataSize = marqueeAdapter.getMarqueeAdapterData().size();
        }

        //refresh first position
        if (mode == 1) {
                    if (needRefreshPositon()) {
                        // Moving far from position 0 leaves items on both sides of the endless
                        // list.
                        resetMarqueePosition(marqueeAdapter);
                    }
                    startMarqueeDelay(marqueeStartDelay);
        }

    }


    /**
     * 设置条目单击监听
     *
     * @param clickListener
     */
    public void setOnMarqueeItemClickListener(MarqueeAdapter.onMarqueeItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Cancels any pending start before posting, so repeated calls leave a single start at the
     * latest delay.
     */
    private void startMarqueeDelay(long delay) {
        if (marqueeDataSize <= marqueeMinCount) {
            return;
        }
        marqueeHandler.removeCallbacks(startMarqueeRunnable);
        marqueeHandler.postDelayed(startMarqueeRunnable, delay);
        // A pending start counts as running, so a detach before it fires restarts it on attach.
        marqueeStop = false;
    }


    /**
     * Each MARQUEE_FLAG message runs one marquee step on the looper of the thread that constructed
     * the view.
     */
    Handler marqueeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            marquee();
        }
    };

    /**
     * Posted by startMarqueeDelay and cancelled by stopMarquee or by the next startMarqueeDelay.
     */
    Runnable startMarqueeRunnable = new Runnable() {
        @Override
        public void run() {
            startMarqueeAuto();
        }
    };

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The flag is cleared first, so one detach leads to at most one restart.
        if (resumeOnAttach) {
            resumeOnAttach = false;
            startMarqueeDelay(marqueeStartDelay);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Must be read before stopMarquee sets marqueeStop to true, or the restart on attach would
        // be lost.
        resumeOnAttach = !marqueeStop;
        stopMarquee();
        super.onDetachedFromWindow();
    }

    private void resetMarqueePosition(MarqueeAdapter marqueeAdapter) {

        int position = Integer.MAX_VALUE / 2;
        int size = marqueeAdapter.getMarqueeAdapterData().size();
        if (size == 0) {
            return;
        }
        // Rounds down to a multiple of size so that data index 0 comes first: with 3 items,
        // 1073741823 % 3 = 0 and the position stays 1073741823; with 4 items it becomes
        // 1073741820.
        position = position - position % size;

        // Places the item offset pixels from the start, the same alignment the smooth scroller
        // uses.
        layoutManager.scrollToPositionWithOffset(position, offset);
    }

    public int getCurrentPosition() {
        int scollPosition = 0;
        // A positive offset leaves the previous item partly visible before the aligned one, so one
        // is added to get the current item.
        if (offset > 0) {
            scollPosition = layoutManager.findFirstVisibleItemPosition() + 1;
        } else {
            scollPosition = layoutManager.findFirstVisibleItemPosition();
        }
        return scollPosition;
    }

}
