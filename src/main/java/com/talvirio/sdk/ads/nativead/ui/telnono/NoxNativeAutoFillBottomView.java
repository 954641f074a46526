/*
 * Shows a first-party native ad in a bottom layout with a media area, icon, headline, body and
 * call-to-action button. The layout is inflated once in the constructor, and each call to show
 * refills the same child views. show checks that the ad, its ad id and its placement id are
 * present, and reports code -1 "ad source error" to the listener when one is not. It then sets the
 * text and any color overrides held in inherited fields, puts a fresh NoxMediaView into the ratio
 * container, loads the icon and wires click listeners. An impression goes to Telnono and the
 * listener only when the placement manager reports the ad id as not yet shown.
 */
package com.talvirio.sdk.ads.nativead.ui.telnono;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvirio.sdk.Telnono;
import com.talvirio.sdk.R;
import com.talvirio.sdk.ads.configration.AdPlacementManager;
import com.talvirio.sdk.ads.entity.NativeAd;
import com.talvirio.sdk.ads.listener.NoxMediaListener;
import com.talvirio.sdk.ads.listener.OnAdClickOpenListener;
import com.talvirio.sdk.ads.nativead.NativeClickListener;
import com.talvirio.sdk.ads.nativead.custom.ui.NoxMediaView;
import com.talvirio.sdk.ads.nativead.ui.BaseBottomInstallView2;
import com.talvirio.sdk.ads.nativead.ui.RatioViewContainerView;
import com.talvirio.sdk.common.support.AppUtils;
import com.talvirio.sdk.common.support.LogUtils;
import com.talvirio.sdk.export.listener.OnNativeTemplateListener;
import com.talvirio.sdk.utils.GlideLoader;
import com.talvirio.sdk.utils.SquareRoundTransform;
import com.bumptech.glide.request.RequestOptions;

public class NoxNativeAutoFillBottomView extends BaseBottomInstallView2 {
    private static final String TAG = "NoxNativeAutoFillBottomView";
    /**
     * Kept for inflating the layout, building the media view, loading the icon and opening the ad
     * on click.
     */
    private Context context;

    private View installView;

    private RatioViewContainerView adViewContainer;
    private ImageView adAppIcon;
    private TextView adHeadline;
    private TextView adSocialContext;
    private TextView sponsoredFlag;
    private TextView sponsoredText;
    private TextView adBody;
    private TextView adCallToAction;

    public NoxNativeAutoFillBottomView(@NonNull Context context) {
        this(context, null);
    }

    public NoxNativeAutoFillBottomView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NoxNativeAutoFillBottomView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }


    private void init() {
        // The layout is inflated without attaching so it can be added only after existing children
        // are cleared below.
        installView = LayoutInflater.from(context).inflate(R.layout.auto_fill_bottom_view, this, false);
        adViewContainer = (RatioViewContainerView) installView.findViewById(R.id.ad_auto_fill_container);
        adViewContainer.setRatio(1.91f);
        adAppIcon = (ImageView) installView.findViewById(R.id.ad_auto_fill_app_icon);
        adHeadline = (TextView) installView.findViewById(R.id.ad_auto_fill_headline);
        adBody = (TextView) installView.findViewById(R.id.ad_auto_fill_body);
        adCallToAction = (TextView) installView.findViewById(R.id.nox_ad_auto_fill_call_to_action);

        removeAllViews();
        addView(installView);
    }

    public void show(final NativeAd nativeAd, final OnNativeTemplateListener listener){
        if(nativeAd == null){
            if(listener != null){
                listener.onTemplateError(-1,"ad source error");
            }
            return;
        }

        final String adId = nativeAd.getAdId();

        if(TextUtils.isEmpty(adId)){
            if(listener != null){
                listener.onTemplateError(-1,"ad source error");
            }

            return;
        }

        // An empty title or description clears whatever text the view already shows. The body is
        // only ever made visible here, never hidden.
        if(!TextUtils.isEmpty(nativeAd.getTitle())){
            adHeadline.setText(nativeAd.getTitle());
        } else {
            adHeadline.setText("");
        }

        if(!TextUtils.isEmpty(nativeAd.getDesc())){
            adBody.setText(nativeAd.getDesc());
            adBody.setVisibility(VISIBLE);
        } else {
            adBody.setText("");
        }


        RelativeLayout rootLayout = installView.findViewById(R.id.nox_ad_auto_fill_root_view);
        // Zero means no override, so a color whose int value is 0 (fully transparent) cannot be
        // applied through these fields.
        if(backgroundColor != 0){
            rootLayout.setBackgroundColor(backgroundColor);
        }

        if(callToActionBgColor != 0){
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setColor(callToActionBgColor);
            // The radius is in pixels and does not scale with screen density.
            gradientDrawable.setCornerRadius(30);
            adCallToAction.setBackgroundDrawable(gradientDrawable);
        }

        if(callToActionTextColor != 0){
            adCallToAction.setTextColor(callToActionTextColor);
        }


        // Only the first image URL is read, and it is used only in the log line further down.
        String imageUrl = null;
        if(nativeAd.getImageUrls() != null && nativeAd.getImageUrls().size() > 0){
            imageUrl = nativeAd.getImageUrls().get(0);
        }

        final String iconUrl = nativeAd.getIconUrl();

        adViewContainer.setVisibility(VISIBLE);



        // This check runs after text and colors are applied, so an ad without a placement id
        // leaves its title and body on screen while the listener receives the error.
        if(TextUtils.isEmpty(nativeAd.getPlacementId())){
            if(listener != null){
                listener.onTemplateError(-1,"ad source error");
            }

            return;
        }
        // Each show builds a new media view and replaces whatever the container held before.
        NoxMediaView noxMediaView = new NoxMediaView(context);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT);
        adViewContainer.removeAllViews();
        adViewContainer.addView(noxMediaView,layoutParams);

        noxMediaView.show(nativeAd, new NoxMediaListener() {
            @Override
            public void onMediaShowSuccess() {

            }

            @Override
            public void onMediaShowError(int errorCode, String errorMessage) {

            }

            @Override
            public void onMediaClick() {
                Telnono.getInstance().adClick(nativeAd);
                AppUtils.openAdInBackground(context, nativeAd, new OnAdClickOpenListener() {
                    @Override
                    public void openSuccess() {
                        LogUtils.logChunkedError(TAG, "openUrl success");
                    }

                    @Override
                    public void openFailed(int errorType, String error) {
                        // Posting to the main looper runs the listener's error callback on the
                        // main thread, whatever thread openFailed is called on.
                        Handler handler = new Handler(context.getMainLooper());
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if(listener != null){
                                    listener.onTemplateError(errorType,error);
                                }
                            }
                        });
                        LogUtils.logChunkedError(TAG, "openUrl failed");
                    }
                });
                if(listener != null){
                    listener.onTemplateClick();
                }
            }
        });

        LogUtils.logChunkedError(TAG, "iconUrl--->" + iconUrl + "---imageUrl--->" + imageUrl);
        // A missing icon uses GONE, so the icon's space collapses.
        if (!TextUtils.isEmpty(iconUrl)) {
            adAppIcon.setVisibility(VISIBLE);
            GlideLoader.with(context)
                    .load(iconUrl)
                    .apply(RequestOptions.bitmapTransform(new SquareRoundTransform(context)))
                    .into(adAppIcon);
        } else {
            adAppIcon.setVisibility(GONE);
        }

        // The headline, body, icon and button open the ad through NativeClickListener; taps on the
        // media area go through the media view's onMediaClick instead.
        adHeadline.setOnClickListener(new NativeClickListener(context, nativeAd, listener));

        adBody.setOnClickListener(new NativeClickListener(context, nativeAd, listener));

        adAppIcon.setOnClickListener(new NativeClickListener(context, nativeAd, listener));

        adCallToAction.setOnClickListener(new NativeClickListener(context, nativeAd, listener));

        LogUtils.logChunkedError(TAG, "shown???" + ((getVisibility() == VISIBLE) ? true : false) + "---" + isShown() + "---" + getGlobalVisibleRect(new Rect()) + "---" + getLocalVisibleRect(new Rect()));
        // A false showed state counts as a first show and triggers the impression, so a repeat
        // call for an already shown ad id reports nothing.
        if(!AdPlacementManager.getInstance().getNativeShowedState(adId)) {
            LogUtils.logChunkedError(TAG,"first    Show");
            Telnono.getInstance().adImpression(nativeAd);
            if (listener != null) {
                listener.onTemplateImpression();
            }
        }
    }

}
