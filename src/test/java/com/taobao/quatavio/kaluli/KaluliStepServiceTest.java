/*
 * Builds the step service with a non-automatic start intent and calls onStartCommand directly with
 * start id 1. Three results are checked together: the returned restart mode, the failure status
 * and error code on the helper, and that the service stopped itself. The helper is read through
 * its static accessor, so these are values the service leaves in shared state.
 */
package com.taobao.quatavio.kaluli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/** The step service on a device that cannot count steps (no sensor, no step library) reports start failure 1 and stops itself, not to be restarted. */
@RunWith(RobolectricTestRunner.class)
public class KaluliStepServiceTest {

    @Test
    public void withoutStepCountingItFailsAndStops() {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), KaluliStepService.class).putExtra("is_auto", false);
        ServiceController<KaluliStepService> controller = Robolectric.buildService(KaluliStepService.class, start).create();
        KaluliStepService service = controller.get();

        // Flags 0 and start id 1 mimic a first explicit start.
        int mode = service.onStartCommand(start, 0, 1);

        assertEquals(Service.START_NOT_STICKY, mode);
        KaluliHelper helper = KaluliHelper.getInstanceIngoreNull();
        assertEquals(KaluliHelper.StatusFail, helper.getStatus());
        assertEquals(1, helper.getErrorCode());
        assertTrue(shadowOf(service).isStoppedBySelf());
    }
}
