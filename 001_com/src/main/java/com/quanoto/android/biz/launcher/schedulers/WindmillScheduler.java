/*
 * Schedules work for three lifecycle events: app attach ("w-a"), app create ("w-a-c") and
 * first-activity creation ("w-f-a"). Each builds a stage, has the generator fill its chain through
 * a matching genWindmill method, and schedules it without a policy. On completion each reports the
 * summary. All other callbacks, including schedule(), are empty. The main executor gets this class
 * as its interceptor, but adjustParam always returns false; no demand configuration is supplied.
 */
package com.quanoto.android.biz.launcher.schedulers;

import android.app.Activity;
import android.content.Context;

import com.quanoto.android.api.common.LauncherRuntime;
import com.quanoto.android.api.common.OnDemandReceiver;
import com.quanoto.android.api.config.Configuration;
import com.quanoto.android.biz.launcher.DAGExecutor;
import com.quanoto.android.biz.launcher.DAGExecutorParam;
import com.quanoto.android.biz.launcher.DAGExecutors;
import com.quanoto.android.biz.launcher.LaunchScheduler;
import com.quanoto.android.biz.launcher.StageRunnable;
import com.quanoto.android.biz.launcher.report.ExecutionReporter;
import com.taobao.android.job.core.DAGSchedulerConfig;
import com.taobao.android.job.core.DAGStage;
import com.taobao.android.job.core.DAGTaskChain;
import com.taobao.android.job.core.helper.ThreadPoolHelpers;
import com.taobao.android.job.core.task.ExecutionSummary;

public class WindmillScheduler extends LaunchScheduler implements OnDemandReceiver, DAGExecutor.Interceptor {
    public WindmillScheduler(Configuration configuration) {
        super(configuration);
    }

    @Override
    protected DAGSchedulerConfig<String, Void> createConfig() {
        // Core and max size both come from poolSize(0.0); the trailing this makes adjustParam the
        // interceptor for this executor.
        int poolSize = ThreadPoolHelpers.poolSize(0.0);
        DAGExecutor executor = DAGExecutors.create("launcher", poolSize, poolSize, 5, this);
        return new DAGSchedulerConfig<>(executor);
    }

    @Override
    protected DAGSchedulerConfig<String, Void> createDemandConfig() {
        // Returns null, so no demand executor configuration is provided.
        return null;
    }

    @Override
    public void onAppAttach(Context app) {
        // Attach is the first of the three stages. Each stage gets its own chain, so tasks from
        // the different generator methods never share a chain.
        DAGStage<String, Void> windmillAttachStage = createStage("w-a");
        DAGTaskChain tc = DAGTaskChain.from(windmillAttachStage);
        generator.genWindmillAttach(tc);

        schedule(windmillAttachStage, new StageRunnable<String, Void>() {
            @Override
            public void onComplete(DAGStage<String, Void> completeStage, ExecutionSummary summary) {
                ExecutionReporter.reportDAGStage(LauncherRuntime.sContext, completeStage, summary);
            }
        });
    }

    @Override
    public void onAppCreated(Context app) {
        // Unlike MainScheduler, app creation here uses a regular stage and the policy-free
        // schedule overload.
        DAGStage<String, Void> windmillCreateStage = createStage("w-a-c");
        DAGTaskChain tc = DAGTaskChain.from(windmillCreateStage);
        generator.genWindmillCreate(tc);

        schedule(windmillCreateStage, new StageRunnable<String, Void>() {
            @Override
            public void onComplete(DAGStage<String, Void> completeStage, ExecutionSummary summary) {
                ExecutionReporter.reportDAGStage(LauncherRuntime.sContext, completeStage, summary);
            }
        });
    }

    @Override
    public void onFirstActivityCreated(Activity activity) {
        // The last of the three stages this scheduler runs. Later activity and process events are
        // ignored here.
        DAGStage<String, Void> windmillFirstActivityCreated = createStage("w-f-a");
        DAGTaskChain tc = DAGTaskChain.from(windmillFirstActivityCreated);
        generator.genWindmillFirstActivity(tc);

        schedule(windmillFirstActivityCreated, new StageRunnable<String, Void>() {
            @Override
            public void onComplete(DAGStage<String, Void> completeStage, ExecutionSummary summary) {
                ExecutionReporter.reportDAGStage(LauncherRuntime.sContext, completeStage, summary);
            }
        });
    }

    /**
     * The remaining lifecycle callbacks have empty bodies, so these events start no work in this
     * scheduler.
     */
    @Override
    public void onFirstActivityStarted(Activity activity) {

    }

    @Override
    public void onFirstActivityStopped(Activity activity) {

    }

    @Override
    public void onFirstActivityDestroyed(Activity activity) {

    }

    @Override
    public void onSchemaWaked(Activity activity) {

    }

    @Override
    public void onSchemaPushWaked(Activity activity) {

    }

    @Override
    public void onForeground(Activity activity) {

    }

    @Override
    public void onBackground(Activity activity) {

    }

    /**
     * Empty, so calling schedule() starts nothing; all work comes from the three callbacks above.
     */
    @Override
    public void schedule() {

    }

    @Override
    public void onBootFinished() {

    }

    @Override
    public void onHomeFinished() {

    }

    @Override
    public void onIdle() {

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

    /**
     * Always returns false, leaving executor parameters as created.
     */
    @Override
    public boolean adjustParam(DAGExecutorParam param) {
        return false;
    }

    /**
     * Returns the scheduler itself as its OnDemandReceiver view.
     */
    @Override
    public OnDemandReceiver asReceiver() {
        return this;
    }
}
