/*
 * Starts the launcher activity as a Unity host would, initialises the SDK through it, then drives
 * a rewarded video through RewardVideoHandler. RewardListener records each callback as a word in
 * arrival order, and the last assertion checks the whole sequence. Showing before any load must
 * fail at once. After a load, the show starts a screen that Device plays. Idling long enough for
 * the clip to finish, then pressing back, yields the full sequence of events.
 */
package com.telnono.noxmobiunityplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.talvirio.sdk.Telnono;
import com.talvirio.sdk.export.entity.AiadVideo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import stubserver.StubServer;
import testsupport.Device;
import testsupport.TestHost;

@RunWith(RobolectricTestRunner.class)
public class TelnonoSDKUnityPluginTest {

    /** The game's C# listener: one word an event. */
    static class RewardListener implements NoxRewardVideoAdListener {
        /**
         * Callbacks append in arrival order, so the whole run can be compared as one string.
         */
        final List<String> events = new ArrayList<>();

        public void onLoadSuccess(AiadVideo video) { events.add("loaded"); }
        public void onLoadFailed(int code, String msg) { events.add("loadFailed " + code); }
        public void onRewardedVideoStart() { events.add("start"); }
        public void onRewardedVideoPlaying() { events.add("playing"); }
        public void onRewardedVideoClose() { events.add("close"); }
        public void onRewardedVideoFinish() { events.add("finish"); }
        public void onRewardedVideoRewarded(String extra) { events.add("rewarded " + extra); }
        public void onRewardedVideoError(int code, String msg) { events.add("error " + code); }
        public void onRewardedVideoClick() { events.add("click"); }
    }

    @Test
    public void unityStartsThePluginThenARewardedVideoIsRefusedBeforeLoadAndShownAfter() throws Exception {
        StubServer server = StubServer.start();
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The manifest must make the plugin the launcher activity.
        assertEquals(TelnonoSDKUnityPlugin.class.getName(), launch.getComponent().getClassName());
        TelnonoSDKUnityPlugin plugin = Robolectric.buildActivity(TelnonoSDKUnityPlugin.class, launch).setup().get();
        assertSame(plugin, TelnonoSDKUnityPlugin.getInstance());
        // Creating the plugin registers it as both the static instance and the current activity.
        assertSame(plugin, TelnonoSDKUnityPlugin.getCurrentActivity());

        plugin.init(server.getAppToken(), server.getAppKey());
        // Initialisation finishes in the background, so the test waits for the SDK to be
        // available.
        TestHost.await(() -> Telnono.getInstance().isSDKAvailable());

        RewardListener listener = new RewardListener();
        plugin.setRewardVideoContext(listener);
        RewardVideoHandler handler = plugin.getRewardVideoHandler();
        handler.showRewardVideo("tn_rewarded");
        // The refusal is checked right away with no waiting, so it must be reported synchronously,
        // with code -1.
        assertEquals("[error -1]", listener.events.toString());

        handler.loadRewardVideo("tn_rewarded");
        // Two events means the earlier error plus the load.
        TestHost.await(() -> listener.events.size() == 2);
        handler.showRewardVideo("tn_rewarded");
        // Launches the video screen the show asked for and gives its TextureViews surfaces so that
        // playback can start.
        Activity screen = Device.startNextActivity(plugin);
        // Three seconds covers the two-second clip, so playback reaches finish before back is
        // pressed.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        screen.onBackPressed();
        // The reward, with its extra of 10, comes after close.
        assertEquals("[error -1, loaded, start, playing, finish, close, rewarded 10]", listener.events.toString());
    }
}
