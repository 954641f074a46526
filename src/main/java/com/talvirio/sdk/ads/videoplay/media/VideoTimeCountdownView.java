/*
 * Draws a circular countdown badge: a filled disk, a ring arc that shrinks as time runs out, and
 * centred text with the seconds left, then "0" or "skip". startCountdown drives two clocks side by
 * side: a ValueAnimator moves progress from savedProgress to 0 for the arc, and a CountDownTimer
 * updates the text once per second. pauseCountdown cancels both and stores the remaining seconds
 * and the arc progress. resumeCountdown restarts from those saved values unless the timer has
 * already finished.
 */
package com.talvirio.sdk.ads.videoplay.media;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.talvirio.sdk.R;
import com.talvirio.sdk.common.support.DensityUtils;
import com.talvirio.sdk.common.support.LogUtils;

public class VideoTimeCountdownView extends View {

    private Paint bgPaint;

    private Paint arcPaint;

    private Paint fillPaint;

    private Paint textPaint;

    private int bgStrokeWidth = 2;

    private int radius = 20;

    private int arcStrokeWidth = 4;
    private int padding = 5;

    private float textSize = 10f;

    /**
     * Drawn in the centre of the circle; it holds a number while time remains, then "0", or "skip"
     * in mode 1.
     */
    private String countdownText = "0";

    private long remainingSeconds = 0;

    /**
     * Fraction of the full ring still drawn, from 1 down to 0, set by the animator.
     */
    private float progress = 0f;

    /**
     * -90 degrees puts the start of the arc at the top of the circle.
     */
    private float startAngle = -90f;

    /**
     * 1 shows "skip" and sets skipped when time runs out; other values show "0".
     */
    private int countdownMode = 0;

    private boolean skipped = false;

    /**
     * Seconds left when pauseCountdown ran, used by resumeCountdown.
     */
    long savedSeconds = 0;

    CountDownTimer countDownTimer;

    private boolean finished = false;

    ValueAnimator animator;

    public VideoTimeCountdownView(Context context) {
        this(context, null);
    }

    public VideoTimeCountdownView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoTimeCountdownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    /**
     * Arc fraction to start the next animation from: 1 at first, then the value saved by
     * pauseCountdown.
     */
    float savedProgress = 1f;

    private void initPaints() {
        bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bgPaint.setDither(true);
        bgPaint.setStrokeWidth(bgStrokeWidth);
        bgPaint.setColor(getResources().getColor(R.color.video_count_down_bg));

        arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        arcPaint.setDither(true);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(arcStrokeWidth);
        arcPaint.setColor(getResources().getColor(R.color.video_count_down_circle));

        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setDither(true);
        fillPaint.setColor(getResources().getColor(R.color.video_count_down_bg));

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setDither(true);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(DensityUtils.spToPx(getContext(), textSize));
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public void setCountdownMode(int mode) {
        this.countdownMode = mode;
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The circle is centred at radius + padding on both axes; with radius 20 and padding 5,
        // that is (25, 25). bgPaint keeps the default fill style, so this draws a solid disk.
        canvas.drawCircle(radius + padding, radius + padding, radius, bgPaint);

        RectF oval = new RectF(padding ,padding,radius * 2 + padding, radius * 2 + padding);
        // A negative sweep draws counterclockwise from the top, and the length shrinks with
        // progress; 0.5 draws half the ring.
        canvas.drawArc(oval, startAngle, -(progress * 360f), false, arcPaint);

        float textWidth = textPaint.measureText(countdownText);

        // Half of descent plus ascent is negative, so subtracting it lowers the baseline to centre
        // the text vertically on the circle.
        float baseY = (textPaint.descent() + textPaint.ascent()) / 2;

        canvas.drawText(countdownText, radius  - textWidth / 2 + padding, radius  - baseY + padding, textPaint);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        int extraSize = Math.max(bgStrokeWidth, arcStrokeWidth);

        // A size that is not exact is replaced by the circle diameter plus view padding, the wider
        // stroke and padding; radius 20 with no view padding gives 40 + 4 + 5 = 49 pixels.
        int width = widthMode != MeasureSpec.EXACTLY ? MeasureSpec.makeMeasureSpec(radius * 2 + getPaddingLeft() + getPaddingRight() + extraSize + padding, MeasureSpec.EXACTLY) : widthMeasureSpec;
        int height = heightMode != MeasureSpec.EXACTLY ? MeasureSpec.makeMeasureSpec((radius * 2) + getPaddingTop() + getPaddingBottom() + extraSize + padding, MeasureSpec.EXACTLY) : heightMeasureSpec;
        super.onMeasure(width, height);
    }

    public void startCountdown(long time) {
        setClickable(false);
        // Starting from savedProgress lets a resumed countdown continue the ring where it stopped
        // instead of refilling it.
        animator = ValueAnimator.ofFloat(savedProgress, 0);
        animator.setDuration(time * 1000);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(0);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress =  (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // ValueAnimator also calls onAnimationEnd after a cancel, so pauseCountdown can
                // make the view clickable here as well.
                if (remainingSeconds >= 0) {
                    setClickable(true);
                }else {
                    setClickable(false);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        startTimer(time);

    }

    public void startTimer(long time) {
        // The count starts one above time because CountDownTimer calls onTick at start; the first
        // tick decrements it, so time 5 first shows 5.
        remainingSeconds = time + 1;
        LogUtils.logChunkedError("VideoTimeCountdownView","startCountDown----time:" + time);
        // One extra second of timer length gives the tick that reaches 0 before onFinish. Example:
        // time 3 runs 4000 ms with ticks showing 3, 2 and 1, with "0" or "skip" shown by the time
        // onFinish runs.
        countDownTimer = new CountDownTimer(time * 1000 + 1000,1000){

            @Override
            public void onTick(long millisUntilFinished) {
                remainingSeconds--;
                LogUtils.logChunkedError("VideoTimeCountdownView","onTick------time : " + remainingSeconds);
                if (remainingSeconds <= 0) {
                    LogUtils.logChunkedError("VideoTimeCountdownView","onTick------zero");
                    if (countdownMode == 1) {
                        skipped = true;
                        countdownText = "skip";
                        LogUtils.logChunkedError("VideoTimeCountdownView","onTick------skip");
                    }else {
                        LogUtils.logChunkedError("VideoTimeCountdownView","onTick------set zero");
                        countdownText = "0";
                    }
                }else {
                    countdownText = String.valueOf(remainingSeconds);
                }
                invalidate();
            }

            @Override
            public void onFinish() {
                if (countdownMode == 1) {
                    skipped = true;
                    LogUtils.logChunkedError("VideoTimeCountdownView","onFinish------skip");
                    countdownText = "skip";
                }else {
                    LogUtils.logChunkedError("VideoTimeCountdownView","onFinish------zero");
                    countdownText = "0";
                }
                // finished stops resumeCountdown from starting a new countdown.
                finished = true;
                invalidate();

            }
        }.start();
    }

    public boolean isSkipped() {
        return skipped;
    }

    public void pauseCountdown() {
        savedSeconds = remainingSeconds;
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (animator != null) {
            // The current arc fraction is read before the cancel, so the next startCountdown
            // begins from it; e.g. paused halfway, the ring resumes from 0.5.
            savedProgress = (float) animator.getAnimatedValue();
            animator.cancel();
        }
    }

    /**
     * Example: 3 saved seconds call startCountdown(3). startTimer raises the count to 4, so the
     * first tick shows 3 and the ring runs for 3 s.
     */
    public void resumeCountdown() {
        // A saved count of 0 or less means there is nothing left to resume, so both clocks stay
        // stopped.
        if (savedSeconds > 0) {
            remainingSeconds = savedSeconds + 1;
            if (!finished) {
                startCountdown(savedSeconds);
            }
        }

    }
}
