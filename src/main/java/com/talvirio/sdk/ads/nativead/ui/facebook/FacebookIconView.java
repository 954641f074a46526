/*
 * Shows a Facebook native ad as a small icon with a title and a choices badge, styled by the
 * spacing, size and color fields of BaseNativeIconView. initView inflates the layout and keeps
 * references to its parts, but only adds it to this view later. show first applies the styling
 * through relayoutView and registers the template listener with Telnono. It then fetches the
 * Facebook ad object for the ad id from AdPlacementManager, fills the views in inflateAd, and only
 * then attaches the inflated layout. show relies on initView having run, because every step uses
 * the views it looked up.
 */
package com.talvirio.sdk.ads.nativead.ui.facebook;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvirio.sdk.Telnono;
import com.talvirio.sdk.R;
import com.talvirio.sdk.ads.configration.AdPlacementManager;
import com.talvirio.sdk.ads.entity.NativeAd;
import com.talvirio.sdk.ads.nativead.ui.BaseNativeIconView;
import com.talvirio.sdk.common.support.LogUtils;
import com.talvirio.sdk.export.listener.OnNativeTemplateListener;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.MediaView;

import java.util.ArrayList;
import java.util.List;

/**
 * Deprecated icon template that reuses one inflated layout across calls to show instead of
 * inflating a new one each time.
 */
@Deprecated
public class FacebookIconView extends BaseNativeIconView {
    private LinearLayout facebookRootLayout;

    /**
     * Icon view whose layout params are resized in relayoutView and which is passed to the SDK as
     * the icon target.
     */
    private RatioFacebookAdIconView adIconView;

    private TextView facebookIconText;
    private RelativeLayout facebookIconSponsoredContainer;
    /**
     * Inflated root held between initView and show; it is added as this view's only child once the
     * ad is filled in.
     */
    private RelativeLayout facebookIconView;



    public FacebookIconView(@NonNull Context context) {
        super(context);
    }

    public FacebookIconView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FacebookIconView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView() {
        // Inflated without attaching, so the layout becomes visible only after show has filled it
        // successfully.
        facebookIconView = (RelativeLayout)LayoutInflater.from(this.getContext()).inflate(R.layout.facebook_icon_view,this,false);
        facebookRootLayout = facebookIconView.findViewById(R.id.facebook_icon_layout);
        adIconView = facebookIconView.findViewById(R.id.facebook_icon_image);
        facebookIconText = facebookIconView.findViewById(R.id.facebook_icon_text);
        facebookIconSponsoredContainer = facebookIconView.findViewById(R.id.facebook_icon_choices_container);

    }

    /**
     * nativeAd must not be null, as its placement id is read without a check; styling is applied
     * before the source lookup, even if the lookup then fails.
     */
    public void show(NativeAd nativeAd, OnNativeTemplateListener nativeAdListener) {
        relayoutView();
        Telnono.getInstance().registerTemplateNativeStateListener(nativeAd.getPlacementId(),nativeAdListener);

        com.facebook.ads.NativeAd nativeUnit = AdPlacementManager.getInstance().getFacebookNativeImpressionSource(nativeAd.getAdId());
        if (nativeUnit == null) {
            if (nativeAdListener != null) {
                nativeAdListener.onTemplateError(-1,"ad source error");
            }
            return;
        }

        try {
            inflateAd(nativeUnit);
            // Children are replaced only after inflateAd succeeds; on failure the previous content
            // stays and "ad inflate error" is reported.
            this.removeAllViews();
            this.addView(facebookIconView);
        } catch (Exception e) {
            if (nativeAdListener != null) {
                nativeAdListener.onTemplateError(-1,"ad inflate error");
            }
            e.printStackTrace();
        }

    }


    /**
     * Margins and sizes come from float fields and are cast to int, so fractions are dropped; for
     * example, a margin of 8.7 becomes 8.
     */
    private void relayoutView(){
        //icon
        LinearLayout.LayoutParams iconLp = (LinearLayout.LayoutParams)adIconView.getLayoutParams();
        iconLp.rightMargin = (int) this.iconRightMargin;
        iconLp.topMargin = (int) this.iconTopMargin;
        iconLp.leftMargin = (int) this.iconLeftMargin;
        iconLp.bottomMargin = (int) this.iconBottomMargin;
        // A width of zero or less keeps the icon width from the XML layout.
        if(iconWidth > 0){
            iconLp.width = (int) this.iconWidth;
        }

        LogUtils.logChunkedError("FacebookIconView","relayoutView====iconWidth:::"+iconWidth);

        adIconView.setLayoutParams(iconLp);

        //inner padding
        LinearLayout.LayoutParams textLp = (LinearLayout.LayoutParams)facebookIconText.getLayoutParams();
        // innerPadding is applied as the gap above the title text, separating it from the icon.
        textLp.topMargin = (int) this.innerPadding;
        facebookIconText.setLayoutParams(textLp);

        //root color
        facebookRootLayout.setBackgroundColor(this.backgroundColor);
        facebookIconText.setTextColor(this.titleColor);
        facebookIconText.setTextSize(this.titleSize);
    }

    private void inflateAd(com.facebook.ads.NativeAd nativeUnit) {
        // Clears any earlier binding so the same Facebook ad can be registered again to these
        // reused views.
        nativeUnit.unregisterView();

        // An empty or null advertiser name keeps the title text from an earlier show or from the
        // layout.
        if(!TextUtils.isEmpty(nativeUnit.getAdvertiserName())) {
            facebookIconText.setText(nativeUnit.getAdvertiserName());
        }
        // A new choices view replaces the previous one on each call.
        AdChoicesView adChoicesView = new AdChoicesView(getContext(), nativeUnit, true);
        facebookIconSponsoredContainer.removeAllViews();
        facebookIconSponsoredContainer.addView(adChoicesView);

        adIconView.setVisibility(View.VISIBLE);

        // A fresh MediaView that is not placed in the layout fills the media argument of
        // registerViewForInteraction.
        MediaView mediaView = new MediaView(this.getContext());
        List<View> adClickableList = new ArrayList<>();
        adClickableList.add(facebookIconText);
        adClickableList.add(adIconView);
        // Registers the root layout for impressions; only the title and icon respond to clicks.
        nativeUnit.registerViewForInteraction(facebookRootLayout, mediaView, adIconView,adClickableList);
    }

}
