package com.talvirio.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;

import com.talvirio.sdk.ads.configration.TelnonoOptions;
import com.talvirio.sdk.ads.entity.NativeAd;
import com.talvirio.sdk.ads.nativead.ui.NoxNativeView;
import com.talvirio.sdk.ads.nativead.ui.telnono.NoxNativeBottomInstallView;
import com.talvirio.sdk.export.TelnoNoTemplate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;
import testsupport.TestHost;

/** The native cache: a pool per placement, filled ahead and drawn from by the views. */
@RunWith(RobolectricTestRunner.class)
public class NativeCacheTest {

    private static Activity startWithCache() throws Exception {
        Telnono.getInstance().setTelnonoOptions(new TelnonoOptions.Builder().setNativeCacheSize(1).build());
        return TestHost.initSdk();
    }

    private static NoxNativeView attachedView(Activity activity) {
        NoxNativeView view = new NoxNativeView(activity);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(view, new ViewGroup.LayoutParams(800, 600));
        return view;
    }

    /** Fills the placement's pool and waits until it holds an ad. */
    private static void fill(String placementId) {
        TelnonoAdFetcher.build().fetchTemplateNative(placementId, TelnoNoTemplate.BOTTOM_INSTALL, null);
        TestHost.await(() -> Telnono.getInstance().hasAvailableAdSource(placementId));
    }

    /** Shows the ad kept for the feed position and returns the first template event. */
    private static String showAt(NoxNativeView view, String placementId, int position) {
        List<String> events = new ArrayList<>();
        view.show(placementId, position, TestHost.templateEvents(events));
        TestHost.await(() -> !events.isEmpty());
        return events.get(0);
    }

    private static String adAt(String placementId, int position) {
        return NativeCachePool.getInstance().getCacheModel(placementId, position).getDescription();
    }

    /** Moves the load time of the placement's pooled ads two hours back, as if they had waited that long. */
    @SuppressWarnings("unchecked")
    private static void age(String placementId) throws Exception {
        Field adPool = NativeCachePool.class.getDeclaredField("adPool");
        adPool.setAccessible(true);
        for (NativeAd ad : ((Map<String, List<NativeAd>>) adPool.get(NativeCachePool.getInstance())).get(placementId)) {
            if (ad != null) {
                ad.setCreateTime(ad.getCreateTime() - 2 * 3600 * 1000L);
            }
        }
    }

    @Test
    public void poolFillsAheadAndFeedsTheViewUntilTheAppClearsTheFeed() throws Exception {
        Activity activity = startWithCache();
        StubServer server = StubServer.start();
        List<String> waited = new ArrayList<>();
        assertFalse(Telnono.getInstance().hasAvailableAdSource("tn_native"));
        Telnono.getInstance().waitNativeForSuccess("tn_native", waited::add);
        TelnonoAdFetcher.build().fetchTemplateNative("tn_native", TelnoNoTemplate.BOTTOM_INSTALL, null);
        TestHost.await(() -> waited.contains("tn_native"));
        assertTrue(Telnono.getInstance().hasAvailableAdSource("tn_native"));

        // The view takes the pooled ad for feed position 0, and the pool loads the next one.
        NoxNativeView view = attachedView(activity);
        assertEquals("impression", showAt(view, "tn_native", 0));
        assertTrue(view.getChildAt(0) instanceof NoxNativeBottomInstallView);
        String first = adAt("tn_native", 0);
        TestHost.await(() -> Telnono.getInstance().hasAvailableAdSource("tn_native"));
        assertEquals(2, server.getRequests("/native/ad").size());

        // Position 0 keeps its ad until the app clears the feed's fixed data; tn_native_same's stays.
        fill("tn_native_same");
        showAt(view, "tn_native_same", 0);
        String other = adAt("tn_native_same", 0);
        showAt(view, "tn_native", 0);
        assertEquals(first, adAt("tn_native", 0));
        Telnono.getInstance().clearFixedDataForFeed("tn_native");
        showAt(view, "tn_native", 0);
        assertNotEquals(first, adAt("tn_native", 0));
        assertEquals(other, adAt("tn_native_same", 0));
    }

    @Test
    public void checkAndUpdateAdReloadsStaleAdsOfEveryPlacementAndTheFeedKeepsFivePositions() throws Exception {
        Activity activity = startWithCache();
        fill("mopub_native");
        fill("admob_native");
        // An AdMob ad counts for an hour; the MoPub pool, looked at first, stays valid.
        age("admob_native");
        Telnono.getInstance().checkAndUpdateAd();
        assertFalse(Telnono.getInstance().hasAvailableAdSource("admob_native"));
        TestHost.await(() -> Telnono.getInstance().hasAvailableAdSource("admob_native"));
        assertTrue(Telnono.getInstance().hasAvailableAdSource("mopub_native"));

        // Six feed positions: the oldest, position 0, is given up and gets a new ad when shown again.
        NoxNativeView view = attachedView(activity);
        for (int position = 0; position <= 5; position++) {
            TestHost.await(() -> Telnono.getInstance().hasAvailableAdSource("admob_native"));
            assertEquals("impression", showAt(view, "admob_native", position));
        }
        TestHost.await(() -> Telnono.getInstance().hasAvailableAdSource("admob_native"));
        assertEquals("impression", showAt(view, "admob_native", 0));
    }

    @Test
    public void showingAPlacementThatWasNeverFetchedFindsNoAd() throws Exception {
        Activity activity = startWithCache();
        assertEquals("error -1 no source", showAt(attachedView(activity), "tn_native_2", 0));
    }
}
