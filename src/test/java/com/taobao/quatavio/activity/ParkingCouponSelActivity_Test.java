package com.taobao.quatavio.activity;

// Needs the manifest entry for ParkingCouponSelActivity_ and its layout (top bar, coupon list,
// parking_coupon_sel_foot_view).

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import mtopsdk.mtop.intf.Mtop;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Choosing parking coupons (ParkingCouponSelActivity, built as its generated subclass): the screen asks for the car's charge detail in the mall it was given. */
@RunWith(RobolectricTestRunner.class)
public class ParkingCouponSelActivity_Test {

    @Test
    public void asksForTheCarsChargeDetail() {
        Mtop.clearSent();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ParkingCouponSelActivity_.class)
                .putExtra(ParkingCouponSelActivity_.MALL_ID_EXTRA, 5L)
                .putExtra(ParkingCouponSelActivity_.CAR_NO_EXTRA, "浙A12345")
                .putExtra(ParkingCouponSelActivity_.TOTAL_FEE_EXTRA, 1000L);
        ParkingCouponSelActivity_ activity = Robolectric.buildActivity(ParkingCouponSelActivity_.class, intent).setup().get();

        assertFalse(activity.isFinishing());
        assertTrue(String.valueOf(Mtop.sent()), Mtop.sent().stream().anyMatch(r -> r.data != null
                && r.data.contains("浙A12345") && r.data.contains("1000")));
    }
}
