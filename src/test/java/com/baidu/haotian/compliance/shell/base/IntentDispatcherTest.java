/*
 * Tests intent dispatch to plugins and filter-entry equality, using a hand-built ReceiverRegistry.
 * The dispatch test puts one ApkInfo with two FilterEntry objects into a fresh registry and
 * installs it as the static ReceiverRegistry.instance. It then runs an IntentDispatcher on the
 * calling thread and reads the actions that PluginReceiver.onAction recorded in a static list. The
 * registry instance and the recorded list are both static, so tearDown resets them and no state
 * leaks between tests.
 */
package com.baidu.haotian.compliance.shell.base;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.baidu.haotian.compliance.sdk.core.ApkInfo;
import com.baidu.haotian.compliance.shell.tasks.FilterEntry;
import com.baidu.haotian.compliance.shell.tasks.ReceiverRegistry;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * An intent from no particular plugin goes to the receiver method of every registered filter that
 * matches it, and to no other.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class IntentDispatcherTest {

    /** A plugin's receiver class, as the registry names it. */
    public static class PluginReceiver {
        /**
         * Static because the test never holds the PluginReceiver whose onAction runs; the
         * dispatcher reaches it only through the class and method names in each FilterEntry.
         */
        static final List<String> received = new ArrayList<>();

        public void onAction(Context context, Intent intent) {
            received.add(intent.getAction());
        }
    }

    @After
    public void tearDown() {
        ReceiverRegistry.instance = null;
        PluginReceiver.received.clear();
    }

    private static FilterEntry entry(String action) {
        FilterEntry fe = new FilterEntry();
        fe.appId = "plugin";
        fe.filter = new IntentFilter(action);
        fe.className = PluginReceiver.class.getName();
        fe.methodName = "onAction";
        return fe;
    }

    @Test
    public void onlyTheMatchingFiltersReceiverGetsTheIntent() {
        ReceiverRegistry registry = new ReceiverRegistry();
        ApkInfo apk = new ApkInfo();
        apk.appId = "plugin";
        apk.intentFilters = new ArrayList<>();
        apk.intentFilters.add(entry("com.example.PING"));
        apk.intentFilters.add(entry("com.example.OTHER"));
        registry.apkInfos.put("plugin", apk);
        ReceiverRegistry.instance = registry;
        Context app = RuntimeEnvironment.getApplication();

        // run() is called directly, so dispatch finishes on the test thread before the assertions.
        // Of the two entries only the PING one matches, which gives exactly one recorded action.
        new IntentDispatcher(new Intent("com.example.PING"), app).run();

        assertEquals(1, PluginReceiver.received.size());
        assertEquals("com.example.PING", PluginReceiver.received.get(0));
    }

    @Test
    public void theSameFilterOfTheSameReceiverIsOneRegistration() {
        FilterEntry a = entry("com.example.PING");
        FilterEntry b = entry("com.example.PING");
        // The added category makes b's filter differ from a's while the app id, class and method
        // stay equal, so matches has to compare the filters themselves.
        b.filter.addCategory(Intent.CATEGORY_DEFAULT);

        assertEquals(true, a.matches(entry("com.example.PING")));
        assertEquals(false, a.matches(b));
    }
}
