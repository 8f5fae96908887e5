/*
 * Checks under Robolectric that ShopSdk's openPage, openTab and openHome each start one of the
 * SDK's activities with the expected extras. Each test calls ShopSdk with the Application context
 * and then reads the intent Robolectric recorded with getNextStartedActivity. The page tests check
 * the url extra, which is built from the page's file name and the caller's query. The tab test
 * checks the TAG_KEY extra. Since the context is an Application and not an Activity, Android
 * requires the intent to carry FLAG_ACTIVITY_NEW_TASK.
 */
package com.dradator.shopcore.manager;

// Needs the manifest entries of /work/handoff/manifest-h44.xml (SinglePageActivity, TabActivity).

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import com.dradator.shopcore.open.api.SQShopApi;
import com.dradator.shopcore.ui.SinglePageActivity;
import com.dradator.shopcore.ui.TabActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** The shop's pages open as the SDK's screens with the page's file and the caller's query. */
@RunWith(RobolectricTestRunner.class)
public class ShopSdkTest {

    @Test
    public void payPageOpensSinglePageWithTheOrderInItsUrl() {
        Application app = RuntimeEnvironment.getApplication();
        ShopSdk.openPage(app, SQShopApi.SQShopPageType.SQ_SHOP_PAGE_PAY, "outerMainOrderNo=A1&outerUserId=u9");
        // getNextStartedActivity removes the intent it returns, so each later call in a test sees
        // only the activity started after it.
        Intent started = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(SinglePageActivity.class.getName(), started.getComponent().getClassName());
        // The expected url is the pay page's file name, then '?', then the query exactly as
        // passed, with no escaping or reordering.
        assertEquals("payordersdk.html?outerMainOrderNo=A1&outerUserId=u9", started.getStringExtra("url"));
        // Starting an activity from a non-Activity context throws unless this flag is set.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void pageWithoutQueryHasNoQuestionMark() {
        Application app = RuntimeEnvironment.getApplication();
        // An empty query should produce the bare file name, so the '?' may only be added when the
        // query is non-empty.
        ShopSdk.openPage(app, SQShopApi.SQShopPageType.SQ_SHOP_PAGE_CART, "");
        assertEquals("shoppingcart.html", Shadows.shadowOf(app).getNextStartedActivity().getStringExtra("url"));
    }

    @Test
    public void tabTypesMapToTheTabActivitysKeys() {
        Application app = RuntimeEnvironment.getApplication();
        ShopSdk.openTab(app, SQShopApi.SQShopTabType.SQ_SHOP_TAB_ORDER_LIST);
        Intent started = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(TabActivity.class.getName(), started.getComponent().getClassName());
        // The ORDER_LIST tab type should map to the key order_list. openHome takes no tab type and
        // should map to Home.
        assertEquals("order_list", started.getStringExtra("TAG_KEY"));
        ShopSdk.openHome(app);
        assertEquals("Home", Shadows.shadowOf(app).getNextStartedActivity().getStringExtra("TAG_KEY"));
    }
}
