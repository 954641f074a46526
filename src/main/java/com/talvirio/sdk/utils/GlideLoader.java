/*
 * Wraps Glide image loading in a builder. with() creates a loader for a context, and load() and
 * apply() record the URL and options. into() starts the load only on the main thread, only while
 * the context is still reachable and, for an Activity, only while it is not destroyed or
 * finishing. Each failed check or thrown exception is logged and swallowed, and each builder
 * method returns the loader so calls chain.
 */
package com.talvirio.sdk.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.util.Util;

import java.lang.ref.WeakReference;

public class GlideLoader {
    /**
     * 上下文
     */
    WeakReference<Context> contextRef = null;

    /**
     * 加载的Url
     */
    String url = null;
    /**
     * Glide RequestOptions配置选项
     */
    RequestOptions options = null;

    /**
     * Holds the context weakly so a pending loader does not keep an Activity alive; into() aborts
     * once the context has been collected.
     */
    public GlideLoader(Context context) {
        contextRef = new WeakReference<>(context);
    }

    private static GlideLoader instance;

    /**
     * The new loader is stored before the thread check, so a call off the main thread still
     * replaces the static instance and then throws instead of returning it.
     */
    public static GlideLoader with(Context context) {
        instance = new GlideLoader(context);

        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new RuntimeException("You can only call this method on main thread!");
        }

        return instance;
    }

    public GlideLoader load(String url) {
        this.url = url;
        return this;
    }

    public GlideLoader apply(RequestOptions options) {
        // A second apply adds to the options already set instead of replacing them.
        this.options = this.options == null ? options : this.options.apply(options);
        return this;
    }

    public GlideLoader into(ImageView imageView) {
        try {
            // A background call here is only logged, while with() throws for the same case.
            if (Util.isOnMainThread()) {
                if (null == contextRef || null == contextRef.get()) {
                    Log.e("GlideUtils", "For Glide, Context must not be null!");
                    return this;
                }

                if (contextRef.get() instanceof Activity) {
                    // isDestroyed() exists only from API 17 (JELLY_BEAN_MR1). Older devices fall
                    // back to isFinishing(), which is already true once finish() has been called.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        if (((Activity) contextRef.get()).isDestroyed()) {
                            Log.e("GlideUtils", "You cannot start a load for a destroyed activity.");
                            return this;
                        }
                    } else {
                        if (((Activity) contextRef.get()).isFinishing()) {
                            Log.e("GlideUtils", "You cannot start a load for a destroyed activity.");
                            return this;
                        }
                    }
                }

                // Null options means Glide's defaults; otherwise apply() has merged every option
                // set so far into one RequestOptions.
                if (null == options) {
                    Glide.with(contextRef.get()).load(url).into(imageView);
                } else {
                    Glide.with(contextRef.get()).load(url).apply(options).into(imageView);
                }
            } else {
                Log.e("GlideUtils", "You can not call Glide.with(Context) on background thread");
            }
        } catch (Exception e) {
            // Any exception from Glide is logged with a guessed cause, and the loader is still
            // returned.
            Log.e("GlideUtils", "Glide Error maybe is \"You cannot start a load for a destroyed activity.\"");
        }

        return this;
    }

    /**
     * 加载图片
     *
     * @param target
     */
    @Deprecated
    public GlideLoader into(Target target) {

        // Same checks and fallbacks as into(ImageView), but the load goes into a Glide Target.
        try {
            // Kept in step with into(ImageView): a change to one set of checks should be made in
            // both.
            if (Util.isOnMainThread()) {
                if (null == contextRef || null == contextRef.get()) {
                    Log.e("GlideUtils", "For Glide, Context must not be null!");
                    return this;
                }

                if (contextRef.get() instanceof Activity) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        if (((Activity) contextRef.get()).isDestroyed()) {
                            Log.e("GlideUtils", "You cannot start a load for a destroyed activity.");
                            return this;
                        }
                    } else {
                        if (((Activity) contextRef.get()).isFinishing()) {
                            Log.e("GlideUtils", "You cannot start a load for a destroyed activity.");
                            return this;
                        }
                    }
                }

                if (null == options) {
                    Glide.with(contextRef.get()).load(url).into(target);
                } else {
                    Glide.with(contextRef.get()).load(url).apply(options).into(target);
                }
            } else {
                Log.e("GlideUtils", "You can not call Glide.with(Context) on background thread");
            }
        } catch (Exception e) {
            Log.e("GlideUtils", "Glide Error maybe is \"You cannot start a load for a destroyed activity.\"");
        }

        return this;
    }
}
