/*
 * Holds marquee settings for MarqueeRecyclerView, built through the nested Builder. The Builder
 * starts from defaults, and some of its setters log a warning through ExceptionUtils and keep the
 * old value when the input is out of range. build copies the builder's values into a new options
 * object. MarqueeRecyclerView.setMarqueeOptions then copies them into its own fields, so a change
 * needs a new options object passed again.
 */
package com.talvirio.sdk.ads.nativead.custom.ui.marqueeview;

public class MarqueeOptions {

    //scroll offset
    private int scrollOffset;

    //marquee interval,unit millis
    private long marqueeInterval;
    //0-horizontal   1-vertical
    //@see OrientationHelper#HORIZONTAL ;OrientationHelper#VERTICAL
    private int marqueeOrientation;

    //marquee begin delay when started
    private long marqueeStartDelay;

    //marquee scroll speed
    private float marqueeSpeed;

    //support touch to scroll by manual
    private boolean touchToScrollSupport;

    //marquee stop when touched then continue ,delay to start marquee
    private long marqueeStopToStartDelay;

    //marquee Mode
    //1.self scroll
    private int marqueeMode;

    //marquee min count to start!
    private int marqueeMinCount;


    /**
     * Values are copied as primitives, so later changes to the builder do not reach this object.
     */
    public MarqueeOptions(Builder builder) {
        this.scrollOffset = builder.scrollOffset;
        this.marqueeInterval = builder.marqueeInterval;
        this.marqueeOrientation = builder.marqueeOrientation;
        this.marqueeStartDelay =builder.marqueeStartDelay;
        this.marqueeSpeed =builder.marqueeSpeed;
        this.touchToScrollSupport = builder.supportTouchToScroll;
        this.marqueeStopToStartDelay =builder.marqueeStopToStartDelay;
        this.marqueeMode =builder.marqueeMode;
        this.marqueeMinCount =builder.marqueeMinCount;
    }



    public int getScrollOffset() {
        return scrollOffset;
    }


    public long getMarqueeInterval() {
        return marqueeInterval;
    }



    public int getMarqueeOrientation() {
        if(marqueeOrientation==MarqueeRecyclerView.HORIZONTAL||marqueeOrientation==MarqueeRecyclerView.VERTICAL){
            return marqueeOrientation;
        }else{
            //marquee orientation only support 0-1
            return 0;
        }

    }


    public long getMarqueeStartDelay() {
        return marqueeStartDelay;
    }


    public float getMarqueeSpeed() {
        return marqueeSpeed;
    }


    public boolean isTouchToScrollSupport() {
        return touchToScrollSupport;
    }


    public long getMarqueeStopToStartDelay() {
        return marqueeStopToStartDelay;
    }


    public int getMarqueeMode() {
        return marqueeMode;
    }

    public int getMarqueeMinCount(){
        return marqueeMinCount;
    }


    /**
     * Its fields mirror the outer class and hold the defaults; each setter returns this for
     * chaining.
     */
    public  static  class Builder{
        //scroll offset
        private int scrollOffset= 0;

        //marquee interval,unit millis
        private long marqueeInterval= 1000;
        //0-horizontal   1-vertical
        //@see OrientationHelper#HORIZONTAL ;OrientationHelper#VERTICAL
        private int marqueeOrientation= 0;//for future

        //marquee begin delay when started
        private long marqueeStartDelay= 1000L ;

        //marquee scroll speed
        private float marqueeSpeed=25f;

        //support touch to scroll by manual
        private boolean supportTouchToScroll= true;

        //marquee stop when touched then continue ,delay to start marquee
        private long marqueeStopToStartDelay= 2000L;

        //marquee Mode
        //1.self scroll
        private int marqueeMode= 1;

        //marquee min count to start!
        private int marqueeMinCount = 0;


        public Builder setScrollOffset(int scrollOffset) {
            this.scrollOffset = scrollOffset;
            return this;
        }



        public Builder setMarqueeInterval(long marqueeInterval) {
            this.marqueeInterval = marqueeInterval;
            return this;
        }



        /**
         * Logs a warning through ExceptionUtils on every call, but still stores the value;
         * getMarqueeOrientation later maps anything other than HORIZONTAL or VERTICAL to 0.
         */
        public Builder setMarqueeOrientation(int marqueeOrientation) {
            ExceptionUtils.throwErrorWarning("当前版本不支持方向设置,此设置无效!");
            this.marqueeOrientation = marqueeOrientation;
            return this;
        }




        public Builder setMarqueeStartDelay(long marqueeStartDelay) {
            // Delays under 1000 ms are rejected with a logged warning and the previous value
            // (default 1000) stays; exactly 1000 is accepted.
            if(marqueeStartDelay<1000L){
                ExceptionUtils.throwErrorWarning("跑马灯开始的延时需大于1000毫秒，当前设置为*"+marqueeStartDelay+"*,此设置不生效！");
            }else{
                this.marqueeStartDelay = marqueeStartDelay;
            }
            return this;
        }




        public Builder setMarqueeSpeed(float marqueeSpeed) {
            // Only exactly 0 is rejected. Negative or very small values are stored as given and
            // become the scroller's time-per-inch factor.
            if(marqueeSpeed==0f){
                ExceptionUtils.throwErrorWarning("闹呢，设置成0咋滑，设置错误，不生效！");

            }else{
                this.marqueeSpeed = marqueeSpeed;
            }
            return this;
        }



        public Builder setTouchToScrollSupport(boolean supportTouchToScroll) {
            this.supportTouchToScroll = supportTouchToScroll;
            return this;
        }




        /**
         * Stored without checks; it is the wait before the marquee resumes after a touch ends or
         * after a forward or backward step.
         */
        public Builder setMarqueeStopToStartDelay(long marqueeStopToStartDelay) {
            this.marqueeStopToStartDelay = marqueeStopToStartDelay;
            return this;
        }




        /**
         * MarqueeRecyclerView auto-scrolls only in mode 1, and MarqueeAdapter shows each item once
         * only in mode 0.
         */
        public Builder setMarqueeMode(int marqueeMode) {
            this.marqueeMode = marqueeMode;
            return this;
        }


        /**
         * A start is skipped unless the adapter's item count is greater than this value; with the
         * default of 0, any non-empty list runs.
         */
        public Builder setMarqueeMinCount(int marqueeMinCount){
            this.marqueeMinCount =marqueeMinCount;
            return this;
        }

        public MarqueeOptions build(){
            return new MarqueeOptions(this);
        }

    }

}
