package com.telnono.noxmobiunityplugin;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.talvirio.sdk.TelnonoAdFetcher;
import com.talvirio.sdk.ads.banner.ui.NoxBannerView;
import com.talvirio.sdk.export.entity.AiadBanner;
import com.talvirio.sdk.export.listener.AdBannerListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the banners by id. Each banner is a NoxBannerView added over the Unity activity's content
 * and fetched there; its events go to the banner's listener.
 */
public class BannerHandler {

    private static final String TAG = "BannerHandler";
    /**
     * Gravity of each fixed position code, see NoxAdBannerListener.
     */
    private static final int[] FIXED_GRAVITY = {
            Gravity.TOP | Gravity.LEFT, Gravity.TOP | Gravity.CENTER_HORIZONTAL, Gravity.TOP | Gravity.RIGHT,
            Gravity.BOTTOM | Gravity.LEFT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, Gravity.BOTTOM | Gravity.RIGHT};
    private Map<String, NoxBannerView> bannerViews = new HashMap<>();

    public BannerHandler() {

    }

    /**
     * A banner already kept under the same id is removed, so the new one takes its place.
     */
    public void registNewBanner(NoxAdBannerListener listener) {
        PluginUtils.e(TAG, "registNewBanner---id:" + listener.getBannerID());
        removeBanner(listener.getBannerID());
    }

    /**
     * The view is added to the content before the fetch, because the SDK sizes it through its
     * layout params.
     */
    public void createBanner(final NoxAdBannerListener listener) {
        Activity activity = TelnonoSDKUnityPlugin.getCurrentActivity();
        NoxBannerView bannerView = new NoxBannerView(activity);
        bannerView.setAdSize(listener.getBannerSize());
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(bannerView,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        bannerViews.put(listener.getBannerID(), bannerView);

        PluginUtils.e(TAG, "createBanner---pid:" + listener.getPlacementId());
        TelnonoAdFetcher.build().bannerPlacement(listener.getPlacementId()).fetchBanner(bannerView, new AdBannerListener() {
            @Override
            public void onAdLoaded(AiadBanner banner) {
                listener.onAdLoaded(banner);
            }

            @Override
            public void onAdError(int code, String msg) {
                listener.onAdError(code, msg);
            }

            @Override
            public void onAdImpression() {
                listener.onAdImpression();
            }

            @Override
            public void onAdClick() {
                listener.onAdClick();
            }
        });
    }

    /**
     * Created and fetched as createBanner; only the placing differs.
     */
    public void createFixedBanner(NoxAdBannerListener listener) {
        createBanner(listener);
    }

    public void showBannerABS(String bannerId, int x, int y) {
        placeBanner(bannerId, Gravity.TOP | Gravity.LEFT, x, y);
    }

    public void showBannerFixed(String bannerId, int fixedPos, int offsetX, int offsetY) {
        int gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        if (fixedPos >= 0 && fixedPos < FIXED_GRAVITY.length) {
            gravity = FIXED_GRAVITY[fixedPos];
        }
        placeBanner(bannerId, gravity, offsetX, offsetY);
    }

    /**
     * Called on the caller's thread, so the removal is posted to the UI thread.
     */
    public void hideBanner(final String bannerId) {
        TelnonoSDKUnityPlugin.getCurrentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                removeBanner(bannerId);
            }
        });
    }

    private void placeBanner(String bannerId, int gravity, int dx, int dy) {
        NoxBannerView bannerView = bannerViews.get(bannerId);
        if (bannerView == null) {
            return;
        }
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) bannerView.getLayoutParams();
        params.gravity = gravity;
        bannerView.setLayoutParams(params);
        bannerView.setTranslationX(dx);
        bannerView.setTranslationY(dy);
    }

    private void removeBanner(String bannerId) {
        NoxBannerView bannerView = bannerViews.remove(bannerId);
        if (bannerView != null) {
            bannerView.destroyAd();
            ((ViewGroup) bannerView.getParent()).removeView(bannerView);
        }
    }
}
