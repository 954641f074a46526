/*
 * Robolectric tests that set options through TelnonoOptions.Builder before initSdk and check that
 * later calls obey them. The @Before step gives every test a Facebook test ad source and a native
 * cache size of 1. The tests check that a template video fetch only succeeds for the Facebook
 * placement, and that an unreachable config server is retried on a clock and reported once.
 */
package com.talvirio.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.talvirio.sdk.ads.configration.TelnonoOptions;
import com.talvirio.sdk.export.entity.AiadInterstitial;
import com.talvirio.sdk.export.entity.AiadVideo;
import com.talvirio.sdk.export.entity.NoxEvent;
import com.talvirio.sdk.export.listener.OnInterstitialLoadListener;
import com.talvirio.sdk.export.listener.RequestVideoListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import stubserver.StubServer;
import testsupport.TestHost;

/** Options built with TelnonoOptions.Builder and set before init reach the parts that read them. */
@RunWith(RobolectricTestRunner.class)
public class OptionsTest {

    @Before
    public void initWithOptions() throws Exception {
        // The options must be set before initSdk so that init reads them.
        Telnono.getInstance().setTelnonoOptions(new TelnonoOptions.Builder()
                .setTestAdSource("Facebook").setNativeCacheSize(1).build());
        TestHost.initSdk();
    }

    /**
     * Reduces the first listener answer to its code plus "video" or "no video", for a 320x240
     * template video.
     */
    private static String fetchTemplateVideo(String placementId) {
        List<String> results = new ArrayList<>();
        TelnonoAdFetcher.build().videoPlacement(placementId).videoSize(320, 240).fetchTemplateVideo(new RequestVideoListener() {
            @Override
            public void onRequestFinish(NoxEvent event, AiadVideo video) {
                results.add(event.getCode() + (video == null ? " no video" : " video"));
            }
        });
        TestHost.await(() -> !results.isEmpty());
        return results.get(0);
    }

    @Test
    public void theTestAdSourceLimitsTemplateVideoToThatNetwork() {
        // The Facebook placement loads with code 0, while the own-server placement is refused with
        // 2008 because only the test source is asked.
        assertEquals("0 video", fetchTemplateVideo("facebook_video"));
        assertEquals("2008 no video", fetchTemplateVideo("tn_video"));
    }

    @Test
    public void withANativeCacheSizeAFailingConfigIsRetriedThenReported() throws Exception {
        // Starting the server and then stopping it makes every config request fail at once.
        StubServer server = StubServer.start();
        server.stop();
        try {
            List<String> results = new ArrayList<>();
            TelnonoAdFetcher.build().fetchInterstitial("tn_interstitial", new OnInterstitialLoadListener() {
                @Override
                public void onInterstitialLoadSuccess(AiadInterstitial interstitial) {
                    results.add("loaded");
                }

                @Override
                public void onInterstitialLoadFailed(int code, String msg) {
                    results.add(code + " " + msg);
                }
            });
            // The first attempt fails at once; the retries wait on the clock, 3 s at first, then longer.
            for (int round = 0; round < 50; round++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(10);
            }
            assertTrue(results.isEmpty());
            // Each round moves the main looper 300 s forward, enough for each growing retry delay
            // to pass; 500 rounds is the limit before the test fails.
            for (int round = 0; results.isEmpty(); round++) {
                assertTrue("timed out", round < 500);
                ShadowLooper.idleMainLooper(300, TimeUnit.SECONDS);
                Thread.sleep(10);
            }
            // After the retries, the listener hears exactly one failure, -1 "get config error",
            // and never a load.
            assertEquals(Collections.singletonList("-1 get config error"), results);
        } finally {
            // Starts the server again, whether or not the test passed, so later tests find it
            // reachable.
            StubServer.start();
        }
    }
}
