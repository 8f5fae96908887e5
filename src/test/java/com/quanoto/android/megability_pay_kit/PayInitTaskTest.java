/*
 * Installs the hubs with MegaInitTask before running PayInitTask, then reads the registered shop's
 * configuration from SQShopApi.
 */
package com.quanoto.android.megability_pay_kit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;

import com.dradator.shopcore.manager.ShopSdk;
import com.dradator.shopcore.open.api.SQShopApi;
import com.quanoto.android.megability_kit.MegaInitTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

/** The pay start task: registers the shop with the mall's id (the fixed one when remote config has none). */
@RunWith(RobolectricTestRunner.class)
public class PayInitTaskTest {

    @Test
    public void registersTheShopWithTheFallbackIdWhenConfigHasNone() {
        Application app = RuntimeEnvironment.getApplication();
        new MegaInitTask().run(app, new HashMap<String, Object>());

        new PayInitTask().run(app, new HashMap<String, Object>());

        // A null manager here means the task registered no shop.
        ShopSdk shop = SQShopApi.Companion.getShopCoreManager();
        assertNotNull(shop);
        // With no remote value, the merchant id is the fixed 504170128.
        assertEquals(504170128, shop.getConfig().getMchId());
    }
}
