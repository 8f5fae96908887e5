/*
 * Builds the developer tools activity and calls its route-mapping click handler directly with a
 * null view. The next activity Robolectric recorded as started must be RouteMapperTestActivity.
 */
package com.quanoto.android.runtime.debugfuntool;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The developer tools screen opens the route-mapping test screen. */
@RunWith(RobolectricTestRunner.class)
public class DevToolsActivityTest {

    @Test
    public void routeMappingOpensItsTestScreen() {
        DevToolsActivity activity = Robolectric.buildActivity(DevToolsActivity.class).setup().get();

        // The handler receives a null view, so it must not read its argument.
        activity.openRouteMappingClick(null);

        assertEquals(RouteMapperTestActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
