/*
 * Runs the app's launch work as named DAG stages, one set per lifecycle event, on three executors:
 * a main pool, an on-demand pool and a low-priority idle pool. Each hook builds a stage, wraps it
 * in a DAGTaskChain and lets the generator fill in the tasks. It then hands the stage to schedule,
 * scheduleDemand or scheduleIdle with a completion callback that reports the ExecutionSummary. The
 * main pool is registered with this class as its interceptor. Once run() sets isIdle, adjustParam
 * shrinks that pool to the idle executor's settings, so the main pool and the idle pool then share
 * the same limits.
 */
package com.quatavio.launcher.biz.launcher.schedulers;

import android.app.Activity;
import android.content.Context;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quatavio.launcher.api.common.LauncherRuntime;
import com.quatavio.launcher.api.common.OnDemandExtReceiver;
import com.quatavio.launcher.api.common.OnDemandReceiver;
import com.quatavio.launcher.api.config.Configuration;
import com.quatavio.launcher.api.config.Generator;
import com.quanoto.android.biz.launcher.DAGExecutor;
import com.quanoto.android.biz.launcher.DAGExecutorParam;
import com.quanoto.android.biz.launcher.DAGExecutors;
import com.quatavio.launcher.biz.launcher.LaunchScheduler;
import com.quanoto.android.biz.launcher.StageRunnable;
import com.quatavio.launcher.biz.launcher.idle.IdleChecker;
import com.quatavio.launcher.biz.launcher.idle.IdleScheduler;
import com.quatavio.launcher.biz.launcher.report.ExecutionReporter;
import com.quatavio.launcher.biz.statistics.trace.LauncherTrace;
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

public class MainScheduler extends LaunchScheduler
        implements IdleScheduler, OnDemandReceiver, OnDemandExtReceiver, DAGExecutor.Interceptor,Runnable {

    /**
     * Computed once when the class loads. It serves both as the idle executor's maximum in
     * createIdleConfig and as the main executor's maximum once adjustParam sees isIdle, so the two
     * limits always match.
     */
    private final static int POOL_SIZE_IDLE = ThreadPoolHelpers.poolSize(0);

    /**
     * Starts false and is set only in onIdleInternal; nothing in this class resets it. It is
     * volatile because run() may be called on one thread while the main executor reads the flag
     * through adjustParam on another.
     */
    private volatile boolean isIdle = false;

    public MainScheduler(Configuration configuration) {
        super(configuration);
    }

    /**
     * The flag is set before the handler runs, so any main-executor parameter adjustment made
     * while that idle work is being queued already sees the idle state.
     */
    private void onIdleInternal(){
        isIdle = true;
        idleTaskHandler.run();
    }

    /**
     * Runnable entry point and the only path in this class that switches the scheduler into idle
     * mode.
     */
    @Override
    public void run()
    {
        onIdleInternal();
    }

    /**
     * Debug stage "m-a-d" filled by genMainAttachDebug; unlike the other main stages it is passed
     * to schedule without a SchedulePolicy.
     */
    private void scheduleDebugStage() {
        final DAGStage<String, Void> stage = createStage("m-a-d");
        DAGTaskChain chain = DAGTaskChain.from(stage);
        generator.genMainAttachDebug(chain);
        // Every completion callback in this class reports through ExecutionReporter with the
        // global LauncherRuntime.sContext, even in hooks that receive their own Context or
        // Activity.
        schedule(stage, new StageRunnable<String, Void>() {
            @Override
            public void onComplete(DAGStage<String, Void> stage, ExecutionSummary executionSummary) {
                ExecutionReporter.reportDAGStage(LauncherRuntime.sContext, stage, executionSummary);
            }
        });
    }

    /**
     * Interceptor hook, registered only for the main "launcher" executor in createConfig. Before
     * idle it returns false and leaves param untouched. After idle it sets core 1, max
     * POOL_SIZE_IDLE and Thread.MIN_PRIORITY, matching createIdleConfig, and returns true.
     */
    @Override
    public boolean adjustParam(@NonNull DAGExecutorParam param) {
        if (isIdle) {
            param.coreSize = 1;
            param.maxPoolSize = POOL_SIZE_IDLE;
            param.priority = Thread.MIN_PRIORITY;
            return true;
        }
        return false;
    }

    @Override
    protected DAGSchedulerConfig<String, Void> createConfig() {
        // Core and max come from the same poolSize(0.5d) value, so the pool is fixed-size until
        // adjustParam changes it. Passing this as the last argument is what makes adjustParam
        // apply to this executor.
        int coreSize = ThreadPoolHelpers.poolSize(0.5d);
        DAGExecutor executor = DAGExecutors.create("launcher", coreSize, coreSize, Thread.NORM_PRIORITY, this);

        return new DAGSchedulerConfig<>(executor);
    }

    @Override
    protected DAGSchedulerConfig<String, Void> createDemandConfig() {
        // Demand executor: core 3, max poolSize(0), normal priority. It is created without an
        // interceptor, so isIdle never changes its settings.
        DAGExecutor executor = DAGExecutors.create("launcher-demand", 3, ThreadPoolHelpers.poolSize(0), Thread.NORM_PRIORITY);
        return new DAGSchedulerConfig<>(executor);
    }

    @Override
    protected DAGSchedulerConfig<String, Void> createIdleConfig() {
        // Idle executor built directly with the settings that adjustParam later copies onto the
        // main pool; it has no interceptor of its own.
        DAGExecutor executor = DAGExecutors.create("launcher-idle", 1, POOL_SIZE_IDLE, Thread.MIN_PRIORITY);
        return new DAGSchedulerConfig<>(executor);
    }

    /**
     * Exposes the protected createIdleStage through IdleScheduler; stages made here are meant to
     * be passed to scheduleIdleStage.
     */
    @Override
    public DAGStage<String , Void> createNamedIdleStage(String name) {
        return createIdleStage(name);
    }

    @Override
    public Generator<String> getGenerator() {
        return generator;
    }

    /**
     * Builds two main stages, "m-a-head" then "m-a-tail", each with its own chain and generator
     * call. Both are handed to schedule as DEFERRABLE, in that order.
     */
    @Override
    public void onAppAttach(Context context) {
        Log.w("Sche-LifeCycle", "onAppAttach");
        final DAGStage<String, Void> preparingStage = createStage("m-a-head");
        DAGTaskChain chain = DAGTaskChain.from(preparingStage);
        generator.genMainAttachHead(chain);

        schedule(preparingStage, SchedulePolicy.DEFERRABLE, new StageRunnable<String, Void>() {
            @Override
            public void onComplete(DAGStage<String, Void> stage, ExecutionSummary executionSummary) {
                ExecutionReporter.reportDAGStage(LauncherRuntime.sContext, stage, executionSummary);
            }
        });

        final DAGStage<String, Void> preparingStage1 = createStage("m-a-tail");
        DAGTaskChain chain1 = DAGTaskChain.from(preparingStage1);
        generator.genMainAttachTail(chain1);

        schedule(preparingStage1, SchedulePolicy.DEFERRABLE, new StageRunnable<String, Void>() {
            @Override
            public void onComplete(DAGStage<String, Void> stage, ExecutionSummary executionSummary) {
                ExecutionReporter.reportDAGStage(LauncherRuntime.sContext, stage, executionSummary);
            }
        });
    }

    @Override
    public void onAppCreated(Context context) {
        Log.w("Sche-LifeCycle", "onAppCreated");
        // A demand stage, yet it goes through schedule with DEFERRABLE rather than scheduleDemand
        // with a delay like the other demand stages here.
        final DAGStage<String, Void> createdStage = createDemandStage("m-a-c");
        DAGTaskChain chain = DAGTaskChain.from(createdStage);
        generator.genMainCreate(chain);

        schedule(createdStage, SchedulePolicy.DEFERRABLE, new StageRunnable<String, Void>() {
            @Override
            public void onComplete(DAGStage<String, Void> stage, ExecutionSummary executionSummary) {
                ExecutionReporter.reportDAGStage(LauncherRuntime.sContext, stage, executionSummary);
            }
        });
    }

    @Override
    public void onBackground(Activity activity) {
        Log.w("Sche-LifeCycle", "onBackground");
        // Background work runs as a demand stage, handed to scheduleDemand with a 200 ms delay.
        final DAGStage<String, Void> backgroundStage = createDemandStage("m-b");
        DAGTaskChain chain = DAGTaskChain.from(backgroundStage);
        generator.genMainBackground(chain);

        scheduleDemand(backgroundStage, 200, TimeUnit.MILLISECONDS, new StageRunnable<String, Void>() {
            @Override
            public void onComplete(DAGStage<String, Void> stage, ExecutionSummary executionSummary) {
                ExecutionReporter.reportDAGStage(LauncherRuntime.sContext, stage, executionSummary);
            }
        });
    }

    @Override
    public void onBeforeActivityDisplay() {
        Log.e("Sche-LifeCycle", "onBeforeActivityDisplay");
        // Main-executor stage "m-b-a-d", scheduled DEFERRABLE, with tasks from
        // genBeforeActivityDisplay.
        final DAGStage<String, Void> attachedStage = createStage("m-b-a-d");
        DAGTaskChain chain = DAGTaskChain.from(attachedStage);
        generator.genBeforeActivityDisplay(chain);

        schedule(attachedStage, SchedulePolicy.DEFERRABLE, new StageRunnable<String, Void>() {


            @Override
            public void onComplete(DAGStage<String, Void> stage, ExecutionSummary executionSummary) {
                ExecutionReporter.reportDAGStage(LauncherRuntime.sContext, stage, executionSummary);
            }
        });
    }

    @Override
    public void onBootFinished() {
        Log.w("Sche-LifeCycle", "onBootFinished");
        // Idle-executor stage, started through scheduleIdle after 200 ms.
        final DAGStage<String, Void> bootFinished = createIdleStage("m-b-f");
        DAGTaskChain chain = DAGTaskChain.from(bootFinished);
        generator.genMainBootFinished(chain);

        scheduleIdle(bootFinished, 200, TimeUnit.MILLISECONDS, new StageRunnable<String, Void>() {
            @Override
            public void onComplete(DAGStage<String, Void> stage, ExecutionSummary executionSummary) {
                Log.e("Sche-LifeCycle", "onIdle");
                // Only after the boot-finished stage completes is IdleChecker given this
                // scheduler, and the report follows.
                IdleChecker.setup(MainScheduler.this);
                ExecutionReporter.reportDAGStage(LauncherRuntime.sContext, stage, executionSummary);
            }
        });
    }

    @Override
    public void onColdLogin() {
        Log.w("Sche-LifeCycle", "onColdLogin");
        // Cold-login work is a demand stage delayed 200 ms, like background, foreground, login and
        // logout.
        final DAGStage<String, Void> coldLoginStage = createDemandStage("m-c-l");
        DAGTaskChain chain = DAGTaskChain.from(coldLoginStage);
        generator.genMainColdLogin(chain);

        scheduleDemand(coldLoginStage, 200, TimeUnit.MILLISECONDS, new StageRunnable<String, Void>() {
            @Override
            public void onComplete(DAGStage<String, Void> stage, ExecutionSummary executionSummary) {
                ExecutionReporter.reportDAGStage(LauncherRuntime.sContext, stage, executionSummary);
            }
        });
    }

    @Override
    public void onFirstActivityCreated(Activity activity) {
        Log.w("Sche-LifeCycle", "onFirstActivityCreated");

        // Main-executor stage "m-f-a" for the first activity, scheduled DEFERRABLE.
        final DAGStage<String, Void> attachedStage = createStage("m-f-a");
        DAGTaskChain chain = DAGTaskChain.from(attachedStage);
        generator.genMainFirstActivity(chain);
        schedule(attachedStage, SchedulePolicy.DEFERRABLE, new StageRunnable<String, Void>() {
            @Override
            public void onComplete(DAGStage<String, Void> stage, ExecutionSummary executionSummary) {
                ExecutionReporter.reportDAGStage(LauncherRuntime.sContext, stage, executionSummary);
            }
        });
    }

    /**
     * This hook and the started and stopped hooks below only log; they schedule no stage.
     */
    @Override
    public void onFirstActivityDestroyed(Activity activity) {
        Log.w("Sche-LifeCycle", "onFirstActivityDestroyed");
    }

    @Override
    public void onFirstActivityStarted(Activity activity) {
        Log.w("Sche-LifeCycle", "onFirstActivityStarted");
    }

    @Override
    public void onFirstActivityStopped(Activity activity) {
        Log.w("Sche-LifeCycle", "onFirstActivityStopped");
    }

    @Override
    public void onForeground(Activity activity) {
        Log.w("Sche-LifeCycle", "onForeground");
        // Foreground demand stage "m-f", delayed 200 ms.
        final DAGStage<String, Void> foregroundStage = createDemandStage("m-f");
        DAGTaskChain chain = DAGTaskChain.from(foregroundStage);
        generator.genMainForeground(chain);

        scheduleDemand(foregroundStage, 200, TimeUnit.MILLISECONDS, new StageRunnable<String, Void>() {
            @Override
            public void onComplete(DAGStage<String, Void> stage, ExecutionSummary executionSummary) {
                ExecutionReporter.reportDAGStage(LauncherRuntime.sContext, stage, executionSummary);
            }
        });
    }

    @Override
    public void onHomeFinished() {
        Log.w("Sche-LifeCycle", "onHomeFinished");
        // Despite the local name, this is the home-finished stage "m-h-f" on the main executor,
        // with a 10 ms delay instead of a policy.
        final DAGStage<String, Void> bootFinished = createStage("m-h-f");
        DAGTaskChain chain = DAGTaskChain.from(bootFinished);
        generator.genMainHomeFinished(chain);
        schedule(bootFinished, 10, TimeUnit.MILLISECONDS, new StageRunnable<String, Void>() {
            @Override
            public void onComplete(DAGStage<String, Void> stage, ExecutionSummary executionSummary) {
                Log.w("Sche-LifeCycle", "start check idle");
                // As in onBootFinished, IdleChecker is set up only from the completion callback,
                // after the stage's tasks have run.
                IdleChecker.setup(MainScheduler.this);
                ExecutionReporter.reportDAGStage(LauncherRuntime.sContext, stage, executionSummary);
            }
        });
        // Tracing starts right after the stage is handed to schedule, not from its completion
        // callback.
        LauncherTrace.startTracing();

    }

    /**
     * Only logs; idle mode in this class is entered through run(), not through this hook.
     */
    @Override
    public void onIdle() {
        Log.w("Sche-LifeCycle", "onIdle from external");
    }

    @Override
    public void onLogin() {
        Log.e("Sche-LifeCycle", "onLogin");
        // Login demand stage "m-l-i", delayed 200 ms.
        final DAGStage<String, Void> loginStage = createDemandStage("m-l-i");
        DAGTaskChain chain = DAGTaskChain.from(loginStage);
        generator.genMainLogin(chain);

        scheduleDemand(loginStage, 200, TimeUnit.MILLISECONDS, new StageRunnable<String, Void>() {
            @Override
            public void onComplete(DAGStage<String, Void> stage, ExecutionSummary executionSummary) {
                ExecutionReporter.reportDAGStage(LauncherRuntime.sContext, stage, executionSummary);
            }
        });
    }

    @Override
    public void onLogout() {
        Log.w("Sche-LifeCycle", "onLogout");
        // Logout demand stage "m-l-o", delayed 200 ms.
        final DAGStage<String, Void> logoutStage = createDemandStage("m-l-o");
        DAGTaskChain chain = DAGTaskChain.from(logoutStage);
        generator.genMainLogout(chain);

        scheduleDemand(logoutStage, 200, TimeUnit.MILLISECONDS, new StageRunnable<String, Void>() {
            @Override
            public void onComplete(DAGStage<String, Void> stage, ExecutionSummary executionSummary) {
                ExecutionReporter.reportDAGStage(LauncherRuntime.sContext, stage, executionSummary);
            }
        });
    }

    @Override
    public void onSchemaPushWaked(Activity activity) {
        Log.w("Sche-LifeCycle", "onSchemaPushWaked");

        // Main-executor stage "m-s-p-w" filled by genMainSchemaPushWaked, scheduled DEFERRABLE.
        final DAGStage<String, Void> schemaPushedStage = createStage("m-s-p-w");
        DAGTaskChain chain = DAGTaskChain.from(schemaPushedStage);
        generator.genMainSchemaPushWaked(chain);
        schedule(schemaPushedStage, SchedulePolicy.DEFERRABLE, new StageRunnable<String, Void>() {
            @Override
            public void onComplete(DAGStage<String, Void> stage, ExecutionSummary executionSummary) {
                ExecutionReporter.reportDAGStage(LauncherRuntime.sContext, stage, executionSummary);
            }
        });
    }

    @Override
    public void onSchemaWaked(Activity activity) {
        Log.w("Sche-LifeCycle", "onSchemaWaked");
        // Main-executor stage "m-s-w" filled by genMainSchemaWaked, scheduled DEFERRABLE.
        final DAGStage<String, Void> schemaWakedStage = createStage("m-s-w");
        DAGTaskChain chain = DAGTaskChain.from(schemaWakedStage);
        generator.genMainSchemaWaked(chain);
        schedule(schemaWakedStage, SchedulePolicy.DEFERRABLE, new StageRunnable<String, Void>() {
            @Override
            public void onComplete(DAGStage<String, Void> stage, ExecutionSummary executionSummary) {
                ExecutionReporter.reportDAGStage(LauncherRuntime.sContext, stage, executionSummary);
            }
        });
    }

    /**
     * Like any field initializer, this runs only after the LaunchScheduler constructor returns, so
     * the field is still null during that constructor. It receives this instance when constructed.
     */
    private final Runnable idleTaskHandler = new IdleTaskHandler(this);

    /**
     * When LauncherRuntime.sDebuggable is set, the debug stage is handed over before the
     * "m-launch" stage. The launch stage is scheduled DEFERRABLE with tasks from genMainLaunch.
     */
    @Override
    public void schedule() {
        if (LauncherRuntime.sDebuggable) {
            scheduleDebugStage();
        }
        final DAGStage<String, Void> schedule = createStage("m-launch");
        DAGTaskChain chain = DAGTaskChain.from(schedule);
        generator.genMainLaunch(chain);
        schedule(schedule, SchedulePolicy.DEFERRABLE, new StageRunnable<String, Void>() {
            @Override
            public void onComplete(DAGStage<String, Void> stage, ExecutionSummary executionSummary) {
                ExecutionReporter.reportDAGStage(LauncherRuntime.sContext, stage, executionSummary);
            }
        });
    }

    /**
     * Public IdleScheduler wrapper over scheduleIdle. It returns a Future of the stage results
     * paired with the summary; the callback may be null.
     */
    @Override
    public Future<Pair<ExecutionResults<String, Void>, ExecutionSummary>> scheduleIdleStage(DAGStage<String, Void> stage, long delay, TimeUnit unit, @Nullable StageRunnable<String, Void> callback) {
        return scheduleIdle(stage, delay, unit, callback);
    }

    /**
     * Both receiver views return this same instance.
     */
    @Override
    public OnDemandExtReceiver asExtReceiver() {
        return this;
    }

    @Override
    public OnDemandReceiver asReceiver() {
        return this;
    }
}
