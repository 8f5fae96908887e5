/*
 * Checks the parking payment record list against a canned answer of two records. The test waits
 * until the list's adapter holds records and then until a row is laid out. It then checks the
 * first row's mall name and the paging parameters of the last request sent.
 */
package com.taobao.shoppingstreets.activity;

// Needs the manifest entry of ParkRecordActivity and the layout activity_parkrecord
// (park_record_topbar, pull_refresh_list, abnormal_note, list_empty).

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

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

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The parking payment records: the first page asks from cursor 0 for 20 records, and the
 * answered records fill the list.
 */
@RunWith(RobolectricTestRunner.class)
public class ParkRecordActivityTest {
    /**
     * The answer file ends in "_1.0.json", matching the answer's "v".
     */
    private static final String API = "mtop.taobao.taojie.getParkRecordList";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void setUp() {
        System.setProperty(Mtop.ANSWERS_PROPERTY, folder.getRoot().getAbsolutePath());
        Mtop.clearSent();
    }

    @After
    public void tearDown() {
        System.clearProperty(Mtop.ANSWERS_PROPERTY);
    }

    @Test
    public void theFirstPageOfRecordsFillsTheList() throws Exception {
        Files.write(new File(folder.getRoot(), API + "_1.0.json").toPath(),
                ("{\"api\":\"" + API + "\",\"v\":\"1.0\",\"ret\":[\"SUCCESS::ok\"],\"data\":{\"data\":["
                        + "{\"mallName\":\"西湖银泰\",\"mallId\":\"7\",\"seqId\":\"31\",\"servicePhone\":\"0571-88888888\"},"
                        + "{\"mallName\":\"湖滨银泰\",\"mallId\":\"8\",\"seqId\":\"30\",\"servicePhone\":\"0571-66666666\"}]}}")
                        .getBytes(StandardCharsets.UTF_8));
        ParkRecordActivity activity = Robolectric.buildActivity(ParkRecordActivity.class).setup().get();
        // getRefreshableView gives the ListView inside the pull-to-refresh wrapper. Its adapter
        // count is the number of loaded records, known before any row is laid out.
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        for (int i = 0; i < 500 && list.getAdapter().getCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        assertEquals(2, list.getAdapter().getCount());
        // Rows exist only after layout, so the main looper is idled up to 100 more times, without
        // sleeping, until the list has a child.
        for (int i = 0; i < 100 && list.getChildCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The list gets the room below the top bar, so the first record is on screen.
        TextView mall = list.getChildAt(0).findViewById(R.id.mallName);
        assertEquals("西湖银泰", mall.getText().toString());
        // The last logged request must be the first-page query, with last_id 0 and page_size 20.
        // Both are read through String.valueOf, so numbers and strings both match.
        Mtop.SentRequest sent = Mtop.sent().get(Mtop.sent().size() - 1);
        assertEquals(API, sent.apiName);
        assertEquals("0", String.valueOf(sent.params.get("last_id")));
        assertEquals("20", String.valueOf(sent.params.get("page_size")));
    }
}
