package com.taobao.shoppingstreets.activity;

// Needs the manifest entry of PaySearchActivity and the layout activity_pay_search.

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import mtopsdk.mtop.intf.Mtop;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The pay search screen searches the mall's payable shops for the given words at once. */
@RunWith(RobolectricTestRunner.class)
public class PaySearchActivityTest {

    @Test
    public void searchesTheMallsShopsForTheGivenWords() {
        Mtop.clearSent();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaySearchActivity.class);
        intent.putExtra("mall_id_key", 88L);
        intent.putExtra("search_text", "咖啡");
        Robolectric.buildActivity(PaySearchActivity.class, intent).setup();

        Mtop.SentRequest search = null;
        for (Mtop.SentRequest r : Mtop.sent()) {
            if (API.equals(r.apiName)) {
                search = r;
            }
        }
        assertNotNull(search);
        String paramStr = String.valueOf(search.params.get("paramStr"));
        assertTrue(paramStr, paramStr.contains("咖啡"));
        assertTrue(paramStr, paramStr.contains("88"));
        assertTrue(paramStr, paramStr.contains("1410"));
    }

    private static final String API = "mtop.taobao.taojie.searchShops";
}
