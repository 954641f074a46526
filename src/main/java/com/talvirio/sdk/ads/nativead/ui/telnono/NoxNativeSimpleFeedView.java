/*
 * Binds a native ad into a simple feed row with an icon, title, description and install button.
 * The constructor inflates and attaches the layout once, and show() then rebinds content and
 * listeners for each ad. show() rejects a null ad or an empty ad id, and every tappable child goes
 * to its own NativeClickListener. The impression is reported only when AdPlacementManager has no
 * showed state for the ad id.
 */
package com.talvirio.sdk.ads.nativead.ui.telnono;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvirio.sdk.Telnono;
import com.talvirio.sdk.R;
import com.talvirio.sdk.ads.configration.AdPlacementManager;
import com.talvirio.sdk.ads.entity.NativeAd;
import com.talvirio.sdk.ads.nativead.NativeClickListener;
import com.talvirio.sdk.common.support.LogUtils;
import com.talvirio.sdk.export.listener.OnNativeTemplateListener;
import com.talvirio.sdk.utils.GlideLoader;
import com.talvirio.sdk.utils.RoundedCornerTransform;
import com.bumptech.glide.request.RequestOptions;

public class NoxNativeSimpleFeedView extends FrameLayout {

    private static final String TAG = "NoxNativeSimpleFeedView";

    private Context context;

    private ImageView simpleFeedIcon;

    private TextView simpleFeedTitle;

    private TextView simpleFeedDesc;

    private TextView simpleFeedInstallButton;

    public NoxNativeSimpleFeedView(Context context) {
        this(context, null);
    }

    public NoxNativeSimpleFeedView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NoxNativeSimpleFeedView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        init();
    }

    private void init() {
        // Inflated against this for layout params but not attached, so the single addView() below
        // attaches it.
        View view = LayoutInflater.from(context).inflate(R.layout.simple_feed_view, this, false);
        simpleFeedIcon = view.findViewById(R.id.simpleFeedIconImage);
        simpleFeedTitle = view.findViewById(R.id.simpleFeedTitle);
        simpleFeedDesc = view.findViewById(R.id.simpleFeedDesc);
        simpleFeedInstallButton = view.findViewById(R.id.simpleFeedInstallButton);

        removeAllViews();
        addView(view);
    }

    /**
     * Both early exits send code -1 before any view is changed, so rejected input leaves the last
     * bound ad in place.
     */
    public void show(final NativeAd ad, final OnNativeTemplateListener listener) {
        if(ad == null) {
            if (listener != null) {
                listener.onTemplateError(-1, "ad source error");
            }
            return;
        }

        final String adId=ad.getAdId();
        if(TextUtils.isEmpty(adId)) {
            if(listener!=null) {
                listener.onTemplateError(-1, "ad source error");
            }
            return;
        }

        // Empty title or description leaves the old text, so a reused row can mix fields from two
        // ads.
        if (!TextUtils.isEmpty(ad.getTitle())) {
            simpleFeedTitle.setText(ad.getTitle());
        }

        if (!TextUtils.isEmpty(ad.getDesc())) {
            simpleFeedDesc.setText(ad.getDesc());
        }

        if (!TextUtils.isEmpty(ad.getIconUrl())) {
            // The placeholder shows while loading, and the rounded-corner transform applies to the
            // loaded bitmap; with no URL the previous icon stays.
            GlideLoader.with(context).load(ad.getIconUrl()).apply(RequestOptions.placeholderOf(R.drawable.banner_icon_default))
                    .apply(RequestOptions.bitmapTransform(new RoundedCornerTransform(context)))
                    .into(simpleFeedIcon);
        }


        // Each child gets its own listener built from the same ad and callback, so a tap on any of
        // the four is handled the same way.
        simpleFeedTitle.setOnClickListener(new NativeClickListener(context, ad,listener));
        simpleFeedDesc.setOnClickListener(new NativeClickListener(context, ad,listener));
        simpleFeedIcon.setOnClickListener(new NativeClickListener(context, ad,listener));
        simpleFeedInstallButton.setOnClickListener(new NativeClickListener(context, ad,listener));

        LogUtils.logChunkedError(TAG, "isshown::::"+isShown());
        // The impression and onTemplateImpression are sent only when no showed state is recorded
        // for this ad id.
        boolean isShowedReported = AdPlacementManager.getInstance().getNativeShowedState(adId);
        if (!isShowedReported) {

            Telnono.getInstance().adImpression(ad);

            if(listener!=null) {
                listener.onTemplateImpression();
            }
        }
    }
}
