/*
 * Scheduler whose only work is one stage, "u-a", run on app attach. Its tasks come from
 * genUCAttach and it runs on a fixed-size main executor. Every other lifecycle hook is empty.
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
 * Registers itself as the main executor's interceptor, but adjustParam always returns false, so
 * executor settings never change at run time.
 */
public class UCScheduler extends LaunchScheduler
                        implements OnDemandReceiver, DAGExecutor.Interceptor {
    public UCScheduler(Configuration configuration) {
        super(configuration);
    }

    @Override
    protected DAGSchedulerConfig<String, Void> createConfig() {
        // Core and max both come from poolSize(0.0), giving a fixed-size pool; passing this
        // attaches the interceptor.
        int coreSize = ThreadPoolHelpers.poolSize(0.0);
        DAGExecutor executor = DAGExecutors.create("launcher",coreSize, coreSize, Thread.NORM_PRIORITY, this);
        return new DAGSchedulerConfig<String, Void>(executor);
    }

    /**
     * Schedules nothing; in this class only onAppAttach produces a stage.
     */
    @Override
    public void schedule() {

    }

    @Override
    public void onAppAttach(Context context) {
        // Main-executor stage "u-a", handed to schedule without a SchedulePolicy. Its completion
        // callback reports via LauncherRuntime.sContext rather than the context parameter.
        final DAGStage<String, Void> ucScheduler = createStage("u-a");
        DAGTaskChain chain = DAGTaskChain.from(ucScheduler);
        generator.genUCAttach(chain);
        schedule(ucScheduler, new StageRunnable<String, Void>() {
            @Override
            public void onComplete(DAGStage<String, Void> stage, ExecutionSummary executionSummary) {
                ExecutionReporter.reportDAGStage(LauncherRuntime.sContext, stage, executionSummary);
            }
        });

    }

    /**
     * This hook and every remaining lifecycle hook below are empty, so those events run no work
     * for this scheduler.
     */
    @Override
    public void onAppCreated(Context context) {

    }

    @Override
    public void onFirstActivityCreated(Activity activity) {

    }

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
     * Supplies no demand executor config; no method here creates or schedules a demand stage.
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
     * Always leaves param unchanged.
     */
    @Override
    public boolean adjustParam(@NonNull DAGExecutorParam param) {
        return false;
    }

    @Override
    public OnDemandReceiver asReceiver() {
        return this;
    }
}
