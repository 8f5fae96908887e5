/*
 * Builds and schedules the main process's five idle stages in one run. For each stage it asks the
 * IdleScheduler for a named idle stage, lets the scheduler's generator fill that stage's chain
 * with its tasks, and then hands the stage back to the scheduler with a delay and a shared
 * completion callback that reports the stage's summary.
 */
package com.quanoto.android.biz.launcher.schedulers;

import com.quanoto.android.api.common.LauncherRuntime;
import com.quanoto.android.api.config.Generator;
import com.quanoto.android.biz.launcher.StageRunnable;
import com.quanoto.android.biz.launcher.idle.IdleScheduler;
import com.quanoto.android.biz.launcher.report.ExecutionReporter;
import com.taobao.android.job.core.DAGStage;
import com.taobao.android.job.core.DAGTaskChain;
import com.taobao.android.job.core.task.ExecutionSummary;

import java.util.concurrent.TimeUnit;

/**
 * Runs once the app is idle: schedules the idle stage at once and the 5, 10, 15 and 30 second idle
 * stages after those delays, each on the scheduler's idle executor.
 */
class IdleTaskHandler implements Runnable {

    private final IdleScheduler scheduler;

    /**
     * One callback serves all five stages. It passes the stage and its summary to
     * ExecutionReporter along with LauncherRuntime.sContext, which is still null if
     * LauncherRuntime.init has not run.
     */
    private final StageRunnable<String, Void> report = new StageRunnable<String, Void>() {
        @Override
        public void onComplete(DAGStage<String, Void> stage, ExecutionSummary summary) {
            ExecutionReporter.reportDAGStage(LauncherRuntime.sContext, stage, summary);
        }
    };

    IdleTaskHandler(IdleScheduler scheduler) {
        this.scheduler = scheduler;
    }

    @Override
    public void run() {
        Generator<String> generator = scheduler.getGenerator();

        DAGStage<String, Void> idle = scheduler.createNamedIdleStage("m-i");
        // The generator fills the chain before the stage is handed to the scheduler, so the stage
        // already holds its tasks when it is scheduled.
        generator.genMainIdle(DAGTaskChain.from(idle));
        scheduler.scheduleIdleStage(idle, 0, TimeUnit.SECONDS, report);

        DAGStage<String, Void> idle5s = scheduler.createNamedIdleStage("m-i-5s");
        generator.genMainIdle5s(DAGTaskChain.from(idle5s));
        // Each delay is passed on its own rather than added to the one before. With 0, 5, 10, 15
        // and 30 seconds, the stages are 5 seconds apart until the last one, which comes 15
        // seconds after the 15-second stage.
        scheduler.scheduleIdleStage(idle5s, 5, TimeUnit.SECONDS, report);

        DAGStage<String, Void> idle10s = scheduler.createNamedIdleStage("m-i-10s");
        generator.genMainIdle10s(DAGTaskChain.from(idle10s));
        scheduler.scheduleIdleStage(idle10s, 10, TimeUnit.SECONDS, report);

        DAGStage<String, Void> idle15s = scheduler.createNamedIdleStage("m-i-15s");
        generator.genMainIdle15s(DAGTaskChain.from(idle15s));
        scheduler.scheduleIdleStage(idle15s, 15, TimeUnit.SECONDS, report);

        DAGStage<String, Void> idle30s = scheduler.createNamedIdleStage("m-i-30s");
        generator.genMainIdle30s(DAGTaskChain.from(idle30s));
        scheduler.scheduleIdleStage(idle30s, 30, TimeUnit.SECONDS, report);
    }
}
