// Stand-in for MoPub's com.mopub.nativeads.MoPubStaticNativeAdRenderer (the ad service is not rebuilt
// here): inflates the ViewBinder's layout and puts a native ad's assets into the bound views: texts
// into TextViews, and a plain solid placeholder into each bound ImageView (main image blue-grey, icon
// orange, privacy icon grey).
package com.mopub.nativeads;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

public class MoPubStaticNativeAdRenderer {
    final ViewBinder viewBinder;

    public MoPubStaticNativeAdRenderer(ViewBinder viewBinder) {
        this.viewBinder = viewBinder;
    }

    View createAdView(Context context, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(viewBinder.layoutId, parent, false);
    }

    void renderAdView(View view, BaseNativeAd ad) {
        setText(view, viewBinder.titleId, ad.title);
        setText(view, viewBinder.textId, ad.text);
        setText(view, viewBinder.callToActionId, ad.callToAction);
        setImage(view, viewBinder.mainImageId, ad.hasMainImage, 0xFF607D8B);
        setImage(view, viewBinder.iconImageId, ad.hasIconImage, 0xFFFF9800);
        setImage(view, viewBinder.privacyInformationIconImageId, true, 0xFF9E9E9E);
    }

    private static void setText(View root, int id, String text) {
        View view = id == 0 ? null : root.findViewById(id);
        if (view instanceof TextView && text != null) {
            ((TextView) view).setText(text);
        }
    }

    private static void setImage(View root, int id, boolean shown, int color) {
        View view = id == 0 ? null : root.findViewById(id);
        if (view instanceof ImageView && shown) {
            ((ImageView) view).setImageDrawable(new ColorDrawable(color));
        }
    }
}
