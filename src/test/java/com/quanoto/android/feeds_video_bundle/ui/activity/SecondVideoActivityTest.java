/*
 * Launches the activity through Robolectric with different intents and inspects both its views and
 * the requests recorded by the Mtop client. The mtop.answers system property points that client at
 * a temporary folder of canned answers, named by api as the last test writes them. Tests that need
 * data write their answer file before the activity is built. setUp clears the recorded requests,
 * and tearDown removes the property so it does not reach other test classes.
 */
package com.quanoto.android.feeds_video_bundle.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quanoto.android.feeds_video_bundle.R;
import com.quanoto.android.feeds_video_bundle.second.ugc.UgcFeedsComponent;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import mtopsdk.mtop.intf.Mtop;

/**
 * The secondary video page: it lays the video feed under its back and search buttons and asks the
 * server for the videos it shows. Needs layouts activity_ugc_secondary (container, iv_back,
 * iv_search) and widget_ugc_feeds_component (main_framelayout, home_refresh_root, viewPager2).
 */
@RunWith(RobolectricTestRunner.class)
public class SecondVideoActivityTest {

    @Rule
    public TemporaryFolder answers = new TemporaryFolder();

    @Before
    public void setUp() {
        // An empty answer folder: every call gets the network error the page already handles.
        System.setProperty("mtop.answers", answers.getRoot().getAbsolutePath());
        Mtop.clearSent();
    }

    @After
    public void tearDown() {
        System.clearProperty("mtop.answers");
    }

    /**
     * Idles the main looper first so requests posted during startup are recorded, then returns the
     * first recorded request for the api. On failure the message lists everything that was sent,
     * to show what went out instead.
     */
    private Mtop.SentRequest sent(String api) {
        shadowOf(Looper.getMainLooper()).idle();
        for (Mtop.SentRequest request : Mtop.sent()) {
            if (api.equals(request.apiName)) {
                return request;
            }
        }
        throw new AssertionError(api + " not sent; sent: " + Mtop.sent());
    }

    @Test
    public void aResourceLinkShowsTheFeedAndAsksForThatResource() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SecondVideoActivity.class);
        intent.putExtra(SecondVideoActivity.PARAMS_RES_ID, "42");
        // setup() drives the activity through create, start and resume before any assertion.
        ActivityController<SecondVideoActivity> controller = Robolectric.buildActivity(SecondVideoActivity.class, intent).setup();

        FrameLayout container = controller.get().findViewById(R.id.container);
        // The feed component is added as the container's first child.
        assertTrue(container.getChildAt(0) instanceof UgcFeedsComponent);
        // The "42" extra becomes the resourceId parameter of the detail request.
        assertEquals("42", sent("mtop.mos.venus.resource.detail").params.get("resourceId"));
    }

    @Test
    public void withoutAResourceItAsksForTheFirstPageOfTheList() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SecondVideoActivity.class);
        Robolectric.buildActivity(SecondVideoActivity.class, intent).setup();

        // With no resource extra the page asks for the list instead, starting from the first page:
        // offset 0, page size 10, page number 1.
        Mtop.SentRequest top = sent("mtop.moscloud.mos.venus.resource.minidetail.top");
        assertEquals("0", top.params.get("offset"));
        assertEquals("10", top.params.get("pageSize"));
        assertEquals("1", top.params.get("pageNum"));
    }

    @Test
    public void theBackButtonClosesThePage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SecondVideoActivity.class);
        SecondVideoActivity activity = Robolectric.buildActivity(SecondVideoActivity.class, intent).setup().get();

        View back = activity.findViewById(R.id.iv_back);
        assertNotNull(back);
        // After a click on the back view the activity must be finishing.
        back.performClick();

        assertTrue(activity.isFinishing());
    }

    @Test
    public void aVideoPostBindsWithItsPlayControls() throws Exception {
        // A canned list answer with one post of resourceType 2 that carries a 720x1280 video
        // entry.
        Files.write(new File(answers.getRoot(), "mtop.moscloud.mos.venus.resource.minidetail.top_1.0.json").toPath(),
                ("{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"data\":[{\"resourceId\":\"7\",\"resourceType\":2,"
                        + "\"video\":[{\"url\":\"https://v.example.com/v.mp4\",\"width\":720,\"height\":1280,\"mediaId\":\"m7\"}]}]}}")
                        .getBytes(StandardCharsets.UTF_8));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SecondVideoActivity.class);
        SecondVideoActivity activity = Robolectric.buildActivity(SecondVideoActivity.class, intent).setup().get();
        // The answer arrives asynchronously, so the loop polls up to 300 times. Each pass runs
        // what was posted to the main looper and sleeps briefly, until the post's play controls
        // are inflated.
        for (int i = 0; i < 300 && activity.findViewById(R.id.mediaplay_controller_seekBar) == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        assertNotNull(activity.findViewById(R.id.mediaplay_controller_seekBar));
        assertTrue(activity.findViewById(R.id.mediaplay_controller_total_time) instanceof TextView);
    }
}
