package testsupport;

import android.app.Activity;

import com.talvirio.sdk.Telnono;
import com.talvirio.sdk.export.listener.OnNativeTemplateListener;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * What the tests share: the stand-in ad server, an initialised SDK on an activity, and a wait that
 * runs the main looper while the SDK's background requests finish.
 */
public final class TestHost {
    private TestHost() {
    }

    /** Runs the main looper until done answers true, or fails after ten seconds. */
    public static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Starts the stand-in server, then inits the SDK (once per JVM) on a new activity. */
    public static Activity initSdk() throws Exception {
        StubServer server = StubServer.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        if (!Telnono.getInstance().isSDKAvailable()) {
            Telnono.getInstance().init(activity, server.getAppToken(), server.getAppKey());
            await(() -> Telnono.getInstance().isSDKAvailable());
        }
        return activity;
    }

    /** A template listener that records its events as words: "impression", "click", "error CODE MESSAGE". */
    public static OnNativeTemplateListener templateEvents(List<String> events) {
        return new OnNativeTemplateListener() {
            @Override
            public void onTemplateClick() {
                events.add("click");
            }

            @Override
            public void onTemplateImpression() {
                events.add("impression");
            }

            @Override
            public void onTemplateError(int code, String message) {
                events.add("error " + code + " " + message);
            }
        };
    }
}
