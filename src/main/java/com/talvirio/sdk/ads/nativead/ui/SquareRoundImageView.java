/*
 * Square image view with optionally rounded corners: onMeasure forces the height to the measured
 * width, and onDraw clips the canvas to a rounded rectangle of the view's bounds before ImageView
 * draws the image.
 */
package com.talvirio.sdk.ads.nativead.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Square icon image: its height follows its measured width, and its corners are rounded with the
 * radius in pixels given to setRoundCornerRadius (0, the default, leaves them square).
 */
public class SquareRoundImageView extends ImageView {

    /**
     * Zero or a negative value skips clipping entirely.
     */
    private int roundCornerRadius = 0;
    /**
     * The path and rectangle are reused on every draw, so onDraw allocates nothing.
     */
    private final Path clipPath = new Path();
    private final RectF clipRect = new RectF();

    public SquareRoundImageView(Context context) {
        this(context, null);
    }

    public SquareRoundImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SquareRoundImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setRoundCornerRadius(int radius) {
        this.roundCornerRadius = radius;
        // Only a redraw is requested; the size does not change, so no new layout is needed.
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The width wins over any height spec, even an exact one: for example, 120 wide with 300
        // requested tall measures as 120 by 120.
        int size = getMeasuredWidth();
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (roundCornerRadius > 0) {
            clipRect.set(0, 0, getWidth(), getHeight());
            clipPath.reset();
            clipPath.addRoundRect(clipRect, roundCornerRadius, roundCornerRadius, Path.Direction.CW);
            // The clip has to be set before super.onDraw below, or the image would be drawn with
            // square corners.
            canvas.clipPath(clipPath);
        }
        super.onDraw(canvas);
    }
}
