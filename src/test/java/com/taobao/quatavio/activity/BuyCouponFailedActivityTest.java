package com.taobao.quatavio.activity;

// Needs the manifest entry for BuyCouponFailedActivity and the layout activity_couponfailed
// (buy_coupon_failed, buttonBack).

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.taobao.quatavio.R;
import com.taobao.quatavio.RealTouch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The failed-purchase result says the payment failed, keeps the order it was given and its back button closes it. */
@RunWith(RobolectricTestRunner.class)
public class BuyCouponFailedActivityTest {

    @Test
    public void keepsTheOrderAndClosesOnBack() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BuyCouponFailedActivity.class)
                .putExtra("trade_no", "T9")
                .putExtra("snapshotId", 5L);
        BuyCouponFailedActivity activity = Robolectric.buildActivity(BuyCouponFailedActivity.class, intent).setup().get();

        assertEquals("T9", activity.tradeNo);
        assertEquals(5L, activity.snapshotId);
        assertFalse(activity.isFinishing());
        assertNotNull(RealTouch.shown(activity.getWindow().getDecorView(), "支付失败"));
        assertEquals("返回", ((android.widget.Button) activity.findViewById(R.id.buttonBack)).getText().toString());
        activity.findViewById(R.id.buttonBack).performClick();
        assertTrue(activity.isFinishing());
    }
}
