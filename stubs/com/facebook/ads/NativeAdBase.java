// Stand-in for Facebook Audience Network's com.facebook.ads.NativeAdBase (the ad service is not rebuilt here):
// what native and native banner ads share. loadAd answers on the main looper: a placement id
// containing "fail" gets onError with AdError.NO_FILL, any other gets onAdLoaded. The text comes from
// the placement id: advertiser name and headline are the placement id, body text and link
// description "Ad from <placement id>"; there is no call to action, social context, sponsored label
// or AdChoices data. Registering views for interaction paints the media view a grey and the icon view
// an amber solid shape, reports the impression once, and makes a tap on any clickable view report a
// click.
package com.facebook.ads;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public abstract class NativeAdBase implements Ad {
    private final String placementId;
    private final GradientDrawable icon = new GradientDrawable();
    private NativeAdListener listener;
    private List<View> clickableViews = new ArrayList<>();
    private boolean impressionLogged;
    private boolean invalidated;

    NativeAdBase(Context context, String placementId) {
        this.placementId = placementId;
        icon.setColor(0xFFFF8F00);
    }

    public void setAdListener(NativeAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) {
                return;
            }
            if (placementId.contains("fail")) {
                listener.onError(this, AdError.NO_FILL);
            } else {
                listener.onAdLoaded(this);
            }
        });
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }

    @Override
    public boolean isAdInvalidated() {
        return invalidated;
    }

    public String getAdvertiserName() {
        return placementId;
    }

    public String getAdHeadline() {
        return placementId;
    }

    public String getAdBodyText() {
        return "Ad from " + placementId;
    }

    public String getAdLinkDescription() {
        return "Ad from " + placementId;
    }

    public String getAdSocialContext() {
        return null;
    }

    public String getSponsoredTranslation() {
        return null;
    }

    public boolean hasCallToAction() {
        return false;
    }

    public String getAdCallToAction() {
        return null;
    }

    public Drawable getAdIcon() {
        return icon;
    }

    public String getAdChoicesImageUrl() {
        return null;
    }

    public String getAdChoicesText() {
        return null;
    }

    public Drawable getAdChoicesIcon() {
        return null;
    }

    public String getAdChoicesLinkUrl() {
        return null;
    }

    void registerViews(MediaView mediaView, AdIconView adIconView, List<View> clickables) {
        unregisterView();
        if (mediaView != null) {
            mediaView.setBackgroundColor(0xFF90A4AE);
        }
        if (adIconView != null) {
            adIconView.setBackground(icon);
        }
        clickableViews = new ArrayList<>(clickables);
        for (View clickable : clickableViews) {
            clickable.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onAdClicked(this);
                }
            });
        }
        if (!impressionLogged) {
            impressionLogged = true;
            new Handler(Looper.getMainLooper()).post(() -> {
                if (listener != null) {
                    listener.onLoggingImpression(this);
                }
            });
        }
    }

    public void unregisterView() {
        for (View clickable : clickableViews) {
            clickable.setOnClickListener(null);
        }
        clickableViews = new ArrayList<>();
    }

    public void destroy() {
        unregisterView();
        listener = null;
        invalidated = true;
    }
}
