/*
 * Runs three main-executor stages on one fixed-size pool: "w-a" on app attach, "w-a-c" on app
 * created and "w-f-a" when the first activity is created. Each hook builds the stage, lets the
 * generator fill its chain and hands it to schedule with a callback that reports the
 * ExecutionSummary. All other lifecycle hooks are empty.
 */
package com.quatavio.launcher.biz.launcher.schedulers;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.quatavio.launcher.api.common.LauncherRuntime;
import com.quatavio.launcher.api.common.OnDemandReceiver;
import com.quatavio.launcher.api.config.Configuration;
import com.quanoto.android.biz.launcher.DAGExecutor;
import com.quanoto.android.biz.launcher.DAGExecutorParam;
import com.quanoto.android.biz.launcher.DAGExecutors;
import com.quatavio.launcher.biz.launcher.LaunchScheduler;
import com.quanoto.android.biz.launcher.StageRunnable;
import com.quatavio.launcher.biz.launcher.report.ExecutionReporter;
import com.taobao.android.job.core.DAGSchedulerConfig;
import com.taobao.android.job.core.DAGStage;
import com.taobao.android.job.core.DAGTaskChain;
import com.taobao.android.job.core.helper.ThreadPoolHelpers;
import com.taobao.android.job.core.task.ExecutionSummary;

/**
 * Acts as the main executor's interceptor, but adjustParam always returns false, so the pool keeps
 * its creation settings.
 */
public class WindmillScheduler extends LaunchScheduler
                                implements OnDemandReceiver, DAGExecutor.Interceptor {
    public WindmillScheduler(Configuration configuration) {
        super(configuration);
    }

    @Override
    protected DAGSchedulerConfig<String, Void> createConfig() {
        // Core and max both come from poolSize(0.0), so the pool is fixed-size. Passing this
        // registers the interceptor.
        int coreSize = ThreadPoolHelpers.poolSize(0.0);
        DAGExecutor executor = DAGExecutors.create("launcher",coreSize, coreSize, Thread.NORM_PRIORITY, this);
        return new DAGSchedulerConfig<String, Void>(executor);
    }

    /**
     * Schedules nothing itself; work starts only from the three lifecycle hooks that build stages.
     */
    @Override
    public void schedule() {

    }

    @Override
    public void onAppAttach(Context context) {

        // Attach stage "w-a", filled by genWindmillAttach and scheduled without a SchedulePolicy.
        final DAGStage<String, Void> windmillStage = createStage("w-a");
        DAGTaskChain chain = DAGTaskChain.from(windmillStage);
        generator.genWindmillAttach(chain);
        schedule(windmillStage, new StageRunnable<String, Void>() {
            @Override
            public void onComplete(DAGStage<String, Void> stage, ExecutionSummary executionSummary) {
                ExecutionReporter.reportDAGStage(LauncherRuntime.sContext, stage, executionSummary);
            }
        });

    }

    @Override
    public void onAppCreated(Context context) {
        // Created stage "w-a-c" also runs on the main executor through createStage and schedule,
        // not as a demand stage.
        final DAGStage<String, Void> windmillStage = createStage("w-a-c");
        DAGTaskChain chain = DAGTaskChain.from(windmillStage);
        generator.genWindmillCreate(chain);
        schedule(windmillStage, new StageRunnable<String, Void>() {
            @Override
            public void onComplete(DAGStage<String, Void> stage, ExecutionSummary executionSummary) {
                ExecutionReporter.reportDAGStage(LauncherRuntime.sContext, stage, executionSummary);
            }
        });
    }

    @Override
    public void onFirstActivityCreated(Activity activity) {
        // First-activity stage "w-f-a", filled by genWindmillFirstActivity. Its callback reports
        // with the global context, not the Activity argument.
        final DAGStage<String, Void> windmillStage = createStage("w-f-a");
        DAGTaskChain chain = DAGTaskChain.from(windmillStage);
        generator.genWindmillFirstActivity(chain);
        schedule(windmillStage, new StageRunnable<String, Void>() {
            @Override
            public void onComplete(DAGStage<String, Void> stage, ExecutionSummary executionSummary) {
                ExecutionReporter.reportDAGStage(LauncherRuntime.sContext, stage, executionSummary);
            }
        });
    }

    /**
     * This hook and the remaining lifecycle hooks below are empty and schedule no stage.
     */
    @Override
    public void onFirstActivityStarted(Activity activity) {

    }

    @Override
    public void onFirstActivityDestroyed(Activity activity) {

    }

    @Override
    public void onFirstActivityStopped(Activity activity) {

    }

    @Override
    public void onBackground(Activity activity) {

    }

    @Override
    public void onForeground(Activity activity) {

    }

    @Override
    public void onIdle() {

    }

    @Override
    public void onHomeFinished() {

    }

    @Override
    public void onColdLogin() {

    }

    @Override
    public void onLogin() {

    }

    @Override
    public void onLogout() {

    }

    @Override
    public void onBootFinished() {

    }
    /**
     * Returns no demand executor config; nothing in this class creates or schedules a demand
     * stage.
     */
    @Override
    protected DAGSchedulerConfig<String, Void> createDemandConfig() {
        return null;
    }

    @Override
    public void onSchemaWaked(Activity activity) {

    }

    @Override
    public void onSchemaPushWaked(Activity activity) {

    }

    /**
     * Always returns false and never modifies param.
     */
    @Override
    public boolean adjustParam(@NonNull DAGExecutorParam param) {
        return false;
    }

    /**
     * The receiver view is this same instance.
     */
    @Override
    public OnDemandReceiver asReceiver() {
        return this;
    }
}
