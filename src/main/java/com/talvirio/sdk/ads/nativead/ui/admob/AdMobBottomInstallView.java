/*
 * Shows an AdMob unified native ad in the ad_admob_native_install layout inside this FrameLayout.
 * show registers the listener for the placement, looks up the loaded AdMob ad by ad id, and lets
 * populateInstallNativeAdView bind media, text and icon before swapping the new view in as the
 * only child. It applies no configurable colours and has no try/catch, so an exception while
 * filling reaches the caller instead of the listener.
 */
package com.talvirio.sdk.ads.nativead.ui.admob;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvirio.sdk.Telnono;
import com.talvirio.sdk.R;
import com.talvirio.sdk.ads.configration.AdPlacementManager;
import com.talvirio.sdk.ads.entity.NativeAd;
import com.talvirio.sdk.ads.nativead.ui.RatioViewContainerView;
import com.talvirio.sdk.export.listener.OnNativeTemplateListener;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.util.List;

/**
 * @describe: admob作为安装广告
 */
public class AdMobBottomInstallView extends FrameLayout {
    private static final String TAG = "AdMobBottomInstallView";

    public AdMobBottomInstallView(@NonNull Context context) {
        this(context, null);
    }

    public AdMobBottomInstallView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdMobBottomInstallView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void show(NativeAd nativeAd, OnNativeTemplateListener listener) {
        // Registered before the source check, so the listener stays registered even when the
        // lookup below fails.
        Telnono.getInstance().registerTemplateNativeStateListener(nativeAd.getPlacementId(), listener);
        UnifiedNativeAdView adView = (UnifiedNativeAdView) LayoutInflater.from(getContext()).inflate(R.layout.ad_admob_native_install, this, false);
        UnifiedNativeAd admobNativeAd = AdPlacementManager.getInstance().getAdmobAppInstallImpressionSource(nativeAd.getAdId());
        // With no stored AdMob ad for this id, the listener (if any) gets -1 "ad source error" and
        // the current children are left untouched.
        if (admobNativeAd == null) {
            if (null != listener) {
                listener.onTemplateError(-1, "ad source error");
            }
            return;
        }
        // A ClassCastException or NullPointerException from a mismatched layout propagates out of
        // show from here, and nothing is reported to the listener.
        populateInstallNativeAdView(admobNativeAd, adView);

        // Old content is removed only after population has finished, so a throw above keeps the
        // previous ad visible.
        removeAllViews();
        this.addView(adView);
    }

    /**
     * Registers each layout child as its AdMob asset and fills it, calling setNativeAd only after
     * all asset views are set.
     */
    private void populateInstallNativeAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        VideoController videoController = nativeAd.getVideoController();
        RatioAdmobMediaView admobMediaView = adView.findViewById(R.id.ad_media);
        RatioViewContainerView imageContainerView = adView.findViewById(R.id.ad_view_container);
        ImageView imageView = imageContainerView.getImageView();


        adView.findViewById(R.id.ad_facebook_media).setVisibility(View.GONE);
        // Video content goes to the AdMob media view; otherwise the image container becomes the
        // image asset.
        if (videoController.hasVideoContent()) {
            adView.setMediaView(admobMediaView);
            imageContainerView.setVisibility(View.GONE);
            admobMediaView.setVisibility(View.VISIBLE);
        } else {
            imageContainerView.setVisibility(View.VISIBLE);
            adView.setImageView(imageView);
            admobMediaView.setVisibility(View.GONE);
            List<com.google.android.gms.ads.formats.NativeAd.Image> list = nativeAd.getImages();
            // The first image's drawable is shown; if the list is null or empty, or its first
            // drawable is null, the container is hidden with GONE and the layout closes up around
            // it.
            if (null != list && list.size() > 0 && null != list.get(0).getDrawable()) {
                imageContainerView.setImage(list.get(0).getDrawable());
            } else {
                imageContainerView.setVisibility(View.GONE);
            }
        }
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        if (!TextUtils.isEmpty(nativeAd.getHeadline())) {
            ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        }
        if (!TextUtils.isEmpty(nativeAd.getBody())) {
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        }

        // Falls back to the native_install_text_default string when the ad has no call-to-action
        // text.
        if (!TextUtils.isEmpty(nativeAd.getCallToAction())) {
            ((TextView) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        } else {
            ((TextView) adView.getCallToActionView()).setText(getResources().getString(R.string.native_install_text_default));
        }

        // A missing icon drawable hides the icon with GONE, so it takes no space; the other views
        // in this package use INVISIBLE or hide the parent instead.
        if (nativeAd.getIcon() != null && nativeAd.getIcon().getDrawable() != null) {
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        } else {
            adView.getIconView().setVisibility(View.GONE);
        }
        adView.setNativeAd(nativeAd);
    }

}
