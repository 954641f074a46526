package com.talvirio.sdk.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talvirio.sdk.R;
import com.talvirio.sdk.Telnono;
import com.talvirio.sdk.TelnonoAdFetcher;
import com.talvirio.sdk.ads.configration.AdPlacementManager;
import com.talvirio.sdk.ads.nativead.ui.NoxNativeView;
import com.talvirio.sdk.ads.nativead.ui.facebook.FacebookIconView;
import com.talvirio.sdk.ads.video.ui.NoxVideoView;
import com.talvirio.sdk.export.AiadMessage;
import com.talvirio.sdk.export.entity.AiadInterstitial;
import com.talvirio.sdk.export.entity.AiadNative;
import com.talvirio.sdk.export.entity.AiadVideo;
import com.talvirio.sdk.export.listener.OnInterstitialLoadListener;
import com.talvirio.sdk.export.listener.OnNativeTemplateListener;
import com.talvirio.sdk.export.listener.OnVideoLoadListener;
import com.talvirio.sdk.utils.LoadingDialog;
import com.talvirio.sdk.utils.LoadingDialogUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import testsupport.TestHost;

/**
 * Every layout the SDK inflates, inflated by the view or screen that uses it, as the SDK shows
 * them: a missing id or a view of the wrong class breaks the show, and the ad's headline must
 * reach the view the class looks up for it.
 */
@RunWith(RobolectricTestRunner.class)
public class LayoutsTest {

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    private static OnNativeTemplateListener impression(String[] result) {
        return new OnNativeTemplateListener() {
            @Override
            public void onTemplateClick() {
            }

            @Override
            public void onTemplateImpression() {
                result[0] = "impression";
            }

            @Override
            public void onTemplateError(int code, String message) {
                result[0] = "error " + code + " " + message;
            }
        };
    }

    private static AiadNative fetchTemplateNative(String placementId, int template) {
        AiadNative[] ad = new AiadNative[1];
        int[] code = {Integer.MIN_VALUE};
        TelnonoAdFetcher.build().fetchTemplateNative(placementId, template, (event, aiadNative) -> {
            code[0] = event.getCode();
            ad[0] = aiadNative;
        });
        TestHost.await(() -> code[0] != Integer.MIN_VALUE);
        assertEquals(placementId + " template " + template, 0, code[0]);
        return ad[0];
    }

    /** The activity the SDK started last, created and shown. */
    private static Activity startedScreen(Application app) {
        Intent intent = Shadows.shadowOf(app).getNextStartedActivity();
        assertNotNull(intent);
        try {
            return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                    .setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void everyTemplateAndScreenInflatesWithTheIdsItLooksUp() throws Exception {
        Activity activity = TestHost.initSdk();
        Application app = RuntimeEnvironment.getApplication();
        String[][] headlines = {{"tn_native_2", "Stub Racer"}, {"admob_native", "admob-unit-native"},
                {"facebook_native", "facebook-unit-native"}, {"mopub_native", "MoPub mopub-unit-native"}};
        // Templates 1 to 8; only the own server serves the icon template (1).
        for (String[] placement : headlines) {
            for (int template = placement[0].startsWith("tn_") ? 1 : 2; template <= 8; template++) {
                String where = placement[0] + " template " + template;
                NoxNativeView view = new NoxNativeView(activity);
                activity.setContentView(view);
                String[] result = new String[1];
                view.show(fetchTemplateNative(placement[0], template), impression(result));
                TestHost.await(() -> result[0] != null);
                // Lays the view out, so the own ads' image carousel binds its items.
                ShadowLooper.idleMainLooper();
                assertEquals(where, "impression", result[0]);
                assertTrue(where, shows(view, placement[1]));
            }
        }
        // The Facebook icon template, as NoxNativeView builds it for a Facebook ad of template 1.
        FacebookIconView iconView = new FacebookIconView(activity);
        activity.setContentView(iconView);
        String[] result = new String[1];
        AiadNative facebookAd = fetchTemplateNative("facebook_native", 4);
        iconView.show(AdPlacementManager.getInstance().getCurrentImpressionNativePlacementSource(facebookAd.getAdId()), impression(result));
        TestHost.await(() -> result[0] != null);
        assertEquals("impression", result[0]);
        assertTrue(shows(iconView, "facebook-unit-native"));

        // Template videos of the networks, in NoxVideoView.
        for (String placementId : new String[]{"admob_video", "facebook_video"}) {
            AiadVideo[] video = new AiadVideo[1];
            TelnonoAdFetcher.build().videoPlacement(placementId).fetchTemplateVideo((event, aiadVideo) -> video[0] = aiadVideo);
            TestHost.await(() -> video[0] != null);
            NoxVideoView view = new NoxVideoView(activity);
            activity.setContentView(view);
            view.show(video[0]);
            assertTrue(placementId, shows(view, placementId.replace("_", "-unit-")));
        }

        // The full-screen video, the interstitials (video and native) and the loading screen.
        boolean[] loaded = new boolean[1];
        TelnonoAdFetcher.build().fetchFullScreenVideo("tn_video", new OnVideoLoadListener() {
            @Override
            public void onLoadSuccess(AiadVideo video) {
                loaded[0] = true;
            }

            @Override
            public void onLoadFailed(int code, String msg) {
            }
        });
        TestHost.await(() -> loaded[0]);
        Telnono.getInstance().showFullScreenVideo("tn_video", null);
        assertTrue(shows(startedScreen(app).getWindow().getDecorView(), "Stub Quest"));
        for (String placementId : new String[]{"tn_interstitial", "tn_interstitial_native"}) {
            loaded[0] = false;
            TelnonoAdFetcher.build().fetchInterstitial(placementId, new OnInterstitialLoadListener() {
                @Override
                public void onInterstitialLoadSuccess(AiadInterstitial interstitial) {
                    loaded[0] = true;
                }

                @Override
                public void onInterstitialLoadFailed(int code, String msg) {
                }
            });
            TestHost.await(() -> loaded[0]);
            Telnono.getInstance().showInterstitial(placementId, null);
            assertTrue(placementId, shows(startedScreen(app).getWindow().getDecorView(), placementId.endsWith("native") ? "Stub Farm" : "Stub Quest"));
        }
        LoadingDialogUtils.showDialog(activity);
        assertTrue(startedScreen(app) instanceof LoadingDialog);
    }

    @Test
    public void resultCodesGiveTheirMessageAndUnknownCodesTheServerError() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(context.getString(R.string.msg_max_redirect_exceed), AiadMessage.getMsg(context, 2004));
        assertEquals(context.getString(R.string.msg_server_error), AiadMessage.getMsg(context, 4242));
        assertNotEquals(AiadMessage.getMsg(context, 2004), AiadMessage.getMsg(context, 4242));
    }
}
