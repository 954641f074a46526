// Stand-in for Facebook Audience Network's com.facebook.ads.AdView (the ad service is not rebuilt here): a
// FrameLayout banner. loadAd answers on the main looper: a placement id containing "fail" gets
// onError with AdError.NO_FILL; any other fills the view with a plain coloured box of the banner
// height showing the placement id, then gets onAdLoaded. A loaded banner reports its impression once
// it is on a window, and a tap on it reports a click.
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdView extends FrameLayout implements Ad {
    private final String placementId;
    private final AdSize adSize;
    private AdListener adListener;
    private boolean loaded;
    private boolean impressionLogged;
    private boolean destroyed;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.placementId = placementId;
        this.adSize = adSize;
        setOnClickListener(v -> {
            if (adListener != null) {
                adListener.onAdClicked(this);
            }
        });
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (placementId.contains("fail")) {
                if (adListener != null) {
                    adListener.onError(this, AdError.NO_FILL);
                }
                return;
            }
            TextView banner = new TextView(getContext());
            banner.setText(placementId);
            banner.setGravity(Gravity.CENTER);
            banner.setTextColor(Color.WHITE);
            banner.setBackgroundColor(0xFF1565C0);
            int height = (int) (adSize.height * getResources().getDisplayMetrics().density);
            removeAllViews();
            addView(banner, new LayoutParams(LayoutParams.MATCH_PARENT, height));
            loaded = true;
            if (adListener != null) {
                adListener.onAdLoaded(this);
            }
            if (isAttachedToWindow()) {
                logImpression();
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (loaded) {
            logImpression();
        }
    }

    private void logImpression() {
        if (impressionLogged) {
            return;
        }
        impressionLogged = true;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adListener != null) {
                adListener.onLoggingImpression(this);
            }
        });
    }

    public void destroy() {
        adListener = null;
        destroyed = true;
        removeAllViews();
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }

    @Override
    public boolean isAdInvalidated() {
        return destroyed;
    }
}
