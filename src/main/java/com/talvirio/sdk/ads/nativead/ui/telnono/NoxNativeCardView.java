/*
 * Fills a card layout with one NativeAd's headline, body, icon, flag image and call-to-action
 * button, with no media area. The constructors inflate the card once. show() then validates the
 * ad, sets the text, applies the colours held by the base class, wires click handlers and reports
 * an impression when AdPlacementManager says the ad id has not been shown. Failures go back
 * through OnNativeTemplateListener as code -1.
 */
package com.talvirio.sdk.ads.nativead.ui.telnono;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvirio.sdk.Telnono;
import com.talvirio.sdk.R;
import com.talvirio.sdk.ads.banner.ui.BannerRatingBar;
import com.talvirio.sdk.ads.configration.AdPlacementManager;
import com.talvirio.sdk.ads.entity.NativeAd;
import com.talvirio.sdk.ads.nativead.NativeClickListener;
import com.talvirio.sdk.ads.nativead.ui.BaseBottomInstallView2;
import com.talvirio.sdk.common.support.LogUtils;
import com.talvirio.sdk.export.listener.OnNativeTemplateListener;
import com.talvirio.sdk.utils.GlideLoader;
import com.talvirio.sdk.utils.SquareRoundTransform;
import com.bumptech.glide.request.RequestOptions;

public class NoxNativeCardView extends BaseBottomInstallView2 {

    private static final String TAG = "NoxNativeBottomInstallView2";

    private Context context;

    private View installView;
    private ImageView adAppIcon;
    private TextView adHeadline;
    private BannerRatingBar cardStar;
    private TextView adBody;
    private TextView adCallToAction;
    private TextView sponsoredFlag;

    public NoxNativeCardView(@NonNull Context context) {
        this(context, null);
    }

    public NoxNativeCardView(@NonNull Context context,
                             @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The shorter constructors chain here, so init() runs once per instance after the base class
     * is set up.
     */
    public NoxNativeCardView(
            @NonNull Context context,
            @Nullable AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    /**
     * The layout is inflated without attaching, then added as the only child after any existing
     * children are removed. The sponsored label starts hidden, and show() does not reveal it.
     */
    private void init() {

        installView = LayoutInflater.from(context)
                .inflate(R.layout.nox_native_card_view, this, false);

        adAppIcon = installView.findViewById(R.id.card_app_icon);
        adHeadline = installView.findViewById(R.id.card_headline);
        adBody = installView.findViewById(R.id.card_body);
        adCallToAction = installView.findViewById(R.id.card_call_to_action);
        sponsoredFlag = installView.findViewById(R.id.card_sponsored_flag);
        sponsoredFlag.setVisibility(View.GONE);

        cardStar = installView.findViewById(R.id.card_star);

        removeAllViews();
        addView(installView);
    }


    /**
     * The placement id is checked only after the text and colours are applied. An ad without one
     * still leaves its text in the card while onTemplateError reports the failure.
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
                .findViewById(R.id.nox_ad_native_card_root);
        // A colour of 0 counts as unset, so the layout's own colour stays and fully transparent
        // black cannot be chosen.
        if (backgroundColor != 0) {
            installRoot.setBackgroundColor(backgroundColor);
        }

        if (callToActionBgColor != 0) {
            // The call-to-action gets a rounded solid background. GradientDrawable reads the 30
            // radius in pixels.
            GradientDrawable backView = new GradientDrawable();
            backView.setColor(callToActionBgColor);
            backView.setCornerRadius(30);
            adCallToAction.setBackgroundDrawable(backView);
        }

        if (callToActionTextColor != 0) {
            adCallToAction.setTextColor(callToActionTextColor);
        }

        final String iconUrl = nativeAd.getIconUrl();

        // A placement id is required here even though this card hosts no media view.
        if (TextUtils.isEmpty(nativeAd.getPlacementId())) {
            if (listener != null) {
                listener.onTemplateError(-1, "ad source error");
            }
            return;
        }

        // The flag image is set and shown only after every check has passed, so an ad rejected
        // above never reveals it.
        ImageView flagImg = installView.findViewById(R.id.card_flag_img);
        Drawable flag = getResources().getDrawable(R.drawable.ad_flag_img);
        flagImg.setImageDrawable(flag);
        flagImg.setVisibility(VISIBLE);

        // Glide loads the icon with a rounded-square transform. An empty URL hides the icon so
        // that an earlier ad's image does not stay visible.
        if (!TextUtils.isEmpty(iconUrl)) {
            adAppIcon.setVisibility(VISIBLE);
            GlideLoader.with(context).load(
                    iconUrl).apply(
                    RequestOptions.bitmapTransform(new SquareRoundTransform(context))).into(adAppIcon);
        } else {
            adAppIcon.setVisibility(GONE);

        }

        // Each clickable view gets its own NativeClickListener bound to this ad, replacing
        // listeners from an earlier call.
        adHeadline.setOnClickListener(new NativeClickListener(context, nativeAd, listener));
        adBody.setOnClickListener(new NativeClickListener(context, nativeAd, listener));
        adAppIcon.setOnClickListener(new NativeClickListener(context, nativeAd, listener));
        adCallToAction.setOnClickListener(new NativeClickListener(context, nativeAd, listener));

        LogUtils.logChunkedError(TAG, "shown???" + (getVisibility() == 0) + "---" +
                isShown() + "---" + getGlobalVisibleRect(
                new Rect()) + "---" + getLocalVisibleRect(
                new Rect()));
        // The impression is reported only while AdPlacementManager reports this ad id as not yet
        // shown; otherwise neither adImpression nor onTemplateImpression fires.
        if (!AdPlacementManager.getInstance().getNativeShowedState(adId)) {
            LogUtils.logChunkedError(TAG, "first    Show");
            Telnono.getInstance().adImpression(nativeAd);
            if (listener != null) {
                listener.onTemplateImpression();
            }
        }

    }
}
