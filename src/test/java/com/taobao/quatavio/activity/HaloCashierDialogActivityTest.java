package com.taobao.quatavio.activity;

// Needs the manifest entry for HaloCashierDialogActivity and the layout activity_cashier_dialog
// (halo_container a HaloUltronContainer, halo_fl_bg).

import static org.junit.Assert.assertTrue;

import com.alibaba.android.fancy.ultron.widget.HaloUltronContainer;
import com.taobao.quatavio.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The cashier sheet opens with its container in place. */
@RunWith(RobolectricTestRunner.class)
public class HaloCashierDialogActivityTest {

    @Test
    public void opensWithTheCashierContainer() {
        HaloCashierDialogActivity activity = Robolectric.buildActivity(HaloCashierDialogActivity.class).setup().get();

        assertTrue(activity.findViewById(R.id.halo_container) instanceof HaloUltronContainer);
    }
}
