/*
 * Drives an interstitial from fetch to tap and checks where each tap leads: a market link, a
 * landing page, or an error when no app can open the link. show fetches a placement, waits for the
 * load event, shows it and builds the InterstitialActivity the SDK asked to start. tap clicks the
 * bottom banner, and awaitOpened waits for the view intent that follows. The listeners write to
 * the shared events list, which show and tap clear first. Each getNextStartedActivity call takes
 * one queued intent, so the order of show, tap and awaitOpened matters.
 */
package com.talvirio.sdk.common.support;

import android.app.Activity;
import android.content.Intent;

import com.talvirio.sdk.R;
import com.talvirio.sdk.Telnono;
import com.talvirio.sdk.TelnonoAdFetcher;
import com.talvirio.sdk.ads.interstitial.ui.InterstitialActivity;
import com.talvirio.sdk.export.entity.AiadInterstitial;
import com.talvirio.sdk.export.listener.OnInterstitialLoadListener;
import com.talvirio.sdk.export.listener.OnInterstitialShowListener;
import com.talvirio.sdk.utils.LoadingDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;
import testsupport.TestHost;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A tap on an ad opens its link through its redirects, behind the loading screen. */
@RunWith(RobolectricTestRunner.class)
public class TapThroughTest {
    /**
     * Written by the SDK's listener callbacks as the main looper runs, and read by the await
     * conditions.
     */
    private final List<String> events = new ArrayList<>();
    /**
     * Set at the start of the test, so it is ready before show, tap or awaitOpened use it.
     */
    private ShadowApplication application;

    @Test
    public void tapOpensMarketOrLandingPageOrReportsThatNothingOpensIt() throws Exception {
        Activity host = TestHost.initSdk();
        StubServer server = StubServer.start();
        application = shadowOf(host.getApplication());

        tap(show(host, "tn_interstitial"));
        assertEquals("market://details?id=com.example.stubquest", awaitOpened().getDataString());
        // The tap's log and click-tracking requests arrive in the background, so the test waits
        // until the server has seen both.
        TestHost.await(() -> !server.getRequests("/action/log?actionType=2002").isEmpty()
                && !server.getRequests("/track/clicktracking?ad=video").isEmpty());

        // Kept so the same ad can be tapped again once no app can open links.
        InterstitialActivity nativeAd = show(host, "tn_interstitial_native");
        tap(nativeAd);
        assertEquals(server.getBaseUrl() + "landing?ad=native", awaitOpened().getDataString());

        // No app on the device can open the link.
        application.checkActivities(true);
        tap(nativeAd);
        TestHost.await(() -> events.contains("error 2022"));

        // Without a listener, an ad that can't be opened still takes the loading screen down.
        LoadingDialog loading = Robolectric.buildActivity(LoadingDialog.class).setup().get();
        AppUtils.openAdInBackground(host, null, null);
        TestHost.await(loading::isFinishing);
    }

    private InterstitialActivity show(Activity host, String placementId) {
        events.clear();
        TelnonoAdFetcher.build().fetchInterstitial(placementId, new OnInterstitialLoadListener() {
            public void onInterstitialLoadSuccess(AiadInterstitial interstitial) { events.add("loaded"); }
            public void onInterstitialLoadFailed(int code, String msg) { events.add("failed " + msg); }
        });
        // Waits for either callback, then requires the load; on a failure the message shows up in
        // the assertion output.
        TestHost.await(() -> !events.isEmpty());
        assertEquals("[loaded]", events.toString());
        Telnono.getInstance().showInterstitial(placementId, new OnInterstitialShowListener() {
            public void onInterstitialImpression() { }
            public void onInterstitialClick() { events.add("click"); }
            public void onInterstitialError(int code, String msg) { events.add("error " + code); }
            public void onInterstitialClose() { }
        });
        // The shown ad's start intent is the next one queued, so building from it gives the
        // activity the SDK's own extras.
        return Robolectric.buildActivity(InterstitialActivity.class, application.getNextStartedActivity()).setup().get();
    }

    /** Taps the bottom banner: the click is reported at once and the loading screen comes up. */
    private void tap(InterstitialActivity interstitial) {
        events.clear();
        interstitial.findViewById(R.id.videoBottomBannerTitle).performClick();
        // The click is reported synchronously, before any redirect is resolved.
        assertEquals("[click]", events.toString());
        // Taking the LoadingDialog intent off the queue lets awaitOpened see the intent that comes
        // after it.
        assertEquals(LoadingDialog.class.getName(), application.getNextStartedActivity().getComponent().getClassName());
    }

    private Intent awaitOpened() {
        // A one-slot array lets the lambda keep the intent that ended the wait, since a lambda
        // cannot assign a local.
        Intent[] opened = new Intent[1];
        TestHost.await(() -> (opened[0] = application.getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, opened[0].getAction());
        return opened[0];
    }
}
