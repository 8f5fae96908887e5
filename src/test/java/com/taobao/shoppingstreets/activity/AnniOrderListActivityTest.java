/*
 * Starts the order list screen with a canned boughtList answer and checks its three tabs. It then
 * finds the fragment for order type 1 and waits until its list shows the two answered bills. The
 * Mtop init task runs first, then the answers property is set before the activity is built, so
 * requests made while the screen opens are answered from the temporary folder.
 */
package com.taobao.shoppingstreets.activity;

// Needs the manifest entry of AnniOrderListActivity and the layouts activity_anni_oderlist
// (view_pagerStrip, order_pager, orderlist_topbar) and fragment_anni_orderlist.

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.taobao.quatavio.fragment.AnniOrderListFragment;
import com.taobao.shoppingstreets.R;
import com.taobao.shoppingstreets.etc.inittask.InitMtopTask;

import mtopsdk.mtop.intf.Mtop;

import org.junit.After;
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
import java.util.HashMap;

/**
 * The order list: three tabs (paid bills, coupons, unpaid); the first tab shows the paid bills
 * (order type 1, trade status 1) that the server sends, in a list that fills the page.
 */
@RunWith(RobolectricTestRunner.class)
public class AnniOrderListActivityTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @After
    public void tearDown() {
        // The property is set inside the test, so only clearing it is left to tearDown.
        System.clearProperty(Mtop.ANSWERS_PROPERTY);
    }

    @Test
    public void threeTabsAndTheFirstListsPaidBills() throws Exception {
        // Runs the Mtop init task against the test application with an empty parameter map, before
        // any request is made.
        new InitMtopTask(InitMtopTask.TAG).run(RuntimeEnvironment.getApplication(), new HashMap<>());
        System.setProperty(Mtop.ANSWERS_PROPERTY, folder.getRoot().getAbsolutePath());
        // Two TRADE_SUCCESS entries in model; the wait below expects at least that many rows.
        Files.write(new File(folder.getRoot(), "mtop.taobao.xlife.onsite.boughtList_2.0.json").toPath(),
                ("{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"success\":true,\"model\":["
                        + "{\"storeName\":\"银泰咖啡店\",\"subject\":\"拿铁两杯\",\"statusCode\":\"TRADE_SUCCESS\",\"tradeNo\":\"1\"},"
                        + "{\"storeName\":\"书店\",\"subject\":\"图书一本\",\"statusCode\":\"TRADE_SUCCESS\",\"tradeNo\":\"2\"}]}}")
                        .getBytes(StandardCharsets.UTF_8));
        AnniOrderListActivity activity = Robolectric.buildActivity(AnniOrderListActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = activity.findViewById(R.id.order_pager);

        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("付款买单", pager.getAdapter().getPageTitle(0).toString());
        assertEquals("优惠券", pager.getAdapter().getPageTitle(1).toString());
        assertEquals("未付款", pager.getAdapter().getPageTitle(2).toString());
        AnniOrderListFragment first = null;
        // The fragment manager may hold more pages than the first tab, so the one with OREDER_TYPE
        // 1 is picked by its arguments. If several match, the last wins; if none does, first stays
        // null and the next line throws a NullPointerException.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof AnniOrderListFragment && f.getArguments().getInt("OREDER_TYPE") == 1) {
                first = (AnniOrderListFragment) f;
            }
        }
        assertEquals(1, first.getArguments().getInt("TRADE_STATUS"));
        assertEquals(0, pager.getCurrentItem());

        ListView list = first.getView().findViewById(R.id.order_list_view);
        // Up to 500 rounds of idle plus a 10 ms sleep, about 5 s, ending early once two rows are
        // attached.
        for (int i = 0; i < 500 && list.getChildCount() < 2; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // A height over half the pager's shows the list fills the page rather than shrinking to
        // its rows.
        assertTrue(list.getHeight() > pager.getHeight() / 2);
        assertEquals(View.GONE, first.getView().findViewById(R.id.empty_view).getVisibility());
        // At least two rows, one per answered bill, with the empty view hidden above.
        assertTrue(list.getChildCount() >= 2);
    }
}
