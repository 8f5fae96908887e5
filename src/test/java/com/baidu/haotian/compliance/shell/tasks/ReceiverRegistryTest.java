/*
 * Checks how ReceiverRegistry turns plugin FilterEntry registrations into host BroadcastReceivers
 * registered on the Application. setUp points the static application at the Robolectric app and
 * adds two known plugins, p1 and p2, to a fresh registry. registerFilter and unregisterFilter then
 * change each plugin's intentFilters list and the registry's receivers map. The tests compare both
 * with what Robolectric reports as registered for an action. tearDown clears the static
 * application.
 */
package com.baidu.haotian.compliance.shell.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;

import com.baidu.haotian.compliance.sdk.core.ApkInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Plugin filters: one host receiver per distinct filter, a repeated registration is ignored, and
 * the receiver goes when the last filter using it is unregistered.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ReceiverRegistryTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private ReceiverRegistry registry;

    @Before
    public void setUp() {
        // Set before any register call because the registry registers host receivers through this
        // static Application; the last test swaps it to make registration fail.
        ReceiverRegistry.application = app;
        registry = new ReceiverRegistry();
        for (String id : new String[]{"p1", "p2"}) {
            ApkInfo apk = new ApkInfo();
            apk.appId = id;
            // Only appIds present in apkInfos can register filters, as the "nobody" case below
            // shows.
            registry.apkInfos.put(id, apk);
        }
    }

    @After
    public void tearDown() {
        ReceiverRegistry.application = null;
    }

    private static FilterEntry entry(String appId, String action) {
        FilterEntry fe = new FilterEntry();
        fe.appId = appId;
        fe.filter = new IntentFilter(action);
        // Every entry shares these names, so entries differ only in appId and filter.
        fe.className = "x.Receiver";
        fe.methodName = "onReceive";
        return fe;
    }

    private int receiversFor(String action) {
        // Asks Robolectric's shadow application how many registered receivers would get this
        // action.
        return shadowOf(app).getReceiversForIntent(new Intent(action)).size();
    }

    @Test
    public void oneReceiverPerFilterUntilItsLastUserLeaves() {
        registry.registerFilter(entry("p1", "com.example.PING"));
        // The repeat from p1 is ignored, while p2's identical filter shares the receiver that p1's
        // filter created.
        registry.registerFilter(entry("p1", "com.example.PING"));
        registry.registerFilter(entry("p2", "com.example.PING"));

        // One filter kept for p1, one receivers entry for the shared filter, and one system
        // registration.
        assertEquals(1, registry.getApkInfo("p1").intentFilters.size());
        assertEquals(1, registry.receivers.size());
        assertEquals(1, receiversFor("com.example.PING"));

        registry.unregisterFilter(entry("p1", "com.example.PING"));
        // Removing p1's only filter leaves its intentFilters null rather than empty, while p2
        // keeps the receiver registered.
        assertNull(registry.getApkInfo("p1").intentFilters);
        assertEquals(1, receiversFor("com.example.PING"));

        registry.unregisterFilter(entry("p2", "com.example.PING"));
        assertTrue(registry.receivers.isEmpty());
        // Once the last user is gone the receivers map is empty and the system registration is
        // gone too.
        assertEquals(0, receiversFor("com.example.PING"));
    }

    @Test
    public void anUnknownAppOrAnEmptyFilterRegistersNothing() {
        // "nobody" is absent from apkInfos.
        registry.registerFilter(entry("nobody", "com.example.PING"));
        FilterEntry empty = entry("p1", "x");
        // A filter with no action, category or other parts.
        empty.filter = new IntentFilter();
        registry.registerFilter(empty);

        assertTrue(registry.receivers.isEmpty());
        // buildFilterKey gives ____ for an empty filter.
        assertEquals("____", ReceiverRegistry.buildFilterKey(new IntentFilter()));
    }

    @Test
    public void aReceiverTheSystemRefusesIsNotKeptAsRegistered() {
        // Both registerReceiver overloads throw, so the refusal reaches the registry whichever one
        // it calls.
        ReceiverRegistry.application = new Application() {
            @Override
            public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter, int flags) {
                throw new SecurityException("refused");
            }

            @Override
            public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
                throw new SecurityException("refused");
            }
        };

        registry.registerFilter(entry("p1", "com.example.PING"));

        // A receiver whose registration threw is not left in receivers.
        assertTrue(registry.receivers.isEmpty());
    }
}
