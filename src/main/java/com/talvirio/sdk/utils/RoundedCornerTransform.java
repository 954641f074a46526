/*
 * A Glide transformation that clips a bitmap to a rounded rectangle of the same size. It ignores
 * outWidth and outHeight and allocates a new bitmap rather than taking one from the pool. The
 * radius comes from the banner_icon_radius dimension while the context is alive; any exception
 * returns the input untouched.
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

import com.talvirio.sdk.R;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.lang.ref.WeakReference;
import java.security.MessageDigest;

public class RoundedCornerTransform extends BitmapTransformation {
    /**
     * 上下文
     */
    private WeakReference<Context> contextRef = null;

    public RoundedCornerTransform(Context context) {
        contextRef = new WeakReference<>(context);
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        try {
            // Fallback radius in pixels, used only once the weak context has been cleared.
            int cornerRadius = 12;

            if (null != contextRef.get()) {
                // getDimension() gives pixels as a float and the cast truncates, so 12.75 becomes
                // 12.
                cornerRadius =
                        (int) contextRef.get().getResources().getDimension(R.dimen.banner_icon_radius);
            }

            Drawable drawable = null;

            if (null != contextRef.get()) {
                drawable = new BitmapDrawable(contextRef.get().getResources(), toTransform);
            }

            Bitmap output = Bitmap.createBitmap(toTransform.getWidth(), toTransform.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(output);
            RectF rectF = new RectF(0f, 0f, toTransform.getWidth(), toTransform.getHeight());
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.RED);

            // draw rect with rounded corner
            canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, paint);
            // The red rectangle serves only as an alpha mask. The layer saved below is composited
            // with SRC_IN, which keeps the drawn bitmap's pixels where the mask is opaque and
            // clears the corners outside it.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

            // draw bitmap to output
            if (drawable != null) {
                drawable.setBounds(0, 0, toTransform.getWidth(), toTransform.getHeight());
            }

            // saveLayer must follow setXfermode, because the layer is merged back with this
            // paint's mode when restore() runs.
            canvas.saveLayer(rectF, paint, Canvas.ALL_SAVE_FLAG);

            if (drawable != null) {
                drawable.draw(canvas);
            }
            canvas.restore();

            return output;
        } catch (Exception e) {
            return toTransform;
        }
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {

    }
}
