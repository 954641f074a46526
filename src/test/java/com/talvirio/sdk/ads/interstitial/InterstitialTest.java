/*
 * Runs two interstitial placements end to end against the stub server: fetch, check availability
 * from the load callback, show, build the started InterstitialActivity, drive its player by hand
 * and close it. The shared events list is cleared at the start of every fetch and show, so each
 * assertion sees only the callbacks of the step just taken. Playback is simulated by giving
 * ShadowMediaPlayer a fixed duration, handing the VideoPlayView a surface and advancing the main
 * looper one second at a time. The server's request log then confirms that the trackers were hit.
 */
package com.talvirio.sdk.ads.interstitial;

import android.app.Activity;
import android.graphics.SurfaceTexture;
import android.view.ViewGroup;

import com.talvirio.sdk.R;
import com.talvirio.sdk.Telnono;
import com.talvirio.sdk.TelnonoAdFetcher;
import com.talvirio.sdk.ads.cache.DownloadController;
import com.talvirio.sdk.ads.interstitial.ui.InterstitialActivity;
import com.talvirio.sdk.ads.videoplay.media.VideoPlayView;
import com.talvirio.sdk.export.entity.AiadInterstitial;
import com.talvirio.sdk.export.listener.OnInterstitialLoadListener;
import com.talvirio.sdk.export.listener.OnInterstitialShowListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import stubserver.StubServer;
import testsupport.TestHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A video and a native interstitial, each loaded, shown, counted and closed. */
@RunWith(RobolectricTestRunner.class)
public class InterstitialTest {
    /**
     * Appended to by the load and show listeners, which fetch and show create anew on every call.
     */
    private final List<String> events = new ArrayList<>();
    /**
     * Must be set before any show, because show reads the next started activity from this
     * activity's application.
     */
    private Activity host;

    @Test
    public void videoAndNativeInterstitialsShowAndClose() throws Exception {
        host = TestHost.initSdk();
        StubServer server = StubServer.start();
        // tn_rewarded is not an interstitial placement, so the load fails with the message
        // asserted below and nothing is shown.
        fetch("tn_rewarded");
        assertEquals("[failed ad type is wrong,check your placement id!]", events.toString());
        // From here on, every media source reports a 4000 ms duration. This is set after the
        // failing fetch and before any playback.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(4000, 0));

        fetch("tn_interstitial");
        assertEquals("[available true]", events.toString());
        InterstitialActivity video = show("tn_interstitial");
        ((VideoPlayView) video.findViewById(R.id.nox_video_play_view)).onSurfaceTextureAvailable(new SurfaceTexture(0), 320, 240);
        // Five one-second steps carry the clock past the 4 s video before the end close button is
        // clicked.
        idle(5);
        video.findViewById(R.id.nox_video_end_close).performClick();
        assertEquals("[impression, close]", events.toString());
        assertTrue(video.isFinishing());
        // The video's trackers are those of this interstitial.
        TestHost.await(() -> !server.getRequests("/track/start?ad=video").isEmpty()
                && !server.getRequests("/track/complete?ad=video").isEmpty());

        // The native ad's video is cached in the background after its load; it plays once cached.
        fetch("tn_interstitial_native");
        assertEquals("[available true]", events.toString());
        String nativeVideo = server.getBaseUrl() + "media/native.mp4";
        TestHost.await(() -> DownloadController.getInstance().getCachedSourceUrl(host, nativeVideo).startsWith("file://"));
        InterstitialActivity nativeAd = show("tn_interstitial_native");
        ViewGroup media = nativeAd.findViewById(R.id.nox_media_view);
        ((VideoPlayView) media.getChildAt(0)).onSurfaceTextureAvailable(new SurfaceTexture(0), 320, 240);
        idle(4);
        // The native ad is closed through its countdown view rather than an end close button.
        nativeAd.findViewById(R.id.nox_video_countdown_view).performClick();
        assertEquals("[impression, close]", events.toString());
        assertTrue(nativeAd.isFinishing());
    }

    /**
     * Clears events, starts the load, then blocks until either callback has added its line. On
     * success the line records isInterstitialAvailable as read inside the callback.
     */
    private void fetch(String placementId) {
        events.clear();
        TelnonoAdFetcher.build().fetchInterstitial(placementId, new OnInterstitialLoadListener() {
            public void onInterstitialLoadSuccess(AiadInterstitial interstitial) {
                events.add("available " + Telnono.getInstance().isInterstitialAvailable(placementId));
            }

            public void onInterstitialLoadFailed(int code, String msg) { events.add("failed " + msg); }
        });
        TestHost.await(() -> !events.isEmpty());
    }

    /**
     * Shows the placement with a listener that logs each callback. It then builds
     * InterstitialActivity from the intent the show started and runs it to the resumed state.
     */
    private InterstitialActivity show(String placementId) {
        events.clear();
        Telnono.getInstance().showInterstitial(placementId, new OnInterstitialShowListener() {
            public void onInterstitialImpression() { events.add("impression"); }
            public void onInterstitialClick() { events.add("click"); }
            public void onInterstitialError(int code, String msg) { events.add("error " + code); }
            public void onInterstitialClose() { events.add("close"); }
        });
        return Robolectric.buildActivity(InterstitialActivity.class,
                shadowOf(host.getApplication()).getNextStartedActivity()).setup().get();
    }

    /**
     * Each step advances the main looper clock by one second and runs the tasks due by then; for
     * example, idle(5) moves it 5 s.
     */
    private static void idle(int seconds) {
        for (int second = 0; second < seconds; second++) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
    }
}
