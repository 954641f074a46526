/*
 * Shows a Facebook native video ad inside this frame, found by the ad id of an AiadVideo. show
 * looks up the loaded ad, inflates a NativeAdLayout container and lets inflateView fill it with
 * the video template. It then swaps the container in as the frame's only child. When no ad is
 * found for the id, nothing changes and no error is reported.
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

import com.talvirio.sdk.R;
import com.talvirio.sdk.ads.configration.AdPlacementManager;
import com.talvirio.sdk.export.entity.AiadVideo;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;

import java.util.ArrayList;
import java.util.List;

public class FacebookVideoView extends FrameLayout {
    private static final String TAG = "FacebookVideoView";

    public FacebookVideoView(@NonNull Context context) {
        this(context, null);
    }

    public FacebookVideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FacebookVideoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void show(AiadVideo aiadVideo) {
        NativeAd ad = AdPlacementManager.getInstance().getFacebookNativeImpressionSource(aiadVideo.getAdId());
        if (ad == null)
            return;

        NativeAdLayout adView =
                (NativeAdLayout) LayoutInflater.from(getContext()).inflate(R.layout.ad_facebook_native_container, this, false);

        inflateView(ad, adView);
        removeAllViews();
        addView(adView);
    }

    private void inflateView(NativeAd nativeAd, NativeAdLayout layout) {

        // Drops any earlier view registration of this ad before the template is registered again
        // at the end.
        nativeAd.unregisterView();

        RelativeLayout videoAdLayout =
                (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.native_install_video, layout, false);
        // Clears the container before adding the template, so the container holds just this one
        // template.
        layout.removeAllViews();
        layout.addView(videoAdLayout);


        RatioFacebookMediaView mediaView = videoAdLayout.findViewById(R.id.facebook_video_media_view);
        AdIconView adIconView = videoAdLayout.findViewById(R.id.facebook_video_icon);
        TextView titleText = videoAdLayout.findViewById(R.id.template_video_title);
        TextView mTemplateInstallTxv = videoAdLayout.findViewById(R.id.video_call_to_action);
        RelativeLayout adChoicesLayout = videoAdLayout.findViewById(R.id.video_ad_choices_container);
        // The options badge is built against the container layout and placed in the template's
        // choices slot, replacing anything already there.
        AdOptionsView adOptionsView = new AdOptionsView(this.getContext(), nativeAd, layout);
        adChoicesLayout.removeAllViews();
        adChoicesLayout.addView(adOptionsView);

        adIconView.setVisibility(View.VISIBLE);

        // The template also holds icon and media views with admob ids; hiding them leaves only the
        // Facebook icon and media view showing.
        videoAdLayout.findViewById(R.id.admob_video_icon).setVisibility(View.GONE);
        videoAdLayout.findViewById(R.id.admob_video_media_view).setVisibility(View.GONE);

        if (!TextUtils.isEmpty(nativeAd.getAdvertiserName()))
            titleText.setText(nativeAd.getAdvertiserName());

        if (nativeAd.hasCallToAction() && !TextUtils.isEmpty(nativeAd.getAdCallToAction())) {
            mTemplateInstallTxv.setText(nativeAd.getAdCallToAction());
        } else {
            // With no call to action, or an empty one, the button shows the fixed text "INSTALL".
            mTemplateInstallTxv.setText("INSTALL");
        }

        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(titleText);
        clickableViews.add(mTemplateInstallTxv);
        clickableViews.add(mediaView);
        clickableViews.add(adIconView);
        // Registers the template as the ad view, with mediaView as the media and adIconView as the
        // icon; taps on the title, button, media or icon go to the ad.
        nativeAd.registerViewForInteraction(videoAdLayout, mediaView, adIconView, clickableViews);
    }

}
