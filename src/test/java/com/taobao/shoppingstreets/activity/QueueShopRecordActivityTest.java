/*
 * Robolectric tests for the queue-record screen and its row adapter. The first test writes an
 * empty version-2.0 answer and checks the top bar title. It waits for the empty note text, then
 * reads the last recorded request to confirm a first page (lastId 0) of 20 rows. The second test
 * reuses a row between two orders of different states and checks that nothing from the first order
 * remains.
 */
package com.taobao.shoppingstreets.activity;

// Needs the manifest entry of QueueShopRecordActivity, the layout view_queue_record
// (queueRecordTopBar, pull_refresh_list, abnormal_note, list_empty) and the string queue_empty.

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.taobao.quatavio.business.datatype.QueueOrderInfo;
import com.taobao.quatavio.business.datatype.QueueRecordAdapter;
import com.taobao.quatavio.ui.view.TopBar;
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
import java.util.ArrayList;
import java.util.Arrays;

/** The queue records screen asks for the first page of the user's queue orders; none gives the empty note. */
@RunWith(RobolectricTestRunner.class)
public class QueueShopRecordActivityTest {
    /**
     * Queue-order API; its answer file name uses version 2.0, not 1.0.
     */
    private static final String API = "mtop.taobao.taojie.queue.qryQueueOrder";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void setUp() {
        // Set before the activity is built, since the first page is asked for during setup().
        System.setProperty(Mtop.ANSWERS_PROPERTY, folder.getRoot().getAbsolutePath());
        Mtop.clearSent();
    }

    @After
    public void tearDown() {
        // Clearing the property keeps the deleted folder from being read by later tests.
        System.clearProperty(Mtop.ANSWERS_PROPERTY);
    }

    @Test
    public void anEmptyFirstPageShowsTheEmptyQueueNote() throws Exception {
        // The outer "data" wraps an inner "success" flag and an empty order array, which is what
        // gives the empty note.
        Files.write(new File(folder.getRoot(), API + "_2.0.json").toPath(),
                ("{\"api\":\"" + API + "\",\"v\":\"2.0\",\"ret\":[\"SUCCESS::ok\"],"
                        + "\"data\":{\"success\":true,\"data\":[]}}").getBytes(StandardCharsets.UTF_8));

        QueueShopRecordActivity activity = Robolectric.buildActivity(QueueShopRecordActivity.class).setup().get();
        // The title is checked right after setup, since it doesn't depend on the answer.
        assertEquals("排队记录", ((TopBar) activity.findViewById(R.id.queueRecordTopBar)).getTvTitle().getText().toString());

        String empty = activity.getString(R.string.queue_empty);
        TextView note = activity.findViewById(R.id.abnormal_note);
        // contentEquals compares the string with the view's CharSequence without converting the
        // view text; the loop gives up after 300 rounds of about 10 ms.
        for (int i = 0; i < 300 && !empty.contentEquals(note.getText()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(empty, note.getText().toString());
        Mtop.SentRequest sent = null;
        // The loop keeps overwriting sent, so the last matching request wins; if none matched,
        // sent stays null and the asserts below throw.
        for (Mtop.SentRequest r : Mtop.sent()) {
            if (API.equals(r.apiName)) {
                sent = r;
            }
        }
        // lastId 0 marks the first page.
        assertEquals("0", String.valueOf(sent.params.get("lastId")));
        assertEquals("20", String.valueOf(sent.params.get("pageSize")));
    }

    @Test
    public void aRecycledRowOfAnotherStateShowsNoEarlierNumberOrAction() {
        // State 6 with a queue number, so the first getView fills the number and action area.
        QueueOrderInfo passed = new QueueOrderInfo();
        passed.state = 6;
        passed.queueNum = "A12";
        QueueOrderInfo other = new QueueOrderInfo();
        // State 8 with no queue number; the recycled row must show "--" and hide the action area.
        other.state = 8;
        QueueRecordAdapter adapter = new QueueRecordAdapter(RuntimeEnvironment.getApplication(),
                new ArrayList<>(Arrays.asList(passed, other)));

        // The row built for position 0 is fed back as convertView for position 1.
        View row = adapter.getView(1, adapter.getView(0, null, null), null);

        assertEquals("--", ((TextView) row.findViewById(com.taobao.quatavio.R.id.queue_number)).getText().toString());
        assertEquals(View.GONE, row.findViewById(com.taobao.quatavio.R.id.queue_do_area).getVisibility());
    }
}
