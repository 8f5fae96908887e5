package com.taobao.quatavio.activity;

// Needs the manifest entry for AnniOrderDetailActivity and the layout activity_anni_orderdetail.

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import mtopsdk.mtop.intf.Mtop;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** An order's detail: the screen closes itself (the order page takes over) after asking for the order, its trade number without spaces. */
@RunWith(RobolectricTestRunner.class)
public class AnniOrderDetailActivityTest {

    @Test
    public void opensTheOrderPageAndQueriesTheTrade() {
        Mtop.clearSent();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AnniOrderDetailActivity.class)
                .putExtra(AnniOrderDetailActivity.TRADE_NO, "T 123");
        AnniOrderDetailActivity activity = Robolectric.buildActivity(AnniOrderDetailActivity.class, intent).setup().get();

        assertTrue(activity.isFinishing());
        assertTrue(String.valueOf(Mtop.sent()), Mtop.sent().stream().anyMatch(r -> r.data != null && r.data.contains("T123")));
    }
}
