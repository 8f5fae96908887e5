/*
 * Launches the search-results screen with the keyword "咖啡", the shop search type and mall 7, then
 * runs the main looper. It then scans the requests recorded by the Mtop fake for a shop-and-brand
 * search that carries that keyword and mall. Clearing the record first keeps requests sent by
 * earlier tests out of the scan.
 */
package com.taobao.shoppingstreets.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import mtopsdk.mtop.intf.Mtop;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The search-results screen opened with a keyword searches the shops of the mall for it. */
@RunWith(RobolectricTestRunner.class)
public class FindMoreShopOrFreshActivityTest {

    @Test
    public void theGivenKeywordIsSearchedAtOnce() {
        Mtop.clearSent();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FindMoreShopOrFreshActivity.class)
                .putExtra(FindMoreShopOrFreshActivity.KEYWORD, "咖啡")
                .putExtra(FindMoreShopOrFreshActivity.SEARCH_TYPE, FindMoreShopOrFreshActivity.SearchType.SEARCH_SHOP)
                .putExtra("mall_id_key", 7L);
        Robolectric.buildActivity(FindMoreShopOrFreshActivity.class, intent).setup();
        // Runs the tasks queued on the paused main looper, so a search posted during setup has
        // been sent before the scan.
        shadowOf(Looper.getMainLooper()).idle();

        boolean found = false;
        for (Mtop.SentRequest r : Mtop.sent()) {
            if ("mtop.taobao.taojie.searchPoiAndBrand".equals(r.apiName)
                    && "咖啡".equals(r.params.get("keyWord")) && "7".equals(r.params.get("mallId"))) {
                found = true;
            }
        }
        // On failure the message lists every recorded request, showing what was sent instead.
        assertTrue(String.valueOf(Mtop.sent()), found);
    }
}
