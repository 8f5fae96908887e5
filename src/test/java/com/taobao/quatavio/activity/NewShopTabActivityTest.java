/*
 * Opens the shop tab page with a shop index and shop id 77. It checks that the page stays open,
 * shows a bottom tab's text and sends a page-info request carrying that id. setUp first creates a
 * real FirstScreenDownloadService and registers its binder with the application's shadow, so the
 * page's bindService call connects to it. setUp also clears the Mtop answers property and sent
 * log, so the record holds only this test's requests.
 */
package com.taobao.quatavio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taobao.quatavio.service.FirstScreenDownloadService;
import com.taobao.shoppingstreets.fragment.NewShopFragment;

import mtopsdk.mtop.intf.Mtop;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The shop's tab page opens on its shop tab, shows its bottom tabs and asks for the page of the shop in its intent. */
@RunWith(RobolectricTestRunner.class)
public class NewShopTabActivityTest {

    @Before
    public void setUp() {
        System.clearProperty(Mtop.ANSWERS_PROPERTY);
        Mtop.clearSent();
        // The page's start helper binds the app's first-screen service: let that service answer.
        Intent bind = new Intent(RuntimeEnvironment.getApplication(), FirstScreenDownloadService.class);
        // The service goes through create before onBind, so its binder comes from an initialised
        // service.
        IBinder binder = Robolectric.buildService(FirstScreenDownloadService.class, bind).create().get().onBind(bind);
        // Only intents equal to bind are answered with this component and binder.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                bind, new ComponentName(RuntimeEnvironment.getApplication(), FirstScreenDownloadService.class), binder);
    }

    @After
    public void tearDown() {
        // Clearing again after the test keeps this page's requests out of later tests in the same
        // run.
        Mtop.clearSent();
    }

    /**
     * Only views currently shown count, so a hidden label with the same text does not match.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void opensOnTheShopTabAndAsksForTheShopsPage() {
        // INDEX_KEY picks the tab that opens first, and the shop id goes in as a long.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewShopTabActivity.class)
                .putExtra(NewShopTabActivity.INDEX_KEY, NewShopTabActivity.NEW_SHOP_PAGE_INDEX)
                .putExtra(NewShopFragment.SHOP_ID_EXTRA, 77L);
        NewShopTabActivity page = Robolectric.buildActivity(NewShopTabActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(page.isFinishing());
        assertTrue(shows(page.getWindow().getDecorView(), "首页"));
        // findFirst keeps the first matching request, or null when none was sent; the next assert
        // then reports the full list.
        Mtop.SentRequest shop = Mtop.sent().stream().filter(r -> "mtop.taobao.taojie.getPoiPageInfoEx".equals(r.apiName)).findFirst().orElse(null);
        assertTrue(String.valueOf(Mtop.sent()), shop != null);
        // String.valueOf reads the parameter whether it was stored as a number or a string, so
        // both 77L and "77" pass.
        assertEquals("77", String.valueOf(shop.params.get("shopId")));
    }
}
