package com.taobao.quatavio.activity;

// Needs the manifest entry for AnniOrderConfirmActivity and the layout activity_anni_order_confirm (topbar).

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import mtopsdk.mtop.intf.Mtop;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Order confirmation: the screen asks for the confirm detail of the order it was given. */
@RunWith(RobolectricTestRunner.class)
public class AnniOrderConfirmActivityTest {

    @Test
    public void asksForTheOrdersConfirmDetail() {
        Mtop.clearSent();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AnniOrderConfirmActivity.class)
                .putExtra(AnniOrderConfirmActivity.KEY_TRADE_NO, "T77");
        AnniOrderConfirmActivity activity = Robolectric.buildActivity(AnniOrderConfirmActivity.class, intent).setup().get();

        assertTrue(String.valueOf(Mtop.sent()), Mtop.sent().stream().anyMatch(r -> r.data != null && r.data.contains("T77")));
    }
}
