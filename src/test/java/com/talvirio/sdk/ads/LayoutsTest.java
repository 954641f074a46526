/*
 * Renders SDK layouts under Robolectric and checks that the ad text reaches them. It covers a
 * FacebookIconView shown from a fetched native ad, the full-screen video and both interstitial
 * screens started through Telnono, and the loading dialog. Screens the SDK starts are taken from
 * the application's shadow as the next started intent, built up to the resumed state, then
 * searched recursively for a TextView holding the expected text. A second test checks that
 * AiadMessage gives a known code its own string and an unknown code the server error string.
 */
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
import com.talvirio.sdk.ads.nativead.ui.facebook.FacebookIconView;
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

import testsupport.TestHost;

/**
 * The layouts the SDK inflates beyond its native and video templates, inflated by the view or
 * screen that uses it, as the SDK shows them: a missing id or a view of the wrong class breaks the show, and the ad's headline must
 * reach the view the class looks up for it.
 */
@RunWith(RobolectricTestRunner.class)
public class LayoutsTest {

    /**
     * Depth-first search that returns true as soon as any TextView in the tree contains the text
     * as a substring. For a view that is not a ViewGroup, the instanceof test fails and the loop
     * ends at once.
     */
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

    /**
     * Builds a template listener that writes the latest outcome into result[0], which the caller
     * polls. An impression writes a fixed word; an error writes its code and message, so a failed
     * assertion shows them. Clicks are ignored.
     */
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

    /**
     * The event is not checked: the method returns once the listener hands over a non-null ad.
     */
    private static AiadNative fetchTemplateNative(String placementId, int template) {
        AiadNative[] ad = new AiadNative[1];
        TelnonoAdFetcher.build().fetchTemplateNative(placementId, template, (event, aiadNative) -> ad[0] = aiadNative);
        TestHost.await(() -> ad[0] != null);
        return ad[0];
    }

    /** The activity the SDK started last, created and shown. */
    private static Activity startedScreen(Application app) {
        // getNextStartedActivity takes the intent off the shadow's queue, so each call yields the
        // next screen started after the previous one.
        Intent intent = Shadows.shadowOf(app).getNextStartedActivity();
        assertNotNull(intent);
        try {
            // The activity class is loaded by name from the intent's component, so one helper
            // serves every screen type. setup runs create, start and resume, which inflates the
            // layout.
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
        // The templates of NoxNativeView and NoxVideoView are shown, with their headlines, by
        // NativeAdsTest and TemplateVideoFetchTest.
        // The Facebook icon template, as NoxNativeView builds it for a Facebook ad of template 1.
        FacebookIconView iconView = new FacebookIconView(activity);
        activity.setContentView(iconView);
        String[] result = new String[1];
        // The fetched ad supplies only its id. The view is shown from the placement source that
        // AdPlacementManager records for that id.
        AiadNative facebookAd = fetchTemplateNative("facebook_native", 4);
        iconView.show(AdPlacementManager.getInstance().getCurrentImpressionNativePlacementSource(facebookAd.getAdId()), impression(result));
        // The impression callback arrives later, so the test waits for result to be set. An error
        // string would fail the next assertion showing its code and message.
        TestHost.await(() -> result[0] != null);
        assertEquals("impression", result[0]);
        assertTrue(shows(iconView, "facebook-unit-native"));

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
        // The show listener is null because only the started screen is inspected.
        Telnono.getInstance().showFullScreenVideo("tn_video", null);
        assertTrue(shows(startedScreen(app).getWindow().getDecorView(), "Stub Quest"));
        for (String placementId : new String[]{"tn_interstitial", "tn_interstitial_native"}) {
            // Reset for each placement, so the wait below waits for this placement's load and not
            // the previous one.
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
            // The native interstitial must show the native title Stub Farm, and the video one the
            // video title Stub Quest. The placement id serves as the failure message.
            assertTrue(placementId, shows(startedScreen(app).getWindow().getDecorView(), placementId.endsWith("native") ? "Stub Farm" : "Stub Quest"));
        }
        // The loading dialog is an activity: showDialog starts LoadingDialog, which startedScreen
        // then builds.
        LoadingDialogUtils.showDialog(activity);
        assertTrue(startedScreen(app) instanceof LoadingDialog);
    }

    @Test
    public void resultCodesGiveTheirMessageAndUnknownCodesTheServerError() {
        Context context = RuntimeEnvironment.getApplication();
        // Code 2004 has its own string, while 4242 has none and falls back to the server error
        // text. The inequality ensures the two strings differ, so the first two assertions really
        // tell the cases apart.
        assertEquals(context.getString(R.string.msg_max_redirect_exceed), AiadMessage.getMsg(context, 2004));
        assertEquals(context.getString(R.string.msg_server_error), AiadMessage.getMsg(context, 4242));
        assertNotEquals(AiadMessage.getMsg(context, 2004), AiadMessage.getMsg(context, 4242));
    }
}
