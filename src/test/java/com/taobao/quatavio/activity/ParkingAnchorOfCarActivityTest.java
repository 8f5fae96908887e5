package com.taobao.quatavio.activity;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The car-anchor map is an indoor screen: while the remote "INDOOR_OFFLINE" switch is on (its default) it closes at once. */
@RunWith(RobolectricTestRunner.class)
public class ParkingAnchorOfCarActivityTest {

    @Test
    public void closesWhileIndoorIsOffline() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ParkingAnchorOfCarActivity.class)
                .putExtra("INDOOR_GAODE_MALL_ID", "B0FFG").putExtra("INDOOR_ALI_MALL_ID", 42L);
        assertTrue(Robolectric.buildActivity(ParkingAnchorOfCarActivity.class, intent).create().get().isFinishing());
    }
}
