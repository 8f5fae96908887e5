/*
 * Builds the start-up task graph into DAG stages that run tasks inline and inspects the task ids
 * and predecessors of each stage. The create test expects nine tasks, with MTOP, Themis and LogKit
 * each depending on the mega task alone. The boot test first expects an empty stage before
 * provisioning. After ProvisionState.saveProvisioned it expects every key in AutoAppendTaskStore
 * in the stage unless the key is on the hand-placed list. The task store, top activity, patch
 * callback, LogKit privacy flag and welcome preferences are shared statics or stored state, so
 * tearDown resets all of them.
 */
package com.taobao.quatavio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import com.quanoto.android.api.launch.AutoAppendTaskStore;
import com.quanoto.android.biz.state.ProvisionState;
import com.quanoto.android.logkit.LogKit;
import com.quanoto.android.runtime.environment.IntimeRuntime;
import com.taobao.android.job.core.DAGSchedulerConfig;
import com.taobao.android.job.core.DAGStage;
import com.taobao.android.job.core.DAGTaskChain;
import com.taobao.android.job.core.task.Task;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

/**
 * The start's task graph: on create the mtop, themis and log tasks wait for the mega task; once booted, nothing starts before the privacy agreement, and after it every
 * registered task starts except those placed by hand or bound to another stage.
 */
@RunWith(RobolectricTestRunner.class)
public class MJAppInitTaskGeneratorTest {

    /**
     * Kept as a field so tearDown can clear the welcome preferences written through it; it stays
     * null when only the create test ran.
     */
    private Activity screen;

    @After
    public void tearDown() {
        // The probe task goes into a static store; removing it keeps it out of the boot stages
        // built by other tests.
        AutoAppendTaskStore.getTaskStore().remove("H82ProbeTask");
        if (screen != null) {
            screen.getSharedPreferences(ProvisionState.WELCOME_NAME, Context.MODE_PRIVATE).edit().clear().commit();
        }
        IntimeRuntime.setTopActivity(null);
        SophixStubApplication.setPatchLoadCallback(null);
        LogKit.setPrivacyAgreed(false);
    }

    private static DAGStage<String, Void> stage(String name) {
        // Runnable::run as the executor runs each task on the calling thread, so a stage can be
        // inspected without any scheduling.
        return new DAGStage<String, Void>(name, new DAGSchedulerConfig<String, Void>(Runnable::run));
    }

    @Test
    public void createChainsMtopAfterMega() {
        DAGStage<String, Void> create = stage("create");
        new MJAppInitTaskGenerator().genMainCreate(DAGTaskChain.from(create));

        assertEquals(new HashSet<>(Arrays.asList("MegaInitTask", "MTOPInitTask", "ThemisInitTask", "LogKitInitTask",
                "UTInitTask", "MainInitTask", "ImInitTask", "MJSceneReproduceInit", "InitMiniDetailsTask")),
                new HashSet<>(create.getTaskIds()));
        assertEquals(Collections.singleton("MegaInitTask"), create.getPredecessors("MTOPInitTask"));
        assertEquals(Collections.singleton("MegaInitTask"), create.getPredecessors("ThemisInitTask"));
        assertEquals(Collections.singleton("MegaInitTask"), create.getPredecessors("LogKitInitTask"));
        // UTInitTask has no predecessor, so it is not ordered after the mega task like the three
        // above.
        assertTrue(create.getPredecessors("UTInitTask").isEmpty());
    }

    @Test
    public void bootStartsRegisteredTasksOnlyAfterTheAgreement() {
        screen = Robolectric.buildActivity(Activity.class).setup().get();
        IntimeRuntime.setTopActivity(screen);
        // An extra task under its own id shows that any task added to the store reaches the boot
        // stage, not just the known ones.
        AutoAppendTaskStore.addTask("H82ProbeTask", new Task<String, Void>("H82ProbeTask") {
            @Override
            public Void execute() {
                return null;
            }
        });

        DAGStage<String, Void> before = stage("boot");
        new MJAppInitTaskGenerator().genMainBootFinished(DAGTaskChain.from(before));
        // Provisioning has not been saved yet, so the generator adds nothing at all.
        assertEquals(0, before.size());

        // Records the agreement in the welcome preferences of the top activity set above; the
        // second stage is built after this.
        ProvisionState.saveProvisioned(screen);
        DAGStage<String, Void> boot = stage("boot");
        new MJAppInitTaskGenerator().genMainBootFinished(DAGTaskChain.from(boot));
        List<String> ids = boot.getTaskIds();
        assertTrue(ids.toString(), ids.containsAll(Arrays.asList("OrangeInitTask", "AliPaySDKInitTask", "PushInitTask",
                "PrivacyInitTask", "InitUpdateSdkTask", "H82ProbeTask")));
        for (String key : AutoAppendTaskStore.getTaskStore().keySet()) {
            // Tasks on this list are placed by hand in other stages or events; every other store
            // key must be in the boot stage.
            boolean placedElsewhere = Arrays.asList("MegaInitTask", "MTOPInitTask", "ThemisInitTask", "LogKitInitTask",
                    "UTInitTask", "MainInitTask", "ImInitTask", "MJSceneReproduceInit", "InitMiniDetailsTask",
                    "IMLoginTask", "IMLogoutTask", "KickOffForgroundTask", "BadgeLogoutTask", "BadgeLoginTask",
                    "IMGenMainTask", "UTLoginTask", "UTLogoutTask", "OnForcegroundTask", "InitOaidTask",
                    "MJSRLoginEvent", "MJSRLogoutEvent", "DebugPlaygroundTask").contains(key);
            // Comparing the two booleans checks both directions: listed keys must be absent and
            // all others present. The key is the message, so a failure names the misplaced task.
            assertEquals(key, !placedElsewhere, ids.contains(key));
        }
        assertFalse(ids.contains("IMLogoutTask"));
        // Runs main-looper work posted while the boot tasks were generated.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
