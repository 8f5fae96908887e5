/*
 * Runs MyFollowActivity for user 42 with no one signed in, against an empty follow-list answer.
 * setUp points Mtop at a temporary folder, clears its log and resets the current user id to 0. The
 * test polls the main looper until abnormal_note has text. It then checks that text against the
 * two-string message, and checks the last follow-list request for user 42, page size 15 and
 * last_id 0.
 */
package com.taobao.shoppingstreets.activity;

// Needs the manifest entry of MyFollowActivity and the layout activity_attention_list
// (top_bar, pull_refresh_list, list_empty, abnormal_note).

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.taobao.quatavio.model.PersonalModel;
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
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Another user's follows: the first 15 of that user's follows are asked, and an empty answer
 * tells that she follows nobody yet.
 */
@RunWith(RobolectricTestRunner.class)
public class MyFollowActivityTest {
    /**
     * The answer file for this api is named after it with the "_1.0.json" suffix.
     */
    private static final String API = "mtop.taobao.taojie.followList";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void setUp() {
        System.setProperty(Mtop.ANSWERS_PROPERTY, folder.getRoot().getAbsolutePath());
        Mtop.clearSent();
        // nobody is signed in: an earlier test's sign-in stays in the app's preferences holder
        PersonalModel.getInstance().setCurrentUserId(0);
    }

    @After
    public void tearDown() {
        System.clearProperty(Mtop.ANSWERS_PROPERTY);
    }

    @Test
    public void anEmptyListOfHerFollowsSaysSo() throws Exception {
        // A successful answer whose data list is empty.
        Files.write(new File(folder.getRoot(), API + "_1.0.json").toPath(),
                ("{\"api\":\"" + API + "\",\"v\":\"1.0\",\"ret\":[\"SUCCESS::ok\"],\"data\":{\"success\":true,"
                        + "\"data\":[]}}").getBytes(StandardCharsets.UTF_8));
        // Sex 1 is the value under which the test expects the she-form message below.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyFollowActivity.class)
                .putExtra(MyFollowActivity.KEY_TRANS_USER_ID, 42L)
                .putExtra(MyFollowActivity.KEY_TRANS_SEX, 1);
        MyFollowActivity activity = Robolectric.buildActivity(MyFollowActivity.class, intent).setup().get();
        TextView note = activity.findViewById(R.id.abnormal_note);
        // Polls up to 500 rounds of 10 ms until the note has any text.
        for (int i = 0; i < 500 && note.getText().length() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        // The note is the two strings joined with nothing between them.
        assertEquals(activity.getString(R.string.empty_she) + activity.getString(R.string.empty_show_message_star),
                note.getText().toString());
        Mtop.SentRequest sent = null;
        // Keeps the last follow-list request; sent stays null if none was logged.
        for (Mtop.SentRequest r : Mtop.sent()) {
            if (API.equals(r.apiName)) {
                sent = r;
            }
        }
        // The first page is asked with last_id 0 and 15 per page. String.valueOf accepts numbers
        // or strings.
        assertEquals("42", String.valueOf(sent.params.get("user_id")));
        assertEquals("15", String.valueOf(sent.params.get("page_size")));
        assertEquals("0", String.valueOf(sent.params.get("last_id")));
    }
}
