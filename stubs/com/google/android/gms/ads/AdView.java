// Stand-in for Google Mobile Ads' com.google.android.gms.ads.AdView (the ad service is not rebuilt
// here): a FrameLayout banner. loadAd answers on the main looper: a unit id containing "fail" gets
// onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL); any other unit id fills the view with a plain
// coloured box of the ad size showing the unit id, then gets onAdLoaded. A tap on the banner reports
// onAdClicked, onAdOpened and onAdLeftApplication.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdView extends FrameLayout {
    private String adUnitId;
    private AdSize adSize;
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
        setOnClickListener(v -> {
            if (adListener != null) {
                adListener.onAdClicked();
                adListener.onAdOpened();
                adListener.onAdLeftApplication();
            }
        });
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adUnitId.contains("fail")) {
                if (adListener != null) {
                    adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                }
                return;
            }
            TextView banner = new TextView(getContext());
            banner.setText(adUnitId);
            banner.setGravity(Gravity.CENTER);
            banner.setTextColor(Color.WHITE);
            banner.setBackgroundColor(0xFF2E7D32);
            float density = getResources().getDisplayMetrics().density;
            int width = adSize.width < 0 ? LayoutParams.MATCH_PARENT : (int) (adSize.width * density);
            removeAllViews();
            addView(banner, new LayoutParams(width, (int) (adSize.height * density)));
            if (adListener != null) {
                adListener.onAdLoaded();
            }
        });
    }

    public void destroy() {
        adListener = null;
        removeAllViews();
    }
}
