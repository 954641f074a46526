/*
 * Robolectric tests of AdFetcherDispatcher.loadConfigList, the step a fetch runs before each
 * request; a helper turns its callback into "success" or "failed". After a successful load,
 * AdPlacementManager answers placement types, the banner list, per-source cache lists and the
 * banner refresh rate. It also applies frequency capping, whose window start is kept in
 * preferences. A wrong app token or a stopped server fails the load, leaves the init context not
 * inited, and leaves the placement unknown (-1) until a later load succeeds.
 */
package com.talvirio.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.talvirio.sdk.ads.MainContext;
import com.talvirio.sdk.ads.configration.AdPlacementManager;
import com.talvirio.sdk.core.proxy.ContextProxy;
import com.talvirio.sdk.entity.KSAppEntity;
import com.talvirio.sdk.utils.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;
import testsupport.TestHost;

/** The placement config as a fetch loads it before each request. */
@RunWith(RobolectricTestRunner.class)
public class PlacementConfigTest {

    /** Loads the config the way TelnonoAdFetcher does; answers "success" or "failed". */
    private static String loadConfig(List<String> placementIds) {
        // A one-element array lets the anonymous callback write a result that the method can
        // return.
        String[] result = new String[1];
        AdFetcherDispatcher.getInstance().loadConfigList(placementIds, new AdFetcherDispatcher.LoadCallback() {
            @Override
            public void onSuccess() {
                result[0] = "success";
            }

            @Override
            public void onFailed() {
                result[0] = "failed";
            }
        });
        // Both onSuccess and onFailed end the wait, because each sets the slot.
        TestHost.await(() -> result[0] != null);
        return result[0];
    }

    @Test
    public void placementsAreFiledByTypeAndCappingIsRead() throws Exception {
        Activity activity = TestHost.initSdk();
        // All five placements come from one request; the checks below read what that load filed.
        assertEquals("success", loadConfig(Arrays.asList("tn_video", "tn_native", "tn_rewarded", "tn_banner", "tn_capped")));
        assertTrue(((MainContext) ContextProxy.getDefaultContext()).getInitContext().isInited());

        AdPlacementManager placements = AdPlacementManager.getInstance();
        // The type numbers are the values the config gives for these placements.
        assertEquals(1, placements.getPlacementType("tn_video"));
        assertEquals(2, placements.getPlacementType("tn_native"));
        assertEquals(5, placements.getPlacementType("tn_capped"));
        assertEquals(Arrays.asList("tn_banner"), placements.getBannerPlacementsIdList());
        // The cache lists are kept per source name, here "Telnono", and each holds its placement
        // first.
        assertEquals("tn_video", placements.getCacheVideoPlacement("Telnono").get(0).getPlacementId());
        assertEquals("tn_rewarded", placements.getCacheRewardedVideoPlacement("Telnono").get(0).getPlacementId());
        assertEquals(30, placements.getBannerRefreshFrequency("tn_banner"));

        // tn_capped allows two shows in ten minutes; tn_video has no cap.
        for (int shown = 0; shown < 2; shown++) {
            // Both rounds must find tn_capped available before its count goes up; tn_video is
            // counted the same way but has no cap.
            assertTrue(placements.isPlacementAvaiable(activity, "tn_capped"));
            placements.increaseFrequency(activity, "tn_capped");
            placements.increaseFrequency(activity, "tn_video");
        }
        // Two counted shows reach tn_capped's limit within the window.
        assertFalse(placements.isPlacementAvaiable(activity, "tn_capped"));
        assertTrue(placements.isPlacementAvaiable(activity, "tn_video"));
        // Once the ten minutes are over, the count starts again.
        PreferenceUtils.putLong(activity, "capping_start_time_tn_capped", System.currentTimeMillis() - 11 * 60 * 1000L);
        assertTrue(placements.isPlacementAvaiable(activity, "tn_capped"));
    }

    @Test
    public void anUnknownAppOrAnUnreachableServerFailsTheLoad() throws Exception {
        TestHost.initSdk();
        MainContext context = (MainContext) ContextProxy.getDefaultContext();
        // The token is swapped for one the server does not know and restored in finally, so that
        // later loads use the real one.
        KSAppEntity app = context.getAppInfo();
        String token = app.getToken();
        app.setToken("unknown-app");
        try {
            assertEquals("failed", loadConfig(Arrays.asList("tn_native_2")));
        } finally {
            app.setToken(token);
        }
        // A failed load leaves the init context not inited.
        assertFalse(context.getInitContext().isInited());
        // An unknown placement answers type -1.
        assertEquals(-1, AdPlacementManager.getInstance().getPlacementType("tn_native_2"));

        StubServer server = StubServer.start();
        // A stopped server makes the same load fail a second way.
        server.stop();
        try {
            assertEquals("failed", loadConfig(Arrays.asList("tn_native_2")));
        } finally {
            StubServer.start();
        }
        assertEquals(-1, AdPlacementManager.getInstance().getPlacementType("tn_native_2"));
        // Once the server is back, the same placement loads and gets its type 2.
        assertEquals("success", loadConfig(Arrays.asList("tn_native_2")));
        assertEquals(2, AdPlacementManager.getInstance().getPlacementType("tn_native_2"));
    }
}
