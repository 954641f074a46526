/*
 * Plays a rewarded video through a controller web page in AdContainerActivity, with the test
 * making the page's calls itself through JsInterfaceBridge. It first loads the ad and has the
 * bridge cache the controller page. It then checks that a stale cached copy is overwritten and
 * that a stream failing partway leaves no file, and loads again. Finally it shows the ad, checks
 * that the WebView opened the cached page, and walks through the page's calls, asserting the
 * listener callbacks and a start tracker on the server.
 */
package com.talvirio.sdk.ads.videoplay.web;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.talvirio.sdk.Telnono;
import com.talvirio.sdk.TelnonoAdFetcher;
import com.talvirio.sdk.ads.cache.CacheFileManager;
import com.talvirio.sdk.ads.cache.CacheStore;
import com.talvirio.sdk.ads.configration.SspConfigManager;
import com.talvirio.sdk.export.entity.AiadVideo;
import com.talvirio.sdk.export.listener.OnRewardedVideoShowListener;
import com.talvirio.sdk.export.listener.OnVideoLoadListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;
import testsupport.TestHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A rewarded video played by the config's HTML5 controller page in AdContainerActivity. */
@RunWith(RobolectricTestRunner.class)
public class WebPlayerTest {
    /**
     * Load and show callbacks both append here. load removes its own entry, so only show callbacks
     * remain for the final assertion.
     */
    private final List<String> events = new ArrayList<>();

    @Test
    public void controllerPagePlaysRewardedVideoThroughNoxAd() throws Exception {
        Activity activity = TestHost.initSdk();
        StubServer server = StubServer.start();
        load();
        // The first load finds no controller page on the device and opens it from the server; there
        // the page asks the SDK to cache it (Robolectric's WebView runs no script: the test makes
        // the page's calls). The next load finds it cached.
        new JsInterfaceBridge().saveFile("{\"page\":\"controller/index.html\"}");
        // isControllerCached is polled for the config's default source because saveFile caches the
        // page in the background.
        String page = SspConfigManager.getInstance().getDefaultSource();
        TestHost.await(() -> WebViewController.getInstance().isControllerCached(page));
        // An outdated copy is replaced when the page asks for it again; a copy cut off partway is
        // not kept.
        File cached = new File(CacheFileManager.getInstance(activity).getCacheDir(), "Telnono/controller/index.html");
        String fresh = new String(Files.readAllBytes(cached.toPath()));
        // Overwriting the page with three bytes changes its length, so waiting for the original
        // length detects that the page was fetched again.
        Files.write(cached.toPath(), "old".getBytes());
        new JsInterfaceBridge().saveFile("{\"page\":\"controller/index.html\"}");
        TestHost.await(() -> cached.length() == fresh.length());
        assertEquals(fresh, new String(Files.readAllBytes(cached.toPath())));
        // Yields ten x bytes, then throws on the eleventh read, like a connection dropped
        // mid-download.
        InputStream cutOff = new InputStream() {
            int left = 10;

            public int read() throws IOException {
                if (left-- <= 0) {
                    throw new IOException("connection reset");
                }
                return 'x';
            }
        };
        // saveStream reports the failure as -1, and the partial cut.html must not remain in the
        // controller directory.
        assertEquals(-1, CacheStore.getInstance().saveStream(activity, cutOff, "Telnono/controller", "cut.html"));
        assertFalse(new File(cached.getParentFile(), "cut.html").exists());
        load();

        Telnono.getInstance().showRewardedVideo("tn_rewarded", new OnRewardedVideoShowListener() {
            public void onRewardedVideoStart() { events.add("start"); }
            public void onRewardedVideoPlaying() { events.add("playing"); }
            public void onRewardedVideoClose() { events.add("close"); }
            public void onRewardedVideoFinish() { events.add("finish"); }
            public void onRewardedVideoRewarded(String extra) { events.add("reward " + extra); }
            public void onRewardedVideoError(int code, String msg) { events.add("error " + code); }
            public void onRewardedVideoClick() { events.add("click"); }
        });
        Intent intent = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(AdContainerActivity.class.getName(), intent.getComponent().getClassName());
        AdContainerActivity player = Robolectric.buildActivity(AdContainerActivity.class, intent).setup().get();
        // The WebView is the first child of the first child of the activity's content view.
        WebView webView = (WebView) ((ViewGroup) ((ViewGroup) player.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        ShadowWebView shadowWebView = shadowOf(webView);
        assertTrue(shadowWebView.getLastLoadedUrl(), shadowWebView.getLastLoadedUrl().matches("file://.*/Telnono/controller/index.html"));

        // What the page does once loaded: ask for its settings, play, report, finish, close.
        JsInterfaceBridge noxAd = (JsInterfaceBridge) shadowWebView.getJavascriptInterface("NoxAd");
        noxAd.getConfig("onConfig");
        // getConfig answers by evaluating a javascript: call to the named callback with a JSON
        // string. Its video and image URLs point at cached files, and its eventUrl is reward.
        String answer = shadowWebView.getLastEvaluatedJavascript();
        assertTrue(answer, answer.startsWith("javascript:onConfig('{\"videoUrl\":\"file://"));
        assertTrue(answer, answer.contains("\"eventUrl\":\"reward\"") && answer.contains("\"imageUrl\":\"file://"));
        noxAd.onVideoPlayStart();
        noxAd.adEventReport("{\"event\":\"start\"}");
        player.onBackPressed();
        assertFalse(player.isFinishing()); // back is ignored until the page reports the play result
        // Reporting result 0 yields finish and reward in the events; adClose then finishes the
        // activity.
        noxAd.onVideoPlayDone("{\"result\":\"0\"}");
        noxAd.adClose("");

        assertTrue(player.isFinishing());
        // playing comes from onVideoPlayStart; the event report and the back press add no
        // callback.
        assertEquals("[playing, finish, close, reward 10]", events.toString());
        TestHost.await(() -> !server.getRequests("/track/start?ad=video").isEmpty());
    }

    /**
     * Starts a rewarded load, waits for one new event and requires it to be loaded. The entry is
     * removed so it cannot mix with show callbacks; a failure entry fails the assertion showing
     * its message.
     */
    private void load() {
        int before = events.size();
        TelnonoAdFetcher.build().fetchRewardedVideo("tn_rewarded", new OnVideoLoadListener() {
            public void onLoadSuccess(AiadVideo video) { events.add("loaded"); }
            public void onLoadFailed(int code, String msg) { events.add("failed " + msg); }
        });
        TestHost.await(() -> events.size() > before);
        assertEquals("loaded", events.remove(before));
    }
}
