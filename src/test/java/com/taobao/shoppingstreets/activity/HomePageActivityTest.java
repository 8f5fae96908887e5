/*
 * Opens another user's home page with user id "42" against a canned getLifeCycleInfo answer
 * (version 1.0), then checks the request and the header views. setUp points the answers property
 * at a temporary folder, empties the sent record and sets the current user id to 0. await polls
 * until a condition holds. The signature arrives as a JSON string inside the attributes field, and
 * the page is expected to show its desc value.
 */
package com.taobao.shoppingstreets.activity;

// Needs the manifest entry of HomePageActivity and the layouts activity_home_page and list_header_home_page.

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.taobao.quatavio.model.PersonalModel;
import com.taobao.shoppingstreets.R;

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
import java.util.function.BooleanSupplier;

import mtopsdk.mtop.intf.Mtop;

/**
 * Another user's home page asks for that user's life-circle profile and shows the nick, the
 * number followed and the signature, with the follow button (not the edit button) shown.
 */
@RunWith(RobolectricTestRunner.class)
public class HomePageActivityTest {

    @Rule
    public TemporaryFolder answers = new TemporaryFolder();

    @Before
    public void setUp() {
        System.setProperty("mtop.answers", answers.getRoot().getAbsolutePath());
        // Clears requests recorded by earlier tests, so the lookup below finds this test's profile
        // request.
        Mtop.clearSent();
        // nobody is signed in: an earlier test's sign-in stays in the app's preferences holder
        PersonalModel.getInstance().setCurrentUserId(0);
    }

    @After
    public void tearDown() {
        System.clearProperty("mtop.answers");
    }

    /**
     * Polls for up to five seconds, running main-looper tasks and sleeping 20 ms between checks.
     * It then idles once more, so work posted right after the condition turned true also runs
     * before the assertions.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void anotherUsersProfileIsLoadedAndShown() throws Exception {
        // The answer's followUserCount 3 is expected in home_attention_count; fansCount 5 is not
        // checked; followed is false and the follow button is expected to be visible.
        Files.write(new File(answers.getRoot(), "mtop.taobao.taojie.getLifeCycleInfo_1.0.json").toPath(),
                ("{\"api\":\"mtop.taobao.taojie.getLifeCycleInfo\",\"v\":\"1.0\",\"ret\":[\"SUCCESS::ok\"],"
                        + "\"data\":{\"data\":{\"followUserCount\":3,\"fansCount\":5,\"followed\":false,"
                        + "\"userDo\":{\"tjNick\":\"小明\",\"tbUserId\":42,\"sex\":0,"
                        + "\"attributes\":\"{\\\"desc\\\":\\\"爱逛街\\\"}\"}}}}")
                        .getBytes(StandardCharsets.UTF_8));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomePageActivity.class)
                .putExtra(HomePageActivity.KEY_TRANS_USER_ID, "42");
        HomePageActivity activity = Robolectric.buildActivity(HomePageActivity.class, intent).setup().get();
        // The header views are looked up through the activity's header field; the name filling in
        // is the sign that the answer has been shown.
        TextView name = activity.header.findViewById(R.id.tv_name);
        await(() -> name.getText().length() > 0);

        Mtop.SentRequest sent = null;
        for (Mtop.SentRequest r : Mtop.sent()) {
            if ("mtop.taobao.taojie.getLifeCycleInfo".equals(r.apiName)) {
                sent = r;
            }
        }
        // The string extra "42" is expected unchanged as the userId parameter.
        assertEquals("42", sent.params.get("userId"));
        assertEquals("小明", name.getText().toString());
        assertEquals("3", ((TextView) activity.header.findViewById(R.id.home_attention_count)).getText().toString());
        assertEquals("爱逛街", ((TextView) activity.header.findViewById(R.id.home_introduce)).getText().toString());
        assertEquals(View.VISIBLE, activity.header.findViewById(R.id.add_attention).getVisibility());
        // With the current user id set to 0 and the page showing user 42, the edit button must be
        // gone.
        assertEquals(View.GONE, activity.header.findViewById(R.id.edit_personal_info_tv).getVisibility());
        assertTrue(activity.header.findViewById(R.id.lt_tool).getVisibility() == View.VISIBLE);
    }
}
