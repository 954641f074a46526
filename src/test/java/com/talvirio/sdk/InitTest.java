/*
 * Checks the SDK's start-up guard in one sequence on the Telnono singleton: not available before
 * init, still not after an init from a worker thread, available after an init on the main thread,
 * and unchanged by a second init with other credentials. A final interstitial fetch shows which
 * credentials the requests carry.
 */
package com.talvirio.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.talvirio.sdk.export.entity.AiadInterstitial;
import com.talvirio.sdk.export.listener.OnInterstitialLoadListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stubserver.StubServer;
import testsupport.TestHost;

/** Telnono.init and isSDKAvailable. */
@RunWith(RobolectricTestRunner.class)
public class InitTest {

    @Test
    public void initOnTheMainThreadMakesTheSdkAvailableAndASecondInitIsRefused() throws Exception {
        StubServer server = StubServer.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertFalse(Telnono.getInstance().isSDKAvailable());

        // The mistake the code checks for: init off the main thread is refused, and leaves init possible.
        Thread worker = new Thread(() -> Telnono.getInstance().init(activity, server.getAppToken(), server.getAppKey()));
        worker.start();
        // Joining makes sure the refused init has finished before availability is read.
        worker.join();
        assertFalse(Telnono.getInstance().isSDKAvailable());

        // The same activity, token and key as the worker tried, now from the test's main thread.
        Telnono.getInstance().init(activity, server.getAppToken(), server.getAppKey());
        assertTrue(Telnono.getInstance().isSDKAvailable());

        // A second init is refused: requests keep the first app's credentials, which the stand-in server knows.
        Telnono.getInstance().init(activity, "another-app-id", "another-app-secret");
        assertTrue(Telnono.getInstance().isSDKAvailable());
        List<String> events = new ArrayList<>();
        // The fetch is the proof: it loads only if the server accepts the credentials the SDK
        // still holds.
        TelnonoAdFetcher.build().fetchInterstitial("tn_interstitial", new OnInterstitialLoadListener() {
            @Override
            public void onInterstitialLoadSuccess(AiadInterstitial interstitial) {
                events.add("loaded");
            }

            @Override
            public void onInterstitialLoadFailed(int code, String msg) {
                events.add("failed " + code + " " + msg);
            }
        });
        TestHost.await(() -> !events.isEmpty());
        // Exactly one callback, loaded, with no failure entry.
        assertEquals(Collections.singletonList("loaded"), events);
    }
}
