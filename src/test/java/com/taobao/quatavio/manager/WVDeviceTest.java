/*
 * Registers a listener on the default EventBus, runs the MJDevice plugin's openTorch and
 * closeTorch actions, and checks the single TurnTorchEvent each action posts.
 */
package com.taobao.quatavio.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.taobao.windvane.jsbridge.WVCallBackContext;

import com.taobao.quatavio.TurnTorchEvent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The page's "MJDevice" bridge turns the scan screen's torch on and off through the event bus. */
@RunWith(RobolectricTestRunner.class)
public class WVDeviceTest {

    /**
     * EventBus calls public onEvent methods by parameter type on the posting thread by default, so
     * events are in the list as soon as execute returns.
     */
    public static class TorchListener {
        final List<TurnTorchEvent> events = new ArrayList<>();

        public void onEvent(TurnTorchEvent event) {
            events.add(event);
        }
    }

    /**
     * A new listener per test, since JUnit builds one test instance per test method.
     */
    private final TorchListener listener = new TorchListener();
    private WVDevice plugin;

    @Before
    public void setUp() {
        EventBus.getDefault().register(listener);
        plugin = new WVDevice();
        plugin.initialize(RuntimeEnvironment.getApplication(), null);
    }

    @After
    public void tearDown() {
        // Unregistered so the default bus, shared across tests, keeps no listener from an earlier
        // test.
        EventBus.getDefault().unregister(listener);
    }

    @Test
    public void openTorchFromThePageAsksForTheTorchOn() {
        assertTrue(plugin.execute("openTorch", "{}", new WVCallBackContext()));

        assertEquals(1, listener.events.size());
        // Both flags are checked: open is true and isToogle is false.
        assertTrue(listener.events.get(0).isOpen());
        assertFalse(listener.events.get(0).isToogle());
    }

    @Test
    public void closeTorchFromThePageAsksForTheTorchOff() {
        assertTrue(plugin.execute("closeTorch", "{}", new WVCallBackContext()));

        assertEquals(1, listener.events.size());
        assertFalse(listener.events.get(0).isOpen());
        assertFalse(listener.events.get(0).isToogle());
    }
}
