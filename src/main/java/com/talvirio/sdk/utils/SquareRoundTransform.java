/*
 * A Glide transformation that center-crops a bitmap to a square, then clips it to corners of a
 * fixed 30 px radius, using the same mask-and-layer drawing as RoundedCornerTransform. The
 * result's side is the input's shorter side, whatever outWidth and outHeight ask for; any
 * exception returns the input unchanged.
 */
package com.talvirio.sdk.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.lang.ref.WeakReference;
import java.security.MessageDigest;

public class SquareRoundTransform extends BitmapTransformation {
    /**
     * 上下文
     */
    private WeakReference<Context> contextRef = null;

    public SquareRoundTransform(Context context) {
        contextRef = new WeakReference<>(context);
    }

    /**
     * Takes the centered square whose side is the shorter dimension. A 300x200 bitmap gives x =
     * 150 - 100 = 50 and a 200x200 crop from columns 50 to 249; a 200x300 bitmap is cropped the
     * same way vertically.
     */
    private Bitmap cropToSquare(Bitmap source) {

        if (source.getWidth() >= source.getHeight()) {
            return Bitmap.createBitmap(source, source.getWidth() / 2 - source.getHeight() / 2, 0,
                    source.getHeight(), source.getHeight());
        } else {
            return Bitmap.createBitmap(source, 0, source.getHeight() / 2 - source.getWidth() / 2,
                    source.getWidth(), source.getWidth());
        }
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        try {
            Bitmap squaredBitmap = cropToSquare(toTransform);

            Drawable drawable = null;

            // With the context gone, no drawable is made and nothing is drawn into the layer.
            if (null != contextRef.get()) {
                drawable = new BitmapDrawable(contextRef.get().getResources(), squaredBitmap);
            }

            Bitmap output = Bitmap.createBitmap(squaredBitmap.getWidth(), squaredBitmap.getHeight(), Bitmap.Config.ARGB_8888);

            Canvas canvas = new Canvas(output);
            RectF rectF = new RectF(0f, 0f, squaredBitmap.getWidth(), squaredBitmap.getHeight());
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.RED);

            // draw rect with rounded corner
            final int cornerRadius = 30;

            canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, paint);
            // SRC_IN on the saved layer keeps the image only where the rounded rectangle was
            // drawn, so the red supplies only alpha.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

            // draw bitmap to output
            if (null != drawable) {
                drawable.setBounds(0, 0, squaredBitmap.getWidth(), squaredBitmap.getHeight());
            }

            canvas.saveLayer(rectF, paint, Canvas.ALL_SAVE_FLAG);

            if (null != drawable) {
                drawable.draw(canvas);
            }
            canvas.restore();

            // The intermediate crop is released once its pixels have been drawn into output.
            squaredBitmap.recycle();

            return output;
        } catch (Exception e) {
            return toTransform;
        }

    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {

    }
}
