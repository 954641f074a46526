package com.talvirio.sdk.ads.banner.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RatingBar;

/**
 * Small star bar (the platform's small, indicator-only style) that shows an ad's rating given to
 * RatingBar's setRating.
 */
public class BannerRatingBar extends RatingBar {

    public BannerRatingBar(Context context) {
        this(context, null);
    }

    public BannerRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.ratingBarStyleSmall);
    }
}
