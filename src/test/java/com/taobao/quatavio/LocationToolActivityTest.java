/*
 * Types a latitude and a longitude into LocationToolActivity, confirms them, and reads both
 * strings straight from the SharedPreferences behind SharePreferenceHelper under
 * SIMULATION_LATITUDE_KEY and SIMULATION_LONGITUDE_KEY.
 */
package com.taobao.quatavio;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import android.content.SharedPreferences;

import com.taobao.quatavio.db.SharePreferenceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The latitude/longitude tool: confirming stores the simulated location the app then uses. */
@RunWith(RobolectricTestRunner.class)
public class LocationToolActivityTest {

    @Test
    public void confirmStoresTheSimulatedLocation() {
        LocationToolActivity activity = Robolectric.buildActivity(LocationToolActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.lat_text)).setText("30.27");
        ((EditText) activity.findViewById(R.id.lng_text)).setText("120.15");

        activity.findViewById(R.id.confirm_btn).performClick();

        SharedPreferences prefs = SharePreferenceHelper.getInstance().getSharedPreferences();
        // The null default makes a missing key fail the assertion instead of matching something.
        assertEquals("30.27", prefs.getString("SIMULATION_LATITUDE_KEY", null));
        assertEquals("120.15", prefs.getString("SIMULATION_LONGITUDE_KEY", null));
    }
}
