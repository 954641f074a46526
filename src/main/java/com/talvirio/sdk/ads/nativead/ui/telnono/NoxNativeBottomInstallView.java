/*
 * Shows a first-party native ad in a FrameLayout built from the bottom install layout. The layout
 * is inflated once, with the sponsored flag and the AdMob media view hidden. Each show call checks
 * that the ad, its ad id and its placement id are present, and reports code -1 "ad source error"
 * when one is missing. It then sets the title and body, places a new NoxMediaView in the ratio
 * container, hides the Facebook media slot, loads the icon and wires click listeners. An
 * impression goes to Telnono and the listener on each show call that gets past these checks, with
 * no check for earlier shows.
 */
package com.talvirio.sdk.ads.nativead.ui.telnono;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.support.annotation.NonNull;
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
import com.talvirio.sdk.ads.entity.NativeAd;
import com.talvirio.sdk.ads.listener.NoxMediaListener;
import com.talvirio.sdk.ads.listener.OnAdClickOpenListener;
import com.talvirio.sdk.ads.nativead.NativeClickListener;
import com.talvirio.sdk.ads.nativead.custom.ui.NoxMediaView;
import com.talvirio.sdk.ads.nativead.ui.RatioViewContainerView;
import com.talvirio.sdk.ads.nativead.ui.admob.RatioAdmobMediaView;
import com.talvirio.sdk.common.support.AppUtils;
import com.talvirio.sdk.common.support.LogUtils;
import com.talvirio.sdk.export.listener.OnNativeTemplateListener;
import com.talvirio.sdk.utils.GlideLoader;
import com.talvirio.sdk.utils.SquareRoundTransform;
import com.bumptech.glide.request.RequestOptions;

public class NoxNativeBottomInstallView extends FrameLayout {
    private static final String TAG = "NoxNativeBottomInstallView";
    /**
     * Kept for inflating the layout, building the media view, loading the icon and opening the ad
     * on click.
     */
    private Context context;

    private View installView;
    private RatioViewContainerView adViewContainer;
    private ImageView adAppIcon;
    private TextView adHeadline;
    private TextView sponsoredFlag;
    private TextView adBody;
    private TextView adCallToAction;
    private RatioAdmobMediaView adMedia;

    public NoxNativeBottomInstallView(@NonNull Context context) {
        this(context, null);
    }

    public NoxNativeBottomInstallView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NoxNativeBottomInstallView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }


    private void init() {
        // The layout is inflated without attaching so it can be added after existing children are
        // cleared below.
        installView = LayoutInflater.from(context).inflate(R.layout.bottom_install_view, this, false);
        adViewContainer = (RatioViewContainerView) installView.findViewById(R.id.ad_view_container);
        adViewContainer.setRatio(1.91f);
        adAppIcon = (ImageView) installView.findViewById(R.id.ad_app_icon);
        adHeadline = (TextView) installView.findViewById(R.id.ad_headline);
        adBody = (TextView) installView.findViewById(R.id.ad_body);
        adCallToAction = (TextView) installView.findViewById(R.id.ad_call_to_action);
        sponsoredFlag = (TextView) installView.findViewById(R.id.sponsored_flag);
        // The sponsored flag and the AdMob media view are hidden only here, and show never makes
        // them visible again.
        sponsoredFlag.setVisibility(GONE);
        adMedia = (RatioAdmobMediaView) installView.findViewById(R.id.ad_media);
        adMedia.setVisibility(GONE);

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




        // An empty title or description clears whatever text the view already shows.
        if(!TextUtils.isEmpty(nativeAd.getTitle())){
            adHeadline.setText(nativeAd.getTitle());
        } else {
            adHeadline.setText("");
        }

        if(!TextUtils.isEmpty(nativeAd.getDesc())){
            adBody.setText(nativeAd.getDesc());
        } else {
            adBody.setText("");
        }

        String iconUrl = nativeAd.getIconUrl();

        adViewContainer.setVisibility(VISIBLE);

        // This check runs after the title and body are set, so an ad without a placement id leaves
        // its text visible while the listener receives the error.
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

        // The lookup searches this view's own tree, which holds the inflated layout, and hides
        // that slot again on every show.
        findViewById(R.id.ad_facebook_media).setVisibility(GONE);

        if (!TextUtils.isEmpty(iconUrl)) {
            adAppIcon.setVisibility(VISIBLE);
            GlideLoader.with(context)
                    .load(iconUrl)
                    .apply(RequestOptions.bitmapTransform(new SquareRoundTransform(context)))
                    .into(adAppIcon);
        } else {
            // INVISIBLE keeps the icon's space, so the layout does not shift when an ad has no
            // icon.
            adAppIcon.setVisibility(INVISIBLE);
        }

        adHeadline.setOnClickListener(new NativeClickListener(context, nativeAd, listener));

        adBody.setOnClickListener(new NativeClickListener(context, nativeAd, listener));

        // The whole container also gets a click listener, in addition to the media view's own
        // onMediaClick path.
        adViewContainer.setOnClickListener(new NativeClickListener(context, nativeAd, listener));

        adAppIcon.setOnClickListener(new NativeClickListener(context, nativeAd, listener));

        adCallToAction.setOnClickListener(new NativeClickListener(context, nativeAd, listener));

        LogUtils.logChunkedError(TAG, "shown???" + ((getVisibility() == VISIBLE) ? true : false) + "---" + isShown() + "---" + getGlobalVisibleRect(new Rect()) + "---" + getLocalVisibleRect(new Rect()));
        // No showed-state check is made here, so calling show twice with the same ad reports two
        // impressions.
        LogUtils.logChunkedError(TAG,"first    Show");
        Telnono.getInstance().adImpression(nativeAd);
        if(listener != null){
            listener.onTemplateImpression();
        }
    }
}
