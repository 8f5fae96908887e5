/*
 * Checks the parking-track list against an empty canned answer. setUp names a temporary answers
 * folder through a system property, and the test writes the answer there. The activity is started
 * with no extras, and the test waits until the abnormal-note text is set before it checks that
 * text and the request.
 */
package com.taobao.shoppingstreets.activity;

// Needs the manifest entry of ParkLocusActivity and the layout activity_park_locus
// (park_record_topbar, pull_refresh_list, abnormal_note, list_empty).

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.taobao.shoppingstreets.R;

import mtopsdk.mtop.intf.Mtop;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The parking tracks: the user's tracks in all malls (mall 0) are asked, and an empty answer says
 * there are none.
 */
@RunWith(RobolectricTestRunner.class)
public class ParkLocusActivityTest {
    /**
     * Answers are looked up by this name plus "_3.0.json".
     */
    private static final String API = "mtop.taobao.taojie.queryParkLocus";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void setUp() {
        System.setProperty(Mtop.ANSWERS_PROPERTY, folder.getRoot().getAbsolutePath());
        // Drops requests logged by earlier tests, so the stream check below sees only this test's
        // requests.
        Mtop.clearSent();
    }

    @After
    public void tearDown() {
        System.clearProperty(Mtop.ANSWERS_PROPERTY);
    }

    @Test
    public void anEmptyAnswerSaysThereAreNoTracks() throws Exception {
        Files.write(new File(folder.getRoot(), API + "_3.0.json").toPath(),
                ("{\"api\":\"" + API + "\",\"v\":\"3.0\",\"ret\":[\"SUCCESS::ok\"],\"data\":{\"success\":true,"
                        + "\"data\":[]}}").getBytes(StandardCharsets.UTF_8));
        ParkLocusActivity activity = Robolectric.buildActivity(ParkLocusActivity.class).setup().get();
        TextView note = activity.findViewById(R.id.abnormal_note);
        // Up to 500 rounds of idling the main looper, each followed by a 10 ms sleep, ending early
        // once the note has text.
        for (int i = 0; i < 500 && note.getText().length() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        assertEquals("暂无停车轨迹", note.getText().toString());
        // mallId is compared through String.valueOf, so it passes whether the number 0 or the
        // string "0" is sent.
        assertTrue(Mtop.sent().stream().anyMatch(r -> API.equals(r.apiName)
                && "0".equals(String.valueOf(r.params.get("mallId")))));
    }
}
