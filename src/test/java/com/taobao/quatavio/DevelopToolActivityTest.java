/*
 * Drives the developer tool screen in Robolectric. A typed latitude and longitude are confirmed
 * into LocationUtils and then cleared, an empty URL gets only a toast, and the weex tools entry
 * starts WEEXToolsActivity. The test changes the static GlobalVar.envSwitch and leaves a simulated
 * location stored beyond the activity, so tearDown puts both back for later tests in the same JVM.
 */
package com.taobao.quatavio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.EditText;

import com.taobao.quatavio.etc.GlobalVar;
import com.taobao.quatavio.utils.gaode.LocationUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The developer tool screen keeps a typed simulated location, clears it, and opens the weex tools. */
@RunWith(RobolectricTestRunner.class)
public class DevelopToolActivityTest {

    /**
     * Read when the test instance is built, before the test body sets "1", so tearDown can restore
     * whatever value was in place.
     */
    private final String savedSwitch = GlobalVar.envSwitch;

    @After
    public void tearDown() {
        // The confirmed location outlives the screen; without this, later tests would read 30.1
        // and 120.2.
        LocationUtils.clearSimulationLocation();
        GlobalVar.envSwitch = savedSwitch;
    }

    @Test
    public void keepsAndClearsTheSimulatedLocation() {
        // the simulated location is read in the switchable (test) environment that opens this screen
        GlobalVar.envSwitch = "1";
        DevelopToolActivity screen = Robolectric.buildActivity(DevelopToolActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DevelopToolActivity.class)).setup().get();

        ((EditText) screen.findViewById(R.id.lat_text)).setText("30.1");
        ((EditText) screen.findViewById(R.id.lng_text)).setText("120.2");
        screen.findViewById(R.id.confirm_btn).performClick();
        assertEquals("30.1", LocationUtils.getSimulationLat());
        assertEquals("120.2", LocationUtils.getSimulationLng());
        // This toast is how the screen confirms that both values were stored.
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());

        screen.findViewById(R.id.clean_btn).performClick();
        assertTrue(TextUtils.isEmpty(LocationUtils.getSimulationLat()));

        ((EditText) screen.findViewById(R.id.url_text)).setText("");
        screen.findViewById(R.id.url_btn).performClick();
        // With an empty URL field the button shows this toast; the test expects nothing else from
        // it.
        assertEquals("url为空", ShadowToast.getTextOfLatestToast());

        screen.findViewById(R.id.wx_tools).performClick();
        assertEquals(WEEXToolsActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // Runs main-looper work that the clicks posted, so it finishes inside this test.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
