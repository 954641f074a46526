/*
 * Renders an AdMob unified native ad as a card inside this view and replaces whatever the view
 * held before. show registers the caller's template listener, inflates the card layout and looks
 * up the AdMob ad stored under the ad id. It then hands both to populateNativeCardAdView, which
 * applies the inherited background and call-to-action styling, fills in the ad's text and icon,
 * and registers those asset views with the ad view. A missing ad or a failure while populating is
 * reported to the listener with code -1 and a short message.
 */
package com.talvirio.sdk.ads.nativead.ui.admob;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvirio.sdk.Telnono;
import com.talvirio.sdk.R;
import com.talvirio.sdk.ads.configration.AdPlacementManager;
import com.talvirio.sdk.ads.entity.NativeAd;
import com.talvirio.sdk.ads.nativead.ui.BaseBottomInstallView2;
import com.talvirio.sdk.common.support.LogUtils;
import com.talvirio.sdk.export.listener.OnNativeTemplateListener;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

public class AdMobNativeCardView extends BaseBottomInstallView2 {
    private static final String TAG = "AdMobNaiveCardView";

    public AdMobNativeCardView(@NonNull Context context) {
        this(context, null);
    }

    public AdMobNativeCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdMobNativeCardView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void show(NativeAd nativeAd, OnNativeTemplateListener listener) {
        // The listener is registered under the placement id before the lookup, so it stays
        // registered even when the method then reports an error and returns.
        Telnono.getInstance().registerTemplateNativeStateListener(nativeAd.getPlacementId(), listener);
        // Inflated with attachToRoot false so the ad view can be filled first and added only after
        // the old children are removed.
        UnifiedNativeAdView adView = (UnifiedNativeAdView) LayoutInflater.from(getContext())
                .inflate(R.layout.nox_ad_admob_card_view, this, false);

        UnifiedNativeAd admobNativeAd = AdPlacementManager.getInstance()
                .getAdmobAppInstallImpressionSource(nativeAd.getAdId());
        LogUtils.logChunkedError(TAG, "fillAdmobNative555 "+admobNativeAd);
        // A null source means no AdMob ad is stored for this ad id; the current children are left
        // untouched.
        if (admobNativeAd == null) {
            if (listener != null) {
                listener.onTemplateError(-1, "ad source error");
            }
            return;
        }
        LogUtils.logChunkedError(TAG, "fillAdmobNative44444");
        // Population and attaching sit in the try block, so an exception there (for example a
        // ClassCastException from a view of unexpected type) is reported as "ad inflate error" and
        // does not propagate. removeAllViews runs only after population has succeeded.
        try {

            populateNativeCardAdView(admobNativeAd, adView);
            removeAllViews();
            addView(adView);

        } catch (Exception inflateException) {
            if (listener != null) {
                listener.onTemplateError(-1, "ad inflate error");
            }
            inflateException.printStackTrace();
        }

    }

    private void populateNativeCardAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        if (nativeAd == null) {
            return;
        }
        RelativeLayout baseInstallRootLayout = (RelativeLayout) adView.findViewById(R.id.nox_admob_card_root);
        // For these inherited style fields, zero means unset. A background drawable resource takes
        // precedence over a plain color, and with neither set the layout's own background remains.
        if (backgroundDrawable != 0) {
            baseInstallRootLayout.setBackgroundResource(backgroundDrawable);
        } else if (backgroundColor != 0) {
            baseInstallRootLayout.setBackgroundColor(backgroundColor);
        }
        // Registering the asset views tells the ad view which child shows each asset, so the AdMob
        // SDK can tie clicks on them to this ad.
        adView.setBodyView(adView.findViewById(R.id.nox_admob_card_body));
        adView.setHeadlineView(adView.findViewById(R.id.nox_admob_card_headline));
        adView.setCallToActionView(adView.findViewById(R.id.nox_admob_card_install));
        adView.setIconView(adView.findViewById(R.id.nox_admob_card_icon));


        // Empty or null text is skipped, which leaves the layout's own text in place.
        if (!TextUtils.isEmpty(nativeAd.getBody())) {
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        }

        if (!TextUtils.isEmpty(nativeAd.getHeadline())) {
            ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        }


        // Both branches set text: an empty call to action falls back to a localized default string
        // resource.
        if (!TextUtils.isEmpty(nativeAd.getCallToAction())) {
            ((TextView) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        } else {
            ((TextView) adView.getCallToActionView()).setText(getResources().getString(R.string.native_install_text_default));
        }

        // The rounded background is built in code so any configured color can be applied;
        // setCornerRadius takes pixels, so 30 is not scaled for screen density.
        if (callToActionBgColor != 0) {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(callToActionBgColor);
            drawable.setCornerRadius(30f);
            ((TextView) adView.getCallToActionView()).setBackgroundDrawable(drawable);
        }

        if (callToActionTextColor != 0) {
            ((TextView) adView.getCallToActionView()).setTextColor(callToActionTextColor);
        }

        // INVISIBLE rather than GONE keeps the icon's space, so the rest of the card does not
        // shift when an ad has no icon.
        if (nativeAd.getIcon() != null && nativeAd.getIcon().getDrawable() != null) {
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(VISIBLE);

        } else {
            adView.getIconView().setVisibility(INVISIBLE);
        }
        LogUtils.logChunkedError(TAG, "popular ");
        // Called last, once every asset view is registered and filled, so the ad view binds the ad
        // to the complete set of assets.
        adView.setNativeAd(nativeAd);
    }
}
