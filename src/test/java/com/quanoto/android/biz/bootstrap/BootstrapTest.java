/*
 * Builds the app's Bootstrap delegate around a generator whose four stage methods each start one
 * recording task. The test then walks the app through its start: attach and create, then saving
 * the provisioned agreement, then setting up a first activity. Each task is found by name in
 * AutoAppendTaskStore and appends its name to a shared list, which the test polls. The test checks
 * that nothing runs before the agreement, that the create and first-activity stages run once it is
 * saved, and that the foreground and boot-finished stages run once an activity is up.
 */
package com.quanoto.android.biz.bootstrap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.quanoto.android.api.bootstrap.AppDelegate;
import com.quanoto.android.api.bootstrap.Options;
import com.quanoto.android.api.launch.AutoAppendTaskStore;
import com.quanoto.android.api.task.InheritTaggedTask;
import com.quanoto.android.biz.config.TaskGenerator;
import com.quanoto.android.biz.state.ProvisionState;
import com.taobao.android.job.core.DAGTaskChain;
import com.taobao.android.lifecycle.PanguApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = BootstrapTest.App.class)
public class BootstrapTest {

    /**
     * Robolectric builds this empty PanguApplication subclass as the test application, which is
     * why the cast in the test succeeds.
     */
    public static class App extends PanguApplication {
    }

    /**
     * The tasks write to this list and the test thread polls it, hence the synchronized list; it
     * is static so that tasks held in the process-wide store can reach it.
     */
    static final List<String> ran = Collections.synchronizedList(new ArrayList<String>());

    static final class Recording extends InheritTaggedTask {
        final String name;
        Recording(String name) { this.name = name; }
        @Override public String provideTagName() { return name; }
        @Override public void run(Application application, HashMap<String, Object> params) { ran.add(name); }
    }

    /**
     * Polls up to 200 rounds of 50 ms (about 10 s), idling the main looper each round. It returns
     * quietly on timeout, so the assertion that follows reports the list.
     */
    private static void waitFor(String name) throws InterruptedException {
        for (int i = 0; i < 200 && !ran.contains(name); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    @Test
    public void stagesWaitForTheAgreementThenRun() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        // ProvisionState keeps the first process-wide listener; an earlier test's app start set it.
        ReflectionHelpers.setStaticField(ProvisionState.class, "sContentChangeListener", null);
        // These names match the ones the generator below asks for, so each stage finds its
        // recording task.
        for (String n : new String[]{"CreateTask", "FirstTask", "BootTask", "ForegroundTask"}) {
            AutoAppendTaskStore.addTask(n, new Recording(n));
        }
        // Package and process share one name, the same form that LaunchSchedulerTest maps to the
        // main-process scheduler.
        Options options = new Options();
        options.packageName = "com.taobao.quatavio";
        options.processName = "com.taobao.quatavio";
        options.welcomeName = "com.quanoto.android.startup.Welcome";
        options.startTime = System.currentTimeMillis();
        options.taskGenerator = new TaskGenerator() {
            @Override public void genMainCreate(DAGTaskChain<String> chain) { chain.createInitialTask("CreateTask"); }
            @Override public void genMainFirstActivity(DAGTaskChain<String> chain) { chain.createInitialTask("FirstTask"); }
            @Override public void genMainBootFinished(DAGTaskChain<String> chain) { chain.createInitialTask("BootTask"); }
            @Override public void genMainForeground(DAGTaskChain<String> chain) { chain.createInitialTask("ForegroundTask"); }
        };
        // attachBaseContext comes before onCreate, the same order the platform uses for an
        // application.
        AppDelegate delegate = new Bootstrap.Builder(app, options).build();
        delegate.attachBaseContext(app.getBaseContext());
        delegate.onCreate();
        // Leaves half a second for any stage that starts early to show up in the list.
        Thread.sleep(500);
        assertTrue("ran before the agreement: " + ran, ran.isEmpty());

        // Saving the agreement is the only step between the empty check above and the waits below.
        ProvisionState.saveProvisioned(app);
        waitFor("CreateTask");
        waitFor("FirstTask");
        assertTrue(ran.toString(), ran.contains("CreateTask"));
        assertTrue(ran.toString(), ran.contains("FirstTask"));

        // Setting up an activity is the step that precedes the waits for the foreground and
        // boot-finished stages.
        Robolectric.buildActivity(Activity.class).setup();
        waitFor("ForegroundTask");
        waitFor("BootTask");
        System.out.println("ran: " + ran);
        assertTrue(ran.toString(), ran.contains("ForegroundTask"));
        assertTrue(ran.toString(), ran.contains("BootTask"));
    }
}
