/*
 * Runs the location start task under Robolectric and checks two things through the LocationManager
 * singleton: its private mContext holds the test app, and its latitude reads "0". setUp sets both
 * static application fields to the test app first, so the task sees the test app whichever field
 * it reads.
 */
package com.taobao.shoppingstreets.etc.inittask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.taobao.quatavio.application.CommonApplication;
import com.taobao.quatavio.utils.LocationManager;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.HashMap;

/** The location start task gives the location manager the app's context, which outlives any screen. */
@RunWith(RobolectricTestRunner.class)
public class InitLocationSDKTaskTest {

    @Before
    public void setUp() {
        CommonApplication.application = RuntimeEnvironment.getApplication();
        CommonApplication.sApp = RuntimeEnvironment.getApplication();
    }

    /**
     * getDeclaredField searches only the class LocationManager.getInstance() returns, so the field
     * must be declared there and not on a superclass.
     */
    private static Object read(Object target, String name) throws Exception {
        Field f = target.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(target);
    }

    @Test
    public void theManagerKeepsTheAppContext() throws Exception {
        new InitLocationSDKTask(InitLocationSDKTask.TAG).run(RuntimeEnvironment.getApplication(), new HashMap<String, Object>());

        // The private field is reached by reflection because no getter is used for it, and
        // assertEquals compares it with the Application passed to run.
        assertEquals(RuntimeEnvironment.getApplication(), read(LocationManager.getInstance(), "mContext"));
        // No location update reaches the manager in this test, so the latitude is still the string
        // "0" rather than a number.
        assertEquals("0", LocationManager.getInstance().getLocationLat());
    }
}
