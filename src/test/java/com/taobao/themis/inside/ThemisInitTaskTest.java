/*
 * Tests ThemisInitTask by two routes: through the launcher task store, looked up by its tag, and
 * by running it directly after MegaInitTask. Both routes change process-wide static state,
 * including the task store, LauncherRuntime.sContext, the registered adapters, the WLM provider
 * holder, the WlmCacheManager singleton and a MegaKVStorage namespace. setUp saves what it can and
 * tearDown restores or clears each piece, so neither test sees what the other left behind.
 */
package com.taobao.themis.inside;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.quanoto.android.abilityidl.abilitynative.MegaKVStorage;
import com.quanoto.android.api.common.LauncherRuntime;
import com.quanoto.android.api.launch.AutoAppendTaskStore;
import com.quanoto.android.api.launch.AutoAppendTasks;
import com.quanoto.android.api.launch.DefaultLauncherTaskProvider;
import com.quanoto.android.megability_kit.MegaInitTask;
import com.taobao.android.job.core.task.Task;
import com.taobao.themis.inside.adapter.TMSMonitorImpl;
import com.taobao.themis.inside.adapter.TMSUserTrackerImpl;
import com.taobao.themis.inside.wlm.WlmCacheManager;
import com.taobao.themis.kernel.adapter.IMonitorAdapter;
import com.taobao.themis.kernel.adapter.IUserTrackerAdapter;
import com.taobao.themis.kernel.manager.TMSAdapterManager;
import com.taobao.themis.kernel.wlm.IWlmCacheProvider;
import com.taobao.themis.kernel.wlm.WlmCacheProviderHolder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

/**
 * The start's Themis task (placed after MegaInitTask in the create stage) is found under its tag
 * and gives the container the app's tracking and monitor adapters and the WLM cache provider, which
 * reads a page's bundle from the file its "version|path" record names.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ThemisInitTaskTest {

    /**
     * Holds the task store's entries from before the test, because appendAll adds tasks that would
     * otherwise stay for later tests.
     */
    private final Map<String, Task<String, Void>> savedStore = new HashMap<>();
    private Application savedContext;

    @Before
    public void setUp() {
        savedStore.putAll(AutoAppendTaskStore.getTaskStore());
        // The test application becomes the launcher context while the test runs, and the earlier
        // one is put back in tearDown.
        savedContext = LauncherRuntime.sContext;
        LauncherRuntime.sContext = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        // Clearing and then refilling restores exactly the saved entries and drops any task
        // appended during the test.
        AutoAppendTaskStore.clearTaskStore();
        AutoAppendTaskStore.getTaskStore().putAll(savedStore);
        LauncherRuntime.sContext = savedContext;
        // Both adapter slots and the provider holder are reset to null so a later test starts with
        // nothing registered.
        TMSAdapterManager.register(IUserTrackerAdapter.class, null);
        TMSAdapterManager.register(IMonitorAdapter.class, null);
        WlmCacheProviderHolder.setProvider(null);
        // The private static "instance" field is reset through reflection, so the next test builds
        // a new WlmCacheManager.
        ReflectionHelpers.setStaticField(WlmCacheManager.class, "instance", null);
        // Removes the page records the second test wrote into the WLM namespace of the KV storage.
        MegaKVStorage.createInstance().clear(WlmCacheManager.WLM_KV_BIZ);
    }

    @Test
    public void theStartRunsItUnderItsTag() throws Exception {
        // appendAll fills the store, and provideTask then finds the task under the tag
        // "ThemisInitTask".
        AutoAppendTasks.appendAll();
        Task<String, Void> task = new DefaultLauncherTaskProvider().provideTask("ThemisInitTask");
        assertNotNull(task);

        task.execute();

        assertTrue(TMSAdapterManager.get(IUserTrackerAdapter.class) instanceof TMSUserTrackerImpl);
        assertTrue(TMSAdapterManager.get(IMonitorAdapter.class) instanceof TMSMonitorImpl);
        assertTrue(WlmCacheProviderHolder.getProvider() instanceof WlmCacheManager);
    }

    @Test
    public void theCacheItStartsReadsThePageFileItsRecordNames() throws Exception {
        // Runs MegaInitTask before ThemisInitTask, the same order as the start's create stage,
        // before any MegaKVStorage record is written below.
        new MegaInitTask().run(RuntimeEnvironment.getApplication(), new HashMap<String, Object>());
        new ThemisInitTask().run(RuntimeEnvironment.getApplication(), new HashMap<String, Object>());
        IWlmCacheProvider cache = WlmCacheProviderHolder.getProvider();
        File page = new File(RuntimeEnvironment.getApplication().getFilesDir(), "home.wlm");
        Files.write(page.toPath(), new byte[]{7, 8, 9});
        File empty = new File(RuntimeEnvironment.getApplication().getFilesDir(), "cart.wlm");
        Files.write(empty.toPath(), new byte[0]);
        // A record's key is the page path and its value is "version|path". The url below finds it
        // even with a query after the path.
        MegaKVStorage.createInstance().setItem(WlmCacheManager.WLM_KV_BIZ, "shop/home", "1.0.1|" + page.getPath());
        MegaKVStorage.createInstance().setItem(WlmCacheManager.WLM_KV_BIZ, "shop/cart", "2.0.0|" + empty.getPath());

        // both remote switches are off unless the config turns them on
        assertFalse(cache.isWlmCacheEnabled());
        assertArrayEquals(new byte[]{7, 8, 9}, cache.getWlmCacheBytes("https://m.example.com/app/shop/home?spm=1"));
        // The record exists but names an empty file, and the result is null, not an empty array.
        assertNull(cache.getWlmCacheBytes("https://m.example.com/app/shop/cart"));
        // A url whose page has no record gives null.
        assertNull(cache.getWlmCacheBytes("https://m.example.com/app/shop/unknown"));
    }
}
