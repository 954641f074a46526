/*
 * A vertical LinearLayout that shows one NativeAd as a feed item: icon, title, star rating,
 * description, install button and a media area hosting a NoxMediaView. show() validates the ad and
 * fills in the text and rating. It keeps the media view when the same NativeAd object is shown
 * again and builds a new one otherwise, then routes media clicks through Telnono and the
 * background-open helper. State carries between calls, because currentNativeAd and noxMediaView
 * remember the last ad and its media view. An impression is reported when AdPlacementManager says
 * the ad id has not been shown.
 */
package com.talvirio.sdk.ads.nativead.ui.telnono;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvirio.sdk.Telnono;
import com.talvirio.sdk.R;
import com.talvirio.sdk.ads.banner.ui.BannerRatingBar;
import com.talvirio.sdk.ads.configration.AdPlacementManager;
import com.talvirio.sdk.ads.entity.NativeAd;
import com.talvirio.sdk.ads.listener.NoxMediaListener;
import com.talvirio.sdk.ads.listener.OnAdClickOpenListener;
import com.talvirio.sdk.ads.nativead.NativeClickListener;
import com.talvirio.sdk.ads.nativead.custom.ui.NoxMediaView;
import com.talvirio.sdk.ads.nativead.ui.RatioViewContainerView;
import com.talvirio.sdk.common.support.AppUtils;
import com.talvirio.sdk.common.support.LogUtils;
import com.talvirio.sdk.export.listener.OnNativeTemplateListener;
import com.talvirio.sdk.utils.GlideLoader;

public class NoxNativeFeedView extends LinearLayout {

    private static final String TAG = "NoxNativeFeedView";

    private Context context;

    /**
     * Feed view
     */
    private ImageView iconImage;
    private TextView feedTitle;
    private BannerRatingBar feedRating;
    private TextView feedDescription;
    private TextView feedInstallButton;
    private RatioViewContainerView ratioContainerView;
    private View feedView;



    public NoxNativeFeedView(Context context) {
        this(context, null);
    }

    public NoxNativeFeedView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NoxNativeFeedView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    /**
     * The feed layout is inflated without attaching, then added as the only child once any
     * existing children are cleared.
     */
    private void init() {
        setOrientation(VERTICAL);

        feedView = LayoutInflater.from(context).inflate(R.layout.feed_view, this, false);

        iconImage = feedView.findViewById(R.id.feedIconImage);
        ratioContainerView = feedView
            .findViewById(R.id.feed_container_view);

        feedTitle = feedView.findViewById(R.id.feedTitle);
        feedRating = feedView.findViewById(R.id.feedRating);
        feedDescription = feedView.findViewById(R.id.feedDescription);
        feedInstallButton = feedView.findViewById(R.id.feedInstallButton);

        removeAllViews();
        addView(feedView);
    }


    /**
     * The last media view placed in ratioContainerView. It is reused while the same ad object is
     * shown again.
     */
    NoxMediaView noxMediaView = null;
    /**
     * The last ad that was given a media view. It is compared by reference, not by adId, so a new
     * NativeAd object with the same id still rebuilds the media view.
     */
    private NativeAd currentNativeAd;
    public void show(final NativeAd nativeAd, final OnNativeTemplateListener listener) {
        if (nativeAd == null) {
            if (listener != null) {
                listener.onTemplateError(-1, "ad source error");
            }
            return;
        }

        final String adId = nativeAd.getAdId();
        if (TextUtils.isEmpty(adId)) {
            if (listener != null) {
                listener.onTemplateError(-1, "ad source error");
            }
            return;
        }


        if (!TextUtils.isEmpty(nativeAd.getTitle())) {
            feedTitle.setText(nativeAd.getTitle());
        } else {
            feedTitle.setText("");
        }

        if (!TextUtils.isEmpty(nativeAd.getDesc())) {
            feedDescription.setText(nativeAd.getDesc());
        } else {
            feedDescription.setText("");
        }

        // The rating must parse as a whole number. "4" gives 4 stars, while "4.5" or null throws
        // NumberFormatException and leaves the count at 0.
        int ratingCount = 0;
        try {
            ratingCount = Integer.parseInt(nativeAd.getRating());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        // A rating of zero or less hides the rating bar, so stars from an earlier ad are not shown.
        if (ratingCount > 0) {
            feedRating.setVisibility(VISIBLE);
            feedRating.setRating(ratingCount);
        } else {
            feedRating.setVisibility(GONE);
        }

        // An empty placement id is rejected only after the title, description and rating were
        // already updated.
        if (!TextUtils.isEmpty(nativeAd.getPlacementId())) {

            // Only rebuild the media view when a different ad is shown
            if (currentNativeAd != nativeAd){
                // The new media view fills the container with MATCH_PARENT (-1) both ways, and
                // removeAllViews drops the previous media view first.
                noxMediaView = new NoxMediaView(context);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -1);
                ratioContainerView.removeAllViews();
                ratioContainerView.addView(noxMediaView, layoutParams);

                currentNativeAd = nativeAd;
            }

        } else {
            if (listener != null) {
                listener.onTemplateError(-1, "ad source error");
            }
            return;
        }

        if (noxMediaView != null) {
            // show() runs on the media view on every call, even a reused one, and passes a fresh
            // NoxMediaListener that captures this call's listener.
            noxMediaView.show(nativeAd, new NoxMediaListener() {
                @Override
                public void onMediaClick() {
                    // Records the click and starts opening the ad, then fires onTemplateClick at
                    // once. A failed open reaches the listener later as onTemplateError.
                    Telnono.getInstance().adClick(nativeAd);
                    AppUtils.openAdInBackground(context, nativeAd, new OnAdClickOpenListener() {
                        @Override
                        public void openSuccess() {
                            LogUtils
                                .logChunkedError(TAG, "openUrl success");

                        }

                        @Override
                        public void openFailed(final int errorCode,
                            final String errorMessage) {
                            // Posted to the main looper so the listener's error callback runs on
                            // the UI thread, whichever thread reports the failure.
                            new Handler(context.getMainLooper())
                                .post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (listener != null) {
                                            listener.onTemplateError(errorCode, errorMessage);
                                        }
                                    }
                                });

                            LogUtils
                                .logChunkedError(TAG, "openUrl failed");
                        }
                    });
                    if (listener != null) {
                        listener.onTemplateClick();
                    }
                }

                @Override
                public void onMediaShowSuccess() {

                }

                @Override
                public void onMediaShowError(int errorCode, String errorMessage) {

                }
            });
        }


        final String iconUrl = nativeAd.getIconUrl();

        // The icon is loaded with a plain Glide call and no rounded transform.
        if (!TextUtils.isEmpty(iconUrl)) {
            GlideLoader.with(context).load(
                iconUrl).into(iconImage);
        }


        // Five views, the rating bar among them, get a NativeClickListener for this ad. Clicks on
        // the media area go through NoxMediaListener instead.
        feedTitle.setOnClickListener(new NativeClickListener(context, nativeAd, listener));
        feedDescription.setOnClickListener(new NativeClickListener(context, nativeAd, listener));
        feedRating.setOnClickListener(new NativeClickListener(context, nativeAd, listener));
        iconImage.setOnClickListener(new NativeClickListener(context, nativeAd, listener));
        feedInstallButton.setOnClickListener(new NativeClickListener(context, nativeAd, listener));


        // Diagnostic only. getVisibility() == 0 means VISIBLE, and the rect calls show whether any
        // part of the view is on screen.
        LogUtils.logChunkedError(TAG, "shown???" + (getVisibility() == 0) + "---" + isShown()
            + "---" + getGlobalVisibleRect(new Rect()) + "---" + getLocalVisibleRect(new Rect()));
        // The impression fires only while AdPlacementManager reports this ad id as not shown, so
        // repeated calls for a shown id report nothing.
        if (!AdPlacementManager.getInstance().getNativeShowedState(adId)) {
            LogUtils.logChunkedError(TAG, "first    Show");
            Telnono.getInstance().adImpression(nativeAd);
            if (listener != null) {
                listener.onTemplateImpression();
            }
        }
    }

}
