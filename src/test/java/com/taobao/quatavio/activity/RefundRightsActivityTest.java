package com.taobao.quatavio.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.taobao.quatavio.R;

import mtopsdk.mtop.intf.Mtop;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The refund screen applies for the refund of its order, with the spaces taken out of the order number. */
@RunWith(RobolectricTestRunner.class)
public class RefundRightsActivityTest {

    @Before
    public void setUp() {
        System.clearProperty(Mtop.ANSWERS_PROPERTY);
        Mtop.clearSent();
    }

    @Test
    public void appliesForTheOrdersRefund() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RefundRightsActivity.class)
                .putExtra(RefundRightsActivity.TRADE_NO, "2026 1215 0001").putExtra(RefundRightsActivity.REFUND_FEE, "12.50");
        RefundRightsActivity activity = Robolectric.buildActivity(RefundRightsActivity.class, intent).setup().get();

        activity.findViewById(R.id.refund_apply).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(String.valueOf(Mtop.sent()), Mtop.sent().stream().anyMatch(r -> r.params.containsValue("202612150001")));
    }
}
