/*
 * Shows an AdMob unified native ad in the second install layout with headline, call to action,
 * icon, star rating and store label, while body, social context and sponsored text are hidden.
 * show registers the listener for the placement, inflates the ad view into the unifiedNativeAdView
 * field, fetches the loaded AdMob ad by ad id and calls populateInstallNativeAdView. Only on
 * success does the new view become this container's sole child. Background and call-to-action
 * colours come from base class fields and are applied only when non-zero. Errors reach the
 * listener as code -1 with a message.
 */
package com.talvirio.sdk.ads.nativead.ui.admob;

import android.content.Context;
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
import com.talvirio.sdk.ads.nativead.ui.BaseBottomInstallView2;
import com.talvirio.sdk.ads.nativead.ui.RatioViewContainerView;
import com.talvirio.sdk.common.support.LogUtils;
import com.talvirio.sdk.export.listener.OnNativeTemplateListener;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.util.List;

/**
 * @describe: admob作为安装广告,改版2
 */
public class AdMobBottomInstallView2 extends BaseBottomInstallView2 {
    private static final String TAG = "AdMobBottomInstallView";
    /**
     * Holds the most recently inflated ad view; it is reassigned on every show call, even when
     * that call then fails and the view is never attached.
     */
    private UnifiedNativeAdView unifiedNativeAdView;

    public AdMobBottomInstallView2(@NonNull Context context) {
        this(context, null);
    }

    public AdMobBottomInstallView2(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdMobBottomInstallView2(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void show(NativeAd nativeAd, OnNativeTemplateListener listener) {
        // Registered before the source lookup, so an error below does not undo the registration.
        Telnono.getInstance().registerTemplateNativeStateListener(nativeAd.getPlacementId(), listener);
        unifiedNativeAdView = (UnifiedNativeAdView) LayoutInflater.from(getContext()).inflate(R.layout.ad_admob_native_install_2, this, false);
        UnifiedNativeAd admobNativeAd = AdPlacementManager.getInstance().getAdmobAppInstallImpressionSource(nativeAd.getAdId());
        LogUtils.logChunkedError(TAG,"fillAdmobNative555 "+admobNativeAd);
        // No AdMob ad is stored for this id: report "ad source error" if a listener exists and
        // keep the current children.
        if (admobNativeAd == null) {
            if (null != listener) {
                listener.onTemplateError(-1, "ad source error");
            }
            return;
        }
        LogUtils.logChunkedError(TAG, "fillAdmobNative44444");

        // Exceptions while filling, for example a ClassCastException from a mismatched layout
        // widget, are reported as "ad inflate error"; removeAllViews is then not reached, so the
        // previous ad stays.
        try {
            populateInstallNativeAdView(admobNativeAd, unifiedNativeAdView);

            removeAllViews();
            this.addView(unifiedNativeAdView);
        } catch (Exception e) {
            if (null != listener) {
                listener.onTemplateError(-1, "ad inflate error");
            }
            e.printStackTrace();
        }
    }

    /**
     * Binds layout children to AdMob asset roles one by one and ends with setNativeAd once every
     * asset view is registered.
     */
    private void populateInstallNativeAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        if (null == nativeAd) return;
        RelativeLayout layout = adView.findViewById(R.id.ad_bottom_install_root);
        // Zero stands for "not configured", so the layout background stays as inflated.
        if (backgroundColor != 0) {
            layout.setBackgroundColor(backgroundColor);
        }

        VideoController videoController = nativeAd.getVideoController();
        RatioAdmobMediaView admobMediaView = adView.findViewById(R.id.ad_media);
        RatioViewContainerView imageContainerView = adView.findViewById(R.id.ad_view_container);
        ImageView imageView = imageContainerView.getImageView();


        adView.findViewById(R.id.ad_facebook_media).setVisibility(View.GONE);
        // Video ads get the AdMob media view; image ads get the image container registered as the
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
            // Only the first image is shown; with no usable drawable, the container stays visible
            // but empty.
            if (null != list && list.size() > 0) {
                if (null != list.get(0).getDrawable()) {
                    imageContainerView.setImage(list.get(0).getDrawable());
                }
            }
        }

        ImageView imageFlag = adView.findViewById(R.id.ad_flag_img);
        imageFlag.setImageDrawable(getResources().getDrawable(R.drawable.ad_flag_img));
        imageFlag.setVisibility(View.VISIBLE);

        // These views are hidden and the body view is never registered, so the ad's body text is
        // not shown in this layout.
        adView.findViewById(R.id.ad_social_context).setVisibility(View.GONE);
        adView.findViewById(R.id.sponsored_text).setVisibility(View.GONE);
        adView.findViewById(R.id.ad_body).setVisibility(View.GONE);
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        // The rating bar is registered as the star-rating asset and shown by default; its final
        // visibility depends on the ad's rating further down.
        BannerRatingBar binRatingbar = adView.findViewById(R.id.ad_rating_star);
        binRatingbar.setVisibility(View.VISIBLE);
        adView.setStarRatingView(binRatingbar);
        TextView textStore=adView.findViewById(R.id.ad_store_text);
        textStore.setVisibility(View.VISIBLE);

        if (!TextUtils.isEmpty(nativeAd.getHeadline())) {
            ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        }

        // Missing call-to-action text falls back to native_install_text_default.
        if (!TextUtils.isEmpty(nativeAd.getCallToAction())) {
            ((TextView) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        } else {
            ((TextView) adView.getCallToActionView()).setText(getResources().getString(R.string.native_install_text_default));
        }

        // A rounded button background in the configured colour; the radius of 30 is in pixels.
        if (callToActionBgColor != 0) {
            GradientDrawable myGrad = new GradientDrawable();
            myGrad.setColor(callToActionBgColor);
            myGrad.setCornerRadius(30);
            ((TextView) adView.getCallToActionView()).setBackgroundDrawable(myGrad);
        }

        if (callToActionTextColor != 0) {
            ((TextView) adView.getCallToActionView()).setTextColor(callToActionTextColor);
        }

        // A missing icon drawable makes the icon INVISIBLE, so the layout keeps its space.
        if (nativeAd.getIcon() != null && nativeAd.getIcon().getDrawable() != null) {
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        } else {
            adView.getIconView().setVisibility(View.INVISIBLE);
        }
        // A null rating hides the bar but keeps its space; otherwise the Double is narrowed to
        // float, so a rating of 4.5 gives setRating(4.5f).
        if (nativeAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((BannerRatingBar)adView.getStarRatingView()).setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        LogUtils.logChunkedError(TAG,"popular ");
        adView.setNativeAd(nativeAd);
    }

}
