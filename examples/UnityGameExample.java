/*
 * Drives the ad plug-in activity through a scripted play session under Robolectric: start the
 * local ad server, build the activity, initialise, then load and show rewarded, full-screen,
 * interstitial, banner and native ads in that order. Each listener is a dynamic proxy from csharp
 * that records event names in heard and arguments in lastArgs. waitFor and runUntil step the main
 * looper until a wanted name shows up in heard. Init must finish before the first load, and each
 * show waits for its load to report. heard is cleared after every wait, so one ad's events cannot
 * end the next ad's wait.
 */
import android.app.Activity;
import android.view.ViewGroup;

import com.talvirio.sdk.Telnono;
import com.talvirio.sdk.export.TelnoNoTemplate;
import com.talvirio.sdk.export.entity.AiadNative;
import com.talvirio.sdk.export.entity.NoxEvent;
import com.telnono.noxmobiunityplugin.NoxAdBannerListener;
import com.telnono.noxmobiunityplugin.NoxAdNativeListener;
import com.telnono.noxmobiunityplugin.NoxInterstitialListener;
import com.telnono.noxmobiunityplugin.NoxRewardVideoAdListener;
import com.telnono.noxmobiunityplugin.NoxVideoAdListener;
import com.telnono.noxmobiunityplugin.TelnonoSDKUnityPlugin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;
import testsupport.Device;

/**
 * The start: what Unity does with the plug-in, with Robolectric as the Android host. It starts the
 * stand-in ad server, launches TelnonoSDKUnityPlugin as Unity's player does, and then calls the
 * plug-in as the game's C# code would, with listeners that print every event.
 * Run it with: mvn -q -P example test
 */
@RunWith(RobolectricTestRunner.class)
public class UnityGameExample {
    /**
     * Event method names in arrival order, shared by every proxy; the rewarded and full-screen
     * listeners both report onLoadSuccess, which is why it is cleared after each wait.
     */
    private final List<String> heard = new ArrayList<>();
    /**
     * Keyed by ad label and event name, for example "native onRequestFinish"; a repeat of the same
     * event overwrites the earlier arguments.
     */
    private final Map<String, Object[]> lastArgs = new HashMap<>();
    /**
     * Assigned once in playTheGame; viewsOverTheGame and watchAndClose read it, so they only work
     * after the activity is built.
     */
    private TelnonoSDKUnityPlugin unity;

    @Test
    public void playTheGame() throws Exception {
        StubServer server = StubServer.start();
        // setup() takes the activity through create, start and resume before the plug-in is
        // called; the next line prints whether the plug-in's static instance is this same
        // activity.
        unity = Robolectric.buildActivity(TelnonoSDKUnityPlugin.class).setup().get();
        System.out.println("Unity started the plug-in: " + (TelnonoSDKUnityPlugin.getInstance() == unity));

        unity.init(server.getAppToken(), server.getAppKey());
        // If the SDK never becomes available, the loop simply stops after 30000 ms of device time
        // and the next line prints false; the run goes on.
        runUntil(() -> Telnono.getInstance().isSDKAvailable());
        System.out.println("init: SDK available " + Telnono.getInstance().isSDKAvailable());

        System.out.println("-- rewarded video");
        unity.setRewardVideoContext(csharp(NoxRewardVideoAdListener.class, "rewarded", Map.of()));
        unity.getRewardVideoHandler().loadRewardVideo("tn_rewarded");
        // Success and failure both end the wait, and the show is attempted either way.
        waitFor("onLoadSuccess", "onLoadFailed");
        unity.getRewardVideoHandler().showRewardVideo("tn_rewarded");
        watchAndClose();

        System.out.println("-- full-screen video");
        unity.setVideoContext(csharp(NoxVideoAdListener.class, "video", Map.of()));
        unity.getVideoHandler().loadFullScreenVideo("tn_video");
        waitFor("onLoadSuccess", "onLoadFailed");
        unity.getVideoHandler().showFullScreenVideo("tn_video");
        watchAndClose();

        System.out.println("-- interstitial");
        unity.setInterstitialContext(csharp(NoxInterstitialListener.class, "interstitial", Map.of()));
        unity.getInterstitialHandler().loadInterstitial("tn_interstitial");
        waitFor("onInterstitialLoadSuccess", "onInterstitialLoadFailed");
        unity.getInterstitialHandler().showInterstitial("tn_interstitial");
        watchAndClose();

        System.out.println("-- banner: absolute, then fixed, then hidden");
        // The plug-in reads banner settings through these getters. The same listener is passed to
        // both banner loads, so both use id "banner1".
        NoxAdBannerListener banner = csharp(NoxAdBannerListener.class, "banner", Map.of("getBannerID", "banner1",
                "getPlacementId", "tn_banner", "getBannerSize", 1, "getPoX", 0, "getPoY", 100,
                "getFixedPos", 4, "getOffsetX", 0, "getOffsetY", -20));
        unity.loadBannerAd(banner);
        waitFor("onAdLoaded", "onAdError");
        unity.loadFixedBannerAd(banner);
        waitFor("onAdLoaded", "onAdError");
        // Counts children of the activity's content frame, so any view the plug-in adds over the
        // game raises the number.
        System.out.println("views over the game: " + viewsOverTheGame());
        unity.hideBannerAd("banner1");
        // The condition is always false, so this runs the full 500 ms, five steps of 100 ms,
        // giving the hide time to take effect.
        runUntil(() -> false, 500);
        System.out.println("views over the game after hideBannerAd: " + viewsOverTheGame());

        System.out.println("-- native: load, show, hide");
        NoxAdNativeListener nativeAd = csharp(NoxAdNativeListener.class, "native", Map.of("getNativeID", "native1",
                "getPlacementId", "tn_native", "getTemplateId", TelnoNoTemplate.FEED, "getPoX", 0, "getPoY", 0,
                "getWidth", 600, "getHeight", 400));
        unity.loadNative(nativeAd);
        waitFor("onRequestFinish");
        // The proxy stored onRequestFinish's arguments under this key; the entry is null if the
        // wait timed out, and the second argument may be null, in which case the show is skipped.
        Object[] result = lastArgs.get("native onRequestFinish");
        if (result != null && result[1] != null) {
            unity.showNative(nativeAd, (AiadNative) result[1]);
            waitFor("onTemplateImpression", "onTemplateError");
        }
        System.out.println("views over the game: " + viewsOverTheGame());
        unity.hideNative("native1");
        runUntil(() -> false, 500);
        System.out.println("views over the game after hideNative: " + viewsOverTheGame());
        System.out.println("done");
    }

    private int viewsOverTheGame() {
        // Reads the content frame each time, so the count reflects the views present at that
        // moment.
        return ((ViewGroup) unity.findViewById(android.R.id.content)).getChildCount();
    }

    /** The player watches the ad that the show opened, then closes it with the back key. */
    private void watchAndClose() throws Exception {
        // Gives the show call 100 ms of device time to start its screen before the check below.
        runUntil(() -> false, 100);
        // peekNextStartedActivity leaves the intent queued; null means the show started no screen,
        // for example after a failed load, so there is nothing to close.
        if (Shadows.shadowOf(unity.getApplication()).peekNextStartedActivity() == null) {
            return;
        }
        Activity screen = Device.startNextActivity(unity);
        // Always runs the full 6000 ms, 60 steps, because the condition never turns true.
        runUntil(() -> false, 6000);
        screen.onBackPressed();
        runUntil(() -> false, 500);
        // Drops events from watching and closing, so they cannot end the next waitFor.
        heard.clear();
    }

    /**
     * A listener as the game's C# side hands it over (Unity's AndroidJavaProxy is a Java dynamic
     * proxy): its getters answer from values, every other call is an event and is printed.
     */
    private <T> T csharp(Class<T> type, String ad, Map<String, Object> values) {
        // The handler receives every call on the proxy, including equals, hashCode and toString.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            String name = method.getName();
            // Map entries answer first. A getter missing from the map falls through and returns
            // null, and for a primitive return type the caller's unboxing then throws
            // NullPointerException.
            if (values.containsKey(name)) {
                return values.get(name);
            }
            // Object methods get identity semantics: equals compares references, hashCode is the
            // identity hash, and toString yields for example "banner listener".
            if (method.getDeclaringClass() == Object.class) {
                return name.equals("equals") ? proxy == args[0]
                        : name.equals("hashCode") ? System.identityHashCode(proxy) : ad + " listener";
            }
            StringBuilder line = new StringBuilder(ad + ": " + name + "(");
            // args is null for methods without parameters; the guard makes those print as
            // "name()".
            for (int i = 0; args != null && i < args.length; i++) {
                Object arg = args[i];
                // A NoxEvent prints its code, null, String and Number print as they are, and
                // anything else prints its simple class name; for example arguments 3 and an event
                // with code 5 print as "name(3, code 5)".
                line.append(i > 0 ? ", " : "").append(arg instanceof NoxEvent ? "code " + ((NoxEvent) arg).getCode()
                        : arg == null || arg instanceof String || arg instanceof Number ? arg : arg.getClass().getSimpleName());
            }
            System.out.println(line + ")");
            heard.add(name);
            lastArgs.put(ad + " " + name, args);
            // Null suits the void event methods; for getters it is the fall-through case described
            // above.
            return null;
        }));
    }

    /** Runs the host until one of the events is heard (at most 30 s of device time). */
    private void waitFor(String... events) {
        // Matches if any of the listed names appears anywhere in heard, not only as the last
        // event.
        runUntil(() -> heard.stream().anyMatch(List.of(events)::contains));
        // Also cleared when the wait timed out without a match.
        heard.clear();
    }

    private void runUntil(BooleanSupplier done) {
        // 30000 ms of device time, at most 300 steps of 100 ms.
        runUntil(done, 30000);
    }

    /** Runs the main looper 100 ms of device time a step, with a pause for the network threads. */
    private void runUntil(BooleanSupplier done, long deviceMillis) {
        // done is checked before every step, so a condition that is already true runs no steps;
        // otherwise at most deviceMillis / 100 steps run, for example 5 for 500.
        for (long t = 0; t < deviceMillis && !done.getAsBoolean(); t += 100) {
            // Advances the shadow clock 100 ms and runs the main-looper tasks that fall due within
            // it.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            try {
                // Idling the looper only moves device time, so a real 10 ms sleep gives background
                // threads a chance to deliver results.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt fails the test instead of being swallowed.
                throw new AssertionError(e);
            }
        }
    }
}
