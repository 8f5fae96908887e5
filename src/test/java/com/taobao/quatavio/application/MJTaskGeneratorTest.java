/*
 * Checks the task graphs the MJTaskGenerator builds, one DAGStage at a time. Each stage runs tasks
 * on the calling thread, and the test only inspects task ids and predecessor sets. The attach tail
 * must hold five tasks, with the preload after MMKV and DinamicX with no predecessor. In the
 * windmill create stage, security and base params come first and TRiver comes last. Every tag any
 * Generator method adds must resolve to a task of the same id through MJLauncherTaskProvider.
 */
package com.taobao.quatavio.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.quanoto.android.api.config.Generator;
import com.taobao.android.job.core.DAGSchedulerConfig;
import com.taobao.android.job.core.DAGStage;
import com.taobao.android.job.core.DAGTaskChain;
import com.taobao.android.job.core.task.Task;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

/**
 * The older task graph: the attach tail holds the DinamicX task beside MMKV and its preload, the
 * windmill stage starts with security and base params and ends with TRiver, and every tag any
 * stage names has its task in MJLauncherTaskProvider.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MJTaskGeneratorTest {

    /**
     * Builds a named stage whose executor is Runnable::run, so nothing runs on another thread; the
     * tests never start it.
     */
    private static DAGStage<String, Void> stage(String name) {
        return new DAGStage<String, Void>(name, new DAGSchedulerConfig<String, Void>(Runnable::run));
    }

    @Test
    public void attachTailHoldsDinamicXAndPreloadAfterMmkv() {
        DAGStage<String, Void> tail = stage("m-a-tail");
        new MJTaskGenerator().genMainAttachTail(DAGTaskChain.from(tail));

        // Compares as sets, so only membership is checked, not order.
        assertEquals(new HashSet<>(Arrays.asList("InitMMKVTask", "InitPerloadDataTask", "AppForgroundObserverTask",
                "InitTlogTask", "InitDinamicXTask")), new HashSet<>(tail.getTaskIds()));
        // The preload task must depend on InitMMKVTask alone, while InitDinamicXTask must have no
        // predecessor.
        assertEquals(Collections.singleton("InitMMKVTask"), tail.getPredecessors("InitPerloadDataTask"));
        assertTrue(tail.getPredecessors("InitDinamicXTask").isEmpty());
    }

    @Test
    public void windmillCreateStartsWithSecurityAndEndsWithTRiver() {
        DAGStage<String, Void> create = stage("w-a-c");
        new MJTaskGenerator().genWindmillCreate(DAGTaskChain.from(create));

        // With security and base params removed, WindVane must be left with InitMtopTask as its
        // only predecessor.
        assertEquals(Collections.singleton("InitMtopTask"), new HashSet<>(
                without(create.getPredecessors("InitWindVaneTask"), "InitSecurityTask", "InitBaseParamsTask")));
        assertTrue(create.getPredecessors("TbLoginInitTask").contains("InitWindVaneTask"));
        assertTrue(create.getPredecessors("InitWVPluginRegisterTask").contains("InitWindVaneTask"));
        assertTrue(create.getPredecessors("InitSecurityTask").isEmpty());
        assertTrue(create.getPredecessors("InitBaseParamsTask").isEmpty());
        // Every task other than the two roots must depend on both of them, and every task other
        // than TRiver must be a predecessor of TRiver.
        for (String id : create.getTaskIds()) {
            if (!id.equals("InitSecurityTask") && !id.equals("InitBaseParamsTask")) {
                assertTrue(id, create.getPredecessors(id).containsAll(Arrays.asList("InitSecurityTask", "InitBaseParamsTask")));
            }
            if (!id.equals("InitTRiverTask")) {
                assertTrue(id, create.getPredecessors("InitTRiverTask").contains(id));
            }
        }
    }

    @Test
    public void everyTagOfEveryStageHasItsTask() throws Exception {
        MJLauncherTaskProvider provider = new MJLauncherTaskProvider();
        int named = 0;
        // Invokes each public method of Generator with a DAGTaskChain on a fresh stage named after
        // it, then resolves every tag it added.
        for (Method gen : Generator.class.getMethods()) {
            DAGStage<String, Void> s = stage(gen.getName());
            gen.invoke(new MJTaskGenerator(), DAGTaskChain.from(s));
            for (String id : s.getTaskIds()) {
                Task<String, Void> task = provider.provideTask(id);
                assertNotNull(gen.getName() + ": " + id, task);
                // The provider must hand back a task whose id equals the tag it was asked for.
                assertEquals(id, task.getId());
                named++;
            }
        }
        // Counts tags summed over all stages, duplicates included; more than 40 guards against
        // generators that add nothing.
        assertTrue(named > 40);
    }

    /**
     * Works on a copy, so the stage's own predecessor set is left as it was.
     */
    private static java.util.Set<String> without(java.util.Set<String> set, String... drop) {
        java.util.Set<String> rest = new HashSet<>(set);
        rest.removeAll(Arrays.asList(drop));
        return rest;
    }
}
