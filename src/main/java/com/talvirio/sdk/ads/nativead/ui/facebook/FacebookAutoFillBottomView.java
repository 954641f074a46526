/*
 * Shows a Facebook native ad in a bottom "auto fill" layout inside this view. show registers the
 * caller's template listener with Telnono under the ad's placement id. It then fetches the
 * Facebook ad object that AdPlacementManager holds for the ad id and builds a NativeAdLayout
 * container, which inflateView fills. The container replaces this view's children only if filling
 * succeeds. The colors from BaseBottomInstallView2 are applied only when nonzero, and failures
 * reach the listener as onTemplateError with code -1.
 */
package com.talvirio.sdk.ads.nativead.ui.facebook;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvirio.sdk.Telnono;
import com.talvirio.sdk.R;
import com.talvirio.sdk.ads.configration.AdPlacementManager;
import com.talvirio.sdk.ads.entity.NativeAd;
import com.talvirio.sdk.ads.nativead.ui.BaseBottomInstallView2;
import com.talvirio.sdk.export.listener.OnNativeTemplateListener;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.NativeAdLayout;

import java.util.ArrayList;
import java.util.List;

public class FacebookAutoFillBottomView extends BaseBottomInstallView2 {
    private static final String TAG = "FacebookAutoFillBottomView";

    public FacebookAutoFillBottomView(@NonNull Context context) {
        this(context, null);
    }

    public FacebookAutoFillBottomView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FacebookAutoFillBottomView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    /**
     * The listener is registered before the source lookup, so it stays registered even when the
     * lookup fails; ad itself must not be null, because getPlacementId is called on it unchecked.
     */
    public void show(NativeAd ad, OnNativeTemplateListener nativeAdListener){
        Telnono.getInstance().registerTemplateNativeStateListener(ad.getPlacementId(),nativeAdListener);

        com.facebook.ads.NativeAd facebookNativeAd = AdPlacementManager.getInstance().getFacebookNativeImpressionSource(ad.getAdId());
        if(null!=facebookNativeAd){
            // Inflating with this as parent but attachToRoot false gives the container this view's
            // layout params without adding it yet.
            NativeAdLayout nativeAdLayout = (NativeAdLayout) LayoutInflater.from(getContext()).inflate(R.layout.ad_facebook_native_container,this,false);

            try {
                inflateView(facebookNativeAd,nativeAdLayout);

                // Old children are removed only after inflateView returns, so if inflation throws,
                // the previously shown ad stays on screen.
                this.removeAllViews();
                this.addView(nativeAdLayout);
            } catch (Exception e) {
                // Any exception from inflateView, such as a missing view id ending in a
                // NullPointerException, is reported as "ad inflate error" with code -1.
                if(null!=nativeAdListener){
                    nativeAdListener.onTemplateError(-1,"ad inflate error");
                }
                e.printStackTrace();
            }

        }else {
            // No Facebook ad object is held for this ad id, so nothing is inflated and the current
            // children are left as they are.
            if(null!=nativeAdListener){
                nativeAdListener.onTemplateError(-1,"ad source error");
            }
        }
    }

    private void inflateView(com.facebook.ads.NativeAd mNativeAd, NativeAdLayout nativeAdLayout) {
        // Drops any earlier registration so the same Facebook ad can be bound again to the freshly
        // inflated views.
        mNativeAd.unregisterView();

        RelativeLayout nativeAdView = (RelativeLayout) LayoutInflater.from(this.getContext()).inflate(R.layout.auto_fill_bottom_view,nativeAdLayout,false);

        nativeAdLayout.removeAllViews();
        nativeAdLayout.addView(nativeAdView);

        RelativeLayout nativeAutoFillRootView=nativeAdView.findViewById(R.id.nox_ad_auto_fill_root_view);
        // Zero counts as "not set", so the layout's own background is kept; since 0 is also the
        // fully transparent color value, transparency cannot be forced through this field.
        if(backgroundColor != 0) {
            nativeAutoFillRootView.setBackgroundColor(backgroundColor);
        }

        RatioFacebookMediaView nativeAdMedia= nativeAdView.findViewById(R.id.ad_auto_fill_facebook_media);

        AdIconView nativeAdIcon= nativeAdView.findViewById(R.id.ad_auto_fill_facebook_app_icon);
        TextView nativeAdTitle=nativeAdView.findViewById(R.id.ad_auto_fill_headline);
        TextView nativeAdBody=nativeAdView.findViewById(R.id.ad_auto_fill_body);
        TextView nativeAdCallToAction=nativeAdView.findViewById(R.id.nox_ad_auto_fill_call_to_action);

        if(callToActionBgColor != 0) {
            // The call-to-action gets a rounded fill with a 30 px corner radius (setCornerRadius
            // takes pixels); a zero color keeps the layout's own drawable.
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setColor(callToActionBgColor);
            gradientDrawable.setCornerRadius(30);
            nativeAdCallToAction.setBackgroundDrawable(gradientDrawable);
        }

        if(callToActionTextColor != 0) {
            nativeAdCallToAction.setTextColor(callToActionTextColor);
        }

        RelativeLayout adChoicesContainer= nativeAdView.findViewById(R.id.ad_auto_fill_choices_container);
        nativeAdIcon.setVisibility(VISIBLE);

        // An empty or null advertiser name leaves whatever text the layout already holds; the body
        // below follows the same rule.
        if(!TextUtils.isEmpty(mNativeAd.getAdvertiserName())) {
            nativeAdTitle.setText(mNativeAd.getAdvertiserName());
        }
        if(!TextUtils.isEmpty(mNativeAd.getAdBodyText())) {
            nativeAdBody.setText(mNativeAd.getAdBodyText());
        }
        // Falls back to the default install string when the ad has no call to action or an empty
        // one.
        if (mNativeAd.hasCallToAction() &&  !TextUtils.isEmpty(mNativeAd.getAdCallToAction())) {
            nativeAdCallToAction.setText(mNativeAd.getAdCallToAction());
        } else {
            nativeAdCallToAction.setText(getResources().getString(R.string.native_install_text_default));
        }

        // AdOptionsView is built against the NativeAdLayout container, not the inner
        // RelativeLayout, and replaces any earlier choices view.
        AdOptionsView adOptionsView = new AdOptionsView(getContext(), mNativeAd, nativeAdLayout);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView);


        nativeAdIcon.setVisibility(VISIBLE);

        // Only these five views react to clicks; other parts of nativeAdView do not trigger the
        // ad.
        List<View> adClickableList = new ArrayList<>();
        adClickableList.add(nativeAdTitle);
        adClickableList.add(nativeAdCallToAction);
        adClickableList.add(nativeAdMedia);
        adClickableList.add(nativeAdIcon);
        adClickableList.add(nativeAdBody);
        // Binds the whole inflated view for impression tracking, with the media and icon views
        // passed separately so the SDK can fill them.
        mNativeAd.registerViewForInteraction(nativeAdView, nativeAdMedia, nativeAdIcon,adClickableList);
    }
}
