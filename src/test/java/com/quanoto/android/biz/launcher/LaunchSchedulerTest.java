/*
 * Builds a launcher Configuration from the launcher factory, provider, deferrer and a test
 * generator. It creates a LaunchScheduler by process name and feeds it the application's attach
 * and create events. Each Recording task, found by name in AutoAppendTaskStore, stores its name,
 * the application and the update_group_id param in static fields, then counts down a latch the
 * test waits on. setUp clears the shared list and the store and re-inits LauncherRuntime before
 * each test; tearDown clears the store again.
 */
package com.quanoto.android.biz.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.quanoto.android.api.common.LauncherParam;
import com.quanoto.android.api.common.LauncherRuntime;
import com.quanoto.android.api.config.Configuration;
import com.quanoto.android.api.launch.AutoAppendTaskStore;
import com.quanoto.android.api.task.InheritTaggedTask;
import com.quanoto.android.biz.config.LauncherDeffer;
import com.quanoto.android.biz.config.LauncherTaskFactory;
import com.quanoto.android.biz.config.LauncherTaskProvider;
import com.quanoto.android.biz.config.TaskGenerator;
import com.quanoto.android.biz.launcher.schedulers.MainScheduler;
import com.taobao.android.job.core.DAGTaskChain;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The main process's scheduler runs each stage the generator lays out, stage after stage, finding
 * the tasks by name in the auto-append store; tasks get the application and the launcher params.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchSchedulerTest {

    /**
     * Written by the tasks and read by the test thread, so the list is synchronized and the other
     * fields are volatile; all are static because the store holds the task instances.
     */
    private static final List<String> ran = Collections.synchronizedList(new ArrayList<String>());
    /**
     * A new latch is set by each test before the scheduler starts, sized to the number of tasks
     * expected.
     */
    private static volatile CountDownLatch done;
    private static volatile Object seenParam;
    private static volatile Application seenApplication;

    /** Records its name; named after what the test gives it. */
    private static final class Recording extends InheritTaggedTask {
        private final String name;

        Recording(String name) {
            this.name = name;
        }

        @Override
        public String provideTagName() {
            return name;
        }

        @Override
        public void run(Application application, HashMap<String, Object> params) {
            seenApplication = application;
            // The param is stored only when present, so a run without it leaves the value from an
            // earlier run.
            if (params.containsKey("update_group_id")) {
                seenParam = params.get("update_group_id");
            }
            ran.add(name);
            // The countdown comes after the name is added, so once the latch reaches zero every
            // expected name is already in the list.
            done.countDown();
        }
    }

    /**
     * Each task is registered under the same name it records, which is also the name the generator
     * uses.
     */
    private static void register(String... names) {
        for (String name : names) {
            AutoAppendTaskStore.addTask(name, new Recording(name));
        }
    }

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ran.clear();
        // Clearing the store stops tasks registered by other tests from being found by name.
        AutoAppendTaskStore.clearTaskStore();
        // Re-inits the runtime with this test's application, with the same name for package and
        // process.
        LauncherRuntime.init(app, "com.taobao.quatavio", "com.taobao.quatavio", System.currentTimeMillis());
    }

    @After
    public void tearDown() {
        AutoAppendTaskStore.clearTaskStore();
    }

    @Test
    public void mainProcessRunsTheStagesOneAfterAnother() throws Exception {
        register("HeadTask", "MegaInitTask", "MTOPInitTask", "LogKitInitTask", "UTInitTask");
        // Five tasks are registered, so the latch needs five countdowns; ThemisInitTask is named
        // in the chain but not registered, so it adds none.
        done = new CountDownLatch(5);
        // The param is put before the scheduler starts, and tasks read it from their params map
        // under the same key.
        LauncherParam.putParam("update_group_id", "miaojie-android");
        TaskGenerator generator = new TaskGenerator() {
            @Override
            public void genMainAttachHead(DAGTaskChain<String> chain) {
                chain.createInitialTask("HeadTask");
            }

            @Override
            public void genMainCreate(DAGTaskChain<String> chain) {
                // The layout of MJAppInitTaskGenerator; ThemisInitTask has no task and is skipped.
                chain.createInitialTask("MegaInitTask")
                        .then("MTOPInitTask", new String[]{"ThemisInitTask", "LogKitInitTask"});
                chain.createInitialTask("UTInitTask");
            }
        };
        // Only the attach-head and create stages are overridden; every other stage keeps the
        // default TaskGenerator behaviour.
        Configuration configuration = new Configuration.Builder(new LauncherTaskFactory(), new LauncherTaskProvider(), generator)
                .bizSwitch("default")
                .taskDeffer(new LauncherDeffer<String, Void>())
                .build();

        // The bare package name selects the main-process scheduler.
        LaunchScheduler scheduler = LaunchScheduler.create("com.taobao.quatavio", configuration);
        assertTrue(scheduler instanceof MainScheduler);
        // Attach is sent before create; HeadTask, from the attach-head stage, is expected first in
        // the list.
        scheduler.asReceiver().onAppAttach(app);
        scheduler.asReceiver().onAppCreated(app);

        // Waits up to 10 s for all five tasks.
        assertTrue("tasks did not run: " + ran, done.await(10, TimeUnit.SECONDS));
        assertEquals("HeadTask", ran.get(0));
        // Only the order relative to MegaInitTask is checked, because UTInitTask starts a chain of
        // its own and has no fixed position.
        assertTrue(ran.indexOf("MegaInitTask") < ran.indexOf("MTOPInitTask"));
        assertTrue(ran.indexOf("MegaInitTask") < ran.indexOf("LogKitInitTask"));
        assertEquals("miaojie-android", seenParam);
        assertSame(app, seenApplication);
    }

    @Test
    public void otherProcessesRunNoStages() {
        Configuration configuration = new Configuration.Builder(new LauncherTaskFactory(), new LauncherTaskProvider(), new TaskGenerator()).build();
        // A name with a suffix after the colon is not the main process; no events are sent, only
        // the receiver type is checked.
        LaunchScheduler scheduler = LaunchScheduler.create("com.taobao.quatavio:channel", configuration);
        assertTrue(scheduler.asReceiver() instanceof DefaultOnDemandReceiver);
    }
}
