/*
 * Drives banner fetching end to end under Robolectric: a banner fetched straight into a
 * NoxBannerView on the test activity, network banners, a banner fetched by placement and shown
 * later, and a refused custom size. Each callback is written to a list by recorder, and
 * TestHost.await polls until the expected entry appears, so assertions read the list by position.
 * Own-server placements are also checked against the requests StubServer records.
 */
package com.talvirio.sdk;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talvirio.sdk.ads.banner.ui.NoxBannerView;
import com.talvirio.sdk.export.entity.AdSize;
import com.talvirio.sdk.export.entity.AiadBanner;
import com.talvirio.sdk.export.entity.NoxEvent;
import com.talvirio.sdk.export.listener.AdBannerListener;
import com.talvirio.sdk.export.listener.OnBannerShowListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import stubserver.StubServer;
import testsupport.TestHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Banners fetched into a NoxBannerView, or fetched by placement and shown later. */
@RunWith(RobolectricTestRunner.class)
public class BannerFetchTest {
    private Activity activity;
    private LinearLayout root;

    @Before
    public void setUp() throws Exception {
        // The SDK is initialised for each test and a fresh vertical layout becomes the content, so
        // each test starts with an empty layout.
        activity = TestHost.initSdk();
        root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        activity.setContentView(root);
    }

    /**
     * Appends a wrap-content banner view, so the loaded banner decides the view's size.
     */
    private NoxBannerView addBannerView() {
        NoxBannerView view = new NoxBannerView(activity);
        root.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    /** Writes each callback as a word: "loaded placementId", "error code msg", "impression", "click". */
    private static AdBannerListener recorder(List<String> events) {
        return new AdBannerListener() {
            @Override
            public void onAdLoaded(AiadBanner banner) {
                // Recording the banner's own placement id lets each test check the load answered
                // the placement it asked for.
                events.add("loaded " + banner.getPlacementId());
            }

            @Override
            public void onAdError(int code, String msg) {
                events.add("error " + code + " " + msg);
            }

            @Override
            public void onAdImpression() {
                events.add("impression");
            }

            @Override
            public void onAdClick() {
                events.add("click");
            }
        };
    }

    @Test
    public void ownServerBannerShowsRefreshesAndOpensItsLink() throws Exception {
        StubServer server = StubServer.start();
        NoxBannerView view = addBannerView();
        List<String> events = new ArrayList<>();
        TelnonoAdFetcher.build().bannerPlacement("tn_banner").bannerSize(AdSize.BANNER).fetchBanner(view, recorder(events));
        // Impression follows load, so once it is seen the list holds loaded then impression.
        TestHost.await(() -> events.contains("impression"));
        assertEquals("loaded tn_banner", events.get(0));
        // An own-server banner renders as an ImageView first child whose picture is already set
        // when the impression fires.
        ImageView image = (ImageView) view.getChildAt(0);
        assertTrue(image.getDrawable() != null);
        // Counted after the first load, so the check below sees only the refresh request.
        int requests = server.getRequests("/request/banner/ad").size();

        // the placement refreshes every 30 s
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        // After the refresh the list holds loaded and impression twice, four entries, and exactly
        // one more banner request reached the server.
        TestHost.await(() -> events.size() == 4);
        assertEquals(requests + 1, server.getRequests("/request/banner/ad").size());

        // The click lands at index 4, after the two load and impression pairs, and opens the
        // landing link as a VIEW intent.
        view.getChildAt(0).performClick();
        assertEquals("click", events.get(4));
        String landing = server.getBaseUrl() + "landing?ad=banner";
        List<Intent> opened = new ArrayList<>();
        // Started activities are drained one at a time until a VIEW intent turns up; any other
        // started intent is skipped.
        TestHost.await(() -> {
            Intent intent = Shadows.shadowOf(activity.getApplication()).getNextStartedActivity();
            if (intent != null && Intent.ACTION_VIEW.equals(intent.getAction())) {
                opened.add(intent);
            }
            return !opened.isEmpty();
        });
        assertEquals(landing, opened.get(0).getDataString());
    }

    @Test
    public void admobAndFacebookBannersFillAfterTheFailingUnit() {
        for (String placementId : new String[]{"admob_banner", "facebook_banner"}) {
            NoxBannerView view = addBannerView();
            List<String> events = new ArrayList<>();
            TelnonoAdFetcher.build().bannerPlacement(placementId).bannerSize(AdSize.BANNER).fetchBanner(view, recorder(events));
            TestHost.await(() -> events.contains("impression"));
            assertEquals("loaded " + placementId, events.get(0));
            // A network banner sits in a FrameLayout first child rather than an ImageView;
            // clicking it must make click the last event, and the placement id names the failing
            // case.
            FrameLayout networkView = (FrameLayout) view.getChildAt(0);
            networkView.performClick();
            assertEquals(placementId, "click", events.get(events.size() - 1));
        }
    }

    @Test
    public void bannerByPlacementIsShownLaterAndItsFailureIsHeard() throws Exception {
        List<NoxEvent> results = new ArrayList<>();
        List<AiadBanner> banners = new ArrayList<>();
        // Fetching by placement id with no view hands the result to a callback as an event code
        // plus the banner, which may be null.
        TelnonoAdFetcher.build().bannerSize(AdSize.BANNER).fetchBanner("admob_banner", (event, banner) -> {
            results.add(event);
            banners.add(banner);
        });
        TestHost.await(() -> !results.isEmpty());
        assertEquals(0, results.get(0).getCode());

        List<String> shown = new ArrayList<>();
        addBannerView().show(banners.get(0), new OnBannerShowListener() {
            @Override
            public void onBannerImpression() {
                shown.add("impression");
            }

            @Override
            public void onBannerClick() {
                shown.add("click");
            }

            @Override
            public void onBannerError(int code, String msg) {
                shown.add("error " + msg);
            }
        });
        // Asserted right after show with no await, so the impression must already be recorded when
        // show returns.
        assertEquals("impression", shown.get(0));

        // an own-server banner needs a view to load into: the refusal reaches the listener
        results.clear();
        banners.clear();
        TelnonoAdFetcher.build().bannerSize(AdSize.BANNER).fetchBanner("tn_banner", (event, banner) -> {
            results.add(event);
            banners.add(banner);
        });
        TestHost.await(() -> !results.isEmpty());
        // The refusal comes as the event message, with a null banner in place of the ad.
        assertEquals("adapter not support", results.get(0).getMessage());
        assertNull(banners.get(0));
    }

    @Test
    public void customBannerSizeIsRefused() throws Exception {
        StubServer server = StubServer.start();
        // Taken before fetching, so an equal count afterwards proves the refused size sent no
        // banner request.
        int requests = server.getRequests("/request/banner/ad").size();
        List<String> events = new ArrayList<>();
        TelnonoAdFetcher.build().bannerPlacement("tn_banner").bannerSize(320, 50).fetchBanner(addBannerView(), recorder(events));
        TestHost.await(() -> !events.isEmpty());
        // A width and height given instead of an AdSize ends in error -1 through onAdError.
        assertEquals("error -1 don't support set custom size", events.get(0));
        assertEquals(requests, server.getRequests("/request/banner/ad").size());
    }
}
