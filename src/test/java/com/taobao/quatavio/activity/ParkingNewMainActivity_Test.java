package com.taobao.quatavio.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The parking home, opened through the builder the mall page uses, hands the mall over to the
 * Weex parking page only from the remote minimum version; the config answers the caller's default
 * (10000.0.0), so the parking home stays in place and opens nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class ParkingNewMainActivity_Test {

    @Test
    public void staysInPlaceWhileTheConfigAnswersTheDefaultMinimumVersion() {
        Intent intent = ParkingNewMainActivity_.intent(RuntimeEnvironment.getApplication()).mallId(42L).gdMallId("B0FFG").get();
        ParkingNewMainActivity_ parking = Robolectric.buildActivity(ParkingNewMainActivity_.class, intent).setup().get();

        assertFalse(parking.isFinishing());
        assertNull(shadowOf(parking).getNextStartedActivity());
    }
}
