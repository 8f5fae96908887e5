/*
 * Runs MessageActivity opened for activity broadcasts and watches the requests it sends through
 * Mtop's log. The first test checks the title and that the first page is asked with lastId 0, with
 * no system-message request at all. The other tests write answer files to a temporary folder and
 * poll the main looper, through waitUntil, until rows appear. One test presses a broadcast row and
 * expects a readMessage request. The last test makes a load-more fail by deleting the answer, then
 * refreshes. It checks that the refreshed first page replaces the old rows instead of following
 * them.
 */
package com.taobao.shoppingstreets.activity;

// Needs the manifest entry of MessageActivity and the layout activity_message (message_topbar,
// pull_refresh_list).

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.taobao.quatavio.business.datatype.MessageInfo;
import com.taobao.quatavio.ui.view.TopBar;
import com.taobao.shoppingstreets.ui.view.pulltorefreshview.PullToRefreshBase;
import com.taobao.shoppingstreets.ui.view.pulltorefreshview.PullToRefreshListView;
import com.taobao.shoppingstreets.R;

import mtopsdk.mtop.intf.Mtop;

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

/** The message screen opened for activity broadcasts shows that title and asks for their first page. */
@RunWith(RobolectricTestRunner.class)
public class MessageActivityTest {

    @Test
    public void activityBroadcastsAskForTheirOwnMessages() {
        // Clears the log so that only requests sent by this activity are inspected.
        Mtop.clearSent();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessageActivity.class);
        // ACTIVITY_MESSAGE picks both the title and the api the screen asks.
        intent.putExtra(MessageActivity.MESSAGE_TYPE, MessageActivity.ACTIVITY_MESSAGE);
        MessageActivity activity = Robolectric.buildActivity(MessageActivity.class, intent).setup().get();

        // The title is read through the TopBar in message_topbar.
        assertEquals("活动广播", ((TopBar) activity.findViewById(R.id.message_topbar)).getTvTitle().getText().toString());
        boolean asked = false;
        for (Mtop.SentRequest r : Mtop.sent()) {
            if ("mtop.taobao.taojie.activitymessage".equals(r.apiName)) {
                asked = true;
                // The first page is asked with lastId 0; String.valueOf accepts a number or a
                // string param.
                assertEquals("0", String.valueOf(r.params.get("lastId")));
            }
            // Every logged request is checked, so even one system-message request fails the test.
            assertTrue(!"mtop.taobao.taojie.systemMessages".equals(r.apiName));
        }
        assertTrue(asked);
    }

    /**
     * JUnit applies a rule field to every test in the class, whatever its position in the file.
     * The first test simply does not use the folder.
     */
    @Rule
    public TemporaryFolder answers = new TemporaryFolder();

    /** A broadcast is a row with its text that can be pressed, which marks it read. */
    @Test
    public void aBroadcastIsPressedAndMarkedRead() throws Exception {
        // One broadcast with id "7" and messageTemplate 7.
        Files.write(new File(answers.getRoot(), "mtop.taobao.taojie.activitymessage_1.0.json").toPath(),
                "{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"success\":true,\"messages\":[{\"id\":\"7\",\"content\":\"周末大促\",\"messageTemplate\":7}]}}".getBytes(StandardCharsets.UTF_8));
        System.setProperty(Mtop.ANSWERS_PROPERTY, answers.getRoot().getAbsolutePath());
        // finally clears the answers property even when an assertion fails, so it cannot leak into
        // later tests.
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessageActivity.class).putExtra(MessageActivity.MESSAGE_TYPE, MessageActivity.ACTIVITY_MESSAGE);
            MessageActivity activity = Robolectric.buildActivity(MessageActivity.class, intent).setup().get();
            ListView list = activity.findViewById(android.R.id.list);
            // Up to 300 rounds of 10 ms, about three seconds, until the list has a row view.
            for (int i = 0; i < 300 && list.getChildCount() == 0; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            // The info area must be shown and laid out, or performClick would be pressing a view
            // no user could reach.
            View info = list.getChildAt(0).findViewById(R.id.info_area);
            assertTrue(info.isShown() && info.getHeight() > 0);
            info.performClick();
            // Pressing the row must send readMessage; on failure the message lists every request
            // sent.
            assertTrue(String.valueOf(Mtop.sent()), Mtop.sent().stream().anyMatch(r -> "mtop.taobao.taojie.readMessage".equals(r.apiName)));
        } finally {
            System.clearProperty(Mtop.ANSWERS_PROPERTY);
        }
    }

    /**
     * Idles the main looper and sleeps 10 ms per round, for at most 300 rounds. It returns quietly
     * on timeout, so callers assert the state again afterwards.
     */
    private static void waitUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** A pull-down after a failed load-more shows the first page once, not after the old rows. */
    @Test
    public void aRefreshAfterAFailedLoadMoreReplacesTheRows() throws Exception {
        // Ids 8 and 7, so the last shown row has id 7, which the next page is expected to start
        // after.
        File page = new File(answers.getRoot(), "mtop.taobao.taojie.activitymessage_1.0.json");
        Files.write(page.toPath(), ("{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"success\":true,\"messages\":["
                + "{\"id\":\"8\",\"content\":\"周末大促\",\"messageTemplate\":7},"
                + "{\"id\":\"7\",\"content\":\"新店开业\",\"messageTemplate\":7}]}}").getBytes(StandardCharsets.UTF_8));
        System.setProperty(Mtop.ANSWERS_PROPERTY, answers.getRoot().getAbsolutePath());
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessageActivity.class).putExtra(MessageActivity.MESSAGE_TYPE, MessageActivity.ACTIVITY_MESSAGE);
            MessageActivity activity = Robolectric.buildActivity(MessageActivity.class, intent).setup().get();
            ListAdapter rows = ((ListView) activity.findViewById(android.R.id.list)).getAdapter();
            waitUntil(() -> rows.getCount() == 2);
            assertEquals(2, rows.getCount());

            // The next page fails (no answer: a network error).
            Files.delete(page.toPath());
            PullToRefreshListView pull = activity.findViewById(R.id.pull_refresh_list);
            // The listener is called directly, which skips pull gestures and lets each step be
            // driven on its own.
            PullToRefreshBase.OnRefreshListener<ListView> listener = pull.getmOnRefreshListener();
            TextView note = activity.findViewById(R.id.abnormal_note);
            // A change in the abnormal note is the signal that the failed load-more has been
            // handled.
            String before = note.getText().toString();
            listener.onLoadMore(pull);
            waitUntil(() -> !before.contentEquals(note.getText()));
            // Load-more asks with lastId "7", the id of the last row, so paging goes by the last
            // shown id.
            assertTrue(Mtop.sent().stream().anyMatch(r -> "7".equals(String.valueOf(r.params.get("lastId")))));
            assertTrue(!before.contentEquals(note.getText()));

            // The pull-down brings a first page of one new message.
            Files.write(page.toPath(), ("{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"success\":true,\"messages\":["
                    + "{\"id\":\"9\",\"content\":\"会员日\",\"messageTemplate\":7}]}}").getBytes(StandardCharsets.UTF_8));
            // The refresh now finds a first page holding only id "9".
            listener.onRefresh(pull);
            // Waits until the last row is id 9. If the page were appended, the rows would be 8, 7,
            // 9, a count of 3.
            waitUntil(() -> rows.getCount() > 0 && "9".equals(((MessageInfo) rows.getItem(rows.getCount() - 1)).id));

            // A count of 1 with id 9 at index 0 proves the old rows were replaced.
            assertEquals(1, rows.getCount());
            assertEquals("9", ((MessageInfo) rows.getItem(0)).id);
        } finally {
            System.clearProperty(Mtop.ANSWERS_PROPERTY);
        }
    }
}
