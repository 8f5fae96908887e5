/*
 * Checks that the scan bridge turns each of its three action names into a ScanPhotoEvent posted on
 * the default EventBus, and that an unknown name posts nothing and makes execute return false.
 * Each test gets a fresh plugin and a listener that is registered before the test and unregistered
 * after it, so the default bus stops delivering to a listener from an earlier test.
 */
package com.taobao.quatavio.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.taobao.windvane.jsbridge.WVCallBackContext;

import com.taobao.quatavio.ScanPhotoEvent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The page's scan bridge tells the scan screen to start, pause, or pick a picture. */
@RunWith(RobolectricTestRunner.class)
public class WVScanTest {

    /**
     * EventBus delivers to the public onEvent method. Events are kept in the order they arrive,
     * and the first test relies on that order to match each action to its event.
     */
    public static class ScanListener {
        final List<ScanPhotoEvent> events = new ArrayList<>();

        public void onEvent(ScanPhotoEvent event) {
            events.add(event);
        }
    }

    private final ScanListener listener = new ScanListener();
    private WVScan plugin;

    @Before
    public void setUp() {
        EventBus.getDefault().register(listener);
        plugin = new WVScan();
        // The plugin is initialized over the application, with null as the second argument.
        plugin.initialize(RuntimeEnvironment.getApplication(), null);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(listener);
    }

    @Test
    public void eachActionPostsItsOwnScanRequest() {
        assertTrue(plugin.execute("startScan", "{}", new WVCallBackContext()));
        assertTrue(plugin.execute("pauseScan", "{}", new WVCallBackContext()));
        assertTrue(plugin.execute("scanPhoto", "{}", new WVCallBackContext()));

        assertEquals(3, listener.events.size());
        assertTrue(listener.events.get(0).isStartScan());
        assertTrue(listener.events.get(1).isPauseScan());
        assertTrue(listener.events.get(2).isSelectPic());
        // The start event must not also read as a picture request, so each action's flag stands on
        // its own.
        assertFalse(listener.events.get(0).isSelectPic());
    }

    @Test
    public void anUnknownActionPostsNothing() {
        // No ScanPhotoEvent may be posted for a name the plugin does not serve.
        assertFalse(plugin.execute("scanEverything", "{}", new WVCallBackContext()));
        assertEquals(0, listener.events.size());
    }
}
