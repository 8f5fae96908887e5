/*
 * Opens ConversationFriendsListActivity against canned answers for the fans-list API and checks
 * both the request the fans fragment sends and how it shows the reply. Each test writes an answer
 * file named after the API with _2.0.json into the temporary folder. setUp points
 * Mtop.ANSWERS_PROPERTY at that folder and clears the sent-request log, and tearDown clears the
 * property. The reply arrives asynchronously, so each test polls up to 300 rounds, idling the main
 * looper and sleeping 10 ms, until the screen changes.
 */
package com.taobao.shoppingstreets.fragment;

// Needs the manifest entry of ConversationFriendsListActivity and the layout fragment_im_my_fans.

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.taobao.quatavio.activity.ConversationFriendsListActivity;
import com.taobao.shoppingstreets.R;
import com.taobao.shoppingstreets.ui.view.pulltorefreshview.PullToRefreshListView;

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
 * The fans page of the friends list asks the first 20 fans from the start of the list; when the
 * server refuses it says the list is empty, and a delivered page leaves the list open for more.
 */
@RunWith(RobolectricTestRunner.class)
public class ConversationFansFragmentTest {
    /**
     * This name is used both to build the answer file name and to pick this request out of the
     * sent log.
     */
    private static final String API = "mtop.taobao.taojie.fansList";

    @Rule
    public TemporaryFolder answers = new TemporaryFolder();

    @Before
    public void setUp() {
        // Set before any activity is built, since the fragment's first request reads its answer
        // from this folder.
        System.setProperty(Mtop.ANSWERS_PROPERTY, answers.getRoot().getAbsolutePath());
        Mtop.clearSent();
    }

    @After
    public void tearDown() {
        System.clearProperty(Mtop.ANSWERS_PROPERTY);
    }

    @Test
    public void theFirstPageOfFansIsAskedAndARefusalSaysTheListIsEmpty() throws Exception {
        // A ret code other than SUCCESS makes the gateway call a refusal; the data object is left
        // empty.
        Files.write(new File(answers.getRoot(), API + "_2.0.json").toPath(),
                ("{\"api\":\"" + API + "\",\"v\":\"2.0\",\"ret\":[\"FAIL_BIZ_NO_FANS::none\"],\"data\":{}}")
                        .getBytes(StandardCharsets.UTF_8));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConversationFriendsListActivity.class);
        ConversationFriendsListActivity activity =
                Robolectric.buildActivity(ConversationFriendsListActivity.class, intent).setup().get();
        ConversationFansFragment fans = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // The fans == null check keeps the first match if the activity holds more than one
            // fans fragment.
            if (f instanceof ConversationFansFragment && fans == null) {
                fans = (ConversationFansFragment) f;
            }
        }
        assertNotNull(fans);
        TextView note = fans.getView().findViewById(R.id.abnormal_note);
        // The note text is empty until the reply is handled, so the loop waits at most about 3 s
        // for any text to appear.
        for (int i = 0; i < 300 && note.getText().length() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        Mtop.SentRequest sent = Mtop.sent().stream().filter(r -> API.equals(r.apiName)).findFirst().orElse(null);
        assertNotNull(sent);
        // page_size 20 with last_id 0 asks for the first page from the start of the list;
        // String.valueOf compares the values whatever type they were stored as.
        assertEquals("20", String.valueOf(sent.params.get("page_size")));
        assertEquals("0", String.valueOf(sent.params.get("last_id")));
        // A refusal shows the empty-list text in the note.
        assertEquals("暂无通讯录名单哦", note.getText().toString());
    }

    @Test
    public void aDeliveredPageOfFansDoesNotEndTheList() throws Exception {
        // A SUCCESS answer carrying exactly one fan, whose seqId is 9.
        Files.write(new File(answers.getRoot(), API + "_2.0.json").toPath(),
                ("{\"api\":\"" + API + "\",\"v\":\"2.0\",\"ret\":[\"SUCCESS::ok\"],\"data\":{\"success\":true,"
                        + "\"data\":[{\"tbUserId\":7,\"displayName\":\"小明\",\"seqId\":9}]}}")
                        .getBytes(StandardCharsets.UTF_8));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConversationFriendsListActivity.class);
        ConversationFriendsListActivity activity =
                Robolectric.buildActivity(ConversationFriendsListActivity.class, intent).setup().get();
        ConversationFansFragment fans = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof ConversationFansFragment && fans == null) {
                fans = (ConversationFansFragment) f;
            }
        }
        assertNotNull(fans);
        ListView list = ((PullToRefreshListView) fans.getView().findViewById(R.id.pull_refresh_list)).getRefreshableView();
        // The list gets its adapter only once a page has been delivered, so the loop waits for it.
        for (int i = 0; i < 300 && list.getAdapter() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        // The one fan in the answer gives exactly one row.
        assertEquals(1, list.getAdapter().getCount());
        // The first page is not the end of the list: it is not said to be empty or finished.
        assertEquals("", ((TextView) fans.getView().findViewById(R.id.abnormal_note)).getText().toString());
    }
}
