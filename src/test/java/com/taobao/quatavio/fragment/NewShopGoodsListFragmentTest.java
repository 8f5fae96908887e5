/*
 * Tests the shop goods tab with a NewShopView built as a dynamic proxy that only records the names
 * of the methods called on it, so the progress calls can be checked in order. open builds the tab
 * through its generated builder, sets its page index and the ids 5 and 9, and commits it into a
 * fresh host. The host's controller is kept so tearDown can destroy it, and setUp clears the Mtop
 * sent log before each test.
 */
package com.taobao.quatavio.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.taobao.quatavio.activity.H5CommonActivity;
import com.taobao.quatavio.business.datatype.RetailItem;
import com.taobao.quatavio.eventbus.NewShopGoodsRefreshEvent;
import com.taobao.quatavio.presenter.NewShopView;
import com.taobao.shoppingstreets.activity.BaseActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import de.greenrobot.event.EventBus;
import mtopsdk.mtop.intf.Mtop;

/**
 * A shop's goods tab: it shows pushed goods, opens a tapped item's detail page, reloads only for
 * its own tab and shows the fail view when the query fails.
 */
@RunWith(RobolectricTestRunner.class)
public class NewShopGoodsListFragmentTest {

    /**
     * Filled by the proxy below; JUnit makes a new test instance for each test, so each test
     * starts with an empty list.
     */
    private final ArrayList<String> progress = new ArrayList<>();
    /**
     * Each call records its method name and returns null; the arguments are ignored.
     */
    private final NewShopView shop = (NewShopView) Proxy.newProxyInstance(NewShopView.class.getClassLoader(),
            new Class<?>[]{NewShopView.class}, (proxy, method, args) -> {
                progress.add(method.getName());
                return null;
            });

    /** A plain screen of the app's base kind, which can show the progress dialog. */
    public static class Host extends BaseActivity {
    }

    /**
     * Set by open and destroyed in tearDown, so every test has to call open; otherwise tearDown
     * would dereference null.
     */
    private ActivityController<? extends FragmentActivity> host;

    /**
     * Uses a bare FragmentActivity. The overload taking a screen class serves the case where a
     * dialog must be able to show.
     */
    private NewShopGoodsListFragment open(int pageIndex) {
        return open(FragmentActivity.class, pageIndex);
    }

    private NewShopGoodsListFragment open(Class<? extends FragmentActivity> screen, int pageIndex) {
        host = Robolectric.buildActivity(screen).setup();
        NewShopGoodsListFragment tab = NewShopGoodsListFragment_.builder().build().setShopView(shop);
        tab.pageIndex = pageIndex;
        tab.setIds(5L, 9L);
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        return tab;
    }

    @Before
    public void setUp() {
        Mtop.clearSent();
    }

    @After
    public void tearDown() {
        // The tab leaves the event bus when its host goes.
        host.destroy();
    }

    @Test
    public void showsPushedGoodsOnTheMainTab() {
        NewShopGoodsListFragment tab = open(NewShopGoodsListFragment.MAIN_PAGE_KEY);
        RetailItem item = new RetailItem();
        item.itemId = 3L;
        tab.bindMainPageData("p2", Arrays.asList(item));
        assertEquals(View.VISIBLE, tab.gridView.getVisibility());
        assertEquals(View.GONE, tab.emptyView.getVisibility());
        assertEquals(item, tab.gridView.getAdapter().getItem(0));

        // Binding an empty list to the same tab switches it to the empty view and its text.
        tab.bindMainPageData("p3", Collections.<RetailItem>emptyList());
        assertEquals(View.VISIBLE, tab.emptyView.getVisibility());
        assertEquals("暂无商品", tab.emptyTextView.getText().toString());
    }

    @Test
    public void reloadsOnlyForItsOwnTabAndShowsTheFailView() {
        NewShopGoodsListFragment tab = open(NewShopGoodsListFragment.SORT_PAGE_KEY);

        // A refresh meant for the category tab must be ignored by this sort tab, so no request is
        // recorded.
        EventBus.getDefault().post(new NewShopGoodsRefreshEvent(NewShopGoodsListFragment.CATEGORY_PAGE_KEY, "price", null, null));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Mtop.sent().isEmpty());

        EventBus.getDefault().post(new NewShopGoodsRefreshEvent(NewShopGoodsListFragment.SORT_PAGE_KEY, "price", null, null));
        shadowOf(Looper.getMainLooper()).idle();
        // The matching refresh sends exactly one query. The test expects it to fail: the grid is
        // hidden, and the empty view shows with a click listener set.
        assertEquals(1, Mtop.sent().size());
        assertEquals(Arrays.asList("showProgress", "dismissProgress"), progress);
        assertEquals(View.GONE, tab.gridView.getVisibility());
        assertEquals(View.VISIBLE, tab.emptyView.getVisibility());
        assertTrue(tab.emptyView.hasOnClickListeners());
    }

    @Test
    public void aTappedItemOpensItsDetailPage() {
        NewShopGoodsListFragment tab = open(NewShopGoodsListFragment.MAIN_PAGE_KEY);
        RetailItem item = new RetailItem();
        item.itemId = 3L;
        item.detailUrl = "https://h5.example/item?id=3";
        tab.bindMainPageData("p2", Arrays.asList(item));
        // Position 0 is the bound item. The view argument is null because the click goes straight
        // to the grid's item listener.
        tab.gridView.performItemClick(null, 0, 0);
        // With the remote switch at its default "0" the item's own detail page opens.
        Intent next = shadowOf(host.get()).getNextStartedActivity();
        assertEquals(H5CommonActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("https://h5.example/item?id=3", next.getDataString());
    }

    @Test
    public void aTappedItemWithoutADetailLinkLeavesNoProgressDialog() {
        NewShopGoodsListFragment tab = open(Host.class, NewShopGoodsListFragment.MAIN_PAGE_KEY);
        RetailItem item = new RetailItem();
        item.itemId = 3L;
        item.price = "9.90";
        item.orgPrice = "12.00";
        tab.bindMainPageData("p2", Arrays.asList(item));
        // This item has prices but no detailUrl, so nothing starts. The dialog check below also
        // fails if a progress dialog was shown and left open.
        tab.gridView.performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        // No page opens, so no onResume would ever dismiss a dialog shown here.
        assertNull(shadowOf(host.get()).getNextStartedActivity());
        assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
    }
}
