package com.taobao.quatavio.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.taobao.orange.ConfigCenter;
import com.taobao.orange.model.ConfigDO;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

/**
 * The parking home hands the mall over to the Weex parking page only from the remote minimum
 * version; the config answers the caller's default (10000.0.0), so even with a low minimum fed
 * into the config centre the parking home stays in place and opens nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class ParkingNewMainActivity_Test {

    @After
    public void tearDown() {
        ConfigCenter.getInstance().clear();
    }

    private static ParkingNewMainActivity_ open() {
        Intent intent = ParkingNewMainActivity_.intent(RuntimeEnvironment.getApplication()).get()
                .putExtra(ParkingNewMainActivity_.MALL_ID_EXTRA, 42L).putExtra(ParkingNewMainActivity_.GD_MALL_ID_EXTRA, "B0FFG");
        return Robolectric.buildActivity(ParkingNewMainActivity_.class, intent).setup().get();
    }

    @Test
    public void staysInPlaceWhileTheConfigAnswersTheDefaultMinimumVersion() {
        ConfigDO config = new ConfigDO();
        config.name = "android_miaojie";
        config.content = new HashMap<>();
        config.content.put("CAR_PARK_CHARGE_WEEX_MIN_VERSION", "1.0.0");
        ConfigCenter.getInstance().updateConfig(config, false);

        ParkingNewMainActivity_ parking = open();

        assertFalse(parking.isFinishing());
        assertNull(shadowOf(parking).getNextStartedActivity());
    }
}
