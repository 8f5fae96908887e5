/*
 * Runs the main process's launch work as DAG stages. Most lifecycle callbacks follow the same
 * steps: create a named stage, wrap it in a task chain, let the shared generator add tasks, and
 * schedule it with a callback that reports the stage and its ExecutionSummary. Stages go to one of
 * three executors (main, demand or idle), each built by its own create*Config method. A volatile
 * idle flag is set only through run(). Once it is set, adjustParam shrinks the main executor, the
 * only one created with this class as its interceptor.
 */
package com.quanoto.android.biz.launcher.schedulers;

import android.app.Activity;
import android.content.Context;
import android.util.Pair;

import com.quanoto.android.api.common.LauncherRuntime;
import com.quanoto.android.api.common.OnDemandExtReceiver;
import com.quanoto.android.api.common.OnDemandReceiver;
import com.quanoto.android.api.config.Configuration;
import com.quanoto.android.api.config.Generator;
import com.quanoto.android.biz.launcher.DAGExecutor;
import com.quanoto.android.biz.launcher.DAGExecutorParam;
import com.quanoto.android.biz.launcher.DAGExecutors;
import com.quanoto.android.biz.launcher.LaunchScheduler;
import com.quanoto.android.biz.launcher.StageRunnable;
import com.quanoto.android.biz.launcher.idle.IdleChecker;
import com.quanoto.android.biz.launcher.idle.IdleScheduler;
import com.quanoto.android.biz.launcher.report.ExecutionReporter;
import com.quatavio.launcher.biz.statistics.trace.LauncherTrace;
import com.quanoto.android.runtime.environment.Debuggable;
import com.taobao.android.job.core.DAGSchedulerConfig;
import com.taobao.android.job.core.DAGStage;
import com.taobao.android.job.core.DAGTaskChain;
import com.taobao.android.job.core.SchedulePolicy;
import com.taobao.android.job.core.base.Log;
import com.taobao.android.job.core.helper.ThreadPoolHelpers;
import com.taobao.android.job.core.task.ExecutionResults;
import com.taobao.android.job.core.task.ExecutionSummary;

import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * One instance serves as the scheduler, its own executor interceptor, an IdleScheduler and a
 * Runnable. asReceiver and asExtReceiver both return this same object.
 */
public class MainScheduler extends LaunchScheduler implements
    OnDemandExtReceiver, OnDemandReceiver, DAGExecutor.Interceptor, IdleScheduler,
    Runnable {

    /**
     * Computed once when the class loads. It is both the idle executor's max pool size and the max
     * size that adjustParam imposes after idle, so the two values always match.
     */
    private final static int POOL_SIZE_IDLE = ThreadPoolHelpers.poolSize(0.0);
    /**
     * Written in run() and read in adjustParam, which may be called on other threads; volatile
     * makes the write visible there. Nothing in this class sets it back to false.
     */
    private volatile boolean isIdle = false;
    /**
     * Created once per scheduler with a reference back to it; onIdleInternal runs it only after
     * isIdle has been set.
     */
    private final Runnable idleTaskHandler = new IdleTaskHandler(this);

    public MainScheduler(Configuration configuration) {
        super(configuration);
    }

    @Override
    public void schedule() {
        // In debug builds the attach-debug stage is scheduled before the main launch stage. Unlike
        // the other stages in this method it gets no schedule policy.
        if (Debuggable.isDebug()) {
            scheduleDebugStage();
        }
        // The generator must fill the chain before the stage is passed to schedule, because the
        // chain is built from this stage object.
        DAGStage<String, Void> mainLaunchStage = createStage("m-launch");
        DAGTaskChain tc = DAGTaskChain.from(mainLaunchStage);
        generator.genMainLaunch(tc);

        // The completion callback only forwards the finished stage and its summary to
        // ExecutionReporter with the global context; it does not change scheduler state.
        schedule(mainLaunchStage, SchedulePolicy.DEFERRABLE, new StageRunnable<String, Void>() {
            @Override
            public void onComplete(DAGStage<String, Void> completeStage, ExecutionSummary summary) {
                ExecutionReporter.reportDAGStage(LauncherRuntime.sContext, completeStage, summary);
            }
        });
    }

    private void scheduleDebugStage() {
        DAGStage<String, Void> mainAttachDebugStage = createStage("m-a-d");
        DAGTaskChain tc = DAGTaskChain.from(mainAttachDebugStage);
        generator.genMainAttachDebug(tc);

        schedule(mainAttachDebugStage, new StageRunnable<String, Void>() {
            @Override
            public void onComplete(DAGStage<String, Void> completeStage, ExecutionSummary summary) {
                ExecutionReporter.reportDAGStage(LauncherRuntime.sContext, completeStage, summary);
            }
        });
    }

    @Override
    public Generator<String> getGenerator() {
        return generator;
    }

    @Override
    protected DAGSchedulerConfig<String, Void> createConfig() {
        // The same value is passed as both core and max size. Passing this installs adjustParam as
        // the interceptor, and it is installed on this executor only.
        int poolSize = ThreadPoolHelpers.poolSize(.5);
        DAGExecutor executor = DAGExecutors.create("launcher", poolSize, poolSize, 5, this);
        return new DAGSchedulerConfig<>(executor);
    }

    @Override
    protected DAGSchedulerConfig<String, Void> createDemandConfig() {
        // The demand executor starts from a core size of 3 with max poolSize(.0). It is created
        // without the interceptor, so isIdle has no effect on it.
        DAGExecutor executor = DAGExecutors.create("launcher-demand", 3, ThreadPoolHelpers.poolSize(.0), 5);
        return new DAGSchedulerConfig<>(executor);
    }

    @Override
    protected DAGSchedulerConfig<String, Void> createIdleConfig() {
        // The idle executor has one core thread and POOL_SIZE_IDLE as its max, also without the
        // interceptor.
        DAGExecutor executor = DAGExecutors.create("launcher-idle", 1, POOL_SIZE_IDLE, 1);
        return new DAGSchedulerConfig<>(executor);
    }

    @Override
    public void onAppAttach(Context app) {
        Log.w("Sche-LifeCycle", "onAppAttach");
        // Attach is split into a head stage and a tail stage, each with its own generator method.
        // Within this call head is scheduled before tail, both with DEFERRABLE policy.
        DAGStage<String, Void> mainAttachHeadStage = createStage("m-a-head");
        DAGTaskChain mainAttachHeadTC = DAGTaskChain.from(mainAttachHeadStage);
        generator.genMainAttachHead(mainAttachHeadTC);
        schedule(mainAttachHeadStage, SchedulePolicy.DEFERRABLE, new StageRunnable<String, Void>() {
            @Override
            public void onComplete(DAGStage<String, Void> completeStage, ExecutionSummary summary) {
                ExecutionReporter.reportDAGStage(LauncherRuntime.sContext, completeStage, summary);
            }
        });

        // The tail stage gets its own chain, so the tasks genMainAttachTail adds never mix with
        // the head chain's tasks.
        DAGStage<String, Void> mainAttachTailStage = createStage("m-a-tail");
        DAGTaskChain mainAttachTailTC = DAGTaskChain.from(mainAttachTailStage);
        generator.genMainAttachTail(mainAttachTailTC);
        schedule(mainAttachTailStage, SchedulePolicy.DEFERRABLE, new StageRunnable<String, Void>() {
            @Override
            public void onComplete(DAGStage<String, Void> completeStage, ExecutionSummary summary) {
                ExecutionReporter.reportDAGStage(LauncherRuntime.sContext, completeStage, summary);
            }
        });
    }

    @Override
    public void onAppCreated(Context app) {
        Log.w("Sche-LifeCycle", "onAppCreated");
        DAGStage<String, Void> mainCreateStage = createDemandStage("m-a-c");
        DAGTaskChain tc = DAGTaskChain.from(mainCreateStage);
        generator.genMainCreate(tc);

        schedule(mainCreateStage, SchedulePolicy.DEFERRABLE, new StageRunnable<String, Void>() {
            @Override
            public void onComplete(DAGStage<String, Void> completeStage, ExecutionSummary summary) {
                ExecutionReporter.reportDAGStage(LauncherRuntime.sContext, completeStage, summary);
            }
        });
    }

    @Override
    public void onBeforeActivityDisplay() {
        Log.e("Sche-LifeCycle", "onBeforeActivityDisplay");
        DAGStage<String, Void> beforeActStage = createStage("m-b-a-d");
        DAGTaskChain tc = DAGTaskChain.from(beforeActStage);
        generator.genBeforeActivityDisplay(tc);

        schedule(beforeActStage, SchedulePolicy.DEFERRABLE, new StageRunnable<String, Void>() {
            @Override
            public void onComplete(DAGStage<String, Void> completeStage, ExecutionSummary summary) {
                ExecutionReporter.reportDAGStage(LauncherRuntime.sContext, completeStage, summary);
            }
        });
    }

    /**
     * This runs on first-activity creation only; the started, stopped and destroyed callbacks
     * below just log.
     */
    @Override
    public void onFirstActivityCreated(Activity activity) {
        Log.w("Sche-LifeCycle", "onFirstActivityCreated");
        DAGStage<String, Void> firstActivityStage = createStage("m-f-a");
        DAGTaskChain tc = DAGTaskChain.from(firstActivityStage);
        generator.genMainFirstActivity(tc);

        schedule(firstActivityStage, SchedulePolicy.DEFERRABLE, new StageRunnable<String, Void>() {
            @Override
            public void onComplete(DAGStage<String, Void> completeStage, ExecutionSummary summary) {
                ExecutionReporter.reportDAGStage(LauncherRuntime.sContext, completeStage, summary);
            }
        });
    }

    /**
     * Logs and does nothing else; no stage exists for this event.
     */
    @Override
    public void onFirstActivityStarted(Activity activity) {
        Log.w("Sche-LifeCycle", "onFirstActivityStarted");

    }

    @Override
    public void onFirstActivityStopped(Activity activity) {
        Log.w("Sche-LifeCycle", "onFirstActivityStopped");

    }

    @Override
    public void onFirstActivityDestroyed(Activity activity) {
        Log.w("Sche-LifeCycle", "onFirstActivityDestroyed");
    }

    @Override
    public void onSchemaWaked(Activity activity) {
        Log.w("Sche-LifeCycle", "onSchemaWaked");
        // Schema wake and push wake are separate events, each with its own stage name and its own
        // generator method.
        DAGStage<String, Void> schemaWakedStage = createStage("m-s-w");
        DAGTaskChain tc = DAGTaskChain.from(schemaWakedStage);
        generator.genMainSchemaWaked(tc);

        schedule(schemaWakedStage, SchedulePolicy.DEFERRABLE, new StageRunnable<String, Void>() {
            @Override
            public void onComplete(DAGStage<String, Void> completeStage, ExecutionSummary summary) {
                ExecutionReporter.reportDAGStage(LauncherRuntime.sContext, completeStage, summary);
            }
        });
    }

    @Override
    public void onSchemaPushWaked(Activity activity) {
        Log.w("Sche-LifeCycle", "onSchemaPushWaked");
        DAGStage<String, Void> schemaPushWakedStage = createStage("m-s-p-w");
        DAGTaskChain tc = DAGTaskChain.from(schemaPushWakedStage);
        generator.genMainSchemaPushWaked(tc);

        schedule(schemaPushWakedStage, SchedulePolicy.DEFERRABLE, new StageRunnable<String, Void>() {
            @Override
            public void onComplete(DAGStage<String, Void> completeStage, ExecutionSummary summary) {
                ExecutionReporter.reportDAGStage(LauncherRuntime.sContext, completeStage, summary);
            }
        });
    }

    @Override
    public void onForeground(Activity activity) {
        Log.w("Sche-LifeCycle", "onForeground");
        // Foreground and background each build a fresh demand stage per call. Each goes to
        // scheduleDemand with a 200 ms gap, so repeated switches queue repeated stages.
        DAGStage<String, Void> foregroundStage = createDemandStage("m-f");
        DAGTaskChain tc = DAGTaskChain.from(foregroundStage);
        generator.genMainForeground(tc);

        scheduleDemand(foregroundStage, 200, TimeUnit.MILLISECONDS, new StageRunnable<String, Void>() {
            @Override
            public void onComplete(DAGStage<String, Void> completeStage, ExecutionSummary summary) {
                ExecutionReporter.reportDAGStage(LauncherRuntime.sContext, completeStage, summary);
            }
        });
    }

    @Override
    public void onBackground(Activity activity) {
        Log.w("Sche-LifeCycle", "onBackground");
        DAGStage<String, Void> backgroundStage = createDemandStage("m-b");
        DAGTaskChain tc = DAGTaskChain.from(backgroundStage);
        generator.genMainBackground(tc);

        scheduleDemand(backgroundStage, 200, TimeUnit.MILLISECONDS, new StageRunnable<String, Void>() {
            @Override
            public void onComplete(DAGStage<String, Void> completeStage, ExecutionSummary summary) {
                ExecutionReporter.reportDAGStage(LauncherRuntime.sContext, completeStage, summary);
            }
        });
    }

    @Override
    public void onBootFinished() {
        Log.w("Sche-LifeCycle", "onBootFinished");
        // Boot-finished work goes to the idle executor after 200 ms. Its completion registers this
        // scheduler with IdleChecker before reporting.
        DAGStage<String, Void> bootFinishStage = createIdleStage("m-b-f");
        DAGTaskChain tc = DAGTaskChain.from(bootFinishStage);
        generator.genMainBootFinished(tc);

        scheduleIdle(bootFinishStage, 200, TimeUnit.MILLISECONDS, new StageRunnable<String, Void>() {
            @Override
            public void onComplete(DAGStage<String, Void> completeStage, ExecutionSummary summary) {
                Log.e("Sche-LifeCycle", "onIdle");
                // The argument is this scheduler, which is also the Runnable whose run() sets
                // isIdle.
                IdleChecker.setup(MainScheduler.this);
                ExecutionReporter.reportDAGStage(LauncherRuntime.sContext, completeStage, summary);
            }
        });
    }

    @Override
    public void onHomeFinished() {
        Log.w("Sche-LifeCycle", "onHomeFinished");
        DAGStage<String, Void> homeFinishStage = createStage("m-h-f");
        DAGTaskChain tc = DAGTaskChain.from(homeFinishStage);
        generator.genMainHomeFinished(tc);

        // A 10 ms gap on the main executor. This completion also calls IdleChecker.setup, so the
        // boot-finished and home-finished completions both reach it.
        schedule(homeFinishStage, 10, TimeUnit.MILLISECONDS, new StageRunnable<String, Void>() {
            @Override
            public void onComplete(DAGStage<String, Void> completeStage, ExecutionSummary summary) {
                Log.w("Sche-LifeCycle", "start check idle");
                IdleChecker.setup(MainScheduler.this);
                ExecutionReporter.reportDAGStage(LauncherRuntime.sContext, completeStage, summary);
            }
        });

        // Tracing starts as soon as the stage has been handed to schedule, not from its completion
        // callback.
        LauncherTrace.startTracing();
    }

    /**
     * Gives IdleScheduler callers access to idle stage creation and scheduling by delegating
     * straight to the inherited helpers. The returned Future pairs the execution results with the
     * summary.
     */
    @Override
    public DAGStage<String, Void> createNamedIdleStage(String name) {
        return createIdleStage(name);
    }

    @Override
    public Future<Pair<ExecutionResults<String, Void>, ExecutionSummary>> scheduleIdleStage(DAGStage<String, Void> stage, long timeGap, TimeUnit timeUnit, StageRunnable<String, Void> runnable) {
        return scheduleIdle(stage, timeGap, timeUnit, runnable);
    }

    /**
     * External idle signals are only logged. They leave isIdle unchanged; only run() sets it.
     */
    @Override
    public void onIdle() {
        Log.w("Sche-LifeCycle", "onIdle from external");

    }

    /**
     * isIdle is set before the handler runs, so adjustParam already reports idle while the handler
     * does its work.
     */
    private void onIdleInternal() {
        // mark current state is idle, real onIdle process
        isIdle = true;
        idleTaskHandler.run();
    }

    /**
     * The Runnable entry point is the only path in this class that reaches onIdleInternal.
     */
    @Override
    public void run() {
        onIdleInternal();
    }

    @Override
    public void onColdLogin() {
        Log.w("Sche-LifeCycle", "onColdLogin");
        // Cold login, login and logout each create a fresh demand stage and schedule it after 200
        // ms.
        DAGStage<String, Void> coldLoginStage = createDemandStage("m-c-l");
        DAGTaskChain tc = DAGTaskChain.from(coldLoginStage);
        generator.genMainColdLogin(tc);

        scheduleDemand(coldLoginStage, 200, TimeUnit.MILLISECONDS, new StageRunnable<String, Void>() {
            @Override
            public void onComplete(DAGStage<String, Void> completeStage, ExecutionSummary summary) {
                ExecutionReporter.reportDAGStage(LauncherRuntime.sContext, completeStage, summary);
            }
        });
    }

    @Override
    public void onLogin() {
        Log.e("Sche-LifeCycle", "onLogin");
        DAGStage<String, Void> loginStage = createDemandStage("m-l-i");
        DAGTaskChain tc = DAGTaskChain.from(loginStage);
        generator.genMainLogin(tc);

        scheduleDemand(loginStage, 200, TimeUnit.MILLISECONDS, new StageRunnable<String, Void>() {
            @Override
            public void onComplete(DAGStage<String, Void> completeStage, ExecutionSummary summary) {
                ExecutionReporter.reportDAGStage(LauncherRuntime.sContext, completeStage, summary);
            }
        });
    }

    @Override
    public void onLogout() {
        Log.w("Sche-LifeCycle", "onLogout");
        DAGStage<String, Void> logoutStage = createDemandStage("m-l-o");
        DAGTaskChain tc = DAGTaskChain.from(logoutStage);
        generator.genMainLogout(tc);

        scheduleDemand(logoutStage, 200, TimeUnit.MILLISECONDS, new StageRunnable<String, Void>() {
            @Override
            public void onComplete(DAGStage<String, Void> completeStage, ExecutionSummary summary) {
                ExecutionReporter.reportDAGStage(LauncherRuntime.sContext, completeStage, summary);
            }
        });
    }

    @Override
    public boolean adjustParam(DAGExecutorParam param) {
        if (isIdle) {
            param.coreSize = 1;
            param.maxPoolSize = POOL_SIZE_IDLE;
            param.priority = Thread.MIN_PRIORITY;
            return true;
        }

        return false;
    }

    @Override
    public OnDemandExtReceiver asExtReceiver() {
        return this;
    }

    @Override
    public OnDemandReceiver asReceiver() {
        return this;
    }
}
