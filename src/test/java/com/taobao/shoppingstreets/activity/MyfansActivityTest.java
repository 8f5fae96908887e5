/*
 * Runs MyfansActivity for user 42 against a two-fan answer in a temporary folder. It polls the
 * main looper until the list's own adapter holds two rows. fans counts those rows whether or not
 * the ListView has wrapped its adapter for headers or footers. The test then checks that some
 * fans-list request asked user 42's first page of 15 with last_id 0.
 */
package com.taobao.shoppingstreets.activity;

// Needs the manifest entry of MyfansActivity and the layout activity_my_fans (my_fans_topbar,
// pull_refresh_list, abnormal_note, list_empty) and the fan row layout.

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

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
 * A user's fans: the first 15 fans of the given user are asked, and the answered fans are listed.
 */
@RunWith(RobolectricTestRunner.class)
public class MyfansActivityTest {
    private static final String API = "mtop.taobao.taojie.fansList";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void setUp() {
        // Every test reads answers from its own folder and starts with an empty request log.
        System.setProperty(Mtop.ANSWERS_PROPERTY, folder.getRoot().getAbsolutePath());
        Mtop.clearSent();
    }

    @After
    public void tearDown() {
        // The property is process wide, so it is cleared after each test.
        System.clearProperty(Mtop.ANSWERS_PROPERTY);
    }

    /**
     * A ListView with header or footer views wraps its adapter in HeaderViewListAdapter, whose
     * count includes those views. Unwrapping counts only the fan rows.
     */
    private static int fans(ListView list) {
        return list.getAdapter() instanceof HeaderViewListAdapter
                ? ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount()
                : list.getAdapter().getCount();
    }

    @Test
    public void theUsersFansAreListed() throws Exception {
        // Version 2.0 answer with two fans, seqId 3 and 2.
        Files.write(new File(folder.getRoot(), API + "_2.0.json").toPath(),
                ("{\"api\":\"" + API + "\",\"v\":\"2.0\",\"ret\":[\"SUCCESS::ok\"],\"data\":{\"success\":true,"
                        + "\"data\":[{\"tjNick\":\"小红\",\"seqId\":3},{\"tjNick\":\"小蓝\",\"seqId\":2}]}}")
                        .getBytes(StandardCharsets.UTF_8));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyfansActivity.class)
                .putExtra(MyfansActivity.KEY_TRANS_USER_ID, 42L).putExtra(MyfansActivity.KEY_TRANS_SEX, 1);
        MyfansActivity activity = Robolectric.buildActivity(MyfansActivity.class, intent).setup().get();
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        // Up to 500 rounds of 10 ms until both fans are in the adapter.
        for (int i = 0; i < 500 && fans(list) < 2; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        assertEquals(2, fans(list));
        // Any one request must match all four values, not merely each value in some request.
        assertTrue(Mtop.sent().stream().anyMatch(r -> API.equals(r.apiName)
                && "42".equals(String.valueOf(r.params.get("user_id")))
                && "0".equals(String.valueOf(r.params.get("last_id")))
                && "15".equals(String.valueOf(r.params.get("page_size")))));
    }
}
