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

/** The coupon purchase screen confirms the order of the coupon snapshot it was opened for. */
@RunWith(RobolectricTestRunner.class)
public class BuyCouponActivityTest {

    @Test
    public void theSnapshotIsConfirmedOnOpening() {
        Mtop.clearSent();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BuyCouponActivity.class)
                .putExtra("snapshotId", 4321L);
        Robolectric.buildActivity(BuyCouponActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();

        boolean found = false;
        for (Mtop.SentRequest r : Mtop.sent()) {
            if ("mtop.taobao.xlife.confirmRightsOrder".equals(r.apiName)
                    && "4321".equals(r.params.get("snapshotId"))) {
                found = true;
            }
        }
        assertTrue(String.valueOf(Mtop.sent()), found);
    }
}
