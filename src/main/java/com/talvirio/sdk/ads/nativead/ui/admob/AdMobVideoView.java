/*
 * Shows an AdMob unified native ad as a video-style card: the ad's video when it has one,
 * otherwise its first image, plus a headline, call to action and icon. show inflates a layout that
 * also holds Facebook video views, fetches the AdMob ad stored under the video entity's ad id,
 * then fills the layout and swaps it in. populateInstallNativeAdView uses the ad's video
 * controller to choose between the media view and the image container. No listener is involved, so
 * a missing ad leaves the view unchanged.
 */
package com.talvirio.sdk.ads.nativead.ui.admob;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvirio.sdk.R;
import com.talvirio.sdk.ads.configration.AdPlacementManager;
import com.talvirio.sdk.ads.nativead.ui.RatioViewContainerView;
import com.talvirio.sdk.ads.nativead.ui.SquareRoundImageView;
import com.talvirio.sdk.export.entity.AiadVideo;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.util.List;

public class AdMobVideoView extends FrameLayout {
    private static final String TAG = "AdMobVideoView";

    public AdMobVideoView(@NonNull Context context) {
        super(context);
    }

    public AdMobVideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AdMobVideoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    public void show(AiadVideo aiadVideo) {
        UnifiedNativeAdView adView = (UnifiedNativeAdView) LayoutInflater.from(getContext())
                .inflate(R.layout.ad_admob_native_install_video, this, false);
        UnifiedNativeAd admobNativeAd = AdPlacementManager.getInstance()
                .getAdmobAppInstallImpressionSource(aiadVideo.getAdId());
        // Returns without any callback, so callers get no error notice from this view.
        if (admobNativeAd == null) {
            return;
        }
        populateInstallNativeAdView(admobNativeAd, adView);
        removeAllViews();
        addView(adView);
    }


    private void populateInstallNativeAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {

        VideoController controller = nativeAd.getVideoController();
        RatioAdmobMediaView mediaView = (RatioAdmobMediaView) adView.findViewById(R.id.admob_video_media_view);
        RatioViewContainerView containerView = (RatioViewContainerView) adView.findViewById(R.id.ad_video_view_container);
        ImageView imageView = containerView.getImageView();
        // The shared layout also contains Facebook video views; they are hidden so that only the
        // AdMob assets show.
        adView.findViewById(R.id.facebook_video_media_view).setVisibility(GONE);
        adView.findViewById(R.id.facebook_video_icon).setVisibility(GONE);
        // With video content, the AdMob media view plays it and is registered as the media asset;
        // the image container's visibility is left as the layout sets it.
        if (controller.hasVideoContent()) {
            adView.setMediaView(mediaView);
            mediaView.setVisibility(VISIBLE);
        } else {
            containerView.setVisibility(VISIBLE);

            // Without video, the container's ImageView is registered as the image asset and the
            // media view is hidden.
            adView.setImageView(imageView);

            mediaView.setVisibility(GONE);
            List<NativeAd.Image> list = nativeAd.getImages();
            // Only the first image is shown. With no images, or a first image that has no
            // drawable, the whole container is hidden.
            if (list != null && list.size() > 0 && list.get(0).getDrawable() != null) {
                Drawable drawable = list.get(0).getDrawable();
                containerView.setImage(drawable);
            } else {
                containerView.setVisibility(GONE);
            }
        }


        // Headline, call to action and icon are the text and icon assets this view binds.
        adView.setHeadlineView(adView.findViewById(R.id.template_video_title));

        adView.setCallToActionView(adView.findViewById(R.id.video_call_to_action));
        adView.setIconView(adView.findViewById(R.id.admob_video_icon));
        if (!TextUtils.isEmpty(nativeAd.getHeadline())) {
            ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        }


        // An empty call to action falls back to the fixed text INSTALL.
        if (!TextUtils.isEmpty(nativeAd.getCallToAction())) {
            ((TextView) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        } else {
            ((TextView) adView.getCallToActionView()).setText("INSTALL");
        }

        // The icon view must be a SquareRoundImageView in this layout or the cast throws; a
        // missing icon is hidden with INVISIBLE so its space is kept.
        if (nativeAd.getIcon() != null && nativeAd.getIcon().getDrawable() != null) {
            ((SquareRoundImageView) adView.getIconView()).setImageDrawable(
                    nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(VISIBLE);
        } else {
            adView.getIconView().setVisibility(INVISIBLE);
        }
        // Bound last, after the media or image asset and the text assets are registered.
        adView.setNativeAd(nativeAd);
    }
}
