/*
 * Robolectric tests that fetch native ads through TelnonoAdFetcher and check both the SDK's
 * answers and what its views render. Each fetch helper stores the listener's answer in a Fetched
 * holder and blocks in TestHost.await until an event is present, so a test can read the result as
 * if the call were synchronous. Views are attached under the activity's content view with a fixed
 * size before show is called. A recursive text search and a recursive click-target search then
 * inspect the view tree. The tests cover every template of every source, fetches over several
 * placements, layouts the app builds itself, and calls the SDK refuses.
 */
package com.talvirio.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.graphics.SurfaceTexture;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.talvirio.sdk.ads.cache.DownloadController;
import com.talvirio.sdk.ads.configration.AdPlacementManager;
import com.talvirio.sdk.ads.nativead.custom.CustomNoxNativeView;
import com.talvirio.sdk.ads.nativead.custom.ui.NoxAdIconView;
import com.talvirio.sdk.ads.nativead.custom.ui.NoxAdRatingView;
import com.talvirio.sdk.ads.nativead.custom.ui.NoxMediaView;
import com.talvirio.sdk.ads.nativead.custom.ui.marqueeview.MarqueeRecyclerView;
import com.talvirio.sdk.ads.nativead.ui.NoxNativeView;
import com.talvirio.sdk.ads.nativead.ui.telnono.NoxNativeFeedView;
import com.talvirio.sdk.ads.videoplay.media.VideoPlayView;
import com.talvirio.sdk.export.TelnoNoTemplate;
import com.talvirio.sdk.export.entity.AiadNative;
import com.talvirio.sdk.export.entity.NoxEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;
import testsupport.TestHost;

/** Native templates, several placements at once and the app's own native layout. */
@RunWith(RobolectricTestRunner.class)
public class NativeAdsTest {

    /** One fetch's answer. */
    private static class Fetched {
        /**
         * Every fetch helper waits on this field, so it must be set by each listener answer,
         * success or failure.
         */
        NoxEvent event;
        AiadNative ad;
        /**
         * Only the multi-placement fetch sets this list; it stays null on a single-ad fetch.
         */
        List<AiadNative> ads;
        /**
         * Counts listener calls, so a test can prove that a multi-placement fetch answered exactly
         * once.
         */
        int answers;
    }

    /**
     * Runs one template fetch and returns once the listener has stored an event; ad holds whatever
     * came with that event.
     */
    private static Fetched fetchTemplate(String placementId, int templateId) {
        Fetched fetched = new Fetched();
        TelnonoAdFetcher.build().fetchTemplateNative(placementId, templateId, (event, ad) -> {
            fetched.event = event;
            fetched.ad = ad;
        });
        // Waiting on the event rather than the ad lets a refusal, such as code 2008, end the wait
        // too.
        TestHost.await(() -> fetched.event != null);
        return fetched;
    }

    /**
     * Fetches the FEED template for all the given placements in one call; popularGames is passed
     * straight to the fetcher.
     */
    private static Fetched fetchMulti(boolean popularGames, String... placementIds) {
        Fetched fetched = new Fetched();
        TelnonoAdFetcher.build().nativePlacement(placementIds).fetchMultiTemplateNative(popularGames, TelnoNoTemplate.FEED,
                (event, ads) -> {
                    fetched.event = event;
                    fetched.ads = ads;
                    fetched.answers++;
                });
        TestHost.await(() -> fetched.event != null);
        return fetched;
    }

    /**
     * Gives the view a parent in the live activity with a fixed 800x1000 size, then returns it so
     * calls can be chained.
     */
    private static <T extends View> T attach(Activity activity, T view) {
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(view, new ViewGroup.LayoutParams(800, 1000));
        return view;
    }

    /**
     * Depth-first search that is true once any TextView in the subtree contains the text as a
     * substring, so a headline such as "MoPub mopub-unit-native" still matches when it carries
     * more words.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        // The instanceof test sits in the loop condition, so a leaf view skips the loop and the
        // method falls through to false.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /** The first view of the template that reacts to a tap, as the user's finger finds it. */
    private static View firstClickable(View view) {
        if (view.hasOnClickListeners()) {
            return view;
        }
        // Pre-order search: a view with its own click listener wins over its children, and null
        // comes back when nothing in the subtree has one.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = firstClickable(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Reads the title the SDK cached for the ad's id, which gives an expected value that does not
     * depend on what the view renders.
     */
    private static String titleOf(AiadNative ad) {
        return AdPlacementManager.getInstance().getNativeCachedPlacementSource(ad.getAdId()).getTitle();
    }

    @Test
    public void eachTemplateOfEachSourceIsShownAndReportsImpressionAndClick() throws Exception {
        Activity activity = TestHost.initSdk();
        // Each pair is a placement id and a text its template must show: the own-server ad's
        // title, or the unit name of the network ad.
        String[][] headlines = {{"tn_native", "Stub Farm"}, {"admob_native", "admob-unit-native"},
                {"facebook_native", "facebook-unit-native"}, {"mopub_native", "MoPub mopub-unit-native"}};
        for (String[] headline : headlines) {
            String placementId = headline[0];
            // Walks every template id from ICON through AUTO_FILL_BOTTOM inclusive, so it relies
            // on those constants being consecutive ints.
            for (int templateId = TelnoNoTemplate.ICON; templateId <= TelnoNoTemplate.AUTO_FILL_BOTTOM; templateId++) {
                Fetched fetched = fetchTemplate(placementId, templateId);
                String where = placementId + " template " + templateId;
                // Only tn_native reaches the shows-and-clicks checks with the ICON template; for
                // the other sources the loop moves on after the refusal code.
                if (templateId == TelnoNoTemplate.ICON && !placementId.equals("tn_native")) {
                    // The networks' adapters have no icon template: every unit refuses it.
                    assertEquals(where, 2008, fetched.event.getCode());
                    continue;
                }
                assertEquals(where, 0, fetched.event.getCode());
                // A new view each round, so the template of the previous round cannot be reused by
                // accident.
                NoxNativeView view = attach(activity, new NoxNativeView(activity));
                List<String> events = new ArrayList<>();
                view.show(fetched.ad, TestHost.templateEvents(events));
                // The headline is only checked after the impression is reported, once the template
                // has been filled.
                TestHost.await(() -> events.contains("impression"));
                // The template's layout holds the views its class looks up: the headline lands.
                assertTrue(where, shows(view, headline[1]));
                // Taps the first clickable view found, the way a user's finger would, and then
                // waits for the click to be reported.
                firstClickable(view).performClick();
                TestHost.await(() -> events.contains("click"));
                // However the template was built, it is the view's only direct child.
                assertEquals(where, 1, view.getChildCount());
            }
        }

        // The same ad shown again in the feed template, after another template took the view over.
        Fetched feed = fetchTemplate("tn_native", TelnoNoTemplate.FEED);
        Fetched icon = fetchTemplate("tn_native", TelnoNoTemplate.ICON);
        NoxNativeView view = attach(activity, new NoxNativeView(activity));
        // Shows feed, then icon, then feed again in the same view; the final check proves the view
        // swaps back to the feed layout instead of keeping the icon one.
        for (Fetched shown : new Fetched[]{feed, icon, feed}) {
            view.show(shown.ad, TestHost.templateEvents(new ArrayList<>()));
        }
        assertTrue(view.getChildAt(0) instanceof NoxNativeFeedView);
    }

    @Test
    public void severalPlacementsGiveOneAdEachWithoutDuplicatesOrFillFromPopularGames() throws Exception {
        TestHost.initSdk();
        // The returned server records each request, which lets the test count calls on a path
        // later.
        StubServer server = StubServer.start();
        // tn_native_same serves the same ad as tn_native; tn_native_empty has two units and no ad.
        Fetched fetched = fetchMulti(false, "tn_native", "tn_native_same", "tn_native_empty", "admob_native");
        assertEquals(0, fetched.event.getCode());
        // Four placements give two ads: the duplicate from tn_native_same is dropped and
        // tn_native_empty gives nothing, while the order of the placement list is kept.
        assertEquals(2, fetched.ads.size());
        assertEquals("tn_native", fetched.ads.get(0).getPlacementId());
        assertEquals("Stub Farm", titleOf(fetched.ads.get(0)));
        assertEquals("admob_native", fetched.ads.get(1).getPlacementId());
        // tn_native_empty's second unit is asked for in a second round; the answer comes once.
        TestHost.await(() -> server.getRequests("/native/ad").size() >= 2);
        // Thirty rounds of idling the main looper, about 300 ms, leave room for any late second
        // answer to arrive before the count is checked.
        for (int i = 0; i < 30; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertEquals(1, fetched.answers);

        // With popularGames set, the slot the duplicate left empty is filled from the popular-game
        // path, which is asked exactly once.
        Fetched filled = fetchMulti(true, "tn_native", "tn_native_same");
        assertEquals(0, filled.event.getCode());
        assertEquals("tn_native_same", filled.ads.get(1).getPlacementId());
        assertEquals("Stub Chess", titleOf(filled.ads.get(1)));
        assertEquals(1, server.getRequests(StubServer.POPULAR_GAME_PATH).size());

        // A single placement that has no ad answers with code -1, "no fill" and a null list.
        Fetched none = fetchMulti(false, "tn_native_empty");
        assertEquals(-1, none.event.getCode());
        assertEquals("no fill", none.event.getMessage());
        assertNull(none.ads);
    }

    @Test
    public void customViewLaidOutByTheAppIsFilledWithImageOrVideo() throws Exception {
        Activity activity = TestHost.initSdk();
        // Every video decodes as a two-second clip.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        // The same URL is later given to DownloadController to see whether the clip has been
        // cached.
        String video = StubServer.start().getBaseUrl() + "media/native.mp4";
        // tn_native_2 has images only; tn_native also has a video, cached in the background.
        for (String placementId : new String[]{"tn_native_2", "tn_native"}) {
            boolean withVideo = placementId.equals("tn_native");
            Fetched fetched = new Fetched();
            TelnonoAdFetcher.build().fetchCustomNative(placementId, (event, ad) -> fetched.ad = ad);
            TestHost.await(() -> fetched.ad != null
                    && (!withVideo || DownloadController.getInstance().getCachedSourceUrl(activity, video).startsWith("file://")));

            // The custom view holds exactly one child, a LinearLayout built by the app, and the
            // setters tell it which inner views to fill.
            CustomNoxNativeView view = new CustomNoxNativeView(activity);
            LinearLayout layout = new LinearLayout(activity);
            TextView head = new TextView(activity);
            TextView callToAction = new TextView(activity);
            NoxAdIconView icon = new NoxAdIconView(activity);
            NoxMediaView media = new NoxMediaView(activity);
            NoxAdRatingView rating = new NoxAdRatingView(activity);
            layout.addView(icon, 100, 100);
            layout.addView(head);
            layout.addView(media, 600, 314);
            layout.addView(rating);
            layout.addView(callToAction);
            view.addView(layout);
            view.setHeadView(head);
            view.setCallToAction(callToAction);
            view.setAdIconView(icon);
            view.setAdMediaView(media);
            view.setAdRatingView(rating);
            // setupNative comes after the layout is added and every setter is called, and before
            // show; the last test shows that it checks for a single child.
            view.setupNative();
            attach(activity, view);

            List<String> events = new ArrayList<>();
            view.show(fetched.ad, TestHost.templateEvents(events));
            // The SDK puts its media player into the media view: a VideoPlayView when the ad has a
            // video, a MarqueeRecyclerView when it has images only.
            View player = media.getChildAt(0);
            if (withVideo) {
                // The player starts once its surface is there.
                assertTrue(player instanceof VideoPlayView);
                ((VideoPlayView) player).getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 600, 314);
            } else {
                assertTrue(player instanceof MarqueeRecyclerView);
            }
            TestHost.await(() -> events.contains("impression"));
            assertEquals(View.VISIBLE, view.getVisibility());
            // The headline shown must be the cached title of the ad that was fetched.
            assertEquals(titleOf(fetched.ad), head.getText().toString());
            assertEquals(1, icon.getChildCount());
            assertTrue(((RatingBar) rating.getChildAt(0)).getRating() > 0);
            // No wait follows this click, so the click event must already be the last one recorded
            // by the time performClick returns.
            callToAction.performClick();
            assertEquals("click", events.get(events.size() - 1));
        }
    }

    @Test
    public void mistakesInTheNativeCallsAreRefused() throws Exception {
        Activity activity = TestHost.initSdk();
        // A banner placement asked for as a native template.
        Fetched template = fetchTemplate("tn_banner", TelnoNoTemplate.FEED);
        assertEquals(-1, template.event.getCode());
        assertEquals("ad type is wrong,check your placement id!", template.event.getMessage());
        // Placement ids that the app's config does not hold.
        Fetched multi = fetchMulti(false, "no_such_placement");
        assertEquals("all placements not available", multi.event.getMessage());
        // A custom view whose layout has two roots.
        CustomNoxNativeView view = new CustomNoxNativeView(activity);
        view.addView(new TextView(activity));
        view.addView(new TextView(activity));
        try {
            view.setupNative();
            fail("two children accepted");
        } catch (IllegalArgumentException expected) {
            assertEquals("The CustomNoxNativeView must and only has a child", expected.getMessage());
        }
    }
}
