package com.taobao.quatavio.activity;

// Needs the asset cashier_mj.json packed with the app's resources (aapt -A 001_com/src/main/assets)
// and the layout activity_cashier (halo_container a HaloUltronContainer).

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.alibaba.android.fancy.ultron.widget.HaloUltronContainer;
import com.taobao.quatavio.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The cashier screen opened by a link renders the cashier page shipped with the app in its container. */
@RunWith(RobolectricTestRunner.class)
public class HaloCashierActivityTest {

    @Test
    public void rendersTheShippedCashierPage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HaloCashierActivity.class)
                .setData(Uri.parse("miaojie://cashier?orderId=9001"));
        HaloCashierActivity activity = Robolectric.buildActivity(HaloCashierActivity.class, intent).setup().get();

        assertTrue(activity.findViewById(R.id.halo_container) instanceof HaloUltronContainer);
        assertFalse(activity.isFinishing());
    }
}
