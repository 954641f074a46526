/*
 * Shows an AdMob unified native ad inside this container using the autofill bottom layout. show
 * registers the listener for the ad's placement, inflates a UnifiedNativeAdView and fetches the
 * loaded AdMob ad for the ad id from AdPlacementManager. It hands both to
 * populateInstallNativeAdView, which picks video or image media, fills the text and icon, applies
 * the base class colours and binds the ad. Old children are replaced by the new view only when
 * population succeeds. Any failure goes to listener.onTemplateError with code -1 and leaves the
 * earlier content in place.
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
 * @describe: admob作为安装广告
 */
public class AdMobAutoFillBottomView extends BaseBottomInstallView2 {
    private static final String TAG = "AdMobAutoFillBottomView";

    public AdMobAutoFillBottomView(@NonNull Context context) {
        this(context, null);
    }

    public AdMobAutoFillBottomView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdMobAutoFillBottomView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void show(NativeAd nativeAd, OnNativeTemplateListener listener) {
        // The listener is registered before the ad source is checked, so it stays registered for
        // this placement even when show then reports an error.
        Telnono.getInstance().registerTemplateNativeStateListener(nativeAd.getPlacementId(), listener);
        // Inflated with attachToRoot false, so nothing is added to this container until population
        // has succeeded.
        UnifiedNativeAdView adView = (UnifiedNativeAdView) LayoutInflater.from(getContext()).inflate(R.layout.ad_admob_native_autofill_bottom, this, false);
        UnifiedNativeAd admobNativeAd = AdPlacementManager.getInstance().getAdmobAppInstallImpressionSource(nativeAd.getAdId());
        LogUtils.logChunkedError(TAG,"fillAdmobNative555 "+admobNativeAd);
        // A null source means no AdMob ad is stored for this ad id; the error goes to the listener
        // only if one was given, and the view is left unchanged.
        if (admobNativeAd == null) {
            if (null != listener) {
                listener.onTemplateError(-1, "ad source error");
            }
            return;
        }
        LogUtils.logChunkedError(TAG, "fillAdmobNative44444");

        // Any exception while filling, such as a ClassCastException if a layout id points at a
        // different widget type, is caught and reported as "ad inflate error"; removeAllViews is
        // then skipped, so the previous ad stays shown.
        try {
            populateInstallNativeAdView(admobNativeAd, adView);

            removeAllViews();
            this.addView(adView);
        } catch (Exception e) {
            if (null != listener) {
                listener.onTemplateError(-1, "ad inflate error");
            }
            e.printStackTrace();
        }
    }

    /**
     * Wires each layout child to its AdMob asset role and fills it from nativeAd; setNativeAd
     * comes last, after every asset view is registered.
     */
    private void populateInstallNativeAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        if (null == nativeAd) return;
        RelativeLayout layout = adView.findViewById(R.id.nox_ad_auto_fill_root_view);
        // Zero means no background colour was configured, so the layout's own background is kept;
        // because of this, a fully transparent colour (int value 0) cannot be applied this way.
        if (backgroundColor != 0) {
            layout.setBackgroundColor(backgroundColor);
        }

        VideoController videoController = nativeAd.getVideoController();
        RatioAdmobMediaView admobMediaView = adView.findViewById(R.id.ad_auto_fill_admob_media);
        RatioViewContainerView imageContainerView = adView.findViewById(R.id.ad_auto_fill_container);
        ImageView imageView = imageContainerView.getImageView();


        // The Facebook media slot in this layout is always hidden for AdMob ads.
        adView.findViewById(R.id.ad_auto_fill_facebook_media).setVisibility(View.GONE);
        // Video ads use the AdMob media view; otherwise the image container is shown and
        // registered as the image asset.
        if (videoController.hasVideoContent()) {
            adView.setMediaView(admobMediaView);
            imageContainerView.setVisibility(View.GONE);
            admobMediaView.setVisibility(View.VISIBLE);
        } else {
            imageContainerView.setVisibility(View.VISIBLE);
            adView.setImageView(imageView);
            admobMediaView.setVisibility(View.GONE);
            List<com.google.android.gms.ads.formats.NativeAd.Image> list = nativeAd.getImages();
            // Only the first image's drawable is used; with no images or a null drawable, the
            // container stays visible but unfilled.
            if (null != list && list.size() > 0) {
                if (null != list.get(0).getDrawable()) {
                    imageContainerView.setImage(list.get(0).getDrawable());
                }
            }
        }

        ImageView imageFlag = adView.findViewById(R.id.ad_auto_fill_flag_img);
        imageFlag.setImageDrawable(getResources().getDrawable(R.drawable.ad_flag_img_2));
        imageFlag.setVisibility(View.VISIBLE);

        adView.setBodyView(adView.findViewById(R.id.ad_auto_fill_body));
        adView.setHeadlineView(adView.findViewById(R.id.ad_auto_fill_headline));
        adView.setCallToActionView(adView.findViewById(R.id.nox_ad_auto_fill_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_auto_fill_app_icon));
        // Empty or null text keeps the layout's default text for the headline and body.
        if (!TextUtils.isEmpty(nativeAd.getHeadline())) {
            ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        }
        if (!TextUtils.isEmpty(nativeAd.getBody())) {
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        }

        // Missing call-to-action text falls back to the native_install_text_default string
        // resource.
        if (!TextUtils.isEmpty(nativeAd.getCallToAction())) {
            ((TextView) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        } else {
            ((TextView) adView.getCallToActionView()).setText(getResources().getString(R.string.native_install_text_default));
        }

        // Builds a rounded background in the configured colour; the radius of 30 is in pixels, so
        // its visual size varies with screen density.
        if (callToActionBgColor != 0) {
            GradientDrawable myGrad = new GradientDrawable();
            myGrad.setColor(callToActionBgColor);
            myGrad.setCornerRadius(30);
            ((TextView) adView.getCallToActionView()).setBackgroundDrawable(myGrad);
        }

        if (callToActionTextColor != 0) {
            ((TextView) adView.getCallToActionView()).setTextColor(callToActionTextColor);
        }

        // Without an icon drawable, the icon is made INVISIBLE, so it keeps its space in the
        // layout.
        if (nativeAd.getIcon() != null && nativeAd.getIcon().getDrawable() != null) {
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        } else {
            adView.getIconView().setVisibility(View.INVISIBLE);
        }
        adView.setNativeAd(nativeAd);
    }

}
