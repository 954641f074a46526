/*
 * Drives TelnonoAdFetcher against the test host that TestHost.initSdk sets up. Template videos for
 * two placements are fetched and rendered in NoxVideoView. The older fetchVideo and fetchNative
 * calls are checked field by field, and two failing template fetches are checked for their code or
 * message. Fetches answer later, so each test collects listener results into lists and blocks on
 * TestHost.await until the first one arrives before asserting.
 */
package com.talvirio.sdk;

import android.app.Activity;
import android.widget.TextView;

import com.talvirio.sdk.ads.video.ui.NoxVideoView;
import com.talvirio.sdk.export.entity.AiadNative;
import com.talvirio.sdk.export.entity.AiadVideo;
import com.talvirio.sdk.export.entity.NoxEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import testsupport.TestHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Template video shown in NoxVideoView, and the older fetchVideo / fetchNative. */
@RunWith(RobolectricTestRunner.class)
public class TemplateVideoFetchTest {
    /**
     * Set again by setUp before every test, and used as the context for every NoxVideoView built
     * here.
     */
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        // Initialising the SDK is a precondition for every fetch below; initSdk also returns the
        // activity the views are created in.
        activity = TestHost.initSdk();
    }

    /**
     * Returns the first event the listener receives and appends each video it is given to the
     * caller's list, so on success videos.get(0) is the ad to show. The fetch answers later, so
     * the method waits until results is non-empty before reading it.
     */
    private NoxEvent fetchTemplateVideo(String placementId, List<AiadVideo> videos) {
        List<NoxEvent> results = new ArrayList<>();
        TelnonoAdFetcher.build().videoPlacement(placementId).fetchTemplateVideo((event, video) -> {
            results.add(event);
            videos.add(video);
        });
        TestHost.await(() -> !results.isEmpty());
        return results.get(0);
    }

    @Test
    public void admobAndFacebookTemplateVideosShowInNoxVideoView() {
        // Each pair is a placement id and the unit title the template must show. The placement id
        // is also the assertion message, so a failure names its case.
        String[][] cases = {{"admob_video", "admob-unit-video"}, {"facebook_video", "facebook-unit-video"}};
        for (String[] c : cases) {
            List<AiadVideo> videos = new ArrayList<>();
            assertEquals(c[0], 0, fetchTemplateVideo(c[0], videos).getCode());
            NoxVideoView videoView = new NoxVideoView(activity);
            activity.setContentView(videoView);
            // For example, admob_video must answer code 0, and its template title must then read
            // admob-unit-video.
            videoView.show(videos.get(0));
            TextView title = videoView.findViewById(R.id.template_video_title);
            assertEquals(c[1], title.getText().toString());
        }
    }

    @Test
    public void olderFetchVideoAndFetchNativeAnswer() {
        List<NoxEvent> results = new ArrayList<>();
        List<AiadVideo> videos = new ArrayList<>();
        TelnonoAdFetcher.build().videoPlacement("tn_video").fetchVideo((event, video) -> {
            results.add(event);
            videos.add(video);
        });
        TestHost.await(() -> !results.isEmpty());
        assertEquals(0, results.get(0).getCode());
        assertEquals("tn_video", videos.get(0).getPlacementId());
        // the app reads the ad as the server gave it
        assertEquals("Stub Quest", videos.get(0).getTitle());
        // Only the suffix is checked because the URL begins with a server address that is not
        // fixed in the test.
        assertTrue(videos.get(0).getVideoUrl().endsWith("/media/video.mp4"));
        // an own-server video has no template to show: the view stays empty
        NoxVideoView videoView = new NoxVideoView(activity);
        videoView.show(videos.get(0));
        assertEquals(0, videoView.getChildCount());

        List<List<AiadNative>> natives = new ArrayList<>();
        // Two placement ids go into one call, and the listener gets a single list holding one ad
        // per id, in the order of the rows below.
        TelnonoAdFetcher.build().nativePlacement("tn_native", "tn_native_2").fetchNative((event, list) -> natives.add(list));
        TestHost.await(() -> !natives.isEmpty());
        assertEquals(2, natives.get(0).size());
        // Each row holds a title, a description, an icon URL suffix and a rating as text. The
        // rating is parsed to a float and compared with zero tolerance, so 4 must come back as
        // exactly 4.0f.
        String[][] expected = {{"Stub Farm", "Grow a farm of stubs.", "/media/nativeicon-100x100.png", "4"},
                {"Stub Racer", "Race the stubs.", "/media/racericon-100x100.png", "5"}};
        for (int i = 0; i < expected.length; i++) {
            AiadNative ad = natives.get(0).get(i);
            assertEquals(expected[i][0], ad.getTitle());
            assertEquals(expected[i][1], ad.getDesc());
            assertTrue(ad.getIconUrl(), ad.getIconUrl().endsWith(expected[i][2]));
            assertEquals(Float.parseFloat(expected[i][3]), ad.getRating(), 0f);
        }
    }

    @Test
    public void templateVideoFailuresReachTheListener() {
        // MoPub serves no template video: each unit answers "not support", and the waterfall ends
        assertEquals(2008, fetchTemplateVideo("mopub_video", new ArrayList<>()).getCode());
        // a placement id the app does not have
        assertEquals("placement not available", fetchTemplateVideo("tn_vidoe", new ArrayList<>()).getMessage());
    }
}
