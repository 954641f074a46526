// Stand-in for Facebook Audience Network's com.facebook.ads.NativeBannerAdView (the ad service is not rebuilt
// here): render builds a plain view of a native banner ad, white and Type's height in dp: icon on the
// left, advertiser name and link description beside it, and registers it for interaction.
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Arrays;

public class NativeBannerAdView {

    public enum Type {
        HEIGHT_100(100);

        private final int height;

        Type(int height) {
            this.height = height;
        }
    }

    public static View render(Context context, NativeBannerAd nativeBannerAd, Type type) {
        float density = context.getResources().getDisplayMetrics().density;
        int height = (int) (type.height * density);
        LinearLayout layout = new LinearLayout(context);
        layout.setBackgroundColor(Color.WHITE);
        layout.setMinimumHeight(height);
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));

        AdIconView adIconView = new AdIconView(context);
        layout.addView(adIconView, new LinearLayout.LayoutParams(height, height));

        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(context);
        title.setText(nativeBannerAd.getAdvertiserName());
        title.setTextColor(Color.BLACK);
        texts.addView(title);
        TextView description = new TextView(context);
        description.setText(nativeBannerAd.getAdLinkDescription());
        description.setTextColor(Color.DKGRAY);
        texts.addView(description);
        layout.addView(texts);

        nativeBannerAd.registerViewForInteraction(layout, adIconView, Arrays.asList(adIconView, title, description));
        return layout;
    }
}
