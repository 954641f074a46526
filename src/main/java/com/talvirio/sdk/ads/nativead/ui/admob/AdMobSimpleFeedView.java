/*
 * Shows an AdMob unified native ad as a compact feed row with a headline, body, call to action and
 * icon. show registers the template listener for the ad's placement, inflates the feed layout and
 * fetches the AdMob ad stored under the ad id. When an ad exists, populateInstallNativeAdView
 * fills the layout before it replaces this view's children. Unlike the card view, no styling is
 * applied and no exception handling surrounds population.
 */
package com.talvirio.sdk.ads.nativead.ui.admob;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvirio.sdk.Telnono;
import com.talvirio.sdk.R;
import com.talvirio.sdk.ads.configration.AdPlacementManager;
import com.talvirio.sdk.ads.entity.NativeAd;
import com.talvirio.sdk.export.listener.OnNativeTemplateListener;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

public class AdMobSimpleFeedView extends FrameLayout {
    private static final String TAG = "AdMobSimpleFeedView";

    public AdMobSimpleFeedView(@NonNull Context context) {
        this(context, null);
    }

    public AdMobSimpleFeedView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdMobSimpleFeedView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    public void show(NativeAd nativeAd, OnNativeTemplateListener listener) {
        // Registered before the lookup, so the listener remains registered even when no ad is
        // found.
        Telnono.getInstance().registerTemplateNativeStateListener(nativeAd.getPlacementId(), listener);
        UnifiedNativeAdView adView = (UnifiedNativeAdView) LayoutInflater.from(getContext())
                .inflate(R.layout.admob_simple_feed_view, this, false);


        UnifiedNativeAd admobNativeAd = AdPlacementManager.getInstance()
                .getAdmobAppInstallImpressionSource(nativeAd.getAdId());
        // Without a stored AdMob ad, the listener receives code -1 and the previously shown
        // content stays in place.
        if (admobNativeAd == null) {
            if (listener != null) {
                listener.onTemplateError(-1, "ad source error");
            }
            return;
        }
        // The layout is filled before the swap, so the old content is removed only once the new
        // view is ready.
        populateInstallNativeAdView(admobNativeAd, adView);
        removeAllViews();
        addView(adView);
    }


    private void populateInstallNativeAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {


        // Each asset view is registered before setNativeAd at the end, so the SDK can attribute
        // clicks on it to this ad.
        adView.setHeadlineView(adView.findViewById(R.id.admobSimpleFeedTitle));
        adView.setBodyView(adView.findViewById(R.id.admobSimpleFeedDesc));
        adView.setCallToActionView(adView.findViewById(R.id.admobSimpleFeedInstallButton));
        adView.setIconView(adView.findViewById(R.id.admobSimpleFeedIconImage));


        // Empty or null headline and body text is skipped, which leaves the layout's own text
        // showing.
        if (!TextUtils.isEmpty(nativeAd.getHeadline())) {
            ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        }


        if (!TextUtils.isEmpty(nativeAd.getBody())) {
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        }

        // An empty call to action falls back to the localized default install text.
        if (!TextUtils.isEmpty(nativeAd.getCallToAction())) {
            ((TextView) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        } else {
            ((TextView) adView.getCallToActionView()).setText(getResources().getString(R.string.native_install_text_default));
        }

        // A missing icon or icon drawable hides the icon with INVISIBLE, which keeps its space so
        // the row layout does not shift.
        if (nativeAd.getIcon() != null && nativeAd.getIcon().getDrawable() != null) {
            if (nativeAd.getIcon().getDrawable() != null) {
                ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
                adView.getIconView().setVisibility(VISIBLE);
            }
        } else {
            adView.getIconView().setVisibility(INVISIBLE);
        }
        adView.setNativeAd(nativeAd);
    }

}
