/*
 * Drives the liker list screen from opening to a follow. setUp points Mtop's answers property at a
 * temporary folder, empties its record of sent requests and writes a successful answer for the
 * follow API. The test opens the activity with two likers in its intent and checks that the first
 * row is laid out and named. It then clicks that row's follow area, polls until the row's fan
 * count text changes, and checks both the recorded request and the new count. tearDown clears the
 * property so later tests do not read this folder.
 */
package com.taobao.quatavio.activity;

// Needs the manifest entry for FeedsLikerActivity and the layouts activity_feeds_liker (top_bar and
// the list) and the AttentionListAdapter row (name_view, count_view, follow_area, follow_button).

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.taobao.quatavio.R;
import com.taobao.quatavio.business.datatype.UserInfo;
import com.taobao.quatavio.model.PersonalModel;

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
import java.util.ArrayList;

/** The likers of a post are listed, and following one sends the follow and counts one more fan. */
@RunWith(RobolectricTestRunner.class)
public class FeedsLikerActivityTest {
    /**
     * Used twice: with "_1.0.json" appended it names the answer file, and it picks the follow
     * request out of Mtop.sent().
     */
    private static final String API = "mtop.taobao.taojie.follow";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void setUp() throws Exception {
        // Set before the activity is built so the follow request finds this answer; clearSent
        // drops requests left by earlier tests so the assertion sees only this test's.
        System.setProperty(Mtop.ANSWERS_PROPERTY, folder.getRoot().getAbsolutePath());
        Mtop.clearSent();
        Files.write(new File(folder.getRoot(), API + "_1.0.json").toPath(),
                ("{\"api\":\"" + API + "\",\"v\":\"1.0\",\"ret\":[\"SUCCESS::ok\"],\"data\":{\"success\":true}}")
                        .getBytes(StandardCharsets.UTF_8));
    }

    @After
    public void tearDown() {
        System.clearProperty(Mtop.ANSWERS_PROPERTY);
    }

    /**
     * Fills only the fields the row shows and the follow uses: user id, nickname and fan count.
     */
    private static UserInfo liker(String id, String nick, int fans) {
        UserInfo user = new UserInfo();
        user.tbUserId = id;
        user.tjNick = nick;
        user.countFans = fans;
        return user;
    }

    @Test
    public void listsTheLikersAndFollowsOne() throws Exception {
        // This id is expected back as from_user_id in the follow request, checked as "88" below.
        PersonalModel.getInstance().setCurrentUserId(88L);
        ArrayList<UserInfo> likers = new ArrayList<>();
        likers.add(liker("101", "小红", 10));
        likers.add(liker("102", "小蓝", 3));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FeedsLikerActivity.class)
                .putExtra(FeedsLikerActivity.KEY_TRANS_LIKER_LIST, likers);
        FeedsLikerActivity activity = Robolectric.buildActivity(FeedsLikerActivity.class, intent).setup().get();

        assertEquals(2, activity.mLikerListAdap.getCount());
        // Runs pending main-looper work so the list lays out its children before child 0 is read.
        shadowOf(Looper.getMainLooper()).idle();
        View shown = activity.mLikerListView.getChildAt(0).findViewById(R.id.follow_area);
        // A height above zero shows the follow area is really laid out, not merely marked visible.
        assertTrue(shown.isShown() && shown.getHeight() > 0);
        // A null convertView makes the adapter inflate a fresh row from its current data, so it
        // reflects the model rather than the on-screen child.
        View row = activity.mLikerListAdap.getView(0, null, null);
        assertEquals("小红", ((TextView) row.findViewById(R.id.name_view)).getText().toString());
        // The count text before the click; the loop below waits until it differs.
        String before = ((TextView) row.findViewById(R.id.count_view)).getText().toString();

        row.findViewById(R.id.follow_area).performClick();
        // At most 500 rounds of looper idling plus a 10 ms sleep, about five seconds, so the
        // answer's callback can post back and update the count; ends early once the text changes.
        for (int i = 0; i < 500 && before.equals(countText(activity)); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        // On failure the message lists every sent request; flag "1" from user 88 to user 101 is
        // the follow of the first liker.
        assertTrue(String.valueOf(Mtop.sent()), Mtop.sent().stream().anyMatch(r -> API.equals(r.apiName)
                && "88".equals(r.params.get("from_user_id")) && "101".equals(r.params.get("to_user_id"))
                && "1".equals(r.params.get("flag"))));
        // The first liker starts with 10 fans, so one follow gives 11; contains allows for other
        // text around the number.
        assertTrue(countText(activity), countText(activity).contains("11"));
    }

    /**
     * Reads the count from a newly built row for the first liker, so each poll sees the adapter's
     * latest data.
     */
    private static String countText(FeedsLikerActivity activity) {
        View row = activity.mLikerListAdap.getView(0, null, null);
        return ((TextView) row.findViewById(R.id.count_view)).getText().toString();
    }
}
