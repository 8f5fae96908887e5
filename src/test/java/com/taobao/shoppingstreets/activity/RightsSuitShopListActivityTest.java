/*
 * Robolectric tests for the list of shops a right applies to. Answers for getApplicableStores are
 * written into a per-test folder. The page is opened with a snapshotId extra, and each test pumps
 * the looper until the list rows appear. One test checks the row count and the snapshotId that was
 * sent. Another presses a shop's navigation control and expects the indoor-map intent with the
 * shop's mall id. The last test opens the page without a snapshot and expects it to finish without
 * making the request.
 */
package com.taobao.shoppingstreets.activity;

// Needs the manifest entry of RightsSuitShopListActivity and the layout
// activity_right_suit_shop_list (t_home_top_bar as TopBar, refresh_root) and the call menu's layout
// (phone_num, cancel_call).

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.HeaderViewListAdapter;
import android.view.View;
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
 * The shops a right applies to: the shops of the given right snapshot are asked and listed;
 * without a snapshot the page closes at once.
 */
@RunWith(RobolectricTestRunner.class)
public class RightsSuitShopListActivityTest {
    /**
     * Store-list API; answer files use version 1.0.
     */
    private static final String API = "mtop.taobao.xlife.getApplicableStores";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void setUp() {
        // Set before each activity is built, since the shops are asked for during setup().
        System.setProperty(Mtop.ANSWERS_PROPERTY, folder.getRoot().getAbsolutePath());
        Mtop.clearSent();
    }

    @After
    public void tearDown() {
        // Clearing the property keeps the deleted folder from being read by later tests.
        System.clearProperty(Mtop.ANSWERS_PROPERTY);
    }

    /**
     * Counts data rows only. When the ListView wraps its adapter to add headers or footers, the
     * wrapped adapter's count leaves those extra rows out.
     */
    private static int shops(ListView list) {
        return list.getAdapter() instanceof HeaderViewListAdapter
                ? ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount()
                : list.getAdapter().getCount();
    }

    @Test
    public void theSnapshotsShopsAreListed() throws Exception {
        // Two stores, so the wait ends once two rows are counted.
        Files.write(new File(folder.getRoot(), API + "_1.0.json").toPath(),
                ("{\"api\":\"" + API + "\",\"v\":\"1.0\",\"ret\":[\"SUCCESS::ok\"],\"data\":{\"model\":"
                        + "{\"stores\":[{\"name\":\"一楼店\"},{\"name\":\"二楼店\"}]}}}").getBytes(StandardCharsets.UTF_8));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RightsSuitShopListActivity.class)
                .putExtra("snapshotId", 9L);
        RightsSuitShopListActivity activity =
                Robolectric.buildActivity(RightsSuitShopListActivity.class, intent).setup().get();
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.refresh_root)).getRefreshableView();
        // Waits until at least two rows are there, for up to 500 rounds of about 10 ms.
        for (int i = 0; i < 500 && shops(list) < 2; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        assertEquals(2, shops(list));
        // The id is compared as a string, so it matches whether it was sent as a number or as
        // text.
        assertTrue(Mtop.sent().stream().anyMatch(r -> API.equals(r.apiName)
                && "9".equals(String.valueOf(r.params.get("snapshotId")))));
    }

    /** A shop's navigation control can be pressed and opens the indoor map at that shop. */
    @Test
    public void aShopsNavigationOpensTheIndoorMap() throws Exception {
        // One store with mall id B1 and store id S1; B1 is expected on the map intent.
        Files.write(new File(folder.getRoot(), API + "_1.0.json").toPath(),
                ("{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"model\":{\"stores\":[{\"storeName\":\"一楼店\",\"gdMallId\":\"B1\",\"gdStoreId\":\"S1\"}]}}}").getBytes(StandardCharsets.UTF_8));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RightsSuitShopListActivity.class).putExtra("snapshotId", 9L);
        RightsSuitShopListActivity activity = Robolectric.buildActivity(RightsSuitShopListActivity.class, intent).setup().get();
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.refresh_root)).getRefreshableView();
        // Waits until a row with the navigation control has been laid out inside the list.
        for (int i = 0; i < 500 && list.findViewById(R.id.priv_mall_go) == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        View go = list.findViewById(R.id.priv_mall_go);
        // Checks that the control is visible and has been laid out with a height, not just that it
        // exists.
        assertTrue(go.isShown() && go.getHeight() > 0);
        go.performClick();
        // The started intent must use the indoor-map action and carry B1 as the mall id.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("android.intent.action.INDOORMAP", next.getAction());
        assertEquals("B1", next.getStringExtra("INDOOR_GAODE_MALL_ID"));
    }

    @Test
    public void withoutASnapshotThePageCloses() {
        Mtop.clearSent();
        // No snapshotId extra is given, so the page should finish during setup without asking for
        // stores.
        RightsSuitShopListActivity activity = Robolectric.buildActivity(RightsSuitShopListActivity.class).setup().get();

        assertTrue(activity.isFinishing());
        assertTrue(Mtop.sent().stream().noneMatch(r -> API.equals(r.apiName)));
    }
}
