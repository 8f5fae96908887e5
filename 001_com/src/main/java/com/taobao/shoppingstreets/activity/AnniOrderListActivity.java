/*
 * Shows a three-tab order list screen. A ViewPager's adapter builds one AnniOrderListFragment per
 * tab and sets an order type and a trade status in each fragment's arguments. A
 * PagerSlidingTabStrip is bound to the pager for the tab titles and the indicator. onCreate fills
 * the tab titles before setting the adapter, because getPageTitle reads them by position. The
 * adapter stores each fragment it builds in a field, and onEvent uses those fields to reload the
 * tabs that a refresh event flags.
 */
package com.taobao.shoppingstreets.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.quatavio.dynamictheme.topbar.business.BaseTopBarBusiness;
import com.quatavio.dynamictheme.topbar.factory.MiaoBarFactory;
import com.quatavio.dynamictheme.topbar.style.BaseTopBarStyle;
import com.taobao.shoppingstreets.R;
import com.taobao.quatavio.fragment.AnniOrderListFragment;
import com.taobao.quatavio.utils.UIUtils;
import com.taobao.quatavio.utils.ut.TBSUtil;
import com.taobao.shoppingstreets.view.scrollablelayout.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class AnniOrderListActivity extends BaseActivity {
    /**
     * Flags naming which tabs to reload; onEvent maps each true flag to one fragment field.
     */
    public static class OrderListRefreshEvent {
        public boolean all;
        public boolean ticket;
        public boolean nopay;
    }

    private static final String TAG = "AnniOrderListActivity";
    /**
     * Pager positions that getItem switches on; they must follow the order of the titles in
     * TabTitles.
     */
    public static final int FRAGMENT_ALL = 0;
    public static final int FRAGMENT_TICKET = 1;
    public static final int FRAGMENT_NOPAY = 2;

    /**
     * Filled in onCreate in pager order, so index i is the title for position i.
     */
    private final List<String> TabTitles = new ArrayList<>();
    /**
     * Set by getItem when the pager builds that page, and null until then.
     */
    private AnniOrderListFragment allFragment;
    private AnniOrderListFragment ticketFragment;
    private AnniOrderListFragment nopayFragment;

    private PagerSlidingTabStrip tabFloat;
    private ViewPager orderPager;
    private BaseTopBarBusiness tBarBusiness;

    /**
     * Sizes are given in dp and converted to pixels, so the underline is 1dp and the indicator 3dp
     * on any screen density.
     */
    private void initStrip() {
        tabFloat.setShouldExpand(true);
        tabFloat.setUnderlineHeight(UIUtils.dip2px(this, 1));
        tabFloat.setUnderlineColorResource(R.color.detail_tab_line);
        tabFloat.setIndicatorHeight(UIUtils.dip2px(this, 3));
        tabFloat.setIndicatorColorResource(R.color.red);
    }

    private void initViews() {
        tBarBusiness = MiaoBarFactory.createTopBarBusiness(this,R.id.orderlist_topbar,BaseTopBarBusiness.class,BaseTopBarStyle.class);
        tBarBusiness.setTopBarItemVisible(true,false,false,false,false);
        // The left button of the top bar closes this screen.
        tBarBusiness.rView.getLeftBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tBarBusiness.setTitle("订单");
    }

    /**
     * Called after the adapter is set, so the strip can read the pages and titles from it.
     */
    private void initialOrderPager() {
        tabFloat.setViewPager(orderPager);
        tabFloat.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Opens on position 0, the FRAGMENT_ALL tab.
        orderPager.setCurrentItem(0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setNeedImmerse(false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_anni_oderlist);

        // The order of these adds decides which title each position shows: 0, 1 and 2 get the
        // first, second and third.
        TabTitles.add("付款买单");
        TabTitles.add("优惠券");
        TabTitles.add("未付款");

        tabFloat = (PagerSlidingTabStrip) findViewById(R.id.view_pagerStrip);
        initStrip();

        // order list
        orderPager = (ViewPager) findViewById(R.id.order_pager);
        // Keeps one page alive on each side of the current one. When the middle tab is shown, all
        // three fragments stay alive.
        orderPager.setOffscreenPageLimit(1);
        MyAdapter pagerAdapter = new MyAdapter(getSupportFragmentManager());
        orderPager.setAdapter(pagerAdapter);
        initialOrderPager();

        initViews();
    }

    /**
     * A tab reloads only if its flag is set and its fragment exists. For example, with all three
     * flags true but only pages 0 and 1 built, just those two reload.
     */
    public void onEvent(OrderListRefreshEvent event) {
        Log.d(TAG, "refresh event:" + event.all + event.ticket + event.nopay);
        // a tab's fragment is only known once the pager has created it
        if (event.all && allFragment != null) {
            allFragment.reloadList();
        }
        if (event.ticket && ticketFragment != null) {
            ticketFragment.reloadList();
        }
        if (event.nopay && nopayFragment != null) {
            nopayFragment.reloadList();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        TBSUtil.updatePageProperties(this, new Properties());
    }

    public class MyAdapter extends FragmentPagerAdapter {

        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            AnniOrderListFragment fragment = new AnniOrderListFragment();
            Bundle args = new Bundle();
            // Each position gets its own order type and trade status. Any position past 2 gets
            // null.
            switch (position) {
                case FRAGMENT_ALL:
                    allFragment = fragment;
                    args.putInt("OREDER_TYPE", 1);
                    args.putInt("TRADE_STATUS", 1);
                    break;
                case FRAGMENT_TICKET:
                    ticketFragment = fragment;
                    args.putInt("OREDER_TYPE", 2);
                    args.putInt("TRADE_STATUS", 1);
                    break;
                case FRAGMENT_NOPAY:
                    nopayFragment = fragment;
                    args.putInt("OREDER_TYPE", 9);
                    args.putInt("TRADE_STATUS", 2);
                    break;
                default:
                    return null;
            }
            // The fragment reads its tab settings from these arguments.
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return TabTitles.get(position);
        }

        @Override
        public int getCount() {
            // Fixed at three, matching the three FRAGMENT_ constants and the three titles.
            return 3;
        }
    }
}
