/*
 * Checks that after AppForgroundObserverTask runs, AppForgroundObserver counts started activities,
 * reports the app as foreground while one is started and posts a ForegroundToBackgroundEvent on
 * the default EventBus when the last one stops. Listener collects those events through onEvent,
 * the method name this EventBus looks for on a registered object. The counters are static and
 * shared, so the test zeroes them before running the task.
 */
package com.taobao.shoppingstreets.etc.inittask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.quanoto.android.miaojie_compat.util.AppForgroundObserver;
import com.quanoto.android.miaojie_compat.util.ForegroundToBackgroundEvent;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * After the start task the app knows whether one of its screens is started, and announces going to
 * the background when its last screen stops.
 */
@RunWith(RobolectricTestRunner.class)
public class AppForgroundObserverTaskTest {

    /**
     * Public, with a public onEvent, so the default bus can register it and call it.
     */
    public static class Listener {
        public final List<ForegroundToBackgroundEvent> events = new ArrayList<>();

        public void onEvent(ForegroundToBackgroundEvent event) {
            events.add(event);
        }
    }

    @Test
    public void tracksStartedScreensAndAnnouncesGoingToTheBackground() {
        // Zeroed before the task so counts from other tests cannot keep the app in the foreground
        // or stop the event.
        AppForgroundObserver.appCount = 0;
        AppForgroundObserver.activityCount = 0;
        new AppForgroundObserverTask("AppForgroundObserverTask")
                .run(RuntimeEnvironment.getApplication(), new HashMap<String, Object>());
        Listener listener = new Listener();
        EventBus.getDefault().register(listener);
        try {
            // create and then start brings one activity to the started state, which is what makes
            // the app count as foreground.
            ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).create().start();
            assertTrue(AppForgroundObserver.isForeground());

            // Stopping the only started activity brings the count back to zero, so exactly one
            // event is expected.
            controller.pause().stop();
            assertFalse(AppForgroundObserver.isForeground());
            assertEquals(1, listener.events.size());
            // The event names the stopped activity; for a plain Activity that is its simple class
            // name.
            assertEquals("Activity", listener.events.get(0).contextName);
        } finally {
            // Unregistered in finally so a failed assertion does not leave the listener on the
            // shared default bus.
            EventBus.getDefault().unregister(listener);
        }
    }
}
