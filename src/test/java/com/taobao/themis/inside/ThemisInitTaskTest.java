package com.taobao.themis.inside;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.quanoto.android.api.common.LauncherRuntime;
import com.quanoto.android.api.launch.AutoAppendTaskStore;
import com.quanoto.android.api.launch.AutoAppendTasks;
import com.quanoto.android.api.launch.DefaultLauncherTaskProvider;
import com.taobao.android.job.core.task.Task;
import com.taobao.themis.inside.adapter.TMSMonitorImpl;
import com.taobao.themis.inside.adapter.TMSUserTrackerImpl;
import com.taobao.themis.inside.wlm.WlmCacheManager;
import com.taobao.themis.kernel.adapter.IMonitorAdapter;
import com.taobao.themis.kernel.adapter.IUserTrackerAdapter;
import com.taobao.themis.kernel.manager.TMSAdapterManager;
import com.taobao.themis.kernel.wlm.WlmCacheProviderHolder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;
import java.util.Map;

/**
 * The start's Themis task (placed after MegaInitTask in the create stage) is found under its tag
 * and gives the container the app's tracking and monitor adapters and the WLM cache provider.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ThemisInitTaskTest {

    private final Map<String, Task<String, Void>> savedStore = new HashMap<>();
    private Application savedContext;

    @Before
    public void setUp() {
        savedStore.putAll(AutoAppendTaskStore.getTaskStore());
        savedContext = LauncherRuntime.sContext;
        LauncherRuntime.sContext = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        AutoAppendTaskStore.clearTaskStore();
        AutoAppendTaskStore.getTaskStore().putAll(savedStore);
        LauncherRuntime.sContext = savedContext;
        TMSAdapterManager.register(IUserTrackerAdapter.class, null);
        TMSAdapterManager.register(IMonitorAdapter.class, null);
        WlmCacheProviderHolder.setProvider(null);
        ReflectionHelpers.setStaticField(WlmCacheManager.class, "instance", null);
    }

    @Test
    public void theStartRunsItUnderItsTag() throws Exception {
        AutoAppendTasks.appendAll();
        Task<String, Void> task = new DefaultLauncherTaskProvider().provideTask("ThemisInitTask");
        assertNotNull(task);

        task.execute();

        assertTrue(TMSAdapterManager.get(IUserTrackerAdapter.class) instanceof TMSUserTrackerImpl);
        assertTrue(TMSAdapterManager.get(IMonitorAdapter.class) instanceof TMSMonitorImpl);
        assertTrue(WlmCacheProviderHolder.getProvider() instanceof WlmCacheManager);
    }
}
