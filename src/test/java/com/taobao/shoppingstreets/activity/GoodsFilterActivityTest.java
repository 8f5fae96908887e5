/*
 * Covers the goods list of shop 9 in mall 6. Both tests clear the answers property, so there is no
 * canned answer. The first waits until the list has an empty view, then checks two things: the
 * mall and store of the getRetailItems request, and that the empty view's hint reads the no_net
 * string. The second submits "shoes" from the search box, presses back and submits the unchanged
 * text again, then expects two separate keyword requests. waitForSearches does the polling and
 * counting for that test.
 */
package com.taobao.shoppingstreets.activity;

// Needs the manifest entry of GoodsFilterActivity and the layouts it inflates (goodsfilter_empty_view with empty_hint).

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.taobao.shoppingstreets.R;
import com.taobao.shoppingstreets.ui.view.pulltorefreshview.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import mtopsdk.mtop.intf.Mtop;

/**
 * The goods list of a mall's shop asks for that shop's retail goods; when the network fails and
 * nothing was shown before, the list's empty view says the network is unavailable.
 */
@RunWith(RobolectricTestRunner.class)
public class GoodsFilterActivityTest {

    @Before
    public void setUp() {
        // Without an answers folder the request is expected to fail, which drives the
        // network-failure path the first test checks.
        System.clearProperty("mtop.answers");
        Mtop.clearSent();
    }

    @Test
    public void theShopsGoodsAreAskedForAndANetworkFailureIsShown() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsFilterActivity.class)
                .putExtra(GoodsFilterActivity.KEY_MALL_ID, 6L).putExtra(GoodsFilterActivity.KEY_STORE_ID, 9L);
        GoodsFilterActivity activity = Robolectric.buildActivity(GoodsFilterActivity.class, intent).setup().get();
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        long end = System.currentTimeMillis() + 5000;
        // Stops once an empty view is attached or after five seconds; the assertions below then
        // require it to be there.
        while (list.getEmptyView() == null
                && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        Mtop.SentRequest sent = null;
        for (Mtop.SentRequest r : Mtop.sent()) {
            if ("mtop.taobao.xlife.getRetailItems".equals(r.apiName)) {
                sent = r;
            }
        }
        // The long extras 6 and 9 are expected as the strings "6" and "9".
        assertEquals("6", sent.params.get("mallId"));
        assertEquals("9", sent.params.get("storeId"));
        assertNotNull(list.getEmptyView());
        assertEquals(activity.getString(R.string.no_net),
                ((TextView) list.getEmptyView().findViewById(R.id.empty_hint)).getText().toString());
    }

    @Test
    public void theKeywordLeftInTheBoxIsSearchedAgain() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsFilterActivity.class)
                .putExtra(GoodsFilterActivity.KEY_MALL_ID, 6L).putExtra(GoodsFilterActivity.KEY_STORE_ID, 9L);
        GoodsFilterActivity activity = Robolectric.buildActivity(GoodsFilterActivity.class, intent).setup().get();
        EditText input = activity.findViewById(R.id.top_search);
        input.setText("shoes");
        // Submits the text through the editor action, as the keyboard's search key would.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Waits for the first search, so the back press comes after it has been sent.
        waitForSearches(1);
        activity.onBackPressed();
        // the box still reads "shoes"; it is submitted again unchanged
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);

        // Exactly two: the second submission of the same text must produce its own request.
        assertEquals(2, waitForSearches(2));
    }

    /**
     * Polls up to 100 passes of 20 ms, about two seconds. Each pass recounts from zero every
     * getRetailItems request whose keyWord is "shoes". It stops early once the count reaches
     * wanted and returns the last count, which stays below wanted on a timeout.
     */
    private static int waitForSearches(int wanted) throws InterruptedException {
        int searches = 0;
        for (int i = 0; i < 100 && searches < wanted; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            searches = 0;
            for (Mtop.SentRequest r : Mtop.sent()) {
                if ("mtop.taobao.xlife.getRetailItems".equals(r.apiName) && "shoes".equals(r.params.get("keyWord"))) {
                    searches++;
                }
            }
        }
        return searches;
    }
}
