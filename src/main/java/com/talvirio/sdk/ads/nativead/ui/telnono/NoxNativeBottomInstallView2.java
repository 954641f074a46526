/*
 * Renders one NativeAd into an inflated bottom-install layout with a headline, body, icon,
 * call-to-action button and a media area that holds a NoxMediaView. The constructors inflate the
 * layout once and hide the optional parts. show() then fills the text, applies the colours held by
 * the base class, builds a fresh media view, wires click handlers and reports an impression when
 * AdPlacementManager says the ad id has not been shown. Errors and clicks go back to the caller
 * through OnNativeTemplateListener, and each early return reports code -1. show() changes views
 * directly, so it is meant to run on the UI thread.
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvirio.sdk.Telnono;
import com.talvirio.sdk.R;
import com.talvirio.sdk.ads.banner.ui.BannerRatingBar;
import com.talvirio.sdk.ads.configration.AdPlacementManager;
import com.talvirio.sdk.ads.entity.NativeAd;
import com.talvirio.sdk.ads.listener.NoxMediaListener;
import com.talvirio.sdk.ads.listener.OnAdClickOpenListener;
import com.talvirio.sdk.ads.nativead.NativeClickListener;
import com.talvirio.sdk.ads.nativead.custom.ui.NoxMediaView;
import com.talvirio.sdk.ads.nativead.ui.BaseBottomInstallView2;
import com.talvirio.sdk.ads.nativead.ui.RatioViewContainerView;
import com.talvirio.sdk.ads.nativead.ui.admob.RatioAdmobMediaView;
import com.talvirio.sdk.common.support.AppUtils;
import com.talvirio.sdk.common.support.LogUtils;
import com.talvirio.sdk.export.listener.OnNativeTemplateListener;
import com.talvirio.sdk.utils.GlideLoader;
import com.talvirio.sdk.utils.SquareRoundTransform;
import com.bumptech.glide.request.RequestOptions;

public class NoxNativeBottomInstallView2 extends BaseBottomInstallView2 {

    private static final String TAG = "NoxNativeBottomInstallView2";

    /**
     * Context from the constructor, reused for inflation, Glide loads, the media view and the
     * main-thread Handler.
     */
    private Context context;

    /**
     * Bottom install view
     */
    private View installView;
    private TextView sponsoredFlag;
    private ImageView adAppIcon;
    private TextView adHeadline;
    private BannerRatingBar adRatingStar;
    private TextView sponsoredText;
    private TextView adSocialContext;
    private TextView adBody;
    private TextView adCallToAction;
    private RatioAdmobMediaView adMedia;
    private RatioViewContainerView adViewContainer;


    public NoxNativeBottomInstallView2(@NonNull Context context) {
        this(context, null);
    }

    public NoxNativeBottomInstallView2(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other two constructors chain here, so init() runs once per instance, after the base
     * class is set up.
     */
    public NoxNativeBottomInstallView2(@NonNull Context context, @Nullable AttributeSet attrs,
        int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    /**
     * The layout is inflated with attachToRoot false, so the returned view is the layout itself
     * and is added exactly once below. removeAllViews drops any children already present, leaving
     * installView as the only child. The sponsored labels, media view, social context and rating
     * start hidden, and show() never makes them visible again.
     */
    private void init() {

        installView = LayoutInflater.from(context)
            .inflate(R.layout.bottom_install_view_2, this, false);

        adViewContainer = installView.findViewById(R.id.ad_view_container);
        adViewContainer.setRatio(1.91f);

        adAppIcon = installView.findViewById(R.id.ad_app_icon);
        adHeadline = installView.findViewById(R.id.ad_headline);
        adBody = installView.findViewById(R.id.ad_body);
        adCallToAction = installView.findViewById(R.id.ad_call_to_action);
        sponsoredFlag = installView.findViewById(R.id.sponsored_flag);
        sponsoredFlag.setVisibility(View.GONE);

        adMedia = installView.findViewById(R.id.ad_media);
        adMedia.setVisibility(View.GONE);

        sponsoredText = installView.findViewById(R.id.sponsored_text);
        sponsoredText.setVisibility(View.GONE);

        adSocialContext = installView.findViewById(R.id.ad_social_context);
        adSocialContext.setVisibility(View.GONE);


        adRatingStar = installView.findViewById(R.id.ad_rating_star);
        adRatingStar.setVisibility(View.GONE);

        removeAllViews();
        addView(installView);
    }

    /**
     * Checks run in stages. A null ad or empty id fails before anything changes. An empty
     * placement id fails only after the text, colours and container visibility were updated, so
     * the view can show the new ad's text beside the previous media.
     */
    public void show(final NativeAd nativeAd, final OnNativeTemplateListener listener) {
        if (nativeAd == null) {
            if (listener != null) {
                listener.onTemplateError(-1, "ad source error");
            }
            return;
        }

        final String adId = nativeAd.getAdId();
        if (TextUtils.isEmpty(adId)) {
            if (listener != null) {
                listener.onTemplateError(-1, "ad source error");
            }
            return;
        }


        // An empty or null title or description clears the text the view already holds. The body
        // is made visible here but is never hidden.
        if (!TextUtils.isEmpty(nativeAd.getTitle())) {
            adHeadline.setText(nativeAd.getTitle());
        } else {
            adHeadline.setText("");
        }

        if (!TextUtils.isEmpty(nativeAd.getDesc())) {
            adBody.setText(nativeAd.getDesc());
            adBody.setVisibility(View.VISIBLE);
        } else {
            adBody.setText("");
        }

        final RelativeLayout installRoot = installView
            .findViewById(R.id.ad_bottom_install_root);
        // A colour of 0 counts as unset and keeps the layout's own background. As a result, fully
        // transparent black (0x00000000) cannot be applied.
        if (backgroundColor != 0) {
            installRoot.setBackgroundColor(backgroundColor);
        }

        if (callToActionBgColor != 0) {
            // Rounded background for the call-to-action. GradientDrawable takes the 30 radius in
            // pixels, so the curve looks smaller on denser screens.
            GradientDrawable backView = new GradientDrawable();
            backView.setColor(callToActionBgColor);
            backView.setCornerRadius(30);
            adCallToAction.setBackgroundDrawable(backView);
        }

        if (callToActionTextColor != 0) {
            adCallToAction.setTextColor(callToActionTextColor);
        }

        // First image URL, or null when the list is null or empty; for example, a list [a, b]
        // gives a.
        final String imageUrl =
            nativeAd.getImageUrls() != null && nativeAd.getImageUrls().size() > 0 ?
                nativeAd.getImageUrls().get(0) : null;
        final String iconUrl = nativeAd.getIconUrl();


        // The container is made visible before the placement id is checked, so it stays visible
        // even when this call then fails.
        adViewContainer.setVisibility(View.VISIBLE);

        if (!TextUtils.isEmpty(nativeAd.getPlacementId())) {
            // On every successful call a new NoxMediaView replaces whatever the container held,
            // and fills it with MATCH_PARENT (-1) in both directions.
            NoxMediaView noxMediaView = new NoxMediaView(context);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -1);
            adViewContainer.removeAllViews();
            adViewContainer.addView(noxMediaView, layoutParams);

            noxMediaView.show(nativeAd, new NoxMediaListener() {
                @Override
                public void onMediaClick() {
                    Telnono.getInstance().adClick(nativeAd);
                    AppUtils.openAdInBackground(context, nativeAd, new OnAdClickOpenListener() {
                        @Override
                        public void openSuccess() {
                            LogUtils
                                .logChunkedError(TAG, "openUrl success");

                        }

                        @Override
                        public void openFailed(final int errorCode,
                            final String errorMessage) {
                            // Posted to the main looper so the listener's error callback runs on
                            // the UI thread, whichever thread reports the failure.
                            new Handler(context.getMainLooper())
                                .post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (listener != null) {
                                            listener.onTemplateError(errorCode, errorMessage);
                                        }
                                    }
                                });

                            LogUtils
                                .logChunkedError(TAG, "openUrl failed");
                        }
                    });
                    if (listener != null) {
                        listener.onTemplateClick();
                    }
                }

                @Override
                public void onMediaShowSuccess() {

                }

                @Override
                public void onMediaShowError(int errorCode, String errorMessage) {

                }
            });
        } else {
            if (listener != null) {
                listener.onTemplateError(-1, "ad source error");
            }
            return;
        }

        // Looked up through this view rather than installView; it still resolves because
        // installView is this view's child.
        findViewById(R.id.ad_facebook_media).setVisibility(GONE);

        LogUtils.logChunkedError(TAG, "iconUrl--->" + iconUrl + "---imageUrl--->" + imageUrl);

        // The icon is shown only when there is a URL, and Glide loads it with a rounded-square
        // transform. An empty URL hides the icon, so an earlier ad's image is not left showing.
        if (!TextUtils.isEmpty(iconUrl)) {
            adAppIcon.setVisibility(VISIBLE);
            GlideLoader.with(context).load(
                iconUrl).apply(
                RequestOptions.bitmapTransform(new SquareRoundTransform(context))).into(adAppIcon);
        } else {
            adAppIcon.setVisibility(GONE);

        }

        // Each text, icon and button view gets its own NativeClickListener bound to this ad,
        // replacing any listener from an earlier show(). Media-area clicks go through the
        // NoxMediaListener above instead.
        adHeadline.setOnClickListener(new NativeClickListener(context, nativeAd, listener));
        adBody.setOnClickListener(new NativeClickListener(context, nativeAd, listener));
        adAppIcon.setOnClickListener(new NativeClickListener(context, nativeAd, listener));
        adCallToAction.setOnClickListener(new NativeClickListener(context, nativeAd, listener));

        // Diagnostic only. getVisibility() == 0 tests for VISIBLE, and the two rect calls report
        // whether any part of the view is on screen.
        LogUtils.logChunkedError(TAG, "shown???" + (getVisibility() == 0) + "---" +
            isShown() + "---" + getGlobalVisibleRect(
            new Rect()) + "---" + getLocalVisibleRect(
            new Rect()));
        // The impression is reported only while AdPlacementManager says this ad id has not been
        // shown. Calling show() again for an id already marked shown skips both adImpression and
        // onTemplateImpression.
        if (!AdPlacementManager.getInstance().getNativeShowedState(adId)) {
            LogUtils.logChunkedError(TAG, "first    Show");
            Telnono.getInstance().adImpression(nativeAd);
            if (listener != null) {
                listener.onTemplateImpression();
            }
        }

    }
}
