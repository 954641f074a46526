/*
 * Shows an AdMob unified native ad in the magic float layout. show registers the listener for the
 * placement, looks up the loaded AdMob ad by ad id, populates a freshly inflated
 * UnifiedNativeAdView and only then replaces this container's children with it. Asset views are
 * found through the float root layout. Background and call-to-action colours come from base class
 * fields and apply only when non-zero. A missing icon hides the icon's parent view rather than
 * just the icon, and failures reach the listener as code -1 with a message.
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

public class AdMobMagicFloatView extends BaseBottomInstallView2 {
    private static final String TAG = "AdMobMagicFloatView";

    public AdMobMagicFloatView(@NonNull Context context) {
        this(context, null);
    }

    public AdMobMagicFloatView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdMobMagicFloatView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);


    }


    public void show(NativeAd nativeAd, OnNativeTemplateListener listener) {
        // Registered before the source check, so the listener stays registered even when show
        // reports an error below.
        Telnono.getInstance().registerTemplateNativeStateListener(nativeAd.getPlacementId(), listener);

        // Inflated without attaching, so the container keeps its old content until population
        // succeeds.
        UnifiedNativeAdView adView = (UnifiedNativeAdView) LayoutInflater.from(getContext()).inflate(R.layout.ad_admob_magic_float, this, false);
        UnifiedNativeAd admobNativeAd = AdPlacementManager.getInstance().getAdmobAppInstallImpressionSource(nativeAd.getAdId());
        LogUtils.logChunkedError(TAG,"fillAdmobNative555 "+admobNativeAd);
        // No stored AdMob ad for this id: report "ad source error" if a listener was given and
        // change nothing.
        if (admobNativeAd == null) {
            if (null != listener) {
                listener.onTemplateError(-1, "ad source error");
            }
            return;
        }
        LogUtils.logChunkedError(TAG, "fillAdmobNative44444");

        // Any exception while filling is reported as "ad inflate error", and the previous children
        // stay because removeAllViews is skipped.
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
     * Wires the float layout's children to AdMob asset roles, fills them, and calls setNativeAd
     * only after all asset views are registered.
     */
    private void populateInstallNativeAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        if (null == nativeAd) return;
        // Every asset view below is looked up through this root, so each must sit inside
        // ad_float_root_view; a missing root throws on first use, which show reports as "ad
        // inflate error".
        RelativeLayout layout = adView.findViewById(R.id.ad_float_root_view);
        if (backgroundColor != 0) {
            layout.setBackgroundColor(backgroundColor);
        }

        VideoController videoController = nativeAd.getVideoController();
        RatioAdmobMediaView admobMediaView = layout.findViewById(R.id.ad_float_admob_media);
        RatioViewContainerView imageContainerView = layout.findViewById(R.id.ad_float_view_container);
        ImageView imageView = imageContainerView.getImageView();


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
            // Only the first image's drawable is used; with none, the container stays visible but
            // empty.
            if (null != list && list.size() > 0) {
                if (null != list.get(0).getDrawable()) {
                    imageContainerView.setImage(list.get(0).getDrawable());
                }
            }
        }

        // Only visibility is changed here, so the flag keeps whatever drawable the layout gives
        // it.
        ImageView imageFlag = layout.findViewById(R.id.ad_float_flag_img);
        imageFlag.setVisibility(View.VISIBLE);

        adView.setBodyView(layout.findViewById(R.id.ad_float_body));
        adView.setHeadlineView(layout.findViewById(R.id.ad_float_headline));
        adView.setCallToActionView(layout.findViewById(R.id.ad_float_call_to_action));
        adView.setIconView(layout.findViewById(R.id.ad_float_app_icon));
        if (!TextUtils.isEmpty(nativeAd.getBody())) {
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        }
        if (!TextUtils.isEmpty(nativeAd.getHeadline())) {
            ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        }

        // Missing call-to-action text falls back to native_install_text_default.
        if (!TextUtils.isEmpty(nativeAd.getCallToAction())) {
            ((TextView) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        } else {
            ((TextView) adView.getCallToActionView()).setText(getResources().getString(R.string.native_install_text_default));
        }

        // A rounded button background in the configured colour, with a corner radius of 30 pixels.
        if (callToActionBgColor != 0) {
            GradientDrawable myGrad = new GradientDrawable();
            myGrad.setColor(callToActionBgColor);
            myGrad.setCornerRadius(30);
            ((TextView) adView.getCallToActionView()).setBackgroundDrawable(myGrad);
        }

        if (callToActionTextColor != 0) {
            ((TextView) adView.getCallToActionView()).setTextColor(callToActionTextColor);
        }

        if (nativeAd.getIcon() != null && nativeAd.getIcon().getDrawable() != null) {
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        } else {
            // Without an icon drawable, the icon's parent view is hidden with GONE so the whole
            // icon area collapses; if the icon has no parent, nothing is hidden and the icon stays
            // as inflated.
            View appIconCover = (View) adView.getIconView().getParent();
            if (null != appIconCover) {
                appIconCover.setVisibility(View.GONE);
            }
        }

        LogUtils.logChunkedError(TAG,"popular ");

        adView.setNativeAd(nativeAd);
    }

}
