/*
 * Runs network placements through the SDK's mediation waterfall against StubServer: each placement
 * is loaded through the public fetch calls, shown through Telnono, and its mediation logs are read
 * back from the server. Recorder is the single app listener for every format and maps matching
 * callbacks to the same words, so one set of checks fits interstitial, full-screen and rewarded.
 * Two further tests drive a network adapter directly with two placements at once, and check that a
 * format mismatch is refused.
 */
package com.talvirio.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talvirio.sdk.ads.configration.AdPlacementManager;
import com.talvirio.sdk.ads.configration.AdUnitManager;
import com.talvirio.sdk.ads.entity.VideoAd;
import com.talvirio.sdk.ads.mediation.AbstractAdapter;
import com.talvirio.sdk.core.proxy.ContextProxy;
import com.talvirio.sdk.export.entity.AiadInterstitial;
import com.talvirio.sdk.export.entity.AiadVideo;
import com.talvirio.sdk.export.listener.OnInterstitialLoadListener;
import com.talvirio.sdk.export.listener.OnInterstitialShowListener;
import com.talvirio.sdk.export.listener.OnRewardedVideoShowListener;
import com.talvirio.sdk.export.listener.OnVideoLoadListener;
import com.talvirio.sdk.export.listener.OnVideoShowListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;
import testsupport.TestHost;

/** Network placements (a failing unit, then a working one) loaded and shown through their adapters. */
@RunWith(RobolectricTestRunner.class)
public class MediationTest {
    private StubServer server;

    /** The app's listener for every load and show: writes the callbacks down in order. */
    static class Recorder implements OnInterstitialLoadListener, OnInterstitialShowListener, OnVideoLoadListener,
            OnVideoShowListener, OnRewardedVideoShowListener {
        /**
         * Shared by the load and the show of one placement, so its order is the order in which the
         * SDK called back.
         */
        final List<String> events = new ArrayList<>();

        public void onInterstitialLoadSuccess(AiadInterstitial interstitial) { events.add("loaded"); }
        public void onInterstitialLoadFailed(int code, String msg) { events.add("load failed " + code + " " + msg); }
        public void onLoadSuccess(AiadVideo video) { events.add("loaded"); }
        public void onLoadFailed(int code, String msg) { events.add("load failed " + code + " " + msg); }
        /**
         * An interstitial impression and a video start both write start, so events.get(1) is start
         * for every format.
         */
        public void onInterstitialImpression() { events.add("start"); }
        public void onInterstitialClick() { events.add("click"); }
        public void onInterstitialError(int code, String msg) { events.add("error " + code); }
        public void onInterstitialClose() { events.add("close"); }
        public void onVideoStart() { events.add("start"); }
        public void onVideoPlaying() { events.add("playing"); }
        public void onVideoClose() { events.add("close"); }
        public void onVideoFinish() { events.add("finish"); }
        public void onVideoError(int code, String msg) { events.add("error " + code); }
        public void onVideoClick() { events.add("click"); }
        public void onRewardedVideoStart() { events.add("start"); }
        public void onRewardedVideoPlaying() { events.add("playing"); }
        public void onRewardedVideoClose() { events.add("close"); }
        public void onRewardedVideoFinish() { events.add("finish"); }
        public void onRewardedVideoRewarded(String extra) { events.add("rewarded"); }
        public void onRewardedVideoError(int code, String msg) { events.add("error " + code); }
        public void onRewardedVideoClick() { events.add("click"); }
    }

    /** "actionType adSource adUnit" of each mediation log the stand-in server received for a placement, sorted. */
    private List<String> mediationLog(String placementId) {
        List<String> log = new ArrayList<>();
        for (StubServer.Request request : server.getRequests("/mediation/action/log/")) {
            JsonObject body = JsonParser.parseString(request.body).getAsJsonObject();
            // Logs of other placements are skipped, since one server serves every placement in a
            // test.
            if (placementId.equals(body.get("placementId").getAsString())) {
                // "actionType=" has 11 characters, so the substring is the rest of the path after
                // it; a path ending in actionType=3001 gives 3001.
                log.add(request.path.substring(request.path.indexOf("actionType=") + 11) + " "
                        + body.get("adSource").getAsInt() + " " + body.get("adUnit").getAsString());
            }
        }
        // Sorting makes the result independent of arrival order; for one action a fail unit sorts
        // before a working unit, since f comes before u.
        Collections.sort(log);
        return log;
    }

    /** The waterfall's trace: both units requested, the second loaded and shown. */
    private static List<String> waterfall(int source, String net, String type) {
        // For source 1, admob and interstitial this gives "3000 1 admob-fail-interstitial", then
        // 3000, 3001 and 3002 each with "1 admob-unit-interstitial", already in the sorted order
        // mediationLog returns.
        String fail = " " + source + " " + net + "-fail-" + type;
        String unit = " " + source + " " + net + "-unit-" + type;
        return Arrays.asList("3000" + fail, "3000" + unit, "3001" + unit, "3002" + unit);
    }

    /** Like TestHost.await, but moves the clock on a second a round, for the networks' load timeouts. */
    private static void awaitWithClock(BooleanSupplier done) throws InterruptedException {
        // Each round moves the main looper clock one second and sleeps 20 ms of real time for
        // background work; 500 rounds cap the wait at 500 simulated seconds.
        for (int round = 0; !done.getAsBoolean(); round++) {
            assertTrue("timed out", round < 500);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            Thread.sleep(20);
        }
    }

    @Test
    public void admobInterstitialWaterfallsToTheWorkingUnitAndShowsThroughTheAdapter() throws Exception {
        TestHost.initSdk();
        server = StubServer.start();
        Recorder app = new Recorder();
        // The same Recorder serves load and show, so the show events follow loaded in one list.
        TelnonoAdFetcher.build().fetchInterstitial("admob_interstitial", app);
        TestHost.await(() -> !app.events.isEmpty());
        assertEquals(Collections.singletonList("loaded"), app.events);
        assertTrue(Telnono.getInstance().isInterstitialAvailable("admob_interstitial"));

        Telnono.getInstance().showInterstitial("admob_interstitial", app);
        TestHost.await(() -> app.events.contains("close"));
        assertEquals(Arrays.asList("loaded", "start", "close"), app.events);
        // A shown interstitial is no longer available; a new fetch is needed before it can be
        // shown again.
        assertFalse(Telnono.getInstance().isInterstitialAvailable("admob_interstitial"));
        // The logs are sent apart from the callbacks, so their count is awaited before comparing.
        TestHost.await(() -> mediationLog("admob_interstitial").size() == 4);
        assertEquals(waterfall(1, "admob", "interstitial"), mediationLog("admob_interstitial"));
    }

    @Test
    public void eachNetworkLoadsThroughItsWorkingUnitAndShowsEachFormatThroughTheAdapterThatLoaded() throws Exception {
        TestHost.initSdk();
        server = StubServer.start();
        String[] networks = {"admob", "facebook", "unityads", "mopub"};
        // The loop index is also the adSource the logs must carry, so the array order has to
        // follow the source numbers 1 to 4.
        for (int source = 1; source <= networks.length; source++) {
            String net = networks[source - 1];
            for (String type : new String[]{"interstitial", "video", "rewarded"}) {
                String placementId = net + "_" + type;
                if (placementId.equals("admob_interstitial")) {
                    continue; // the test above
                }
                Recorder app = new Recorder();
                if (type.equals("interstitial")) {
                    TelnonoAdFetcher.build().fetchInterstitial(placementId, app);
                } else if (type.equals("video")) {
                    TelnonoAdFetcher.build().fetchFullScreenVideo(placementId, app);
                } else {
                    TelnonoAdFetcher.build().fetchRewardedVideo(placementId, app);
                }
                awaitWithClock(() -> !app.events.isEmpty());
                assertEquals(placementId, Collections.singletonList("loaded"), app.events);

                if (type.equals("interstitial")) {
                    Telnono.getInstance().showInterstitial(placementId, app);
                } else if (type.equals("video")) {
                    Telnono.getInstance().showFullScreenVideo(placementId, app);
                } else {
                    Telnono.getInstance().showRewardedVideo(placementId, app);
                }
                awaitWithClock(() -> app.events.contains("close"));
                // Index 0 is loaded, so the show's first event must be start; close must come
                // last, after any playing, finish or reward.
                assertEquals(placementId + " " + app.events, "start", app.events.get(1));
                assertEquals(placementId + " " + app.events, "close", app.events.get(app.events.size() - 1));
                // Only the rewarded format may record rewarded; the other two must not.
                assertEquals(placementId + " " + app.events, type.equals("rewarded"), app.events.contains("rewarded"));
                awaitWithClock(() -> mediationLog(placementId).size() == 4);
                assertEquals(waterfall(source, net, type), mediationLog(placementId));
            }
        }
    }

    @Test
    public void mopubRewardedLoadsOfTwoPlacementsStartedTogetherEachAnswerTheirOwnPlacement() throws Exception {
        TestHost.initSdk();
        server = StubServer.start();
        // The network adapter is taken from AdUnitManager and driven directly, below the public
        // fetch calls.
        AbstractAdapter mopub = AdUnitManager.getInstance().getAvailableAdapter("MoPub");
        List<String> loaded = new ArrayList<>();
        for (String placementId : new String[]{"mopub_rewarded", "mopub_video"}) {
            // Each placement inits the same adapter with its second supported ad unit before its
            // load starts.
            mopub.init(placementId, ContextProxy.getNoxContext("aiad_main_context"),
                    AdUnitManager.getInstance().getSupportAdUnit(placementId).get(1), null);
            // Both loads start before any wait and both go through loadRewardedVideo, the
            // full-screen placement included; each answer must name its own placement.
            mopub.loadRewardedVideo(null, AdPlacementManager.getInstance().getPlacement(placementId),
                    new com.talvirio.sdk.ads.listener.OnVideoLoadListener() {
                        public void onLoadSuccess(VideoAd videoAd) { loaded.add(placementId + " " + videoAd.getPlacementId()); }
                        public void onLoadFailed(int code, String msg) { loaded.add(placementId + " failed"); }
                    });
        }
        TestHost.await(() -> loaded.size() == 2);
        // The list order is checked too: the rewarded placement, started first, must answer first.
        assertEquals(Arrays.asList("mopub_rewarded mopub_rewarded", "mopub_video mopub_video"), loaded);
    }

    @Test
    public void aRewardedFetchOnAnInterstitialPlacementIsRefused() throws Exception {
        TestHost.initSdk();
        server = StubServer.start();
        Recorder app = new Recorder();
        TelnonoAdFetcher.build().fetchRewardedVideo("facebook_interstitial", app);
        TestHost.await(() -> !app.events.isEmpty());
        // The refusal arrives through onLoadFailed with code -1 and is the only event recorded.
        assertEquals(Collections.singletonList("load failed -1 ad type is wrong,check your placement id!"), app.events);
    }
}
