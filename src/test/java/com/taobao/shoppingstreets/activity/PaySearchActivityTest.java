/*
 * Checks that the pay search screen sends a searchShops request while it is being set up, with no
 * looper idling, and what that request's paramStr carries. No answers folder is named here, so
 * only the sent request is checked, never a result list.
 */
package com.taobao.shoppingstreets.activity;

// Needs the manifest entry of PaySearchActivity and the layout activity_pay_search.

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.quatavio.db.SharePreferenceHelper;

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
        // Drops earlier requests. The loop below keeps the last searchShops request logged.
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
        // paramStr is only searched as text. It must hold the search words, the mall id 88 and
        // 1410.
        assertTrue(paramStr, paramStr.contains("1410"));
    }

    /** A known location goes with the search: x the longitude, y the latitude. */
    @Test
    public void theSearchCarriesTheUsersLocation() {
        // commit writes the location synchronously before the activity is built, so it is already
        // stored when the screen is set up.
        SharePreferenceHelper.getInstance().getSharedPreferences().edit()
                .putString("LATITUDE_KEY", "30.27").putString("LONGITUDE_KEY", "120.15").commit();
        Mtop.clearSent();
        Robolectric.buildActivity(PaySearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PaySearchActivity.class).putExtra("mall_id_key", 88L)).setup();

        Mtop.SentRequest search = null;
        for (Mtop.SentRequest r : Mtop.sent()) {
            if (API.equals(r.apiName)) {
                search = r;
            }
        }
        assertNotNull(search);
        JSONObject param = JSON.parseObject(String.valueOf(search.params.get("paramStr")));
        // paramStr is parsed as JSON here. posX must carry the stored longitude and posY the
        // latitude, both as strings.
        assertEquals("120.15", param.getString("posX"));
        assertEquals("30.27", param.getString("posY"));
    }

    /**
     * Both tests use this name to pick the search request out of all logged requests.
     */
    private static final String API = "mtop.taobao.taojie.searchShops";
}
