/*
 * Shows a Facebook native ad in a fixed bottom-install layout inside a plain FrameLayout, with no
 * color overrides. show checks the ad, registers the template listener with Telnono by placement
 * id, and fetches the Facebook ad object kept by AdPlacementManager for the ad id. inflateView
 * fills a fresh NativeAdLayout with it, and the result then replaces this view's children.
 * Problems with the source reach the listener as onTemplateError(-1, "ad source error").
 * Exceptions thrown during inflation are not caught here and propagate to the caller of show.
 */
package com.talvirio.sdk.ads.nativead.ui.facebook;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvirio.sdk.Telnono;
import com.talvirio.sdk.R;
import com.talvirio.sdk.ads.configration.AdPlacementManager;
import com.talvirio.sdk.ads.entity.NativeAd;
import com.talvirio.sdk.export.listener.OnNativeTemplateListener;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.NativeAdLayout;

import java.util.ArrayList;
import java.util.List;

public class FacebookBottomInstallView extends FrameLayout {
    private static final String TAG="FacebookBottomInstallView";

    public FacebookBottomInstallView(@NonNull Context context) {
        this(context,null);
    }

    public FacebookBottomInstallView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FacebookBottomInstallView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void show(NativeAd nativeAd, OnNativeTemplateListener nativeAdListener) {
        // A null ad is reported as a source error before anything is registered, so the listener
        // is never stored for it.
        if (nativeAd == null) {
            if(null!=nativeAdListener){
                nativeAdListener.onTemplateError(-1,"ad source error");
            }
            return;
        }
        Telnono.getInstance().registerTemplateNativeStateListener(nativeAd.getPlacementId(),nativeAdListener);
        com.facebook.ads.NativeAd facebookNativeAd = AdPlacementManager.getInstance().getFacebookNativeImpressionSource(nativeAd.getAdId());
        if(null!=facebookNativeAd){
            // Inflated with this as parent for layout params but not attached; it is added below,
            // after inflateView returns.
            NativeAdLayout nativeAdLayout = (NativeAdLayout) LayoutInflater.from(getContext()).inflate(R.layout.ad_facebook_native_container,this,false);
            inflateView(facebookNativeAd,nativeAdLayout);

            // Because there is no try block, an exception in inflateView skips this swap and
            // escapes show, leaving the old children in place.
            this.removeAllViews();
            this.addView(nativeAdLayout);
        }else {
            // No Facebook ad object is held for this ad id; the view is left unchanged.
            if(null!=nativeAdListener){
                nativeAdListener.onTemplateError(-1,"ad source error");
            }
        }
    }

    private void inflateView(com.facebook.ads.NativeAd mNativeAd, NativeAdLayout nativeAdLayout) {
        // Clears any earlier binding of this Facebook ad so it can be registered again to the new
        // views.
        mNativeAd.unregisterView();

        RelativeLayout nativeAdView = (RelativeLayout) LayoutInflater.from(this.getContext()).inflate(R.layout.bottom_install_view,nativeAdLayout,false);
        // The container is emptied first, so it only ever holds this one inflated ad view.
        nativeAdLayout.removeAllViews();
        nativeAdLayout.addView(nativeAdView);

        RatioFacebookMediaView nativeAdMedia= nativeAdView.findViewById(R.id.ad_facebook_media);
        AdIconView nativeAdIcon= nativeAdView.findViewById(R.id.ad_facebook_app_icon);
        TextView nativeAdTitle=nativeAdView.findViewById(R.id.ad_headline);
        TextView nativeAdBody=nativeAdView.findViewById(R.id.ad_body);
        TextView nativeAdCallToAction=nativeAdView.findViewById(R.id.ad_call_to_action);
        RelativeLayout adChoicesContainer= nativeAdView.findViewById(R.id.ad_choices_container);

        nativeAdIcon.setVisibility(VISIBLE);

        // An empty or null advertiser name or body keeps the layout's own text rather than
        // blanking it.
        if(!TextUtils.isEmpty(mNativeAd.getAdvertiserName())) {
            nativeAdTitle.setText(mNativeAd.getAdvertiserName());
        }
        if(!TextUtils.isEmpty(mNativeAd.getAdBodyText())) {
            nativeAdBody.setText(mNativeAd.getAdBodyText());
        }
        // The default install string is used when the ad has no call to action or an empty one.
        if (mNativeAd.hasCallToAction() &&  !TextUtils.isEmpty(mNativeAd.getAdCallToAction())) {
            nativeAdCallToAction.setText(mNativeAd.getAdCallToAction());
        } else {
            nativeAdCallToAction.setText(getResources().getString(R.string.native_install_text_default));
        }

        // The choices view is tied to the NativeAdLayout container and replaces anything already
        // in its slot.
        AdOptionsView adOptionsView = new AdOptionsView(getContext(), mNativeAd, nativeAdLayout);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView);


        nativeAdIcon.setVisibility(VISIBLE);

        // Title, button, media, icon and body are the only views that respond to clicks.
        List<View> adClickableList = new ArrayList<>();
        adClickableList.add(nativeAdTitle);
        adClickableList.add(nativeAdCallToAction);
        adClickableList.add(nativeAdMedia);
        adClickableList.add(nativeAdIcon);
        adClickableList.add(nativeAdBody);

        // Registers the root for impressions and hands over the media and icon views for the SDK
        // to fill.
        mNativeAd.registerViewForInteraction(nativeAdView, nativeAdMedia, nativeAdIcon,adClickableList);
    }

}
