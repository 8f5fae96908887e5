package com.taobao.quatavio.activity;

// Needs the manifest entry for ConsumeCouponActivity and the layout activity_consum_success
// (consume_success_topbar, coupon_code, btn_back).

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.taobao.quatavio.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The coupon-used result shows the coupon code with the bound phone, and its button closes it. */
@RunWith(RobolectricTestRunner.class)
public class ConsumeCouponActivityTest {

    @Test
    public void showsTheCouponCodeAndPhone() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConsumeCouponActivity.class)
                .putExtra(ConsumeCouponActivity.COUPON_CODE, "C2024")
                .putExtra(ConsumeCouponActivity.PHONE_NUMBER, "13800000000");
        ConsumeCouponActivity activity = Robolectric.buildActivity(ConsumeCouponActivity.class, intent).setup().get();

        assertEquals("券编码:C2024   手机号:13800000000",
                ((TextView) activity.findViewById(R.id.coupon_code)).getText().toString());
        activity.findViewById(R.id.btn_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
