/*
 * Renders a MoPub native ad, held by the placement manager under the incoming ad's id, into this
 * container in place of its current children. renderAdView looks up both the SDK's own ad record
 * and the MoPub ad for that id. It reports a template error when the MoPub ad is missing or when
 * rendering throws, and otherwise hands off to renderView. renderView attaches an event listener
 * and then creates, prepares and renders the MoPub view before adding it. The event listener
 * forwards impressions and clicks to the caller and, when the placement and ad unit id are known,
 * logs them to the mediation action log and Firebase.
 */
package com.talvirio.sdk.ads.nativead.ui.mopub;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.talvirio.sdk.ads.configration.AdPlacementManager;
import com.talvirio.sdk.ads.entity.NativeAd;
import com.talvirio.sdk.ads.nativead.ui.BaseBottomInstallView2;
import com.talvirio.sdk.entity.PlacementEntity;
import com.talvirio.sdk.export.listener.OnNativeTemplateListener;
import com.talvirio.sdk.log.mediationlog.MediationActionLog;
import com.talvirio.sdk.other.FirebaseLog;

public class MoPubNativeRenderView extends BaseBottomInstallView2 {

    public MoPubNativeRenderView(@NonNull Context context) {
        this(context, null);
    }

    public MoPubNativeRenderView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MoPubNativeRenderView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void renderAdView(NativeAd noxNative, OnNativeTemplateListener listener){
        // The record looked up here, not the argument, supplies the placement, bid request and
        // session ids used by renderView's logging.
        NativeAd noxNativeAd = AdPlacementManager.getInstance().getCurrentImpressionNativePlacementSource(noxNative.getAdId());
        com.mopub.nativeads.NativeAd nativeAd = AdPlacementManager.getInstance().getMopubNativeImpressionSource(noxNative.getAdId());
        // A missing MoPub ad gives error code -1 with "ad source error", and the view keeps its
        // current children.
        if(nativeAd == null){
            if(listener != null){
                listener.onTemplateError(-1,"ad source error");
            }
            return;
        }
        // An exception thrown anywhere in renderView, MoPub calls included, becomes code -1 with
        // "ad inflate error" and is printed instead of propagated.
        try{
            renderView(noxNativeAd, nativeAd, listener);
        }catch (Exception e){
            if(listener != null){
                listener.onTemplateError(-1,"ad inflate error");
            }
            e.printStackTrace();
        }
    }



    private void renderView(NativeAd noxNative, com.mopub.nativeads.NativeAd nativeAd,OnNativeTemplateListener listener){

        // A null placement still lets events reach the template listener; only the mediation and
        // Firebase logging is skipped.
        PlacementEntity placementEntity = AdPlacementManager.getInstance().getPlacement(noxNative.getPlacementId());

        nativeAd.setMoPubNativeEventListener(new com.mopub.nativeads.NativeAd.MoPubNativeEventListener() {
            @Override
            public void onImpression(View view) {
                if(listener != null){
                    listener.onTemplateImpression();
                }
                // Logging needs both a found placement and a non-empty MoPub ad unit id, so an ad
                // without a unit id reports its impression to the listener but not to either log.
                if(placementEntity != null && nativeAd != null && !TextUtils.isEmpty(nativeAd.getAdUnitId())) {
                    MediationActionLog.getInstance().mediationActionLog(MediationActionLog.ACTION_MEDIATION_IMPRESSION, MediationActionLog.SOURCE_FLAG_MOPUB, placementEntity, nativeAd.getAdUnitId(), noxNative.getBidRequestId(),noxNative.getSessionId());
                    FirebaseLog.getInstance().trackMediationAdEvent(FirebaseLog.SOURCE_FLAG_MOPUB, "mediation_ad_event_impression", placementEntity, nativeAd.getAdUnitId());
                }
            }

            @Override
            public void onClick(View view) {
                if(listener != null){
                    listener.onTemplateClick();
                }
                if(placementEntity != null && nativeAd != null && !TextUtils.isEmpty(nativeAd.getAdUnitId())) {
                    MediationActionLog.getInstance().mediationActionLog(MediationActionLog.ACTION_MEDIATION_CLICK, MediationActionLog.SOURCE_FLAG_MOPUB, placementEntity, nativeAd.getAdUnitId(), noxNative.getBidRequestId(),noxNative.getSessionId());
                    FirebaseLog.getInstance().trackMediationAdEvent(FirebaseLog.SOURCE_FLAG_MOPUB, "mediation_ad_event_click", placementEntity, nativeAd.getAdUnitId());
                }
            }
        });

        // A null view makes the method return without notifying the listener and without removing
        // the views already shown.
        View adView = nativeAd.createAdView(getContext(), this);
        if(adView == null){
           return;
        }
        nativeAd.prepare(adView);
        nativeAd.renderAdView(adView);
        // Old children are removed only once the new view is prepared and rendered, so an earlier
        // failure leaves the previous ad on screen.
        removeAllViews();
        addView(adView);


    }
}
