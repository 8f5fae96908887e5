package com.taobao.quatavio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The indoor-map entry hands its extras to the map-only or the fused map-and-shops screen and closes itself. */
@RunWith(RobolectricTestRunner.class)
public class IndoorMapActivityTest {

    private static Intent forward(Intent extras) {
        IndoorMapActivity activity = Robolectric.buildActivity(IndoorMapActivity.class,
                extras.setClass(RuntimeEnvironment.getApplication(), IndoorMapActivity.class)).setup().get();
        assertTrue(activity.isFinishing());
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void forwardsToTheScreenTheExtrasAskFor() {
        Intent only = forward(new Intent().putExtra(IndoorMapActivity.SUPPORT_NEW_MAP, 2).putExtra(IndoorMapActivity.INDOOR_GAODE_MALL_ID, "B0FFG"));
        assertEquals(IndoorMapOnlyActivity.class.getName(), only.getComponent().getClassName());
        assertEquals("B0FFG", only.getStringExtra(IndoorMapActivity.INDOOR_GAODE_MALL_ID));

        // The new-version flag overrides SUPPORT_NEW_MAP.
        Intent fused = forward(new Intent().putExtra(IndoorMapActivity.SUPPORT_NEW_MAP, 2).putExtra(IndoorMapActivity.PUBLIC_SUPPORT_NEW, true));
        assertEquals(IndoorMapAndShopActivity.class.getName(), fused.getComponent().getClassName());
    }
}
