/*
 * Checks a full-screen video placement. Showing an unknown placement reports error 2001 at once,
 * and tn_video then loads and is available. Its show starts AdShowActivity as a new task, with the
 * ad title in the bottom banner. Playback runs on a faked 10 s media player advanced second by
 * second; the first tap on the countdown view has no effect, and the tap after four seconds closes
 * the player and sends the skip tracker.
 */
package com.talvirio.sdk.ads.videoplay.media;

import android.app.Activity;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.widget.TextView;

import com.talvirio.sdk.R;
import com.talvirio.sdk.Telnono;
import com.talvirio.sdk.TelnonoAdFetcher;
import com.talvirio.sdk.export.entity.AiadVideo;
import com.talvirio.sdk.export.listener.OnVideoLoadListener;
import com.talvirio.sdk.export.listener.OnVideoShowListener;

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

/** A full-screen video, shown with its bottom banner and skipped once the countdown allows. */
@RunWith(RobolectricTestRunner.class)
public class FullScreenVideoTest {
    /**
     * Filled by the load listener and by showListener, and cleared between phases.
     */
    private final List<String> events = new ArrayList<>();

    /**
     * One listener instance serves both the failed show and the real one. Each callback appends
     * its name; the error callback also appends its code.
     */
    private final OnVideoShowListener showListener = new OnVideoShowListener() {
        public void onVideoStart() { events.add("start"); }
        public void onVideoPlaying() { events.add("playing"); }
        public void onVideoClose() { events.add("close"); }
        public void onVideoFinish() { events.add("finish"); }
        public void onVideoError(int code, String msg) { events.add("error " + code); }
        public void onVideoClick() { events.add("click"); }
    };

    @Test
    public void unknownPlacementFailsThenVideoIsSkippedAfterCountdown() throws Exception {
        Activity activity = TestHost.initSdk();
        StubServer server = StubServer.start();
        // No load came before this show. events is checked with no wait, so the error callback
        // must already have fired when showFullScreenVideo returns.
        Telnono.getInstance().showFullScreenVideo("no_such_placement", showListener);
        assertEquals("[error 2001]", events.toString());
        events.clear();
        TelnonoAdFetcher.build().fetchFullScreenVideo("tn_video", new OnVideoLoadListener() {
            public void onLoadSuccess(AiadVideo video) {
                events.add("available " + Telnono.getInstance().isFullScreenVideoAvailable("tn_video"));
            }

            public void onLoadFailed(int code, String msg) { events.add("failed " + msg); }
        });
        TestHost.await(() -> !events.isEmpty());
        assertEquals("[available true]", events.toString());

        events.clear();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(10000, 0));
        Telnono.getInstance().showFullScreenVideo("tn_video", showListener);
        Intent intent = shadowOf(activity.getApplication()).getNextStartedActivity();
        // The player must be started with FLAG_ACTIVITY_NEW_TASK set.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        AdShowActivity player = Robolectric.buildActivity(AdShowActivity.class, intent).setup().get();
        assertEquals("Stub Quest", ((TextView) player.findViewById(R.id.videoBottomBannerTitle)).getText().toString());
        ((VideoPlayView) player.findViewById(R.id.noxVideoView)).onSurfaceTextureAvailable(new SurfaceTexture(0), 320, 240);
        VideoTimeCountdownView countdown = player.findViewById(R.id.videoTimeCountdownView);
        countdown.performClick(); // too early: the video can't be skipped yet
        // After four one-second steps the 10 s video is still playing, but skipping is allowed, so
        // the next tap closes it and no finish is reported.
        for (int second = 0; second < 4; second++) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        countdown.performClick();

        // Only start and close are reported: no finish, since the video was cut short, and no
        // playing.
        assertEquals("[start, close]", events.toString());
        assertTrue(player.isFinishing());
        // The skip tracker reaches the server later, so the test waits for it in the request log.
        TestHost.await(() -> !server.getRequests("/track/skip?ad=video").isEmpty());
    }
}
