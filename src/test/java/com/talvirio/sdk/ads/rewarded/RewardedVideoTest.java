/*
 * Runs a rewarded-video flow against the stub server. A placement of the wrong ad type fails to
 * load. The rewarded placement then loads with server callbacks on for a user id, and its video
 * plays to the end in AdShowActivity on a faked media player before being closed from its end
 * card. The events list collects load and show callbacks in order. Afterwards the server's request
 * log is checked for the reward callback carrying the user id, and for exactly one hit per
 * tracking event.
 */
package com.talvirio.sdk.ads.rewarded;

import android.app.Activity;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.view.View;

import com.talvirio.sdk.R;
import com.talvirio.sdk.Telnono;
import com.talvirio.sdk.TelnonoAdFetcher;
import com.talvirio.sdk.ads.videoplay.media.AdShowActivity;
import com.talvirio.sdk.ads.videoplay.media.VideoPlayView;
import com.talvirio.sdk.export.entity.AiadVideo;
import com.talvirio.sdk.export.listener.OnRewardedVideoShowListener;
import com.talvirio.sdk.export.listener.OnVideoLoadListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import stubserver.StubServer;
import testsupport.TestHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A rewarded video loaded, watched to the end in AdShowActivity, rewarded and called back. */
@RunWith(RobolectricTestRunner.class)
public class RewardedVideoTest {
    /**
     * Shared by the load and show listeners, and cleared between phases so each assertion sees one
     * phase only.
     */
    private final List<String> events = new ArrayList<>();

    @Test
    public void wrongPlacementFailsThenWatchedVideoRewardsAndCallsServerBack() throws Exception {
        Activity activity = TestHost.initSdk();
        StubServer server = StubServer.start();
        // tn_video does not serve this ad type, so the rewarded fetch fails with code -1 and the
        // message asserted below.
        fetch("tn_video");
        TestHost.await(() -> !events.isEmpty());
        assertEquals("[failed -1 ad type is wrong,check your placement id!]", events.toString());

        events.clear();
        // Turned on before the fetch. The user id set here must appear in the server callback body
        // at the end.
        Telnono.getInstance().setServerCallbackEnable(true, "player-7");
        fetch("tn_rewarded");
        // An app may show from its load callback: the ad is available by then.
        TestHost.await(() -> !events.isEmpty());
        assertEquals("[loaded, available true]", events.toString());
        // All three media requests are made during the load, before anything is shown.
        assertEquals(3, server.getRequests("/media/").size()); // the video and both end cards

        events.clear();
        // 3.9 s: the progress ticks, one a second, land past each quarter mark (the checks are strict).
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3900, 0));
        // The listener records every callback, so the exact list asserted below also shows that no
        // playing, click or error callback arrived.
        Telnono.getInstance().showRewardedVideo("tn_rewarded", new OnRewardedVideoShowListener() {
            public void onRewardedVideoStart() { events.add("start"); }
            public void onRewardedVideoPlaying() { events.add("playing"); }
            public void onRewardedVideoClose() { events.add("close"); }
            public void onRewardedVideoFinish() { events.add("finish"); }
            public void onRewardedVideoRewarded(String extra) { events.add("reward " + extra); }
            public void onRewardedVideoError(int code, String msg) { events.add("error " + code); }
            public void onRewardedVideoClick() { events.add("click"); }
        });
        // showRewardedVideo only starts an intent; the test builds AdShowActivity from it, since
        // Robolectric launches no activity by itself.
        Intent intent = shadowOf(activity.getApplication()).getNextStartedActivity();
        AdShowActivity player = Robolectric.buildActivity(AdShowActivity.class, intent).setup().get();
        VideoPlayView video = player.findViewById(R.id.noxVideoView);
        // Playback waits for a surface, which Robolectric never provides, so the callback is
        // invoked by hand.
        video.onSurfaceTextureAvailable(new SurfaceTexture(0), 320, 240);
        // Five one-second steps run the 3.9 s video past its end, so the end card is up when the
        // close button is checked.
        for (int second = 0; second < 5; second++) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        View close = player.findViewById(R.id.videoEndCloseButton);
        assertEquals(View.VISIBLE, close.getVisibility()); // the end card is up
        close.performClick();

        // finish comes before close, and the reward, with extra 10, comes after close.
        assertEquals("[start, finish, close, reward 10]", events.toString());
        assertTrue(player.isFinishing());
        List<String> trackers = Arrays.asList("start", "firstQuartile", "midpoint", "thirdQuartile", "complete", "close");
        // Trackers and the server callback reach the server later, so the test waits until each
        // has arrived at least once.
        TestHost.await(() -> !server.getRequests("/rewardedvideo/callback").isEmpty()
                && trackers.stream().allMatch(tracker -> !server.getRequests("/track/" + tracker + "?ad=video").isEmpty()));
        assertTrue(server.getRequests("/rewardedvideo/callback").get(0).body.contains("\"userId\":\"player-7\""));
        for (String tracker : trackers) {
            // Each tracker must have been hit exactly once; a repeated start request, for example,
            // would make the count 2 and fail here.
            assertEquals(tracker, 1, server.getRequests("/track/" + tracker + "?ad=video").size());
        }
    }

    /**
     * Starts a rewarded load without waiting, so callers wait on events themselves. Success
     * records the load and isRewardVideoAvailable as read inside the callback.
     */
    private void fetch(String placementId) {
        TelnonoAdFetcher.build().fetchRewardedVideo(placementId, new OnVideoLoadListener() {
            public void onLoadSuccess(AiadVideo video) {
                events.add("loaded");
                events.add("available " + Telnono.getInstance().isRewardVideoAvailable(placementId));
            }

            public void onLoadFailed(int code, String msg) { events.add("failed " + code + " " + msg); }
        });
    }
}
