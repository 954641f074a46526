/*
 * Renders one native ad inside this frame: the public show and refreshAd calls wrap a placement in
 * an AiadNative, the private show wraps the caller's listener with Firebase step tracking, and
 * realShow fetches a NativeAd from the cache pool or the placement manager and dispatches it by
 * source type to a fill method that picks a child view by template type. Styling comes from XML
 * attributes read in the constructor and from setters. Both only store fields, which the fill
 * methods copy into each new child view, so they must be set before show to take effect. Each
 * fetched ad is kept in nativeAdList and each requested placement in placementIds, and refreshAd
 * and destroyAd walk these to destroy SDK ad objects and unregister listeners.
 */
package com.talvirio.sdk.ads.nativead.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Rect;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.talvirio.sdk.Telnono;
import com.talvirio.sdk.NativeCachePool;
import com.talvirio.sdk.R;
import com.talvirio.sdk.ads.configration.AdPlacementManager;
import com.talvirio.sdk.ads.entity.NativeAd;
import com.talvirio.sdk.ads.nativead.ui.admob.AdMobAutoFillBottomView;
import com.talvirio.sdk.ads.nativead.ui.admob.AdMobBottomInstallView;
import com.talvirio.sdk.ads.nativead.ui.admob.AdMobBottomInstallView2;
import com.talvirio.sdk.ads.nativead.ui.admob.AdMobMagicFloatView;
import com.talvirio.sdk.ads.nativead.ui.admob.AdMobNativeCardView;
import com.talvirio.sdk.ads.nativead.ui.admob.AdMobSimpleFeedView;
import com.talvirio.sdk.ads.nativead.ui.facebook.FacebookAutoFillBottomView;
import com.talvirio.sdk.ads.nativead.ui.facebook.FacebookBottomInstallView;
import com.talvirio.sdk.ads.nativead.ui.facebook.FacebookBottomInstallView2;
import com.talvirio.sdk.ads.nativead.ui.facebook.FacebookIconView;
import com.talvirio.sdk.ads.nativead.ui.facebook.FacebookNativeCardView;
import com.talvirio.sdk.ads.nativead.ui.mopub.MoPubNativeRenderView;
import com.talvirio.sdk.ads.nativead.ui.telnono.NoxNativeAutoFillBottomView;
import com.talvirio.sdk.ads.nativead.ui.telnono.NoxNativeBottomInstallView;
import com.talvirio.sdk.ads.nativead.ui.telnono.NoxNativeBottomInstallView2;
import com.talvirio.sdk.ads.nativead.ui.telnono.NoxNativeCardView;
import com.talvirio.sdk.ads.nativead.ui.telnono.NoxNativeFeedView;
import com.talvirio.sdk.ads.nativead.ui.telnono.NoxNativeIconView;
import com.talvirio.sdk.ads.nativead.ui.telnono.NoxNativeMagicFloatView;
import com.talvirio.sdk.ads.nativead.ui.telnono.NoxNativeSimpleFeedView;
import com.talvirio.sdk.common.support.LogUtils;
import com.talvirio.sdk.export.entity.AiadNative;
import com.talvirio.sdk.export.listener.OnNativeTemplateListener;
import com.talvirio.sdk.other.FirebaseLog;
import com.facebook.ads.NativeAdView;
import com.facebook.ads.NativeBannerAd;
import com.facebook.ads.NativeBannerAdView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Description:   根据广告来源和模板类型渲染不同的native广告素材模板，
 * <p>
 * 支持两种使用场景
 * 1.外层包裹一个view作为容器的,使用setxxx()设置属性，再调用show(),显示
 * 2.直接在xml布局中使用
 * <p>
 */
public class NoxNativeView extends FrameLayout {
    private static final String TAG = "NoxNativeView";

    /**
     * Kept so initAttr can read styled attributes; the fill methods use getContext() instead.
     */
    Context context;

    /**
     * Style fields start at these defaults, are overwritten by XML in initAttr and by the setters,
     * and are read only when a fill method builds a new child, so a change made after show appears
     * only on the next show or refreshAd.
     */
    private int titleColor = Color.WHITE;
    /**
     * Zero is a fully transparent ARGB color; it is passed to the bottom-install, magic-float,
     * auto-fill and card templates.
     */
    private int backgroundColor = 0;
    private int callToActionBgColor = 0;
    private int callToActionTextColor = 0;
    /**
     * When it comes from XML, getDimension has already converted it to pixels; the default of 12
     * and any setter value are passed on exactly as given, without scaling.
     */
    private float titleSize = 12;
    private float innerPadding = 0;
    /**
     * A margin of 10 applies only when XML gives neither icon_margin nor that side's own
     * attribute; the margins reach only the icon templates.
     */
    private float iconLeftMargin = 10;
    private float iconTopMargin = 10;
    private float iconRightMargin = 10;
    private float iconBottomMargin = 10;
    private int iconRoundCorner = 0;
    /**
     * Zero is passed on unchanged to the icon views, which decide how to treat it.
     */
    private float iconWidth = 0;
    /**
     * Read only by fillExtraNative, so it affects only the "Extra" icon template.
     */
    private int titleLines = 1;

    /**
     * The call-to-action margins, text size and background resource below are applied only by
     * fillExtraNative, so setting them has no visible effect for other sources.
     */
    private float iconCallToActionLeftMargin = 0;
    private float iconCallToActionTopMargin = 0;
    private float iconCallToActionRightMargin = 0;
    private float iconCallToActionBottomMargin = 0;
    private float callToActionTextSize = 0;
    private int callToActionBackgroundDrawable = 0;
    /**
     * Passed as the bottom-install background drawable to the card and auto-fill templates; 0 is
     * the value used when no resource has been set.
     */
    private int backgroundDrawableId = 0;

    /**
     * Ad flag size, applied only to the "Extra" icon view.
     */
    private float adFlagWidth = 0;
    private float adFlagHeight = 0;

    /**
     * Ad last shown through the Telnono feed template; it is written only in that branch and lets
     * a repeated show of the same ad reuse the existing feed child.
     */
    private NativeAd currentNativeAd;

    /**
     * Holds the ad most recently fetched by realShow; refreshAd and destroyAd declare locals with
     * the same name, which hide this field inside those methods.
     */
    NativeAd nativeAd = null;

    /**
     * Every non-null ad fetched by realShow is appended here, so repeated shows can hold several
     * ads; refreshAd removes the entries for its placement and destroyAd walks the whole list.
     */
    private List<NativeAd> nativeAdList = new ArrayList<>();

    /**
     * One entry is appended per realShow call with a non-null AiadNative, so the same id can
     * appear more than once.
     */
    private List<String> placementIds = new ArrayList<>();

    /**
     * Only the value passed into the private show decides which tracking events fire; the field
     * just records which entry point ran last.
     */
    private boolean isCalledShow = true;

    /**
     * The shorter constructors delegate to the three-argument one, so initAttr always runs; with
     * null attrs every attribute falls back to its default.
     */
    public NoxNativeView(@NonNull Context context) {
        this(context, null);
    }

    public NoxNativeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NoxNativeView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Must be set before initAttr, which reads attributes through this field.
        this.context = context;
        initAttr(attrs);
    }

    /**
     * Reads the XML attributes into the style fields, using the styleable declared for the icon
     * view.
     */
    private void initAttr(AttributeSet attrs) {

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.NoxNativeIconView);

        // The defaults given here are used when the attribute is absent from the XML.
        titleSize = typedArray.getDimension(R.styleable.NoxNativeIconView_title_size, 12);
        titleColor = typedArray.getColor(R.styleable.NoxNativeIconView_title_color, Color.WHITE);
        innerPadding = typedArray.getDimension(R.styleable.NoxNativeIconView_inner_view_padding, 0);
        iconRoundCorner = typedArray.getInt(R.styleable.NoxNativeIconView_icon_round_corner, 0);

        // The -1 default marks icon_margin as absent. For example, icon_margin="4dp" sets all four
        // sides to that pixel value and the per-side attributes are ignored; without it, each side
        // reads its own attribute and defaults to 10.
        iconLeftMargin = iconTopMargin = iconRightMargin = iconBottomMargin = typedArray.getDimension(R.styleable.NoxNativeIconView_icon_margin, -1);
        if (iconLeftMargin == -1) {
            iconLeftMargin = typedArray.getDimension(R.styleable.NoxNativeIconView_icon_left_margin, 10);
            iconTopMargin = typedArray.getDimension(R.styleable.NoxNativeIconView_icon_top_margin, 10);
            iconRightMargin = typedArray.getDimension(R.styleable.NoxNativeIconView_icon_right_margin, 10);
            iconBottomMargin = typedArray.getDimension(R.styleable.NoxNativeIconView_icon_bottom_margin, 10);
        }
        // The TypedArray must be recycled once read; no value is taken from it after this call.
        typedArray.recycle();

    }

    /**
     * native 标题颜色
     */
    public void setNativeTitleColor(@ColorInt int color) {
        this.titleColor = color;
    }

    /**
     * native 标题大小
     */
    public void setNativeTitleSize(float size) {
        this.titleSize = size;
    }

    /**
     * native 的背景颜色
     */
    public void setNativeBackgoundColor(@ColorInt int color) {
        this.backgroundColor = color;
    }


    /**
     * native 的背景图片
     */
    public void setNativeBackgroundDrawable(@DrawableRes int drawableId) {
        this.backgroundDrawableId = drawableId;
    }

    /**
     * native CallToAction背景颜色
     */
    public void setCallToActionBgColor(@ColorInt int color) {
        this.callToActionBgColor = color;
    }

    /**
     * native CallToAction 文字颜色
     */
    public void setCallToActionTextColor(@ColorInt int color) {
        this.callToActionTextColor = color;
    }

    /**
     * native 标题行数
     */
    public void setNativeTitleLines(int lines) {
        this.titleLines = lines;
    }

    /**
     * native icon的四周间距
     */
    public void setNativeIconMargin(float margin) {
        // Overwrites all four sides. A per-side setter called afterwards changes just that side,
        // so setNativeIconMargin(8) followed by setNativeIconLeftMargin(2) gives left 2 and 8 on
        // the other three sides; calling them in the opposite order gives 8 on every side.
        this.iconLeftMargin = this.iconTopMargin = this.iconRightMargin = this.iconBottomMargin = margin;
    }

    /**
     * native icon的左间距
     */
    public void setNativeIconLeftMargin(float margin) {
        this.iconLeftMargin = margin;
    }

    /**
     * native icon的上间距
     */
    public void setNativeIconTopMargin(float margin) {
        this.iconTopMargin = margin;
    }

    /**
     * native icon的右间距
     */
    public void setNativeIconRightMargin(float margin) {
        this.iconRightMargin = margin;
    }

    /**
     * native icon的下间距
     */
    public void setNativeIconBottomMargin(float margin) {
        this.iconBottomMargin = margin;
    }

    /**
     * native icon和title区域与外框的距离
     */
    public void setNativeIconInnerViewPadding(float padding) {

        // Applied only when an icon template is built.
        this.innerPadding = padding;
    }

    /**
     * native icon的圆角
     */
    public void setIconRoundCorner(int round) {
        this.iconRoundCorner = round;
    }

    /**
     * native icon的宽度
     */
    public void setNativeIconWidth(float width) {
        // Passed to the icon views of the Telnono, Facebook and "Extra" sources only.
        this.iconWidth = width;
    }

    /**
     * The call-to-action margin setters affect only the "Extra" icon template, via
     * fillExtraNative.
     */
    public void setNativeCallToActionLeftMargin(float margin) {
        this.iconCallToActionLeftMargin = margin;
    }

    public void setNativeCallToActionTopMargin(float margin) {
        this.iconCallToActionTopMargin = margin;
    }

    public void setNativeCallToActionRightMargin(float margin) {
        this.iconCallToActionRightMargin = margin;
    }

    public void setNativeCallToActionBottomMargin(float margin) {
        this.iconCallToActionBottomMargin = margin;
    }

    /**
     * Sets all four call-to-action margins; a per-side setter called later overrides just its own
     * side.
     */
    public void setNativeCallToActionMargin(float margin) {
        this.iconCallToActionLeftMargin = iconCallToActionTopMargin = iconCallToActionRightMargin = iconCallToActionBottomMargin = margin;
    }


    /**
     * Stores a drawable resource id that fillExtraNative passes to the icon view; other templates
     * never read it.
     */
    public void setCallToActionBackgoroundResource(@DrawableRes int drawable) {
        this.callToActionBackgroundDrawable = drawable;
    }

    /**
     * Used only by the "Extra" icon template.
     */
    public void setCallToActionTextSize(float textSize) {
        this.callToActionTextSize = textSize;
    }

    /**
     * The ad flag sizes are forwarded only to the "Extra" icon view.
     */
    public void setAdFlagWidth(float w) {
        this.adFlagWidth = w;
    }

    public void setAdFlagHeight(float h) {
        this.adFlagHeight = h;
    }


    /**
     * 展示对应aiadNative的素材
     */
    public void show(AiadNative aiadNative, OnNativeTemplateListener listener) {

        // Logs whether this view is currently on screen; both visible-rect calls return false when
        // no part of the view is visible, and the Rect objects are discarded after the call.
        LogUtils.logChunkedError(TAG, "noxNativeView visiable===" + (getVisibility() == VISIBLE) + "===" + isShown() + "====" + getGlobalVisibleRect(new Rect()) + "===" + getLocalVisibleRect(new Rect()));

        // The field is set and then passed as the argument, and that argument is what selects
        // normal show tracking rather than refresh tracking.
        isCalledShow = true;
        // The index -1 is forwarded unchanged to the cache pool lookup in realShow.
        this.show(isCalledShow, aiadNative, -1, listener);
    }


    /**
     * 展示对应placementId的素材
     */
    public void show(String placementId, OnNativeTemplateListener listener) {

        isCalledShow = true;

        // Only the placement id is set, so when the native cache size is 0, realShow looks the ad
        // up by an ad id this code never set.
        AiadNative aiadNative = new AiadNative();
        aiadNative.setPlacementId(placementId);
        this.show(isCalledShow, aiadNative, -1, listener);
    }


    /** 刷新广告展示
     *
     * @param placementId   placementId,对应创建时使用的
     * @param listener  回调广告渲染状态，若成功回调onTemplateImpression(),若失败回调onTemplateError
     */
    public void refreshAd(String placementId, OnNativeTemplateListener listener) {

        // false makes the private show send refresh show and impression events instead of the
        // sdk_step ones.
        isCalledShow = false;

        // Before fetching a new ad, every earlier ad for this placement is destroyed and
        // forgotten, so that the new ad replaces it.
        if (nativeAdList.size() > 0) {

            // An explicit Iterator is used so entries can be removed while looping; removing
            // through the list itself here would throw ConcurrentModificationException.
            Iterator<NativeAd> iterator = nativeAdList.iterator();
            while (iterator.hasNext()) {

                NativeAd nativeAd = iterator.next();

                if (nativeAd == null) {
                    continue;
                }

                String pid = nativeAd.getPlacementId();
                // An ad matches only when its own placement id is non-empty and equal to the
                // requested id; ads of other placements stay in the list untouched.
                if (!TextUtils.isEmpty(pid) && pid.equals(placementId)) {

                    //1.销毁广告
                    destroySingleAd(nativeAd);
                    //2.移除内存中的数据
                    iterator.remove();
                    // List.remove(Object) drops only the first matching id, and realShow adds the
                    // id again when the new ad is requested below.
                    if (placementIds.contains(placementId)) {
                        removeWaitListener(placementId);
                        placementIds.remove(placementId);
                    }
                }
            }
        }

        // Requests a new ad with the same index (-1) as the placement-only show, so refreshAd runs
        // through realShow just like a normal show.
        AiadNative aiadNative = new AiadNative();
        aiadNative.setPlacementId(placementId);
        this.show(isCalledShow, aiadNative, -1, listener);
    }



    /**
     * 展示由对应placementId的缓存中按index取出的素材
     */
    public void show(String placementId, int index, OnNativeTemplateListener listener) {
        // Same as show(String, listener), except that the index is passed to the cache pool to
        // choose which cached ad is pulled.
        isCalledShow = true;

        AiadNative aiadNative = new AiadNative();
        aiadNative.setPlacementId(placementId);
        this.show(isCalledShow, aiadNative, index, listener);
    }


    /**
     * 展示由对应aiadNative加载的渲染素材
     */
    private void show(boolean isCalledShow, AiadNative aiadNative, int index, OnNativeTemplateListener listener) {

        // The same visibility log as the public show(AiadNative), written again here for every
        // entry point.
        LogUtils.logChunkedError(TAG, "noxNativeView visiable===" + (getVisibility() == VISIBLE) + "===" + isShown() + "====" + getGlobalVisibleRect(new Rect()) + "===" + getLocalVisibleRect(new Rect()));

        // Records the start event before rendering begins; a null AiadNative is logged with an
        // empty placement id.
        if (isCalledShow){
            FirebaseLog.getInstance().trackSDKStepEvent("sdk_step_ad_show_start",
                    aiadNative == null ? "" : aiadNative.getPlacementId());
        }else {
            FirebaseLog.getInstance().trackRefreshShowEvent(aiadNative == null ? "" : aiadNative.getPlacementId());
        }

        // The anonymous listener captures the parameters isCalledShow, aiadNative and listener, so
        // its tracking uses the values given to this call even if the field changes before the
        // callback fires.
        realShow(aiadNative, index, new OnNativeTemplateListener() {
            @Override
            public void onTemplateImpression() {
                // The caller's listener runs first and may be null; the Firebase event is recorded
                // after it returns.
                if (listener != null) {
                    listener.onTemplateImpression();
                }
                // Impressions follow the same split as the start event: sdk_step events for show,
                // refresh events for refreshAd.
                if (isCalledShow){
                    FirebaseLog.getInstance().trackSDKStepEvent("sdk_step_ad_impression",
                            aiadNative == null ? "" : aiadNative.getPlacementId());
                }else {
                    FirebaseLog.getInstance().trackRefreshImpressionEvent(aiadNative == null ? "" : aiadNative.getPlacementId());
                }

            }

            @Override
            public void onTemplateClick() {
                if (listener != null) {
                    listener.onTemplateClick();
                }

                // Clicks always log the sdk_step click event, whether the ad came from show or
                // refreshAd.
                FirebaseLog.getInstance().trackSDKStepEvent("sdk_step_ad_click",
                        aiadNative == null ? "" : aiadNative.getPlacementId());
            }

            @Override
            public void onTemplateError(int error, String msg) {
                if (listener != null) {
                    listener.onTemplateError(error, msg);
                }

                // Errors from every stage below, including "no source", are logged as
                // sdk_step_request_error with the code and message.
                FirebaseLog.getInstance().trackSDKStepEvent("sdk_step_request_error",
                        aiadNative == null ? "" : aiadNative.getPlacementId(),
                        error,
                        msg);
            }
        });
    }

    /**
     * Fetches an ad for the placement, records it, and routes it to a fill method by source type;
     * all failures are reported through listener.onTemplateError with code -1.
     */
    private void realShow(AiadNative aiadNative, int index, OnNativeTemplateListener listener) {
        // A null AiadNative fails at once and is not recorded in placementIds.
        if (aiadNative == null) {
            if (listener != null) {
                listener.onTemplateError(-1, "no source");
            }
            return;
        }

        // Recorded before the ad lookup, so the id is recorded even when no ad is found.
        placementIds.add(aiadNative.getPlacementId());

        // A native cache size above 0 selects the cache pool, keyed by placement id and index;
        // otherwise the placement manager is asked for the current impression source of the
        // AiadNative's ad id.
        if (Telnono.getInstance().getTelnonoOptions().getNativeCacheSize()>0){
            //use cache
            String placementId = aiadNative.getPlacementId();
            nativeAd = NativeCachePool.getInstance().pullAd(placementId,index);
        } else {
            String adid = aiadNative.getAdId();
            nativeAd = AdPlacementManager.getInstance().getCurrentImpressionNativePlacementSource(adid);
        }

        // No ad from either lookup ends with an error; nothing is recorded in nativeAdList and the
        // existing child views stay as they are.
        if (nativeAd == null) {
            if (listener != null) {
                listener.onTemplateError(-1, "no source");
            }
            return;
        }

        // Recorded before rendering, so destroyAd also reaches ads whose template later fails to
        // render.
        nativeAdList.add(nativeAd);

        String sourcetype = nativeAd.getSourceType();

        LogUtils.logChunkedError(TAG, "nativeAd:" + nativeAd + "---sourcetype:" + sourcetype);

        int sourceIndex = -1;
        // getSourceType() must not return null, since switching on a null String throws
        // NullPointerException; an unlisted name leaves sourceIndex at -1, which matches no case
        // below, so nothing is rendered.
        switch (sourcetype) {
            case "Telnono":
                sourceIndex = 1;
                break;
            case "AdMob":
                sourceIndex = 2;
                break;
            case "Extra":
                sourceIndex = 0;
                break;
            case "MoPub":
                sourceIndex = 5;
                break;
            case "Facebook":
                sourceIndex = 3;
                break;
            case "Facebook_banner":
                sourceIndex = 4;
                break;
        }

        // These numbers only route inside this method. destroySingleAd maps the same source names to
        // its own, different numbers.
        switch (sourceIndex) {
            case 0:
                fillExtraNative(aiadNative, nativeAd, listener);
                break;
            case 1:
                //填充noxmobi的渲染View
                fillTelnonoNative(aiadNative, nativeAd, listener);
                break;
            case 2:
                fillAdmobNative(aiadNative, nativeAd, listener);
                break;
            case 3:
                fillFacebookNative(aiadNative, nativeAd, listener);
                break;
            case 4:
                fillFacebookNative(aiadNative, nativeAd, listener);
                break;
            case 5:
                fillMopubNative(aiadNative, nativeAd, listener);
                break;
        }

    }

    /**
     * Every supported MoPub template uses the same MoPubNativeRenderView; the cases differ only in
     * which style fields are copied into it first.
     */
    private void fillMopubNative(AiadNative aiadNative, NativeAd nativeAd, OnNativeTemplateListener listener) {
        int templateType = nativeAd.getTemplateType();

        if (templateType != NativeAd.NATIVE_TYPE_CUSTOM) {
            switch (templateType) {
                // The icon template is rejected for MoPub ads.
                case NativeAd.NATIVE_TYPE_ICON:
                    if (listener != null) {
                        listener.onTemplateError(-1, "ad type not support");
                    }
                    break;
                case NativeAd.NATIVE_TYPE_FEED:
                    MoPubNativeRenderView renderView = new MoPubNativeRenderView(getContext());
                    // Children are cleared and the new view attached before renderAdView, so only
                    // one template is in the frame while it renders.
                    removeAllViews();
                    addView(renderView);
                    renderView.renderAdView(nativeAd, listener);
                    break;
                case NativeAd.NATIVE_TYPE_SIMPLE_FEED:
                    MoPubNativeRenderView renderView4 = new MoPubNativeRenderView(getContext());
                    removeAllViews();
                    addView(renderView4);
                    renderView4.renderAdView(nativeAd, listener);
                    break;
                case NativeAd.NATIVE_TYPE_BOTTOM_INSTALL:
                    MoPubNativeRenderView renderView5 = new MoPubNativeRenderView(getContext());
                    removeAllViews();
                    addView(renderView5);
                    renderView5.renderAdView(nativeAd, listener);
                    break;
                case NativeAd.NATIVE_TYPE_BOTTOM_INSTALL_2:
                    MoPubNativeRenderView renderView3 = new MoPubNativeRenderView(getContext());
                    // Styling must be applied before renderAdView, because the fields are copied
                    // only into this new view.
                    renderView3.setBottomInstallViewBgColor(backgroundColor);
                    renderView3.setCallToActionBgColor(callToActionBgColor);
                    renderView3.setCallToActionTextColor(callToActionTextColor);
                    removeAllViews();
                    addView(renderView3);
                    renderView3.renderAdView(nativeAd, listener);
                    break;
                case NativeAd.NATIVE_TYPE_NATIVE_CARD:
                    MoPubNativeRenderView renderView7 = new MoPubNativeRenderView(getContext());

                    // The card template receives only the background drawable, not the colors.
                    renderView7.setBottomInstallBackgroundDrawable(backgroundDrawableId);
                    removeAllViews();
                    addView(renderView7);
                    renderView7.renderAdView(nativeAd, listener);
                    break;
                case NativeAd.NATIVE_TYPE_MAGIC_FLOAT:
                    MoPubNativeRenderView renderView6 = new MoPubNativeRenderView(getContext());
                    renderView6.setBottomInstallViewBgColor(backgroundColor);
                    renderView6.setCallToActionBgColor(callToActionBgColor);
                    renderView6.setCallToActionTextColor(callToActionTextColor);
                    removeAllViews();
                    addView(renderView6);
                    renderView6.renderAdView(nativeAd, listener);
                    break;
                case NativeAd.NATIVE_TYPE_AUTO_FILL_BOTTOM:
                    MoPubNativeRenderView renderView8 = new MoPubNativeRenderView(getContext());
                    renderView8.setBottomInstallViewBgColor(backgroundColor);
                    renderView8.setCallToActionBgColor(callToActionBgColor);
                    renderView8.setCallToActionTextColor(callToActionTextColor);
                    removeAllViews();
                    addView(renderView8);
                    renderView8.renderAdView(nativeAd, listener);
                    break;

                default:
                    break;
            }
        } else {
            // NATIVE_TYPE_CUSTOM is rejected here, as in every fill method.
            if (listener != null) {
                listener.onTemplateError(-1, "not support");
            }
        }
    }

    /**
     * Builds a Facebook template view; the icon, bottom-install, card and auto-fill views receive
     * the ad and listener through show, while the feed and simple-feed templates render the
     * Facebook SDK object directly.
     */
    protected void fillFacebookNative(AiadNative aiadNative, NativeAd nativeAd, OnNativeTemplateListener listener) {
        LogUtils.logChunkedError(TAG, "fillFacebookNative");

        int templateType = nativeAd.getTemplateType();
        if (templateType != NativeAd.NATIVE_TYPE_CUSTOM) {
            switch (templateType) {
                case NativeAd.NATIVE_TYPE_ICON:
                    // Copies every icon style field except the call-to-action and ad flag values,
                    // which only the "Extra" icon view receives.
                    FacebookIconView iconView = new FacebookIconView(getContext());
                    iconView.setNativeBackgoundColor(backgroundColor);
                    iconView.setNativeTitleSize(titleSize);
                    iconView.setNativeTitleColor(titleColor);
                    iconView.setNativeIconLeftMargin(iconLeftMargin);
                    iconView.setNativeIconTopMargin(iconTopMargin);
                    iconView.setNativeIconRightMargin(iconRightMargin);
                    iconView.setNativeIconBottomMargin(iconBottomMargin);
                    iconView.setNativeIconInnerViewPadding(innerPadding);
                    iconView.setNativeIconWidth(iconWidth);
                    iconView.setNativeIconRoundCorner(iconRoundCorner);


                    removeAllViews();
                    addView(iconView);

                    iconView.show(nativeAd, listener);

                    break;

                case NativeAd.NATIVE_TYPE_FEED:
                    // The listener is registered with Telnono under the placement id because the
                    // rendered view below is not given one. It stays registered when the source
                    // lookup fails and returns; destroySingleAd removes it.
                    Telnono.getInstance().registerTemplateNativeStateListener(aiadNative.getPlacementId(), listener);
                    // The Facebook SDK ad object is looked up by ad id; a missing object is
                    // reported as "ad source error" and leaves the current children in place.
                    com.facebook.ads.NativeAd facebookNative = AdPlacementManager.getInstance().getFacebookNativeImpressionSource(nativeAd.getAdId());
                    if (facebookNative == null) {
                        if (listener != null) {
                            listener.onTemplateError(-1, "ad source error");
                        }
                        return;
                    }

                    // NativeAdView.render builds the Facebook SDK's own fixed-height template from
                    // the loaded ad, so none of this view's style fields are applied.
                    View view = NativeAdView.render(getContext(), facebookNative, NativeAdView.Type.HEIGHT_300);
                    removeAllViews();
                    addView(view);
                    break;
                case NativeAd.NATIVE_TYPE_SIMPLE_FEED:
                    // Registers the listener the same way as the feed case before looking up the
                    // banner source.
                    Telnono.getInstance().registerTemplateNativeStateListener(aiadNative.getPlacementId(), listener);
                    NativeBannerAd facebookNativeBannerSource = AdPlacementManager.getInstance().getFacebookNativeBannerImpressionSource(nativeAd.getAdId());
                    if (facebookNativeBannerSource == null) {
                        if (listener != null) {
                            listener.onTemplateError(-1, "ad source error");
                        }
                        return;
                    }
                    // NativeBannerAdView.render builds the SDK's 100-height banner template, again
                    // ignoring this view's style fields.
                    View bannnerView = NativeBannerAdView.render(getContext(), facebookNativeBannerSource, NativeBannerAdView.Type.HEIGHT_100);
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                            LayoutParams.MATCH_PARENT,
                            LayoutParams.WRAP_CONTENT);

                    removeAllViews();
                    // The frame's own background becomes white here and stays white for any
                    // template shown later, since no other branch resets it.
                    setBackgroundColor(Color.WHITE);
                    addView(bannnerView, layoutParams);

                    break;
                case NativeAd.NATIVE_TYPE_BOTTOM_INSTALL:
                    FacebookBottomInstallView bottomInstallView = new FacebookBottomInstallView(getContext());
                    removeAllViews();
                    addView(bottomInstallView);

                    // show is called after addView, so the child is attached to this frame when it
                    // binds the ad.
                    bottomInstallView.show(nativeAd, listener);
                    break;

                case NativeAd.NATIVE_TYPE_BOTTOM_INSTALL_2:
                    FacebookBottomInstallView2 bottomInstallView2 = new FacebookBottomInstallView2(getContext());
                    // Colors are copied before show so the child has them when it binds the ad.
                    bottomInstallView2.setBottomInstallViewBgColor(backgroundColor);
                    bottomInstallView2.setCallToActionBgColor(callToActionBgColor);
                    bottomInstallView2.setCallToActionTextColor(callToActionTextColor);
                    removeAllViews();
                    addView(bottomInstallView2);

                    bottomInstallView2.show(nativeAd, listener);
                    break;
                case NativeAd.NATIVE_TYPE_NATIVE_CARD:
                    FacebookNativeCardView facebookNativeCardView = new FacebookNativeCardView(getContext());

                    // The card template takes only the background drawable field.
                    facebookNativeCardView.setBottomInstallBackgroundDrawable(backgroundDrawableId);
                    removeAllViews();
                    addView(facebookNativeCardView);

                    facebookNativeCardView.show(nativeAd, listener);

                    break;
                case NativeAd.NATIVE_TYPE_MAGIC_FLOAT:
                    // The magic float template is built with the same card view and drawable as
                    // NATIVE_TYPE_NATIVE_CARD.
                    FacebookNativeCardView facebookNativeCardView2 = new FacebookNativeCardView(getContext());

                    facebookNativeCardView2.setBottomInstallBackgroundDrawable(backgroundDrawableId);
                    removeAllViews();
                    addView(facebookNativeCardView2);

                    facebookNativeCardView2.show(nativeAd, listener);

                    break;
                case NativeAd.NATIVE_TYPE_AUTO_FILL_BOTTOM:
                    FacebookAutoFillBottomView autoFillView = new FacebookAutoFillBottomView(getContext());

                    // The auto-fill view receives the three color fields together with the
                    // background drawable.
                    autoFillView.setBottomInstallViewBgColor(backgroundColor);
                    autoFillView.setCallToActionBgColor(callToActionBgColor);
                    autoFillView.setCallToActionTextColor(callToActionTextColor);
                    autoFillView.setBottomInstallBackgroundDrawable(backgroundDrawableId);

                    removeAllViews();
                    addView(autoFillView);

                    autoFillView.show(nativeAd, listener);

                    break;
                default:
                    break;
            }

        } else {
            if (listener != null) {
                listener.onTemplateError(-1, "not support");
            }
        }
    }

    /**
     * Builds an AdMob template view; the ad and listener are handed to the child through show, and
     * the icon and custom templates are rejected.
     */
    protected void fillAdmobNative(AiadNative aiadNative, NativeAd nativeAd, OnNativeTemplateListener listener) {
        LogUtils.logChunkedError(TAG, "fillAdmobNative --- aiadnative:" + aiadNative + "---nativeAd:" + nativeAd);

        int templateType = nativeAd.getTemplateType();
        if (templateType != NativeAd.NATIVE_TYPE_CUSTOM) {
            switch (templateType) {
                case NativeAd.NATIVE_TYPE_ICON:
                    if (listener != null) {
                        listener.onTemplateError(-1, "not support");
                    }
                    break;

                case NativeAd.NATIVE_TYPE_FEED:
                    // The feed template is built with AdMobBottomInstallView, the same class as
                    // NATIVE_TYPE_BOTTOM_INSTALL.
                    AdMobBottomInstallView bottomInstallView = new AdMobBottomInstallView(getContext());
                    removeAllViews();
                    addView(bottomInstallView);

                    bottomInstallView.show(nativeAd, listener);
                    break;

                case NativeAd.NATIVE_TYPE_SIMPLE_FEED:
                    AdMobSimpleFeedView simpleFeedView = new AdMobSimpleFeedView(getContext());

                    removeAllViews();
                    addView(simpleFeedView);

                    simpleFeedView.show(nativeAd, listener);
                    break;

                case NativeAd.NATIVE_TYPE_BOTTOM_INSTALL:
                    AdMobBottomInstallView bottomInstallViewSecond = new AdMobBottomInstallView(getContext());
                    removeAllViews();
                    addView(bottomInstallViewSecond);

                    bottomInstallViewSecond.show(nativeAd, listener);
                    break;

                case NativeAd.NATIVE_TYPE_BOTTOM_INSTALL_2:
                    LogUtils.logChunkedError(TAG, "fillAdmobNative2222");
                    AdMobBottomInstallView2 bottomInstallView2 = new AdMobBottomInstallView2(getContext());
                    // Style fields are copied before show so the child has them when it binds the
                    // ad.
                    bottomInstallView2.setBottomInstallViewBgColor(backgroundColor);
                    bottomInstallView2.setCallToActionBgColor(callToActionBgColor);
                    bottomInstallView2.setCallToActionTextColor(callToActionTextColor);
                    LogUtils.logChunkedError(TAG, "fillAdmobNative3333");

                    removeAllViews();
                    addView(bottomInstallView2);

                    bottomInstallView2.show(nativeAd, listener);
                    break;

                case NativeAd.NATIVE_TYPE_NATIVE_CARD:
                    AdMobNativeCardView adMobNativeCardView = new AdMobNativeCardView(getContext());

                    // The card view takes only the background drawable field.
                    adMobNativeCardView.setBottomInstallBackgroundDrawable(backgroundDrawableId);
                    removeAllViews();
                    addView(adMobNativeCardView);

                    adMobNativeCardView.show(nativeAd, listener);
                    break;

                case NativeAd.NATIVE_TYPE_MAGIC_FLOAT:
                    AdMobMagicFloatView magicFloatView = new AdMobMagicFloatView(getContext());
                    magicFloatView.setBottomInstallViewBgColor(backgroundColor);
                    magicFloatView.setCallToActionBgColor(callToActionBgColor);
                    magicFloatView.setCallToActionTextColor(callToActionTextColor);

                    removeAllViews();
                    addView(magicFloatView);

                    magicFloatView.show(nativeAd, listener);
                    break;
                case NativeAd.NATIVE_TYPE_AUTO_FILL_BOTTOM:
                    AdMobAutoFillBottomView autoFillView = new AdMobAutoFillBottomView(getContext());
                    // The auto-fill view receives the drawable and all three color fields.
                    autoFillView.setBottomInstallBackgroundDrawable(backgroundDrawableId);
                    autoFillView.setBottomInstallViewBgColor(backgroundColor);
                    autoFillView.setCallToActionBgColor(callToActionBgColor);
                    autoFillView.setCallToActionTextColor(callToActionTextColor);

                    removeAllViews();
                    addView(autoFillView);

                    autoFillView.show(nativeAd, listener);
                    break;
                default:
                    break;
            }

        } else {
            if (listener != null) {
                listener.onTemplateError(-1, "not support");
            }
        }
    }


    /**
     * Builds a Telnono template view; most branches create a new child, but the feed branch can
     * reuse the current one.
     */
    protected void fillTelnonoNative(AiadNative aiadNative, NativeAd nativeAd, OnNativeTemplateListener listener) {
        LogUtils.logChunkedError(TAG, "fillTelnonoNative");

        int templateType = nativeAd.getTemplateType();

        if (templateType != NativeAd.NATIVE_TYPE_CUSTOM) {
            switch (templateType) {
                case NativeAd.NATIVE_TYPE_ICON:
                    // Copies the title, background, margin, padding, width and corner fields; the
                    // call-to-action and ad flag fields are not passed here.
                    NoxNativeIconView iconView = new NoxNativeIconView(getContext());
                    iconView.setNativeBackgoundColor(backgroundColor);
                    iconView.setNativeTitleSize(titleSize);
                    iconView.setNativeTitleColor(titleColor);
                    iconView.setNativeIconLeftMargin(iconLeftMargin);
                    iconView.setNativeIconTopMargin(iconTopMargin);
                    iconView.setNativeIconRightMargin(iconRightMargin);
                    iconView.setNativeIconBottomMargin(iconBottomMargin);
                    iconView.setNativeIconInnerViewPadding(innerPadding);
                    iconView.setNativeIconWidth(iconWidth);
                    iconView.setNativeIconRoundCorner(iconRoundCorner);


                    removeAllViews();
                    addView(iconView);

                    iconView.show(nativeAd, listener);


                    break;
                case NativeAd.NATIVE_TYPE_FEED:

                    // only replace the child view when a different ad is shown, or when another
                    // template has replaced the feed view that showed this ad
                    NoxNativeFeedView feedView = currentNativeAd == nativeAd && getChildAt(0) instanceof NoxNativeFeedView
                            ? (NoxNativeFeedView) getChildAt(0) : new NoxNativeFeedView(getContext());
                    // A newly built view has no parent yet, while a reused one already has this
                    // frame as its parent. For example, showing ad A attaches a new feed view and
                    // records A; showing A again reuses that view and skips this block, while
                    // showing ad B attaches a new view and records B.
                    if (feedView.getParent() != this) {
                        removeAllViews();
                        addView(feedView);

                        // currentNativeAd changes only when a new feed view is attached.
                        currentNativeAd = nativeAd;
                    }

                    // show runs for both a new and a reused feed view, so a reused view binds the
                    // ad again.
                    feedView.show(nativeAd, listener);
                    break;

                case NativeAd.NATIVE_TYPE_SIMPLE_FEED:
                    // The remaining templates always build a new child, whether or not the ad has
                    // changed.
                    NoxNativeSimpleFeedView simpleFeedView = new NoxNativeSimpleFeedView(getContext());
                    removeAllViews();
                    addView(simpleFeedView);

                    simpleFeedView.show(nativeAd, listener);
                    break;

                case NativeAd.NATIVE_TYPE_BOTTOM_INSTALL:
                    NoxNativeBottomInstallView bottomInstallView = new NoxNativeBottomInstallView(getContext());
                    removeAllViews();
                    addView(bottomInstallView);

                    bottomInstallView.show(nativeAd, listener);
                    break;

                case NativeAd.NATIVE_TYPE_BOTTOM_INSTALL_2:
                    NoxNativeBottomInstallView2 bottomInstallView2 = new NoxNativeBottomInstallView2(getContext());
                    bottomInstallView2.setBottomInstallViewBgColor(backgroundColor);
                    bottomInstallView2.setCallToActionBgColor(callToActionBgColor);
                    bottomInstallView2.setCallToActionTextColor(callToActionTextColor);

                    removeAllViews();
                    addView(bottomInstallView2);

                    bottomInstallView2.show(nativeAd, listener);
                    break;

                case NativeAd.NATIVE_TYPE_NATIVE_CARD:
                    NoxNativeCardView noxNativeCardView = new NoxNativeCardView(getContext());

                    // Unlike the Facebook and AdMob card views, this card view also receives the
                    // three color fields.
                    noxNativeCardView.setBottomInstallViewBgColor(backgroundColor);
                    noxNativeCardView.setCallToActionBgColor(callToActionBgColor);
                    noxNativeCardView.setCallToActionTextColor(callToActionTextColor);
                    noxNativeCardView.setBottomInstallBackgroundDrawable(backgroundDrawableId);
                    removeAllViews();
                    addView(noxNativeCardView);

                    noxNativeCardView.show(nativeAd, listener);
                    break;

                case NativeAd.NATIVE_TYPE_MAGIC_FLOAT:
                    NoxNativeMagicFloatView magicFloatView = new NoxNativeMagicFloatView(getContext());
                    magicFloatView.setBottomInstallViewBgColor(backgroundColor);
                    magicFloatView.setCallToActionBgColor(callToActionBgColor);
                    magicFloatView.setCallToActionTextColor(callToActionTextColor);

                    removeAllViews();
                    addView(magicFloatView);

                    magicFloatView.show(nativeAd, listener);
                    break;
                case NativeAd.NATIVE_TYPE_AUTO_FILL_BOTTOM:
                    NoxNativeAutoFillBottomView autoFillView = new NoxNativeAutoFillBottomView(getContext());

                    autoFillView.setBottomInstallViewBgColor(backgroundColor);
                    autoFillView.setCallToActionBgColor(callToActionBgColor);
                    autoFillView.setCallToActionTextColor(callToActionTextColor);
                    autoFillView.setBottomInstallBackgroundDrawable(backgroundDrawableId);

                    removeAllViews();
                    addView(autoFillView);

                    autoFillView.show(nativeAd, listener);
                    break;
                default:
                    break;
            }
        } else {
            if (listener != null) {
                listener.onTemplateError(-1, "not support");
            }
        }
    }

    /**
     * Supports only the icon template for "Extra" ads and is the only fill method that applies the
     * call-to-action, ad flag and title-line fields.
     */
    private void fillExtraNative(AiadNative aiadNative, NativeAd nativeAd, OnNativeTemplateListener listener) {
        LogUtils.logChunkedError(TAG, "fillExtraNative");
        int templateType = nativeAd.getTemplateType();
        // Any template type other than icon, including custom, is reported as "not support".
        if (templateType == NativeAd.NATIVE_TYPE_ICON) {
            NoxNativeIconView iconView = new NoxNativeIconView(getContext());
            iconView.setNativeBackgoundColor(backgroundColor);
            iconView.setNativeTitleSize(titleSize);
            iconView.setNativeTitleColor(titleColor);
            iconView.setNativeIconLeftMargin(iconLeftMargin);
            iconView.setNativeIconTopMargin(iconTopMargin);
            iconView.setNativeIconRightMargin(iconRightMargin);
            iconView.setNativeIconBottomMargin(iconBottomMargin);
            iconView.setNativeIconInnerViewPadding(innerPadding);
            iconView.setNativeIconWidth(iconWidth);
            iconView.setNativeIconRoundCorner(iconRoundCorner);

            // Call-to-action margins, text size, colors and background resource are copied only in
            // this branch.
            iconView.setCallToActionLeftMargin(iconCallToActionLeftMargin);
            iconView.setCallToActionTopMargin(iconCallToActionTopMargin);
            iconView.setCallToActionRightMargin(iconCallToActionRightMargin);
            iconView.setCallToActionBottomMargin(iconCallToActionBottomMargin);

            iconView.setCallToActionTextSize(callToActionTextSize);
            iconView.setCallToActionTextColor(callToActionTextColor);
            iconView.setCallToActionBackgroundColor(callToActionBgColor);
            iconView.setCallToActionBackgoroundResource(callToActionBackgroundDrawable);

            iconView.setIconAdFlagWidth(adFlagWidth);
            iconView.setIconAdFlagHeight(adFlagHeight);
            iconView.setTitleLines(titleLines);
            //not report
            iconView.setReportEvent(false);

            // The child is attached before show, after all style values have been applied.
            removeAllViews();
            addView(iconView);

            iconView.show(nativeAd, listener);
        } else {
            if (listener != null) {
                listener.onTemplateError(-1, "not support");
            }
        }
    }

    /**
     * Destroys every ad recorded in nativeAdList; the list and placementIds are left as they are,
     * and any exception thrown during teardown is caught and discarded so it never reaches the
     * caller.
     */
    public void destroyAd() {
        try {
            LogUtils.logChunkedError(TAG, "destroy ad");
            // An empty list means nothing was fetched, so there is nothing to destroy.
            if (nativeAdList == null || nativeAdList.size() == 0) {
                return;
            }
            // Null entries are skipped, and each remaining ad is handed to destroySingleAd, which
            // checks its fields again.
            for (int i = 0; i < nativeAdList.size(); i++) {
                NativeAd nativeAd = nativeAdList.get(i);
                if (nativeAd == null) {
                    continue;
                }
                destroySingleAd(nativeAd);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Removes the wait listener for every recorded placement id, including repeated ids.
     */
    private void removeWaitListener() {
        if (placementIds.size() == 0) {
            return;
        }

        // The size is read once before the loop, and the per-id removal does not change the list.
        int size = placementIds.size();

        for (int i = 0; i < size; i++) {
            String placementId = placementIds.get(i);
            removeWaitListener(placementId);
        }
    }

    /**
     * Null or empty ids are skipped, so Telnono is asked to remove a wait listener only for a real
     * placement id.
     */
    private void removeWaitListener(String placementId) {
        if (!TextUtils.isEmpty(placementId)) {
            Telnono.getInstance().removeWaitNativeListener(placementId);
        }
    }

    /**
     * Destroys one ad's SDK object, drops it from the placement manager and unregisters its
     * template listener.
     */
    private void destroySingleAd(NativeAd nativeAd) {
        LogUtils.logChunkedError(TAG, "destroy ad start");
        if (nativeAd == null) {
            return;
        }

        String sourceType = nativeAd.getSourceType();
        String adId = nativeAd.getAdId();
        String placementId = nativeAd.getPlacementId();

        // An ad missing its source type, ad id or placement id is left as it is, and even its
        // template listener stays registered.
        if (TextUtils.isEmpty(sourceType)
                || TextUtils.isEmpty(adId)
                || TextUtils.isEmpty(placementId)) {
            return;
        }

        int index = -1;
        // "Telnono" and "Extra" ads have no case here, so for them only the template listener is
        // removed.
        switch (sourceType) {
            case "AdMob":
                index = 0;
                break;
            case "Facebook":
                index = 1;
                break;
            case "Facebook_banner":
                index = 2;
                break;
            case "MoPub":
                index = 3;
                break;
        }

        // For each SDK source, the loaded object is destroyed if the manager still holds one, and
        // then removed from the manager whether or not it was found.
        switch (index) {
            case 0:
                //admob
                UnifiedNativeAd admobSource = AdPlacementManager.getInstance().getAdmobAppInstallImpressionSource(adId);
                // The AdMob source may already be gone; the removal below still runs in that case.
                if (admobSource != null) {
                    admobSource.destroy();
                }
                AdPlacementManager.getInstance().removeAdmobAppInstallSource(adId);
                LogUtils.logChunkedError(TAG, "destroy ad remove admob");
                break;
            case 1:

                //facebook
                com.facebook.ads.NativeAd facebookNative = AdPlacementManager.getInstance().getFacebookNativeImpressionSource(adId);
                // The Facebook NativeAd object is destroyed only if it was found, and removed from
                // the manager either way.
                if (facebookNative != null) {
                    facebookNative.destroy();
                }
                AdPlacementManager.getInstance().removeFacebookNativeSource(adId);
                LogUtils.logChunkedError(TAG, "destroy ad remove facebook");
                break;
            case 2:
                //facebook_banner
                NativeBannerAd facebookNativeBannerAd = AdPlacementManager.getInstance().getFacebookNativeBannerImpressionSource(adId);
                // The banner object has its own lookup and removal, separate from the plain
                // Facebook native ad.
                if (facebookNativeBannerAd != null) {
                    facebookNativeBannerAd.destroy();
                }
                AdPlacementManager.getInstance().removeFacebookNativeBannerSource(adId);
                LogUtils.logChunkedError(TAG, "destroy ad remove facebook banner");
                break;
            case 3:
                //mopub
                com.mopub.nativeads.NativeAd mopubSource = AdPlacementManager.getInstance().getMopubNativeImpressionSource(adId);
                // Only a MoPub source that is still held gets its listener cleared and destroyed.
                if (mopubSource != null) {
                    LogUtils.logChunkedError(TAG, "destroy ad mopub");
                    // The event listener is cleared before destroy, so the old listener no longer
                    // receives events from this ad.
                    mopubSource.setMoPubNativeEventListener(null);
                    mopubSource.destroy();
                }
                AdPlacementManager.getInstance().removeMopubNativeSource(adId);
                break;
        }

        // Runs after the source-specific teardown for every source type, including those that
        // matched no case above.
        Telnono.getInstance().removeTemplateNativeListener(placementId);
        LogUtils.logChunkedError(TAG, "destroy ad end ");
    }
}
