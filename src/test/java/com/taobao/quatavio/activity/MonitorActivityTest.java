/*
 * Registers two ActivityMonitor listeners and a null on a MonitorActivity, then unregisters the
 * first. It destroys the activity and checks that only the second monitor's onDestroy ran, exactly
 * once.
 */
package com.taobao.quatavio.activity;

import static org.junit.Assert.assertEquals;

import com.taobao.shoppingstreets.activity.ActivityMonitor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MonitorActivityTest {

    @Test
    public void destroyTellsEachMonitorStillRegisteredOnce() {
        // Declared final so the anonymous monitors can append to it; each entry records which
        // monitor was told.
        final List<String> told = new ArrayList<>();
        ActivityMonitor request1 = new ActivityMonitor() {
            @Override
            public void onDestroy() {
                told.add("request1");
            }
        };
        ActivityMonitor request2 = new ActivityMonitor() {
            @Override
            public void onDestroy() {
                told.add("request2");
            }
        };
        ActivityController<MonitorActivity> controller = Robolectric.buildActivity(MonitorActivity.class).setup();
        MonitorActivity activity = controller.get();
        activity.registerActivityMonitors(request1);
        // A null registration must neither throw nor break the callback loop on destroy.
        activity.registerActivityMonitors(null);
        activity.registerActivityMonitors(request2);
        activity.unRegisterActivityMonitors(request1);

        // The full pause, stop and destroy sequence is driven, so destroy arrives in lifecycle
        // order.
        controller.pause().stop().destroy();

        // A single entry rules out both a call to the removed monitor and a repeated call to
        // request2.
        assertEquals(1, told.size());
        assertEquals("request2", told.get(0));
    }
}
