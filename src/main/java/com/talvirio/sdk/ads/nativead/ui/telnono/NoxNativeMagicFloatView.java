/*
 * Builds a floating native-ad card with a media area, app icon, headline, body and call-to-action,
 * styled by colour fields from BaseBottomInstallView2. The constructor inflates the layout and
 * attaches it once, so show() only rebinds content and may be called again on the same view.
 * show() validates the ad and ad id, binds text and colours, then requires a placement id before
 * it builds a fresh NoxMediaView in the ratio container. Taps on the media view report a click and
 * open the ad; taps on the text, icon or button go through NativeClickListener. An impression is
 * sent once per ad id, judged by the showed state in AdPlacementManager.
 */
package com.talvirio.sdk.ads.nativead.ui.telnono;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvirio.sdk.Telnono;
import com.talvirio.sdk.R;
import com.talvirio.sdk.ads.configration.AdPlacementManager;
import com.talvirio.sdk.ads.entity.NativeAd;
import com.talvirio.sdk.ads.listener.NoxMediaListener;
import com.talvirio.sdk.ads.listener.OnAdClickOpenListener;
import com.talvirio.sdk.ads.nativead.NativeClickListener;
import com.talvirio.sdk.ads.nativead.custom.ui.NoxMediaView;
import com.talvirio.sdk.ads.nativead.ui.BaseBottomInstallView2;
import com.talvirio.sdk.ads.nativead.ui.RatioViewContainerView;
import com.talvirio.sdk.common.support.AppUtils;
import com.talvirio.sdk.common.support.LogUtils;
import com.talvirio.sdk.export.listener.OnNativeTemplateListener;
import com.talvirio.sdk.utils.GlideLoader;
import com.talvirio.sdk.utils.SquareRoundTransform;
import com.bumptech.glide.request.RequestOptions;

public class NoxNativeMagicFloatView extends BaseBottomInstallView2 {

    private static final String TAG = "NoxNativeMagicFloatView";

    private RelativeLayout adFloatRootView;

    private ImageView adFloatMainImage;

    private RatioViewContainerView adFloatViewContainer;

    private RelativeLayout adFloatChoicesContainer;

    private ImageView adFloatChoicesImage;

    private ImageView adFloatAppIcon;

    private ImageView adFloatFlagImg;

    private TextView adFloatHeadline;

    private TextView adFloatBody;

    private TextView adFloatCallToAction;

    private TextView adFloatSponsoredFlag;

    private View magicFloatView;

    /**
     * Kept from the constructor because init() and show() use it to inflate views, load images and
     * build click listeners.
     */
    private Context context;

    /**
     * Every constructor chains to the three-argument one, so init() runs exactly once for each
     * instance.
     */
    public NoxNativeMagicFloatView(@NonNull Context context) {
        this(context, null);
    }

    public NoxNativeMagicFloatView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public NoxNativeMagicFloatView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context=context;
        init();
    }

    private void init() {
        // Inflated with this as the parent but not attached, so its children keep XML layout
        // params; it is attached right after by removeAllViews() and addView().
        magicFloatView = LayoutInflater.from(context).inflate(R.layout.nox_magic_float_view, this, false);

        adFloatRootView = magicFloatView.findViewById(R.id.ad_float_root_view);

        adFloatViewContainer = magicFloatView.findViewById(R.id.ad_float_view_container);
        // Set once here so every NoxMediaView added to the container in show() is sized by the
        // same 1.91 ratio.
        adFloatViewContainer.setRatio(1.91f);

        adFloatChoicesContainer = magicFloatView.findViewById(R.id.ad_float_choices_container);
        adFloatAppIcon = magicFloatView.findViewById(R.id.ad_float_app_icon);

        adFloatHeadline = magicFloatView.findViewById(R.id.ad_float_headline);
        adFloatBody = magicFloatView.findViewById(R.id.ad_float_body);
        adFloatCallToAction = magicFloatView.findViewById(R.id.ad_float_call_to_action);
        adFloatSponsoredFlag = magicFloatView.findViewById(R.id.ad_float_sponsored_flag);
        // Hidden at setup and never shown again by show(), so the sponsored label stays off for
        // every ad.
        adFloatSponsoredFlag.setVisibility(View.GONE);

        removeAllViews();
        addView(magicFloatView);
    }

    public void show(final NativeAd nativeAd, final OnNativeTemplateListener listener) {
        if(nativeAd == null) {
            if (listener != null) {
                listener.onTemplateError(-1, "ad source error");
            }
            return;
        }

        String adId = nativeAd.getAdId();
        if(TextUtils.isEmpty(adId)) {
            if(listener!=null) {
                listener.onTemplateError(-1, "ad source error");
            }
            return;
        }

        // Empty text clears the field, so a reused view never keeps the previous ad's headline or
        // body.
        if (!TextUtils.isEmpty(nativeAd.getTitle())) {
            adFloatHeadline.setText(nativeAd.getTitle());
        } else {
            adFloatHeadline.setText("");
        }

        if (!TextUtils.isEmpty(nativeAd.getDesc())) {
            adFloatBody.setText(nativeAd.getDesc());
        } else {
            adFloatBody.setText("");
        }

        // Zero means unset for each colour field, so the XML colours stay when nothing was
        // configured.
        if (this.backgroundColor != 0) {
            adFloatRootView.setBackgroundColor(this.backgroundColor);
        }

        if (this.callToActionBgColor != 0) {
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setColor(callToActionBgColor);
            // The radius is in pixels, so on denser screens the rounding looks smaller.
            gradientDrawable.setCornerRadius(30);
            // Replaces the whole button background with the rounded drawable, so any background
            // from the XML is lost once a colour is configured.
            adFloatCallToAction.setBackgroundDrawable(gradientDrawable);
        }

        if(this.callToActionTextColor != 0) {
            adFloatCallToAction.setTextColor(this.callToActionTextColor);
        }

        String iconUrl = nativeAd.getIconUrl();
        adFloatViewContainer.setVisibility(View.VISIBLE);
        // This check runs after the text and colours are bound and the container is made visible.
        // An empty placement id therefore leaves those applied, clears any earlier media view and
        // click handlers, and sends no impression.
        if(TextUtils.isEmpty(nativeAd.getPlacementId())) {
            adFloatViewContainer.removeAllViews();
            adFloatHeadline.setOnClickListener(null);
            adFloatBody.setOnClickListener(null);
            adFloatAppIcon.setOnClickListener(null);
            adFloatCallToAction.setOnClickListener(null);
            if(listener!=null) {
                listener.onTemplateError(-1, "ad source error");
            }
            return;
        }
        // A new media view is built on each call; removeAllViews() first drops the previous one so
        // only one stays in the container.
        final NoxMediaView noxMediaView = new NoxMediaView(context);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        adFloatViewContainer.removeAllViews();
        adFloatViewContainer.addView(noxMediaView, layoutParams);

        // The media view reports its own taps here instead of through NativeClickListener.
        noxMediaView.show(nativeAd, new NoxMediaListener() {
            @Override
            public void onMediaClick() {
                // The click is reported before the ad is opened, and onTemplateClick runs right
                // after the open request, before its result arrives.
                Telnono.getInstance().adClick(nativeAd);
                AppUtils.openAdInBackground(context, nativeAd, new OnAdClickOpenListener() {
                    @Override
                    public void openSuccess() {
                        LogUtils.logChunkedError(TAG, "openUrl success");
                    }

                    @Override
                    public void openFailed(final int code, final String message) {
                        // The failure may be delivered off the main thread, so it is posted to the
                        // main looper before the listener sees it.
                        Handler handler = new Handler(context.getMainLooper());
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null) {
                                    listener.onTemplateError(code, message);
                                }
                            }
                        });

                        LogUtils.logChunkedError(TAG, "openUrl failed");
                    }
                });

                if(listener!=null) {
                    listener.onTemplateClick();
                }
            }

            @Override
            public void onMediaShowError(int errorCode, String errorMessage) {
            }

            @Override
            public void onMediaShowSuccess() {

            }
        });

        // With no icon URL the icon is hidden instead of showing stale content from an earlier ad.
        if(!TextUtils.isEmpty(iconUrl)) {
            adFloatAppIcon.setVisibility(View.VISIBLE);
            GlideLoader.with(context)
                    .load(iconUrl)
                    .apply(RequestOptions.bitmapTransform(new SquareRoundTransform(context)))
                    .into(adFloatAppIcon);
        } else {
            adFloatAppIcon.setVisibility(View.GONE);
        }

        // Each view gets its own NativeClickListener instance for the same ad and listener, so all
        // four targets behave alike.
        adFloatHeadline.setOnClickListener(new NativeClickListener(context, nativeAd,listener));
        adFloatBody.setOnClickListener(new NativeClickListener(context, nativeAd,listener));
        adFloatAppIcon.setOnClickListener(new NativeClickListener(context, nativeAd,listener));
        adFloatCallToAction.setOnClickListener(new NativeClickListener(context, nativeAd,listener));

        LogUtils.logChunkedError(TAG,"shown???"+(getVisibility() == View.VISIBLE)+"---"+isShown()+"---"+getGlobalVisibleRect(new Rect())+"---"+this.getLocalVisibleRect(new Rect()));
        // Only an ad id with no recorded showed state gets adImpression and onTemplateImpression;
        // a later show() of that id sends neither if the state has been recorded by then.
        boolean isShowedReported = AdPlacementManager.getInstance().getNativeShowedState(adId);
        if (!isShowedReported) {
            LogUtils.logChunkedError(TAG, "first    Show");
            Telnono.getInstance().adImpression(nativeAd);

            if(listener!=null) {
                listener.onTemplateImpression();
            }
        }
    }

}
