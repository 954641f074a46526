/*
 * Three native-ad template views each bind one NativeAd to an inflated layout, wire clicks, and
 * report an impression. This one lays out an icon, a title, a call-to-action label and an ad flag
 * using size, margin and colour fields taken from BaseNativeIconView. show() rejects a null ad or
 * an empty ad id, then restyles and re-attaches the layout through relayoutView() before binding
 * text and the icon. setReportEvent() must be called before show() because show() reads the flag
 * to choose its click and impression path. With the flag on, clicks go to NativeClickListener and
 * an impression is sent only if the ad id has no recorded showed state; with it off, clicks open
 * the ad directly.
 */
package com.talvirio.sdk.ads.nativead.ui.telnono;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvirio.sdk.Telnono;
import com.talvirio.sdk.R;
import com.talvirio.sdk.ads.configration.AdPlacementManager;
import com.talvirio.sdk.ads.entity.NativeAd;
import com.talvirio.sdk.ads.listener.OnAdClickOpenListener;
import com.talvirio.sdk.ads.nativead.NativeClickListener;
import com.talvirio.sdk.ads.nativead.ui.BaseNativeIconView;
import com.talvirio.sdk.ads.nativead.ui.SquareRoundImageView;
import com.talvirio.sdk.common.support.AppUtils;
import com.talvirio.sdk.common.support.LogUtils;
import com.talvirio.sdk.export.listener.OnNativeTemplateListener;
import com.talvirio.sdk.utils.GlideLoader;
import com.bumptech.glide.request.RequestOptions;

public class NoxNativeIconView extends BaseNativeIconView {

    private static final String TAG = "NoxNativeIconView";

    private SquareRoundImageView squareRoundImageView;

    private TextView titleView;

    private TextView callToAction;

    private ImageView adFlag;

    private View rootView;

    /**
     * Defaults to true, so show() uses the NativeClickListener and showed-state path unless
     * setReportEvent(false) is called first.
     */
    private boolean reportEvent = true;

    public NoxNativeIconView(Context context) {
        super(context);
    }

    public NoxNativeIconView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NoxNativeIconView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView() {
        // Inflated with this as the parent but not attached, so the children get layout params
        // from the XML while rootView itself is added later by relayoutView().
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.native_ad_icon_layout, this, false);
        squareRoundImageView = rootView.findViewById(R.id.nox_icon_image);
        titleView = rootView.findViewById(R.id.nox_icon_text);
        callToAction = rootView.findViewById(R.id.nox_icon_call_to_action);
        adFlag = rootView.findViewById(R.id.nox_icon_ad_flag);
    }

    /**
     * Both early exits report code -1 before any view is touched, so a rejected ad leaves whatever
     * an earlier show() bound.
     */
    public void show(final NativeAd nativeAd, final OnNativeTemplateListener listener) {
        if(nativeAd == null) {
            if (listener != null) {
                listener.onTemplateError(-1, "ad source error");
            }
            return;
        }

        String adId=nativeAd.getAdId();
        if(TextUtils.isEmpty(adId)) {
            if(listener!=null) {
                listener.onTemplateError(-1, "ad source error");
            }
            return;
        }

        if(squareRoundImageView != null) {
            squareRoundImageView.setRoundCornerRadius(iconRoundCorner);
        }

        relayoutView();

        LogUtils.logChunkedError(TAG, "show ---aiadnative:"+nativeAd+"---pid:"+nativeAd.getPlacementId());

        String titleStr=nativeAd.getTitle();
        // An empty title keeps the previous text instead of clearing it, so a reused view can show
        // an earlier ad's title.
        if(!TextUtils.isEmpty(titleStr)) {
            titleView.setText(titleStr);
        }

        // The label always gets the default install string; nothing on the ad changes it.
        callToAction.setText(getResources().getString(R.string.native_install_text_default));

        String iconUrl=nativeAd.getIconUrl();
        GlideLoader.with(context).load(iconUrl).apply(RequestOptions.placeholderOf(R.drawable.banner_icon_default))
                .into(squareRoundImageView);

        if(reportEvent) {
            // Set on the whole view rather than on single children, so a tap anywhere on it that
            // is not consumed by a child goes to this listener.
            setOnClickListener(new NativeClickListener(context, nativeAd,listener));
            // The impression is sent only when no showed state is recorded for this ad id, so
            // repeated show() calls for one ad id can report once.
            boolean isShowedReported = AdPlacementManager.getInstance().getNativeShowedState(adId);
            if (!isShowedReported) {
                Telnono.getInstance().adImpression(nativeAd);

                if(listener!=null) {
                    listener.onTemplateImpression();
                }
            }

        } else {
            // Without event reporting, a tap calls onTemplateClick first and then opens the ad; no
            // click is reported to Telnono on this path.
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener!=null) {
                        listener.onTemplateClick();
                    }

                    AppUtils.openAdInBackground(context, nativeAd, new OnAdClickOpenListener() {
                        @Override
                        public void openSuccess() {
                            LogUtils.logChunkedError(TAG,"openUrl success");
                        }

                        @Override
                        public void openFailed(final int code, final String message) {
                            // openFailed may be called off the main thread, so the error is posted
                            // to the main looper before it reaches the listener.
                            Handler handler = new Handler(context.getMainLooper());
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if(listener!=null) {
                                        listener.onTemplateError(code, message);
                                    }
                                }
                            });

                            LogUtils.logChunkedError(TAG,"openUrl failed");
                        }
                    });
                }
            });

            // This branch calls onTemplateImpression on every show() and does not check or report
            // the showed state.
            if(listener!=null) {
                listener.onTemplateImpression();
            }
        }
    }

    private void relayoutView() {
        // The casts assume the XML gives the icon, title and call-to-action a LinearLayout parent
        // and the ad flag a RelativeLayout parent; another parent type would throw
        // ClassCastException.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) squareRoundImageView.getLayoutParams();
        // Margins are always written, so a zero field clears any margin from the XML; the width is
        // only overridden when iconWidth is positive.
        layoutParams.rightMargin = (int)iconRightMargin;
        layoutParams.topMargin = (int)iconTopMargin;
        layoutParams.leftMargin = (int)iconLeftMargin;
        layoutParams.bottomMargin = (int)iconBottomMargin;

        if(iconWidth > 0) {
            layoutParams.width = (int)iconWidth;
        }

        squareRoundImageView.setLayoutParams(layoutParams);

        LinearLayout.LayoutParams titleParams = (LinearLayout.LayoutParams) titleView.getLayoutParams();
        titleParams.topMargin = (int)innerPadding;
        titleView.setLayoutParams(titleParams);

        setBackgroundColor(backgroundColor);
        titleView.setTextColor(titleColor);
        titleView.setTextSize(titleSize);
        titleView.setLines(titleLines);

        LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) callToAction.getLayoutParams();
        layoutParams2.leftMargin = (int)iconCallToActionLeftMargin;
        layoutParams2.topMargin = (int)iconCallToActionTopMargin;
        layoutParams2.rightMargin = (int)iconCallToActionRightMargin;
        layoutParams2.bottomMargin = (int)iconCallToActionBottomMargin;
        callToAction.setLayoutParams(layoutParams2);

        // A zero value counts as unset for each call-to-action style, so a fully transparent
        // colour (0) cannot be applied.
        if(iconCallToActionBackgroundColor != 0) {
            callToAction.setBackgroundColor(iconCallToActionBackgroundColor);
        }

        if(iconCallToActionTextSize != 0) {
            callToAction.setTextSize(iconCallToActionTextSize);
        }

        if(iconCallToActionTextColor != 0) {
            callToAction.setTextColor(iconCallToActionTextColor);
        }

        // Applied after the background colour, so a non-zero drawable replaces that colour as the
        // background.
        if(iconCallToActionBackgroundDrawable != 0) {
            callToAction.setBackgroundResource(iconCallToActionBackgroundDrawable);
        }

        RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams)adFlag.getLayoutParams();
        if(iconAdFlagWidth > 0) {
            lp1.width = (int)iconAdFlagWidth;
        }
        if(iconAdFlagHeight > 0) {
            lp1.height = (int)iconAdFlagHeight;
        }

        adFlag.setLayoutParams(lp1);

        // Removing first avoids adding rootView while it is still attached here, which would throw
        // because a view can have only one parent.
        removeAllViews();
        addView(rootView);
    }

    public void setReportEvent(boolean reportEvent) {
        this.reportEvent = reportEvent;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Logs every touch and then keeps the normal View touch and click handling.
        LogUtils.logChunkedError(TAG, "onTouchEvent=====");
        return super.onTouchEvent(event);
    }

}
