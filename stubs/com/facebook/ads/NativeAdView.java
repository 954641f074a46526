// Stand-in for Facebook Audience Network's com.facebook.ads.NativeAdView (the ad service is not rebuilt here):
// render builds a plain view of a native ad, white and Type's height in dp: media view on top, then
// icon and advertiser name, then body text, and registers it for interaction.
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Arrays;

public class NativeAdView {

    public enum Type {
        HEIGHT_300(300);

        private final int height;

        Type(int height) {
            this.height = height;
        }
    }

    public static View render(Context context, NativeAd nativeAd, Type type) {
        float density = context.getResources().getDisplayMetrics().density;
        int height = (int) (type.height * density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        layout.setMinimumHeight(height);
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));

        MediaView mediaView = new MediaView(context);
        layout.addView(mediaView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));

        LinearLayout titleRow = new LinearLayout(context);
        AdIconView adIconView = new AdIconView(context);
        titleRow.addView(adIconView, new LinearLayout.LayoutParams((int) (40 * density), (int) (40 * density)));
        TextView title = new TextView(context);
        title.setText(nativeAd.getAdvertiserName());
        title.setTextColor(Color.BLACK);
        titleRow.addView(title);
        layout.addView(titleRow);

        TextView body = new TextView(context);
        body.setText(nativeAd.getAdBodyText());
        body.setTextColor(Color.DKGRAY);
        layout.addView(body);

        nativeAd.registerViewForInteraction(layout, mediaView, adIconView, Arrays.asList(mediaView, adIconView, title, body));
        return layout;
    }
}
