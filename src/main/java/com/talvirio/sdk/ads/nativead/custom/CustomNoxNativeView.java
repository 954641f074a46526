/*
 * Renders one native ad from Facebook, AdMob or the SDK's own Telnono source into a host layout
 * whose parts are registered through setters. The host puts exactly one child layout inside this
 * view, assigns the headline, body, call-to-action, icon, media, store, price and rating slots,
 * then calls setupNative to capture that child. Each overridden fill method re-parents the child,
 * either into a network wrapper (NativeAdLayout or UnifiedNativeAdView) or directly into this
 * view, and clears the slots with resetAllViews. It then writes the ad's assets into the non-null
 * slots, adds a choices view placed by adChoicesPostion, makes the view visible and binds the
 * views for clicks and impressions. For Telnono ads, click listeners and a media listener forward
 * impression, click and error events to OnNativeTemplateListener, and an impression is reported
 * only when the icon, headline and button are all on screen.
 */
package com.talvirio.sdk.ads.nativead.custom;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvirio.sdk.Telnono;
import com.talvirio.sdk.R;
import com.talvirio.sdk.ads.banner.ui.BannerRatingBar;
import com.talvirio.sdk.ads.configration.AdPlacementManager;
import com.talvirio.sdk.ads.entity.NativeAd;
import com.talvirio.sdk.ads.listener.NoxMediaListener;
import com.talvirio.sdk.ads.listener.OnAdClickOpenListener;
import com.talvirio.sdk.ads.nativead.NativeClickListener;
import com.talvirio.sdk.ads.nativead.custom.ui.NoxAdIconView;
import com.talvirio.sdk.ads.nativead.custom.ui.NoxAdRatingView;
import com.talvirio.sdk.ads.nativead.custom.ui.NoxMediaView;
import com.talvirio.sdk.ads.nativead.ui.NoxNativeView;
import com.talvirio.sdk.common.support.AppUtils;
import com.talvirio.sdk.common.support.LogUtils;
import com.talvirio.sdk.export.entity.AiadNative;
import com.talvirio.sdk.export.listener.OnNativeTemplateListener;
import com.talvirio.sdk.utils.GlideLoader;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAdLayout;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义模板视图，必须和继承NoxNativeView来实现
 */
public class CustomNoxNativeView extends NoxNativeView {

    private final static String TAG = "CustomNoxNativeView";

    /**
     * Constructor context; used to build the network media, icon and image views, the Glide load
     * and the main-thread Handler.
     */
    private Context context;

    /**
     * Headline slot. The setter only accepts a TextView or null, and every fill method skips a
     * null slot.
     */
    private View headView;

    /**
     * Icon container; resetAllViews empties it, then each fill adds a fresh network icon or
     * ImageView into it.
     */
    private NoxAdIconView adIconView;

    /**
     * Body text slot; like the headline, it must be a TextView or null.
     */
    private View adBodyView;

    /**
     * Call-to-action slot, a TextView or null; it also gets click listeners for Telnono ads.
     */
    private View callToAction;

    /**
     * Media container; the fill methods put a network MediaView, an ImageView or the Telnono media
     * into it.
     */
    private NoxMediaView adMediaView;

    /**
     * Store name slot, a TextView or null; only fillAdmobNative writes it.
     */
    private View adStoreView;

    /**
     * Price slot, a TextView or null; only fillAdmobNative writes it.
     */
    private View adPriceView;

    /**
     * Rating container; AdMob and Telnono fills add a BannerRatingBar into it.
     */
    private NoxAdRatingView adRatingView;

    /**
     * The single host child captured by setupNative; every fill method returns early while it is
     * null.
     */
    private View nativeChildView;

    /**
     * Gravity for the choices view, top-right unless setAdChoicesPosition changes it; read each
     * time addChoicesView runs.
     */
    private int adChoicesPostion = Gravity.TOP | Gravity.RIGHT;

    /**
     * Each of the three constructors stores the context and calls init, so the view starts hidden.
     */
    public CustomNoxNativeView(@NonNull Context context) {
        super(context);
        this.context = context;
        init();
    }

    public CustomNoxNativeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public CustomNoxNativeView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    private void init() {
        // Stays GONE until a fill method reaches its setVisibility(VISIBLE); the early returns
        // never show it.
        setVisibility(GONE);
    }

    @Override
    protected void fillFacebookNative(AiadNative aiadNative, final NativeAd nativeAd, final OnNativeTemplateListener templateListener) {
        // The template listener is registered under the AiadNative placement id before the source
        // lookup, so it is registered even when the lookup fails.
        Telnono.getInstance().registerTemplateNativeStateListener(aiadNative.getPlacementId(), templateListener);
        String adId = nativeAd.getAdId();
        // Looks up the Facebook ad object by ad id; null means no loaded source for that id.
        com.facebook.ads.NativeAd fbNativeAd = AdPlacementManager.getInstance().getFacebookNativeImpressionSource(adId);
        // A missing source is reported as error -1 "source error", and the view is left untouched.
        if (fbNativeAd == null) {
            if (templateListener != null){
                templateListener.onTemplateError(-1,"source error");
            }
            return;
        }
        // mediaLP fills the parent in both directions; adViewParams fills the width but wraps the
        // height and is used for the main media view.
        ViewGroup.LayoutParams mediaLP = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        ViewGroup.LayoutParams adViewParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Without setupNative there is no layout to bind, so this returns without calling the
        // listener.
        if (nativeChildView == null) {
            return;
        }
        NativeAdLayout adView = new NativeAdLayout(getContext());
        // Children must be detached before re-adding: this view is emptied first, then the child's
        // current parent (such as the wrapper from an earlier fill) is emptied too. Otherwise
        // addView would reject a child that still has a parent.
        removeAllViews();
        ViewGroup parent = (ViewGroup) nativeChildView.getParent();
        if (parent != null) {
            parent.removeAllViews();
        }
        adView.removeAllViews();
        // The host layout goes inside NativeAdLayout, and the wrapper fills this view.
        adView.addView(nativeChildView);
        addView(adView, mediaLP);

        // Clears text and container children left by a previous ad before the new assets are
        // written.
        resetAllViews();

        // Drops any earlier view binding of this ad before registerViewForInteraction binds it
        // again below.
        fbNativeAd.unregisterView();

        // Only slots that were actually filled are added, so registerViewForInteraction makes just
        // those clickable.
        List<View> clickableViews = new ArrayList<>();
        // The MediaView is always created and passed to registration, even when there is no media
        // slot to hold it.
        MediaView mainImageView = new MediaView(context);
        if (getAdMediaView() != null) {
            getAdMediaView().removeAllViews();
            getAdMediaView().addView(mainImageView, adViewParams);
            getAdMediaView().setVisibility(VISIBLE);
            clickableViews.add(mainImageView);
        }

        AdIconView iconView = new AdIconView(context);
        // The icon slot is filled only when the ad supplies an icon; otherwise the slot stays
        // empty.
        if (getAdIconView() != null && fbNativeAd.getAdIcon() != null) {
            getAdIconView().removeAllViews();
            getAdIconView().addView(iconView, mediaLP);
            getAdIconView().setVisibility(VISIBLE);
            clickableViews.add(iconView);
        }

        // Headline and body are shown only for non-empty text, so an empty value leaves the slot
        // blank and not clickable.
        if (getHeadView() != null && !TextUtils.isEmpty(fbNativeAd.getAdvertiserName())) {
            ((TextView) getHeadView()).setText(fbNativeAd.getAdvertiserName());
            getHeadView().setVisibility(VISIBLE);
            clickableViews.add(getHeadView());
        }
        if (getAdBodyView() != null && !TextUtils.isEmpty(fbNativeAd.getAdBodyText())) {
            ((TextView) getAdBodyView()).setText(fbNativeAd.getAdBodyText());
            getAdBodyView().setVisibility(VISIBLE);
            clickableViews.add(getAdBodyView());
        }
        // Button text: with a call to action, its non-empty text is used, and empty text stays
        // blank after the reset; without one, the literal "Install" is set. The button is shown
        // and clickable in both cases.
        if (getCallToAction() != null) {
            if (fbNativeAd.hasCallToAction()) {
                if (!TextUtils.isEmpty(fbNativeAd.getAdCallToAction())) {
                    ((TextView) getCallToAction()).setText(fbNativeAd.getAdCallToAction());
                }
            } else {
                ((TextView) getCallToAction()).setText("Install");
            }
            getCallToAction().setVisibility(VISIBLE);
            clickableViews.add(getCallToAction());
        }
        // The options view is bound to this ad and to the NativeAdLayout wrapper.
        AdOptionsView adOptionsView = new AdOptionsView(getContext(), fbNativeAd, adView);

        // Added to this view after the wrapper, so it sits beside it as a sibling positioned by
        // adChoicesPostion.
        addChoicesView(adOptionsView);

        setVisibility(VISIBLE);
        // Binds this whole view as the ad root, with the media view, icon view and collected
        // clickable views.
        fbNativeAd.registerViewForInteraction(
                this,
                mainImageView,
                iconView,
                clickableViews);
    }

    @Override
    protected void fillAdmobNative(AiadNative aiadNative, final NativeAd nativeAd, final OnNativeTemplateListener templateListener) {
        // Same registration and source lookup as the Facebook path, but using AdMob's unified ad
        // object.
        Telnono.getInstance().registerTemplateNativeStateListener(aiadNative.getPlacementId(), templateListener);
        String placementId = nativeAd.getPlacementId();
        UnifiedNativeAd admobNativeAd = AdPlacementManager.getInstance().getAdmobAppInstallImpressionSource(nativeAd.getAdId());
        if (admobNativeAd == null) {
            if (templateListener != null){
                templateListener.onTemplateError(-1,"source error");
            }
            return;
        }
        ViewGroup.LayoutParams mediaLP = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        ViewGroup.LayoutParams adViewParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The wrapper is created before the child check, and a missing child returns silently, as
        // in the Facebook path.
        UnifiedNativeAdView adView = new UnifiedNativeAdView(context);
        if (nativeChildView == null) {
            return;
        }
        // Same detach-then-reattach order as the Facebook path, with UnifiedNativeAdView as the
        // wrapper.
        removeAllViews();
        ViewGroup parent = (ViewGroup) nativeChildView.getParent();
        if (parent != null) {
            parent.removeAllViews();
        }
        adView.removeAllViews();
        adView.addView(nativeChildView);
        addView(adView, mediaLP);

        resetAllViews();

        // Media choice: a video goes into an AdMob MediaView registered as the media view.
        // Otherwise the first image's drawable goes into an ImageView registered as the image
        // view, and the slot is hidden when there is no image.
        if (getAdMediaView() != null) {
            getAdMediaView().setVisibility(VISIBLE);
            VideoController videoController = admobNativeAd.getVideoController();
            if (videoController != null) {
                if (videoController.hasVideoContent()) {
                    // The AdMob MediaView uses adViewParams (match width, wrap height) inside the
                    // media container.
                    com.google.android.gms.ads.formats.MediaView mediaView = new com.google.android.gms.ads.formats.MediaView(context);
                    getAdMediaView().removeAllViews();
                    getAdMediaView().addView(mediaView, adViewParams);
                    adView.setMediaView(mediaView);
                    mediaView.setVisibility(VISIBLE);
                } else {
                    List<com.google.android.gms.ads.formats.NativeAd.Image> imageList = admobNativeAd.getImages();
                    // Only the first image is used; a null list, an empty list or a null drawable
                    // hides the media slot.
                    if (imageList != null && imageList.size() > 0 && imageList.get(0).getDrawable() != null) {
                        ImageView imageView = new ImageView(context);
                        adView.setImageView(imageView);
                        imageView.setImageDrawable(imageList.get(0).getDrawable());
                        LogUtils.logChunkedError(TAG, "mainImageView---width:" + imageList.get(0).getDrawable().getIntrinsicWidth() + "---height:" + imageList.get(0).getDrawable().getIntrinsicHeight());
                        getAdMediaView().addView(imageView, adViewParams);
                    } else {
                        getAdMediaView().setVisibility(GONE);
                    }
                }
            } else {
                //没有视频
                List<com.google.android.gms.ads.formats.NativeAd.Image> imageList = admobNativeAd.getImages();
                // No video controller: same first-image rule, but the ImageView uses mediaLP and
                // fills the container.
                if (imageList != null && imageList.size() > 0 && imageList.get(0).getDrawable() != null) {
                    ImageView imageView = new ImageView(context);
                    adView.setImageView(imageView);
                    imageView.setImageDrawable(imageList.get(0).getDrawable());
                    LogUtils.logChunkedError(TAG, "mainImageView---width:" + imageList.get(0).getDrawable().getIntrinsicWidth() + "---height:" + imageList.get(0).getDrawable().getIntrinsicHeight());
                    getAdMediaView().addView(imageView, mediaLP);
                } else {
                    getAdMediaView().setVisibility(GONE);
                }
            }
        }

        // The headline view is always given to the wrapper when present; its text is set only when
        // non-empty and otherwise stays blank after the reset.
        if (getHeadView() != null) {
            adView.setHeadlineView(getHeadView());
            if (!TextUtils.isEmpty(admobNativeAd.getHeadline())) {
                ((TextView) adView.getHeadlineView()).setText(admobNativeAd.getHeadline());
            }
        }

        // Body, call-to-action, price and store follow the same pattern: always registered with
        // the wrapper, and text set only when non-empty.
        if (getAdBodyView() != null) {
            adView.setBodyView(getAdBodyView());
            if (!TextUtils.isEmpty(admobNativeAd.getBody())) {
                ((TextView) adView.getBodyView()).setText(admobNativeAd.getBody());
            }
        }

        if (getCallToAction() != null) {
            adView.setCallToActionView(getCallToAction());
            if (!TextUtils.isEmpty(admobNativeAd.getCallToAction())) {
                ((TextView) adView.getCallToActionView()).setText(admobNativeAd.getCallToAction());
            }
        }

        // The icon is registered and shown only when a drawable exists; otherwise the slot is
        // hidden and not registered.
        if (getAdIconView() != null) {
            if (admobNativeAd.getIcon() != null && admobNativeAd.getIcon().getDrawable() != null) {
                adView.setIconView(getAdIconView());
                getAdIconView().setVisibility(VISIBLE);
                ImageView iconImg = new ImageView(context);
                iconImg.setImageDrawable(admobNativeAd.getIcon().getDrawable());
                getAdIconView().addView(iconImg, mediaLP);
            } else {
                getAdIconView().setVisibility(GONE);
            }
        }

        if (getAdPriceView() != null) {
            adView.setPriceView(getAdPriceView());
            if (!TextUtils.isEmpty(admobNativeAd.getPrice())) {
                ((TextView) adView.getPriceView()).setText(admobNativeAd.getPrice());
            }
        }
        // A rating bar is always added and registered when the slot exists; its value is set only
        // when AdMob gives a star rating.
        if (getAdRatingView() != null) {
            BannerRatingBar noxAdRatingBar = new BannerRatingBar(context);
            getAdRatingView().addView(noxAdRatingBar, mediaLP);
            adView.setStarRatingView(noxAdRatingBar);
            if (admobNativeAd.getStarRating() != null) {
                ((BannerRatingBar) adView.getStarRatingView()).setRating(admobNativeAd.getStarRating().floatValue());
            }
        }

        if (getAdStoreView() != null) {
            adView.setStoreView(getAdStoreView());
            if (!TextUtils.isEmpty(admobNativeAd.getStore())) {
                ((TextView) adView.getStoreView()).setText(admobNativeAd.getStore());
            }
        }

        // Made visible before setNativeAd, after every asset view has been assigned to the
        // wrapper.
        setVisibility(VISIBLE);
        // Binds the ad to the wrapper last, so all the asset views set above are registered with
        // it.
        adView.setNativeAd(admobNativeAd);

    }

    @Override
    protected void fillTelnonoNative(final AiadNative aiadNative, final NativeAd nativeAd, final OnNativeTemplateListener templateListener) {
        // Telnono ads use no network wrapper; the host child goes straight into this view after
        // the same detach steps.
        if (nativeChildView == null) {
            return;
        }
        removeAllViews();
        ViewGroup parent = (ViewGroup) nativeChildView.getParent();
        if (parent != null) {
            parent.removeAllViews();
        }
        addView(nativeChildView);
        resetAllViews();
        // Telnono ads show a plain "sponsored" label as their choices view.
        TextView adChoicesView = new TextView(context);
        // The label comes from the R.string.sponsored resource.
        adChoicesView.setText(context.getResources().getString(R.string.sponsored));
        addChoicesView(adChoicesView);

        // Clears old listeners so a headline or body left empty by this ad does not keep a click
        // handler from a previous ad.
        if (getAdBodyView() != null) {
            getAdBodyView().setOnClickListener(null);
        }
        if (getHeadView() != null) {
            getHeadView().setOnClickListener(null);
        }
        // Body and headline get text and a NativeClickListener only when the ad has that text.
        if (getAdBodyView() != null && !TextUtils.isEmpty(nativeAd.getDesc())) {
            ((TextView) getAdBodyView()).setText(nativeAd.getDesc());
            getAdBodyView().setOnClickListener(new NativeClickListener(context, nativeAd, templateListener));
        }
        if (getHeadView() != null && !TextUtils.isEmpty(nativeAd.getTitle())) {
            ((TextView) getHeadView()).setText(nativeAd.getTitle());
            getHeadView().setOnClickListener(new NativeClickListener(context, nativeAd, templateListener));
        }

        // The icon loads from its URL through Glide into a new ImageView; with no URL the slot
        // stays empty.
        if (getAdIconView() != null && !TextUtils.isEmpty(nativeAd.getIconUrl())) {
            ImageView iconImg = new ImageView(context);
            GlideLoader.with(context).load(nativeAd.getIconUrl()).into(iconImg);
            ViewGroup.LayoutParams mediaLP = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            getAdIconView().addView(iconImg, mediaLP);
            getAdIconView().setVisibility(VISIBLE);
            getAdIconView().setOnClickListener(new NativeClickListener(context, nativeAd, templateListener));
        }

        if (getCallToAction() != null) {
            // resetAllViews has just emptied this text, so the default install string from
            // resources is set here.
            if (TextUtils.isEmpty(((TextView) getCallToAction()).getText())) {
                ((TextView) getCallToAction()).setText(this.getResources().getString(R.string.native_install_text_default));
            }
            getCallToAction().setOnClickListener(new NativeClickListener(context, nativeAd, templateListener));
        }
        // The media container shows the ad itself and reports through NoxMediaListener; the
        // template impression fires only on successful media display.
        if (getAdMediaView() != null) {
            getAdMediaView().setVisibility(VISIBLE);
            getAdMediaView().show(nativeAd, new NoxMediaListener() {
                @Override
                public void onMediaShowSuccess() {
                    if (templateListener != null) {
                        // The template impression comes from the media view loading. It is
                        // separate from the adImpression report made in telnonoImpression.
                        templateListener.onTemplateImpression();
                    }
                }

                @Override
                public void onMediaClick() {
                    // A media click is recorded through Telnono before the ad is opened in the
                    // background.
                    Telnono.getInstance().adClick(nativeAd);
                    AppUtils.openAdInBackground(context, nativeAd, new OnAdClickOpenListener() {
                        @Override
                        public void openSuccess() {
                            LogUtils.logChunkedError(TAG, "openUrl success");
                        }

                        @Override
                        public void openFailed(final int code, final String message) {
                            // The Handler is bound to the main looper, so onTemplateError is
                            // delivered on the main thread.
                            Handler handler = new Handler(context.getMainLooper());
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (templateListener != null) {
                                        templateListener.onTemplateError(code, message);
                                    }
                                }
                            });
                            LogUtils.logChunkedError(TAG, "openUrl failed");
                        }
                    });
                    // The click callback fires right after the open starts, without waiting for
                    // its success or failure.
                    if (templateListener != null) {
                        templateListener.onTemplateClick();
                    }
                }

                @Override
                public void onMediaShowError(int code, String message) {
                    // Media display errors go straight to the template listener with the media's
                    // code and message.
                    if (templateListener != null) {
                        templateListener.onTemplateError(code, message);
                    }
                }
            });
        }
        // The rating string must parse as a float; the bar wraps its content inside the rating
        // container.
        if (getAdRatingView() != null && !TextUtils.isEmpty(nativeAd.getRating())) {
            BannerRatingBar bannerRatingBar = new BannerRatingBar(context);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            bannerRatingBar.setRating(Float.valueOf(nativeAd.getRating()));
            getAdRatingView().addView(bannerRatingBar, layoutParams);
        }
        // Shown before telnonoImpression, because its visibility checks need this view to be
        // visible.
        setVisibility(VISIBLE);

        // Reports the impression through the checks below; the result does not depend on media
        // loading.
        telnonoImpression(nativeAd);
    }

    /**
     * 图标、标题和按钮都已展示时上报Noxmobi广告曝光
     */
    private void telnonoImpression(NativeAd nativeAd) {

        // With no ad id there is nothing to report, so it returns at once.
        if (TextUtils.isEmpty(nativeAd.getAdId())) {
            return;
        }
        // Skips an ad id that AdPlacementManager already marks as shown, so each ad is reported
        // once.
        if (AdPlacementManager.getInstance().getNativeShowedState(nativeAd.getAdId())) {
            return;
        }
        // isShown is true only when the view and all its ancestors are visible and it is attached
        // to a window, so a detached or hidden icon, headline or button suppresses the impression.
        if (getAdIconView() != null && getAdIconView().isShown()) {
        } else {
            //未展示出来曝光
            return;
        }
        if (getHeadView() != null && getHeadView().isShown()) {
        } else {
            //未展示出来曝光
            return;
        }
        if (getCallToAction() != null && getCallToAction().isShown()) {
        } else {
            //未展示出来曝光
            return;
        }

        // Reached only when the ad id is non-empty, not yet shown, and the icon, headline and
        // button are all on screen.
        Telnono.getInstance().adImpression(nativeAd);
    }

    /**
     * Wrap-content params carrying the chosen gravity; the view is added to this view, not to the
     * host child.
     */
    private void addChoicesView(View adChoicesView) {
        FrameLayout.LayoutParams mediaLP = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        mediaLP.gravity = adChoicesPostion;
        addView(adChoicesView, mediaLP);
    }


    /**
     * 重置所有原生广告视图
     */
    private void resetAllViews() {
        // Every cast is valid because the setters only accept TextView for the text slots;
        // containers are emptied of children instead.
        if (getHeadView() != null) {
            ((TextView) getHeadView()).setText("");
        }
        if (getAdIconView() != null) {
            getAdIconView().removeAllViews();
        }
        if (getAdBodyView() != null) {
            ((TextView) getAdBodyView()).setText("");
        }
        if (getCallToAction() != null) {
            ((TextView) getCallToAction()).setText("");
        }
        if (getAdMediaView() != null) {
            getAdMediaView().removeAllViews();
        }
        if (getAdStoreView() != null) {
            ((TextView) getAdStoreView()).setText("");
        }
        if (getAdPriceView() != null) {
            ((TextView) getAdPriceView()).setText("");
        }
        if (getAdRatingView() != null) {
            getAdRatingView().removeAllViews();
        }
    }


    public View getHeadView() {
        return headView;
    }

    public void setHeadView(View headView) {
        // Null is accepted and means the slot is skipped; a non-TextView is rejected through
        // LogUtils.throwIllegalArgument. The body, call-to-action, store and price setters follow
        // the same rule.
        if (headView != null && !(headView instanceof TextView)) {
            LogUtils.throwIllegalArgument("The headView must be TextView!");
        }
        this.headView = headView;
    }

    public NoxAdIconView getAdIconView() {
        return adIconView;
    }

    public void setAdIconView(NoxAdIconView adIconView) {
        this.adIconView = adIconView;
    }

    public View getAdBodyView() {
        return adBodyView;
    }

    public void setAdBodyView(View adBodyView) {
        if (adBodyView != null && !(adBodyView instanceof TextView)) {
            LogUtils.throwIllegalArgument("The adBodyView must be TextView!");
        }
        this.adBodyView = adBodyView;
    }

    public View getCallToAction() {
        return callToAction;
    }

    public void setCallToAction(View callToAction) {
        if (callToAction != null && !(callToAction instanceof TextView)) {
            LogUtils.throwIllegalArgument("The callToActionButton must be TextView!");
        }
        this.callToAction = callToAction;
    }

    public NoxMediaView getAdMediaView() {
        return adMediaView;
    }

    public void setAdMediaView(NoxMediaView adMediaView) {
        this.adMediaView = adMediaView;
    }

    public View getAdStoreView() {
        return adStoreView;
    }

    public void setAdStoreView(View adStoreView) {
        if (adStoreView != null && !(adStoreView instanceof TextView)) {
            LogUtils.throwIllegalArgument("The adStoreView must be TextView!");
        }
        this.adStoreView = adStoreView;
    }

    public View getAdPriceView() {
        return adPriceView;
    }

    public void setAdPriceView(View adPriceView) {
        if (adPriceView != null && !(adPriceView instanceof TextView)) {
            LogUtils.throwIllegalArgument("The adPriceView must be TextView!");
        }

        this.adPriceView = adPriceView;
    }

    public NoxAdRatingView getAdRatingView() {
        return adRatingView;
    }

    public void setAdRatingView(NoxAdRatingView adRatingView) {
        this.adRatingView = adRatingView;
    }

    /**
     * 调用此方法进行赋值，添加广告子View
     */
    public void setupNative() {

        // Exactly one child is required; with zero or several children it rejects the call through
        // LogUtils.throwIllegalArgument and does not capture a layout.
        int childCount = getChildCount();
        if (childCount == 1) {
            nativeChildView = getChildAt(0);
        } else {
            LogUtils.throwIllegalArgument("The CustomNoxNativeView must and only has a child");
        }
    }

    /**
     * Takes effect at the next fill, when addChoicesView reads the value; a choices view already
     * added keeps its old placement.
     */
    public void setAdChoicesPosition(int postion) {
        adChoicesPostion = postion;
    }

}
