/*
 * Shows a Facebook native ad in a second bottom-install layout. It adds optional sponsored and
 * social-context lines, and hides the body, store text and flag image. show registers the template
 * listener with Telnono by placement id and fetches the Facebook ad object that AdPlacementManager
 * keeps for the ad id. inflateView builds the views into a NativeAdLayout, and this view's
 * children are replaced only if that succeeds. The backgroundColor, callToActionBgColor and
 * callToActionTextColor values from BaseBottomInstallView2 are applied only when nonzero. Every
 * failure reaches the listener as onTemplateError with code -1.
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

public class FacebookBottomInstallView2 extends BaseBottomInstallView2 {
    private static final String TAG="FacebookBottomInstallView";


    public FacebookBottomInstallView2(@NonNull Context context) {
        this(context,null);
    }

    public FacebookBottomInstallView2(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FacebookBottomInstallView2(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    /**
     * nativeAd must not be null, since its placement id is read before any check; the listener is
     * registered even if the source lookup then fails.
     */
    public void show(NativeAd nativeAd, OnNativeTemplateListener nativeAdListener){
        Telnono.getInstance().registerTemplateNativeStateListener(nativeAd.getPlacementId(),nativeAdListener);

        com.facebook.ads.NativeAd facebookNativeAd = AdPlacementManager.getInstance().getFacebookNativeImpressionSource(nativeAd.getAdId());
        if(null!=facebookNativeAd){
            // The container takes this view's layout params but is not attached until inflateView
            // has finished.
            NativeAdLayout nativeAdLayout = (NativeAdLayout) LayoutInflater.from(getContext()).inflate(R.layout.ad_facebook_native_container,this,false);

            try {
                inflateView(facebookNativeAd,nativeAdLayout);

                // Swapping only after a successful inflate keeps the previous ad visible when
                // inflation throws.
                this.removeAllViews();
                this.addView(nativeAdLayout);
            } catch (Exception e) {
                // Any exception from inflateView is turned into "ad inflate error"; the stack
                // trace is printed as well.
                if(null!=nativeAdListener){
                    nativeAdListener.onTemplateError(-1,"ad inflate error");
                }
                e.printStackTrace();
            }

        }else {
            // With no Facebook ad object for this ad id, the view is left unchanged and only the
            // listener is told.
            if(null!=nativeAdListener){
                nativeAdListener.onTemplateError(-1,"ad source error");
            }
        }
    }
    private void inflateView(com.facebook.ads.NativeAd mNativeAd, NativeAdLayout nativeAdLayout) {
        // Clears any earlier registration so this Facebook ad can be bound to the newly inflated
        // views.
        mNativeAd.unregisterView();

        RelativeLayout nativeAdView = (RelativeLayout) LayoutInflater.from(this.getContext()).inflate(R.layout.bottom_install_view_2,nativeAdLayout,false);
        nativeAdLayout.removeAllViews();
        nativeAdLayout.addView(nativeAdView);

        RelativeLayout nativeAdRootView = nativeAdView.findViewById(R.id.ad_bottom_install_root);
        // Zero means "not set" and keeps the layout's background; because 0 is also transparent,
        // full transparency cannot be chosen this way.
        if(backgroundColor != 0) {
            nativeAdRootView.setBackgroundColor(backgroundColor);
        }

        RatioFacebookMediaView nativeAdMedia= nativeAdView.findViewById(R.id.ad_facebook_media);

        AdIconView nativeAdIcon= nativeAdView.findViewById(R.id.ad_facebook_app_icon);
        TextView nativeAdTitle= nativeAdView.findViewById(R.id.ad_headline);
        TextView nativeAdBody=nativeAdView.findViewById(R.id.ad_body);
        TextView storebody=nativeAdView.findViewById(R.id.ad_store_text);
        TextView nativeAdCallToAction= nativeAdView.findViewById(R.id.ad_call_to_action);

        if(callToActionBgColor != 0) {
            // Builds a rounded fill with a 30 px radius for the button; when the color is zero,
            // the layout's own button drawable stays.
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setColor(callToActionBgColor);
            gradientDrawable.setCornerRadius(30);
            nativeAdCallToAction.setBackgroundDrawable(gradientDrawable);
        }

        if(callToActionTextColor != 0) {
            nativeAdCallToAction.setTextColor(callToActionTextColor);
        }

        RelativeLayout adChoicesContainer= nativeAdView.findViewById(R.id.ad_choices_container);
        TextView adSponsored = nativeAdView.findViewById(R.id.sponsored_text);
        TextView adSocialContext =   nativeAdView.findViewById(R.id.ad_social_context);

        nativeAdIcon.setVisibility(VISIBLE);

        // Body, store text and flag image are always hidden in this layout, whatever the ad holds.
        nativeAdBody.setVisibility(View.GONE);
        storebody.setVisibility(View.GONE);
        View mAdFlag = nativeAdView.findViewById(R.id.ad_flag_img);
        mAdFlag.setVisibility(View.GONE);

        // An empty or null advertiser name leaves the layout's existing title text.
        if(!TextUtils.isEmpty(mNativeAd.getAdvertiserName())) {
            nativeAdTitle.setText(mNativeAd.getAdvertiserName());
        }
        // The sponsored label is shown only when the ad has a translation for it; otherwise its
        // visibility stays as the layout defines it.
        if(!TextUtils.isEmpty(mNativeAd.getSponsoredTranslation())) {
            adSponsored.setText(mNativeAd.getSponsoredTranslation());
            adSponsored.setVisibility(View.VISIBLE);
        }
        // Uses the ad's call to action when present and non-empty, otherwise the default install
        // string.
        if (mNativeAd.hasCallToAction() &&  !TextUtils.isEmpty(mNativeAd.getAdCallToAction())) {
            nativeAdCallToAction.setText(mNativeAd.getAdCallToAction());
        } else {
            nativeAdCallToAction.setText(getResources().getString(R.string.native_install_text_default));
        }

        // The social-context line is made visible only when the ad supplies text for it.
        if(!TextUtils.isEmpty(mNativeAd.getAdSocialContext())) {
            adSocialContext.setText(mNativeAd.getAdSocialContext());
            adSocialContext.setVisibility(VISIBLE);
        }

        // The choices view is built against the NativeAdLayout container and replaces anything
        // already in its slot.
        AdOptionsView adOptionsView = new AdOptionsView(getContext(), mNativeAd, nativeAdLayout);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView);


        nativeAdIcon.setVisibility(VISIBLE);

        // These seven views are the click targets; the body is among them although it was set to
        // GONE above.
        List<View> adClickableList = new ArrayList<>();
        adClickableList.add(nativeAdTitle);
        adClickableList.add(nativeAdCallToAction);
        adClickableList.add(nativeAdMedia);
        adClickableList.add(nativeAdIcon);
        adClickableList.add(nativeAdBody);
        adClickableList.add(adSponsored);
        adClickableList.add(adSocialContext);

        // Registers the root for impressions and passes the media and icon views for the SDK to
        // fill.
        mNativeAd.registerViewForInteraction(nativeAdView, nativeAdMedia, nativeAdIcon,adClickableList);
    }

}
