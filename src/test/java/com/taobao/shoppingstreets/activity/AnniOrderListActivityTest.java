package com.taobao.shoppingstreets.activity;

// Needs the manifest entry of AnniOrderListActivity and the layout activity_anni_oderlist
// (view_pagerStrip, order_pager, orderlist_topbar).

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.taobao.quatavio.fragment.AnniOrderListFragment;
import com.taobao.shoppingstreets.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The order list: three tabs (paid bills, coupons, unpaid); the first tab shows the paid bills
 * (order type 1, trade status 1).
 */
@RunWith(RobolectricTestRunner.class)
public class AnniOrderListActivityTest {

    @Test
    public void threeTabsAndTheFirstListsPaidBills() {
        AnniOrderListActivity activity = Robolectric.buildActivity(AnniOrderListActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = activity.findViewById(R.id.order_pager);

        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("付款买单", pager.getAdapter().getPageTitle(0).toString());
        assertEquals("优惠券", pager.getAdapter().getPageTitle(1).toString());
        assertEquals("未付款", pager.getAdapter().getPageTitle(2).toString());
        AnniOrderListFragment first = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof AnniOrderListFragment && f.getArguments().getInt("OREDER_TYPE") == 1) {
                first = (AnniOrderListFragment) f;
            }
        }
        assertEquals(1, first.getArguments().getInt("TRADE_STATUS"));
        assertEquals(0, pager.getCurrentItem());
    }
}
