/*
 * Starts the goods search for shop 7 in mall 3 through NewShopGoodsFilterActivity_ and drives a
 * keyword search from the keyboard. setUp points Mtop at an empty answers folder, so the search
 * request gets no answer. The test checks that typing shows the clean button. After the search
 * action it polls the log for a retail-items request carrying the trimmed keyword and the store
 * id. It then polls until the empty view is visible, with the search tips gone.
 */
package com.taobao.shoppingstreets.activity;

// Needs the manifest entry of NewShopGoodsFilterActivity_ and its layout
// activity_new_shop_goods_filter.

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;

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

/**
 * The goods search the shop page opens (by class name, with shopId and mallId) shows its search
 * box; a keyword searched from the keyboard asks for that shop's goods and, with no answer, shows
 * the empty view.
 */
@RunWith(RobolectricTestRunner.class)
public class NewShopGoodsFilterActivityTest {

    @Rule
    public TemporaryFolder answers = new TemporaryFolder();

    @Before
    public void setUp() {
        System.setProperty(Mtop.ANSWERS_PROPERTY, answers.getRoot().getAbsolutePath());
        Mtop.clearSent();
    }

    @After
    public void tearDown() {
        System.clearProperty(Mtop.ANSWERS_PROPERTY);
    }

    @Test
    public void aSearchedKeywordAsksForTheShopsGoods() throws Exception {
        // The intent names the class by string, and the activity is built from
        // NewShopGoodsFilterActivity_ but used through its NewShopGoodsFilterActivity type.
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(),
                "com.taobao.shoppingstreets.activity.NewShopGoodsFilterActivity_")
                .putExtra("shopId", 7L).putExtra("mallId", 3L);
        NewShopGoodsFilterActivity activity =
                Robolectric.buildActivity(NewShopGoodsFilterActivity_.class, intent).setup().get();
        assertEquals(View.VISIBLE, activity.searchEd.getVisibility());

        // The keyword is padded with spaces so the request can show it was trimmed. Any text makes
        // the clean button visible.
        activity.searchEd.setText("  tea ");
        assertEquals(View.VISIBLE, activity.cleanBtn.getVisibility());
        // Fires the IME search action on the box, as the keyboard's search key would.
        activity.searchEd.onEditorAction(EditorInfo.IME_ACTION_SEARCH);

        Mtop.SentRequest sent = null;
        // Each round idles, waits 10 ms and rescans the whole log, matching the api name
        // case-insensitively, for up to 300 rounds.
        for (int i = 0; i < 300 && sent == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
            for (Mtop.SentRequest r : Mtop.sent()) {
                if (r.apiName.toLowerCase().contains("getretailitems")) {
                    sent = r;
                }
            }
        }
        assertNotNull(sent);
        // "  tea " is sent as "tea", and the shop id is sent under storeId.
        assertEquals("tea", String.valueOf(sent.params.get("keyWord")));
        assertEquals("7", String.valueOf(sent.params.get("storeId")));
        // With no answer file the search finds no goods, so the test waits for the empty view.
        for (int i = 0; i < 300 && activity.emptyView.getVisibility() != View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(View.VISIBLE, activity.emptyView.getVisibility());
        // The search tips must be hidden once the empty view is shown.
        assertEquals(View.GONE, activity.searchTips.getVisibility());
    }
}
