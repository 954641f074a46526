/*
 * Loads the ad image through GlideLoader into a drawable target, then replaces everything inside
 * the host view with one centre-cropped, clickable image. Once the image is in place, it checks
 * whether the host is on screen. If it is, it records an impression with Telnono, tells the
 * listener and asks BannerAgentManager to schedule a refresh for the placement; otherwise it
 * cancels that refresh. A click notifies the listener, opens the ad through AppUtils and records
 * the click. The listener must be set before load, because load can report an error synchronously.
 */
package com.talvirio.sdk.ads.banner.ui;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.talvirio.sdk.Telnono;
import com.talvirio.sdk.ads.banner.BannerAgentManager;
import com.talvirio.sdk.ads.entity.BannerAd;
import com.talvirio.sdk.ads.listener.AdBannerListener;
import com.talvirio.sdk.common.support.AppUtils;
import com.talvirio.sdk.common.support.LogUtils;
import com.talvirio.sdk.utils.GlideLoader;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * Shows a Telnono-sourced banner as one image filling the given NoxBannerView, and reports results
 * through AdBannerListener.
 */
public class NoxBanner {

    private static String logTag = "NoxBanner";

    private BannerAd bannerAd;
    /**
     * Taken from the constructor's ad, not from the ad passed to load, and stays null if that ad
     * was null; refresh scheduling and cancelling both use this key.
     */
    private String placementId;
    private AdBannerListener bannerListener;
    /**
     * Null until the first image arrives; each successful load replaces it with a new ImageView.
     */
    private ImageView bannerImageView;

    private NoxBannerView bannerView;

    public NoxBanner(NoxBannerView bannerView, BannerAd bannerAd) {

        if (bannerAd != null) {
            placementId = bannerAd.getPlacementId();
        }
        this.bannerAd = bannerAd;
        this.bannerView = bannerView;

    }

    public void setBannerListener(AdBannerListener adBannerListener) {
        this.bannerListener = adBannerListener;
    }

    public void createBanner() {

    }

    /**
     * Only affects the image currently shown. Before any image arrives it does nothing, and a
     * later load builds a new image view that is clickable again.
     */
    public void cancelClick() {
        if (bannerImageView != null) {
            bannerImageView.setClickable(false);
        }
    }

    public void load(Context context,BannerAd bannerAd) {
        // A null ad or an empty image URL reports -1 "no fill" at once, and Glide is never
        // started.
        if (bannerAd == null || TextUtils.isEmpty(bannerAd.getImgUrl())) {
            if (bannerListener != null) {
                bannerListener.onAdError(-1, "no fill");
            }
            return;
        }

        // The callbacks run later, when Glide finishes; the captured context and ad are the ones
        // used for the click handling.
        GlideLoader.with(context).load(bannerAd.getImgUrl()).into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                LogUtils.logChunkedError(logTag, "bannerView show???" + bannerView.isShown() + bannerView.getGlobalVisibleRect(new Rect()));

                RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                lp1.addRule(RelativeLayout.CENTER_IN_PARENT);
                bannerImageView = new ImageView(bannerView.getContext());
                bannerImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                bannerImageView.setImageDrawable(resource);
                // Clearing first keeps exactly one child, dropping any earlier image or mediation
                // view left in the host.
                bannerView.removeAllViews();
                bannerView.addView(bannerImageView, lp1);
                bannerImageView.setClickable(true);
                bannerImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (bannerListener != null) {
                            bannerListener.onAdClick();
                        }

                        AppUtils.openAdInBackground(context, bannerAd, null);

                        Telnono.getInstance().adClick(bannerAd);
                    }
                });

                // isShown is true only when the view and all its ancestors are visible and it is
                // attached to a window.
                if (!bannerView.isShown()) {
                    // When the host is hidden, no impression is counted and the listener hears
                    // nothing for this load.
                    BannerAgentManager.getInstance().cancelRefresh(placementId);
                } else {
                    Telnono.getInstance().adImpression(bannerAd);
                    if (bannerListener != null) {
                        bannerListener.onAdImpression();
                    }

                    BannerAgentManager.getInstance().scheduleRefresh(placementId);

                }

            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                // The host's existing children are left untouched on failure.
                if (bannerListener != null) {
                    bannerListener.onAdError(-1, "resource show error");
                }
            }
        });
    }
}
