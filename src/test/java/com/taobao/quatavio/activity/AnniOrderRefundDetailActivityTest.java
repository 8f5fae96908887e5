package com.taobao.quatavio.activity;

// Needs the manifest entry for AnniOrderRefundDetailActivity and the layout activity_anni_orderrefund_detail.

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import mtopsdk.mtop.intf.Mtop;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A refund's detail: the screen asks for the refund of its trade, the number sent without spaces. */
@RunWith(RobolectricTestRunner.class)
public class AnniOrderRefundDetailActivityTest {

    @Test
    public void queriesTheRefundOfTheTrade() {
        Mtop.clearSent();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AnniOrderRefundDetailActivity.class)
                .putExtra(AnniOrderRefundDetailActivity.TRADE_NO, "2019 0001");
        AnniOrderRefundDetailActivity activity =
                Robolectric.buildActivity(AnniOrderRefundDetailActivity.class, intent).setup().get();

        assertFalse(activity.isFinishing());
        assertTrue(String.valueOf(Mtop.sent()), Mtop.sent().stream().anyMatch(r -> r.data != null && r.data.contains("20190001")));
    }
}
