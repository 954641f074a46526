/*
 * Shows a Facebook native banner ad as a card inside this view, finding the loaded ad by the id
 * held in the SDK's NativeAd entity. show registers the caller's listener, fetches the ad source
 * and inflates the card layout detached from this view. It then hands the layout to inflateView,
 * which fills in text, styling and the ad choices badge and registers the clickable views with the
 * ad. The new card replaces the current children only after filling succeeds, and each failure is
 * reported through the listener's onTemplateError with code -1.
 */
package com.talvirio.sdk.ads.nativead.ui.facebook;

import android.content.Context;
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
import com.talvirio.sdk.ads.configration.AdPlacementManager;
import com.talvirio.sdk.ads.entity.NativeAd;
import com.talvirio.sdk.ads.nativead.ui.BaseBottomInstallView2;
import com.talvirio.sdk.export.listener.OnNativeTemplateListener;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdIconView;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeBannerAd;

import java.util.ArrayList;
import java.util.List;

public class FacebookNativeCardView extends BaseBottomInstallView2 {

    public FacebookNativeCardView(@NonNull Context context) {
        this(context, null);
    }

    public FacebookNativeCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FacebookNativeCardView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void show(NativeAd nativeAd, OnNativeTemplateListener listener) {
        // The listener is registered under the placement id before the ad lookup, so it stays
        // registered even when the lookup below fails.
        Telnono.getInstance().registerTemplateNativeStateListener(nativeAd.getPlacementId(), listener);
        NativeBannerAd ad = AdPlacementManager.getInstance().getFacebookNativeBannerImpressionSource(nativeAd.getAdId());
        if (ad == null) {
            if (null != listener) {
                listener.onTemplateError(-1, "ad source error");
            }
            return;
        }
        // Inflated with attachToRoot false, so a failure inside inflateView leaves the card now on
        // screen untouched; removeAllViews and addView run only after filling has finished.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.nox_ad_facebook_card_view, this, false);
        try {
            inflateView(ad, view);

            removeAllViews();
            addView(view);
        } catch (Exception ex) {
            if (null != listener) {
                listener.onTemplateError(-1, "ad inflate error");
            }
            ex.printStackTrace();
        }
    }

    private void inflateView(NativeBannerAd bannerAd, View view) {
        // Releases any views this ad was registered with before, so the registration at the end of
        // this method is the one in effect.
        bannerAd.unregisterView();
        NativeAdLayout adView = view.findViewById(R.id.nox_facebook_card_view_root);

        RelativeLayout videoAdLayout =
                (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.nox_native_card_view, adView, false);
        adView.addView(videoAdLayout);

        AdIconView adIconView = videoAdLayout.findViewById(R.id.card_facebook_app_icon);
        TextView tvTitle = videoAdLayout.findViewById(R.id.card_headline);
        TextView tvDesc = videoAdLayout.findViewById(R.id.card_body);
        TextView tvBtuText = videoAdLayout.findViewById(R.id.card_call_to_action);
        RelativeLayout videoAdRelativeLayout = videoAdLayout.findViewById(R.id.nox_ad_native_card_root);
        // The styling fields come from the base view and use 0 to mean unset; a background
        // drawable resource wins over a plain background colour when both are set.
        if (backgroundDrawable != 0) {
            videoAdRelativeLayout.setBackgroundResource(backgroundDrawable);
        } else if (backgroundColor != 0) {
            videoAdRelativeLayout.setBackgroundColor(backgroundColor);
        }
        if (callToActionBgColor != 0) {
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setColor(callToActionBgColor);
            // The call-to-action background becomes a solid shape in the configured colour with
            // 30-pixel rounded corners.
            gradientDrawable.setCornerRadius(30);
            tvBtuText.setBackgroundDrawable(gradientDrawable);
        }
        if (callToActionTextColor != 0) {
            tvBtuText.setTextColor(callToActionTextColor);
        }

        ImageView mImageViewFlag = videoAdLayout.findViewById(R.id.card_flag_img);
        TextView mTvFillFlag = videoAdLayout.findViewById(R.id.card_fill_sponsored_flag);
        // A non-empty sponsored text from the ad replaces the flag image, which is hidden;
        // otherwise the flag drawable is shown and the text view keeps whatever the layout gives
        // it.
        if (!TextUtils.isEmpty(bannerAd.getSponsoredTranslation())) {
            mImageViewFlag.setVisibility(View.GONE);
            mTvFillFlag.setText(bannerAd.getSponsoredTranslation());
        } else {
            Drawable drawableFlag = getResources().getDrawable(R.drawable.ad_flag_img);
            mImageViewFlag.setImageDrawable(drawableFlag);
            mImageViewFlag.setVisibility(View.VISIBLE);
        }

        RelativeLayout adChoicesLayout = videoAdLayout.findViewById(R.id.card_choices_container);

        adIconView.setVisibility(View.VISIBLE);
        // Body and title are only overwritten with non-empty values, so empty ad fields leave the
        // layout's default text in place.
        if (!TextUtils.isEmpty(bannerAd.getAdLinkDescription()))
            tvDesc.setText(bannerAd.getAdLinkDescription());

        if (!TextUtils.isEmpty(bannerAd.getAdvertiserName()))
            tvTitle.setText(bannerAd.getAdvertiserName());

        // The button falls back to the default install string when the ad has no call to action or
        // an empty one.
        if (bannerAd.hasCallToAction() && !TextUtils.isEmpty(bannerAd.getAdCallToAction())) {
            tvBtuText.setText(bannerAd.getAdCallToAction());
        } else {
            tvBtuText.setText(getResources().getString(R.string.native_install_text_default));
        }

        AdChoicesView adOptionsView = new AdChoicesView(getContext(), bannerAd, true);
        adChoicesLayout.removeAllViews();
        adChoicesLayout.addView(adOptionsView);
        adIconView.setVisibility(View.VISIBLE);

        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(tvTitle);
        clickableViews.add(tvBtuText);
        clickableViews.add(adIconView);
        clickableViews.add(tvDesc);

        // The inflated card root is registered as the ad view with adIconView as the icon; taps on
        // the title, button, icon or body are handled by the ad.
        bannerAd.registerViewForInteraction(view, adIconView, clickableViews);

    }

}
