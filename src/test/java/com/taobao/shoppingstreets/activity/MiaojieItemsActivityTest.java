/*
 * Runs MiaojieItemsActivity for mall 6 and shop 9 against answer files in a temporary folder and
 * checks both the request and the grid. setUp sets the answers property and clears Mtop's log.
 * start builds the activity, then polls the main looper until a caller's predicate holds or five
 * seconds pass. One test writes a two-item answer and checks the request params, the adapter items
 * and that the empty view is gone. The other writes no answer and waits for the "no goods" hint to
 * be shown.
 */
package com.taobao.shoppingstreets.activity;

// Needs the manifest entry of MiaojieItemsActivity and its layout (empty_view, empty_hint, the grid).
// This file holds h72's test of the listed goods unchanged and adds the failed fetch.

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.taobao.shoppingstreets.R;
import com.taobao.shoppingstreets.business.datatype.GetItemDetailResponseData;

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

import mtopsdk.mtop.intf.Mtop;

/**
 * The selected-goods page asks for the goods of the given mall and shop and lists them; when the
 * goods cannot be had it shows the "no goods" hint.
 */
@RunWith(RobolectricTestRunner.class)
public class MiaojieItemsActivityTest {

    @Rule
    public TemporaryFolder answers = new TemporaryFolder();

    @Before
    public void setUp() {
        // The property name is written as a literal here; tests in the other files use
        // Mtop.ANSWERS_PROPERTY.
        System.setProperty("mtop.answers", answers.getRoot().getAbsolutePath());
        Mtop.clearSent();
    }

    @After
    public void tearDown() {
        System.clearProperty("mtop.answers");
    }

    /**
     * Sends mall 6 and shop 9 as long extras. It idles every 20 ms until done holds, bounded by
     * wall-clock time. It returns even on timeout, so callers assert afterwards. The last idle
     * runs work posted by the final answer.
     */
    private MiaojieItemsActivity start(java.util.function.Predicate<MiaojieItemsActivity> done) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MiaojieItemsActivity.class)
                .putExtra(MiaojieItemsActivity.MALL_ID_EXTRA, 6L).putExtra(MiaojieItemsActivity.SHOP_ID_EXTRA, 9L);
        MiaojieItemsActivity activity = Robolectric.buildActivity(MiaojieItemsActivity.class, intent).setup().get();
        long end = System.currentTimeMillis() + 5000;
        while (!done.test(activity) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void theGoodsOfTheMallAndShopAreListed() throws Exception {
        // Two goods, ids 1 and 2, with hasNext false, so no further page is expected.
        Files.write(new File(answers.getRoot(), "mtop.taobao.xlife.getmjitems_1.0.json").toPath(),
                ("{\"api\":\"mtop.taobao.xlife.getmjitems\",\"v\":\"1.0\",\"ret\":[\"SUCCESS::ok\"],"
                        + "\"data\":{\"failed\":false,\"data\":{\"itemPage\":{\"hasNext\":false,"
                        + "\"data\":[{\"id\":1,\"title\":\"围巾\"},{\"id\":2,\"title\":\"手套\"}]}}}}")
                        .getBytes(StandardCharsets.UTF_8));
        // Waits until the grid's adapter reports any rows.
        MiaojieItemsActivity activity = start(a -> a.pullToRefreshView.getRefreshableView().getAdapter().getCount() > 0);

        Mtop.SentRequest sent = null;
        // Keeps the last goods request in the log; sent stays null, and the next line throws, if
        // none was sent.
        for (Mtop.SentRequest r : Mtop.sent()) {
            if ("mtop.taobao.xlife.getmjitems".equals(r.apiName)) {
                sent = r;
            }
        }
        // The long extras arrive as decimal strings, and the shop id is sent under the name
        // storeId.
        assertEquals("6", sent.params.get("mallId"));
        assertEquals("9", sent.params.get("storeId"));
        GridView grid = activity.pullToRefreshView.getRefreshableView();
        // The grid's adapter also counts the footer's cells, which hold no item.
        assertEquals("围巾", ((GetItemDetailResponseData) grid.getAdapter().getItem(0)).title);
        assertEquals("手套", ((GetItemDetailResponseData) grid.getAdapter().getItem(1)).title);
        // Index 2 is past both goods, so the adapter returns null for it.
        assertEquals(null, grid.getAdapter().getItem(2));
        // With goods listed, the empty view must be gone.
        assertEquals(View.GONE, activity.findViewById(R.id.empty_view).getVisibility());
    }

    @Test
    public void aFailedFetchShowsTheNoGoodsHint() throws Exception {
        // No answer for the goods api: the fetch fails.
        MiaojieItemsActivity activity = start(a -> a.getString(R.string.no_goods_hint).equals(
                ((TextView) a.findViewById(R.id.empty_hint)).getText().toString()));

        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty_view).getVisibility());
        assertEquals(activity.getString(R.string.no_goods_hint),
                ((TextView) activity.findViewById(R.id.empty_hint)).getText().toString());
    }
}
