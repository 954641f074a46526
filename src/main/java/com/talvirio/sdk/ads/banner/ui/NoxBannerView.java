/*
 * Puts a banner from whichever source was cached for it into this layout. show wraps the caller's
 * listener so that each impression, click and error is also tracked as a FirebaseLog step event.
 * loadBanner then resolves the AiadBanner's ad id to a cached BannerAd through AdPlacementManager,
 * tears down the previous ad, registers the wrapped listener with Telnono under the placement and
 * dispatches on the source type. Telnono ads are drawn by NoxBanner, while MoPub, Facebook and
 * AdMob ads reuse views already cached in AdPlacementManager and attach them directly. currentAd
 * is the only state kept between calls, and destroyAd cleans up whatever it names.
 */
package com.talvirio.sdk.ads.banner.ui;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.talvirio.sdk.Telnono;
import com.talvirio.sdk.ads.configration.AdPlacementManager;
import com.talvirio.sdk.ads.entity.BannerAd;
import com.talvirio.sdk.ads.listener.AdBannerListener;
import com.talvirio.sdk.entity.PlacementEntity;
import com.talvirio.sdk.export.entity.AiadBanner;
import com.talvirio.sdk.export.listener.OnBannerShowListener;
import com.talvirio.sdk.log.mediationlog.MediationActionLog;
import com.talvirio.sdk.other.FirebaseLog;
import com.facebook.ads.AdView;
import com.mopub.mobileads.MoPubView;

public class NoxBannerView extends RelativeLayout {

    private String logTag = "NoxBannerView";
    /**
     * Assigned before the id and source-type checks in loadBanner, so an ad that then fails
     * validation is still what destroyAd acts on. destroyAd never clears it, so a second call
     * repeats the cleanup for the same ad.
     */
    private BannerAd currentAd = null;
    /**
     * -1 until setAdSize is called; it is only stored and returned, and nothing here uses it for
     * layout.
     */
    private int adSize = -1;

    public NoxBannerView(@NonNull Context context) {
        this(context, null);
    }

    public NoxBannerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NoxBannerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAdSize(int adSize){
        this.adSize = adSize;
    }

    public int getBannerSize(){
        return adSize;
    }

    /**
     * The wrapper is what loadBanner and Telnono receive, so Firebase events are tracked even when
     * the caller's listener is null; a null banner is tracked with an empty placement id.
     */
    public void show(final AiadBanner banner, final OnBannerShowListener bannerShowListener) {
        loadBanner(banner, new OnBannerShowListener() {
            @Override
            public void onBannerImpression() {
                if (bannerShowListener != null) {
                    bannerShowListener.onBannerImpression();
                }
                FirebaseLog.getInstance().trackSDKStepEvent("sdk_step_ad_impression", banner == null ? "" : banner.getPlacementId());
            }

            @Override
            public void onBannerClick() {
                if (bannerShowListener != null) {
                    bannerShowListener.onBannerClick();
                }
                FirebaseLog.getInstance().trackSDKStepEvent("sdk_step_ad_click", banner == null ? "" : banner.getPlacementId());
            }

            @Override
            public void onBannerError(int code, String errorMsg) {
                if (bannerShowListener != null) {
                    bannerShowListener.onBannerError(code, errorMsg);
                }
                FirebaseLog.getInstance().trackSDKStepEvent("sdk_step_request_error", banner == null ? "" : banner.getPlacementId(),code,errorMsg);
            }
        });
    }

    private void loadBanner(final AiadBanner banner, final OnBannerShowListener bannerShowListener) {
        // Logged before any check, so every call records a start even when it fails right after.
        FirebaseLog.getInstance().trackSDKStepEvent("sdk_step_ad_show_start", banner == null ? "" : banner.getPlacementId());
        if (banner == null) {
            if (bannerShowListener != null) {
                bannerShowListener.onBannerError(-1, "no source");
            }
            return;
        }
        final String adId = banner.getAdId();

        // The lookup runs before adId is checked for emptiness; that check comes later, together
        // with the placement id.
        BannerAd bannerAd = AdPlacementManager.getInstance().getImpressionBannerAd(adId);
        if (bannerAd ==null){
            if (bannerShowListener!=null){
                bannerShowListener.onBannerError(-1,"no cache source");
            }
            return;
        }

        // The previous ad is destroyed before the new ad's ids are validated. As a result, a
        // rejection below still leaves the view empty with the old banner gone.
        destroyAd();
        currentAd = bannerAd;
        final String placementId = bannerAd.getPlacementId();
        if (TextUtils.isEmpty(adId) || TextUtils.isEmpty(placementId)){
            if (bannerShowListener!=null){
                bannerShowListener.onBannerError(-1,"no cache source");
            }
            return;
        }

        String sourceType = bannerAd.getSourceType();
        if (TextUtils.isEmpty(sourceType)){
            if (bannerShowListener!=null){
                bannerShowListener.onBannerError(-1,"error source type");
            }
            return;
        }

        // destroyAd removes this registration by placement id; each error return above exits
        // before this point, so nothing is registered for them.
        Telnono.getInstance().registerBannerShowListener(bannerAd.getPlacementId(),bannerShowListener);

        // Matching is exact and case-sensitive. Any other non-empty type falls through with no
        // callback, even though the old ad is already destroyed and the listener is registered.
        switch (sourceType){
            case "Telnono":
                showNoxBanner(bannerAd, bannerShowListener);
                break;
            case "MoPub":
                showMopubBanner(bannerAd,bannerShowListener);
                break;
            case "Facebook":
                showFacebookBanner(bannerAd,bannerShowListener);
                break;
            case "AdMob":
                showAdmobBanner(bannerAd,bannerShowListener);
                break;
        }
    }

    private void showNoxBanner(final BannerAd bannerAd, final OnBannerShowListener bannerShowListener) {
        // A new NoxBanner is built for each show. Its listener is set before load, so a
        // synchronous "no fill" error still reaches the caller; onAdLoaded is ignored.
        final NoxBanner noxBanner = new NoxBanner(NoxBannerView.this, bannerAd);
        noxBanner.setBannerListener(new AdBannerListener() {
            @Override
            public void onAdLoaded(BannerAd bannerAd) {

            }

            @Override
            public void onAdImpression() {
                if (bannerShowListener != null){
                    bannerShowListener.onBannerImpression();
                }
            }

            @Override
            public void onAdClick() {

                if (bannerShowListener != null){
                    bannerShowListener.onBannerClick();
                }
            }

            @Override
            public void onAdError(int code, String errorMsg) {
                if (bannerShowListener!=null){
                    bannerShowListener.onBannerError(code, errorMsg);
                }

            }
        });
        noxBanner.load(getContext(),bannerAd);

    }

    /**
     * The impression is reported as soon as the cached view is attached, without the on-screen
     * check the Telnono path makes. With no cached view nothing happens and no callback fires.
     */
    private void showMopubBanner(BannerAd bannerAd, final OnBannerShowListener bannerShowListener) {
        MoPubView moPubView = AdPlacementManager.getInstance().getMopubBannerView(bannerAd.getAdId());
        if (moPubView!=null){
            this.removeAllViews();
            this.addView(moPubView);

            // The placement entity, the view's ad unit id and the ad's bid request and session ids
            // feed both the mediation action log and the Firebase mediation event.
            PlacementEntity placementEntity = AdPlacementManager.getInstance().getPlacement(bannerAd.getPlacementId());
            String tagId = moPubView.getAdUnitId();
            MediationActionLog.getInstance().mediationActionLog(MediationActionLog.ACTION_MEDIATION_IMPRESSION,MediationActionLog.SOURCE_FLAG_MOPUB,placementEntity,tagId,bannerAd.getBidRequestId(),bannerAd.getSessionId());
            FirebaseLog.getInstance().trackMediationAdEvent(FirebaseLog.SOURCE_FLAG_MOPUB,"mediation_ad_event_impression",placementEntity,tagId);
            if (bannerShowListener!=null){
                bannerShowListener.onBannerImpression();
            }
        }

    }

    private void showFacebookBanner(BannerAd bannerAd, final OnBannerShowListener bannerShowListener) {
        // Unlike the MoPub and AdMob paths, this only attaches the cached view. No impression is
        // logged and the listener is never called, and with no cached view nothing happens at all.
        AdView adView = AdPlacementManager.getInstance().getFacebookBannerView(bannerAd.getAdId());
        if (adView!=null){
            this.removeAllViews();
            this.addView(adView);
        }
    }

    /**
     * Follows the MoPub path: the impression is logged and reported as soon as the cached view is
     * attached, with no on-screen check, and nothing fires if no view is cached.
     */
    private void showAdmobBanner(BannerAd bannerAd, final OnBannerShowListener bannerShowListener) {

        com.google.android.gms.ads.AdView adView = AdPlacementManager.getInstance().getAdmobBannerView(bannerAd.getAdId());
        if (adView!=null){
            this.removeAllViews();
            this.addView(adView);

            PlacementEntity placementEntity = AdPlacementManager.getInstance().getPlacement(bannerAd.getPlacementId());
            String tagId = adView.getAdUnitId();
            MediationActionLog.getInstance().mediationActionLog(MediationActionLog.ACTION_MEDIATION_IMPRESSION,MediationActionLog.SOURCE_FLAG_ADMOB,placementEntity,tagId,bannerAd.getBidRequestId(),bannerAd.getSessionId());
            FirebaseLog.getInstance().trackMediationAdEvent(FirebaseLog.SOURCE_FLAG_ADMOB,"mediation_ad_event_impression",placementEntity,tagId);
            if (bannerShowListener!=null){
                bannerShowListener.onBannerImpression();
            }
        }
    }

    /**
     * Does nothing if there is no current ad or if its source type, ad id or placement id is
     * empty; in that case attached views stay in place. For mediation sources, it destroys the
     * cached view and drops it from the cache so it cannot be attached again.
     */
    public void destroyAd() {
        if (currentAd == null){
            return;
        }
        String sourceType = currentAd.getSourceType();
        String adId = currentAd.getAdId();
        String placementId = currentAd.getPlacementId();
        if (TextUtils.isEmpty(sourceType) || TextUtils.isEmpty(adId) || TextUtils.isEmpty(placementId)) {
            return;
        }

        switch (sourceType) {
            case "MoPub":
                MoPubView moPubView = AdPlacementManager.getInstance().getMopubBannerView(adId);
                if (moPubView != null) {
                    // The listener is cleared before destroy, so the destroyed view can no longer
                    // deliver callbacks.
                    moPubView.setBannerAdListener(null);
                    moPubView.destroy();
                }
                // Removal from the cache runs even when the lookup returned null.
                AdPlacementManager.getInstance().removeMopubBannerView(adId);
                break;
            case "Facebook":
                AdView adView = AdPlacementManager.getInstance().getFacebookBannerView(adId);
                if (adView!=null){
                    adView.setAdListener(null);
                    adView.destroy();
                }
                AdPlacementManager.getInstance().removeFacebookBannerView(adId);
                break;
            case "AdMob":
                com.google.android.gms.ads.AdView admobAdView = AdPlacementManager.getInstance().getAdmobBannerView(adId);
                if (admobAdView!=null){
                    admobAdView.setAdListener(null);
                    admobAdView.destroy();
                }
                AdPlacementManager.getInstance().removeAdmobBannerView(adId);
                break;
        }

        // Runs for every source type, including Telnono, which has no case above.
        this.removeAllViews();
        // Both the fetcher agent and the Telnono show listener are keyed by placement id, not ad
        // id.
        AdPlacementManager.getInstance().removeAdFetcherAgent(placementId);
        Telnono.getInstance().removeBannerShowListener(placementId);

    }

}
