/*
 * Robolectric tests that show ads and check that each impression and click is sent to the server's
 * action, SA and mediation logs and tracker paths, and recorded in the logged Firebase Analytics
 * events. setUp initialises the SDK, starts the server and sets a vertical LinearLayout as the
 * content, so views added by a test stack in it. The requests helper counts recorded requests by
 * path and by text in the body, and firebase reduces the logged events to status strings. The
 * listeners write into one shared events list, so each test's checks see its callbacks in call
 * order.
 */
package com.talvirio.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talvirio.sdk.ads.banner.ui.NoxBannerView;
import com.talvirio.sdk.ads.nativead.ui.NoxNativeView;
import com.talvirio.sdk.export.TelnoNoTemplate;
import com.talvirio.sdk.export.entity.AdSize;
import com.talvirio.sdk.export.entity.AiadBanner;
import com.talvirio.sdk.export.entity.AiadNative;
import com.talvirio.sdk.export.entity.NoxEvent;
import com.talvirio.sdk.export.listener.AdBannerListener;
import com.talvirio.sdk.export.listener.OnNativeTemplateListener;
import com.talvirio.sdk.export.listener.RequestTemplateNativeListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;
import testsupport.TestHost;

/** Impressions and clicks reach the action, SA and mediation logs, the trackers and Firebase. */
@RunWith(RobolectricTestRunner.class)
public class ReportingTest {
    private StubServer server;
    private Activity activity;
    private LinearLayout screen;
    /**
     * JUnit creates a new instance for each test, so this list starts empty every time.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        activity = TestHost.initSdk();
        server = StubServer.start();
        screen = new LinearLayout(activity);
        screen.setOrientation(LinearLayout.VERTICAL);
        activity.setContentView(screen);
    }

    /** How many requests the stand-in server received on the path whose body holds every part. */
    private int requests(String pathPart, String... bodyParts) {
        // A request counts only if its body contains every part; with no parts given, every
        // request on the path counts.
        int count = 0;
        for (StubServer.Request request : server.getRequests(pathPart)) {
            boolean all = true;
            for (String bodyPart : bodyParts) {
                // With &=, a single missing part is enough to keep the request out of the count.
                all &= request.body.contains(bodyPart);
            }
            count += all ? 1 : 0;
        }
        return count;
    }

    /** The step or mediation status of each Firebase event about the placement, in order. */
    private static List<String> firebase(String placementId) {
        List<String> steps = new ArrayList<>();
        // Loops over a copy of the logged events, so an event logged during the loop cannot
        // disturb it.
        for (FirebaseAnalytics.Event event : new ArrayList<>(FirebaseAnalytics.getLoggedEvents())) {
            if (event.params != null && placementId.equals(event.params.getString("ad_sdk_placement_id"))) {
                String step = event.params.getString("sdk_ad_execute_status");
                // Falls back to the mediation status when the event carries no execute status.
                steps.add(step != null ? step : event.params.getString("sdk_mediation_request_ad_status"));
            }
        }
        return steps;
    }

    /**
     * Each event is tagged with the name, so events from two views showing the same ad can be told
     * apart.
     */
    private OnNativeTemplateListener templateListener(String name) {
        return new OnNativeTemplateListener() {
            @Override
            public void onTemplateImpression() {
                events.add(name + " impression");
            }

            @Override
            public void onTemplateClick() {
                events.add(name + " click");
            }

            @Override
            public void onTemplateError(int code, String msg) {
                events.add(name + " error " + code);
            }
        };
    }

    @Test
    public void ownServerNativeImpressionAndClickReachTheLogsAndTheTrackers() {
        List<AiadNative> ads = new ArrayList<>();
        TelnonoAdFetcher.build().fetchTemplateNative("tn_native", TelnoNoTemplate.NATIVE_CARD, new RequestTemplateNativeListener() {
            @Override
            public void onRequestFinish(NoxEvent event, AiadNative ad) {
                ads.add(ad);
            }
        });
        TestHost.await(() -> !ads.isEmpty());
        NoxNativeView view = new NoxNativeView(activity);
        screen.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The same fetched ad is shown in two views; only the first one's headline is tapped
        // below.
        view.show(ads.get(0), templateListener("first"));
        // The mistake the code checks for: the same ad shown again is not counted again.
        NoxNativeView again = new NoxNativeView(activity);
        screen.addView(again, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        again.show(ads.get(0), templateListener("again"));
        view.findViewById(R.id.card_headline).performClick();

        // Waits until the click has reached the action log (2002) once, the SA log once and the
        // click tracker.
        TestHost.await(() -> requests("/action/log?actionType=2002", "tn_native") == 1
                && requests("/sa/log/", "ad_sdk_click", "tn_native") == 1 && !server.getRequests("/track/click?ad=native").isEmpty());
        // The second view got no impression and no click, so the repeated ad was not counted.
        assertEquals("[first impression, first click]", events.toString());
        // Despite the two shows, the impression reaches the action log (2001), the SA log and the
        // impression tracker exactly once.
        assertEquals(1, requests("/action/log?actionType=2001", "tn_native"));
        assertEquals(1, requests("/sa/log/", "ad_sdk_impression", "tn_native"));
        assertEquals(1, server.getRequests("/track/impression?ad=native").size());
        List<String> steps = firebase("tn_native");
        assertTrue(steps.toString(), steps.contains("sdk_step_ad_impression") && steps.contains("sdk_step_ad_click"));
    }

    @Test
    public void networkBannerImpressionAndClickReachTheMediationLog() {
        NoxBannerView view = new NoxBannerView(activity);
        // The size is set before the fetch that fills the view.
        view.setAdSize(AdSize.BANNER);
        screen.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TelnonoAdFetcher.build().bannerPlacement("facebook_banner").fetchBanner(view, new AdBannerListener() {
            @Override
            public void onAdLoaded(AiadBanner banner) {
                events.add("loaded");
            }

            @Override
            public void onAdError(int code, String msg) {
                events.add("error " + code);
            }

            @Override
            public void onAdImpression() {
                events.add("impression");
            }

            @Override
            public void onAdClick() {
                events.add("click");
            }
        });
        TestHost.await(() -> events.contains("impression"));
        // The banner's first child takes the tap, after the impression is reported.
        view.getChildAt(0).performClick();

        // Waits until the click log (3003) for the Facebook unit has arrived exactly once.
        TestHost.await(() -> requests("/mediation/action/log/v1_3?actionType=3003", "facebook-unit-banner") == 1);
        assertEquals("[loaded, impression, click]", events.toString());
        JsonObject impression = JsonParser.parseString(
                server.getRequests("/mediation/action/log/v1_3?actionType=3002").get(0).body).getAsJsonObject();
        assertEquals("facebook_banner", impression.get("placementId").getAsString());
        assertEquals("facebook-unit-banner", impression.get("adUnit").getAsString());
        assertEquals(2, impression.get("adSource").getAsInt());
        List<String> steps = firebase("facebook_banner");
        assertTrue(steps.toString(), steps.contains("mediation_ad_event_impression") && steps.contains("mediation_ad_event_click"));
    }
}
