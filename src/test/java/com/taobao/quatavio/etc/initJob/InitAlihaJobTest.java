/*
 * Checks which AliHA plugins the start job starts. setUp reads the adapter singleton's private
 * plugins and started sets by reflection and saves copies. It then makes every Plugin available
 * and none started, so the assertions see only what execute starts. tearDown writes the saved
 * contents back into the same set objects instead of replacing them.
 */
package com.taobao.quatavio.etc.initJob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alibaba.ha.adapter.AliHaAdapter;
import com.alibaba.ha.adapter.Plugin;
import com.taobao.quatavio.application.CommonApplication;
import com.taobao.quatavio.etc.Constant;
import com.taobao.quatavio.etc.initutils.InitJobMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.EnumSet;
import java.util.Set;

/** The high-availability start job starts the crash reporter and the other plugins but UT and the online monitor. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InitAlihaJobTest {

    private Application savedApp;
    private Set<Plugin> savedPlugins;
    private Set<Plugin> savedStarted;

    @Before
    public void setUp() {
        savedApp = CommonApplication.sApp;
        CommonApplication.sApp = RuntimeEnvironment.getApplication();
        AliHaAdapter ha = AliHaAdapter.getInstance();
        Set<Plugin> plugins = ReflectionHelpers.getField(ha, "plugins");
        Set<Plugin> started = ReflectionHelpers.getField(ha, "started");
        savedPlugins = EnumSet.copyOf(plugins);
        // EnumSet.copyOf throws IllegalArgumentException on an empty collection that is not itself
        // an EnumSet, because it has no element to take the enum type from, so an empty started
        // set is saved as noneOf.
        savedStarted = started.isEmpty() ? EnumSet.noneOf(Plugin.class) : EnumSet.copyOf(started);
        // Every plugin is made available, so a plugin missing from started can only mean the job
        // left it out.
        plugins.addAll(EnumSet.allOf(Plugin.class));
        // Clearing started drops anything an earlier start in the same process left behind.
        started.clear();
    }

    @After
    public void tearDown() {
        CommonApplication.sApp = savedApp;
        InitJobMap.getInstance().remove("InitAlihaJob");
        AliHaAdapter ha = AliHaAdapter.getInstance();
        Set<Plugin> plugins = ReflectionHelpers.getField(ha, "plugins");
        Set<Plugin> started = ReflectionHelpers.getField(ha, "started");
        // Cleared and refilled in place, because the adapter keeps these very set objects as its
        // fields.
        plugins.clear();
        plugins.addAll(savedPlugins);
        started.clear();
        started.addAll(savedStarted);
    }

    @Test
    public void startsThePluginsButUtAndTheOnlineMonitor() {
        new InitAlihaJob().execute("com.taobao.quatavio");

        Set<Plugin> started = AliHaAdapter.getInstance().getStartedPlugins();
        assertTrue(started.toString(), started.contains(Plugin.crashreporter));
        assertFalse(started.toString(), started.contains(Plugin.ut));
        assertFalse(started.toString(), started.contains(Plugin.onlineMonitor));
        // The config channel must equal Constant.TTID as it stands when the job runs.
        assertEquals(Constant.TTID, AliHaAdapter.getInstance().getConfig().channel);
        assertEquals(Boolean.TRUE, InitJobMap.getInstance().get("InitAlihaJob"));
    }
}
