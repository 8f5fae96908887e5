package com.quanoto.android.biz.launcher;

import android.util.Log;
import android.util.Pair;

import com.quanoto.android.api.common.OnDemandExtReceiver;
import com.quanoto.android.api.common.OnDemandReceiver;
import com.quanoto.android.api.config.Configuration;
import com.quanoto.android.api.config.Generator;
import com.quanoto.android.biz.launcher.schedulers.EmptyScheduler;
import com.quanoto.android.biz.launcher.schedulers.MainScheduler;
import com.taobao.android.job.core.DAGSchedulerConfig;
import com.taobao.android.job.core.DAGStage;
import com.taobao.android.job.core.SchedulePolicy;
import com.taobao.android.job.core.task.ExecutionResults;
import com.taobao.android.job.core.task.ExecutionSummary;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Turns the app's lifecycle events into stages of start-up tasks. A subclass builds a stage for
 * each event it takes (the generator lays out its tasks) and schedules it. Stages come in three
 * kinds, each with its own executor for the tasks (see {@link #createConfig()},
 * {@link #createDemandConfig()}, {@link #createIdleConfig()}) and its own scheduling thread: the
 * stages scheduled on one thread run one after another, in the order they were scheduled.
 */
public abstract class LaunchScheduler {

    private static final String TAG = "LaunchScheduler";

    protected final Configuration configuration;
    protected final Generator<String> generator;

    private DAGSchedulerConfig<String, Void> config;
    private DAGSchedulerConfig<String, Void> demandConfig;
    private DAGSchedulerConfig<String, Void> idleConfig;
    private boolean demandConfigAsked;
    private boolean idleConfigAsked;

    private ScheduledExecutorService stageThread;
    private ScheduledExecutorService demandStageThread;
    private ScheduledExecutorService idleStageThread;

    protected LaunchScheduler(Configuration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("configuration is null");
        }
        this.configuration = configuration;
        this.generator = configuration.getGenerator();
    }

    /**
     * The scheduler of a process: the main process (a name without ':') runs the start-up stages,
     * other processes run none.
     */
    public static LaunchScheduler create(String processName, Configuration configuration) {
        if (processName == null || processName.indexOf(':') < 0) {
            return new MainScheduler(configuration);
        }
        return new EmptyScheduler(configuration);
    }

    /** Schedules the stages that run as soon as the scheduler is up. */
    public abstract void schedule();

    /** Takes the lifecycle events. */
    public abstract OnDemandReceiver asReceiver();

    /** Takes the events beyond {@link OnDemandReceiver}; null when the scheduler takes none. */
    public OnDemandExtReceiver asExtReceiver() {
        return null;
    }

    public Generator<String> getGenerator() {
        return generator;
    }

    /** The executor of normal stages; null for a scheduler that makes no stages. */
    protected abstract DAGSchedulerConfig<String, Void> createConfig();

    /** The executor of on-demand stages; null to run them on the normal one. */
    protected abstract DAGSchedulerConfig<String, Void> createDemandConfig();

    /** The executor of idle stages; null (the default) to run them on the normal one. */
    protected DAGSchedulerConfig<String, Void> createIdleConfig() {
        return null;
    }

    protected DAGStage<String, Void> createStage(String name) {
        return new DAGStage<>(name, config());
    }

    protected DAGStage<String, Void> createDemandStage(String name) {
        return new DAGStage<>(name, demandConfig());
    }

    protected DAGStage<String, Void> createIdleStage(String name) {
        return new DAGStage<>(name, idleConfig());
    }

    /** Runs the stage next on the normal thread; its refusing tasks are skipped. */
    protected Future<Pair<ExecutionResults<String, Void>, ExecutionSummary>> schedule(
            DAGStage<String, Void> stage, StageRunnable<String, Void> onComplete) {
        return submit(stageThread(), stage, SchedulePolicy.IMMEDIATE, 0, TimeUnit.MILLISECONDS, onComplete);
    }

    /** Runs the stage next on the normal thread, under the given policy. */
    protected Future<Pair<ExecutionResults<String, Void>, ExecutionSummary>> schedule(
            DAGStage<String, Void> stage, SchedulePolicy policy, StageRunnable<String, Void> onComplete) {
        return submit(stageThread(), stage, policy, 0, TimeUnit.MILLISECONDS, onComplete);
    }

    /** Runs the stage on the normal thread after the delay. */
    protected Future<Pair<ExecutionResults<String, Void>, ExecutionSummary>> schedule(
            DAGStage<String, Void> stage, long delay, TimeUnit unit, StageRunnable<String, Void> onComplete) {
        return submit(stageThread(), stage, SchedulePolicy.IMMEDIATE, delay, unit, onComplete);
    }

    /** Runs the stage on the on-demand thread after the delay. */
    protected Future<Pair<ExecutionResults<String, Void>, ExecutionSummary>> scheduleDemand(
            DAGStage<String, Void> stage, long delay, TimeUnit unit, StageRunnable<String, Void> onComplete) {
        return submit(demandStageThread(), stage, SchedulePolicy.IMMEDIATE, delay, unit, onComplete);
    }

    /** Runs the stage on the idle thread after the delay. */
    protected Future<Pair<ExecutionResults<String, Void>, ExecutionSummary>> scheduleIdle(
            DAGStage<String, Void> stage, long delay, TimeUnit unit, StageRunnable<String, Void> onComplete) {
        return submit(idleStageThread(), stage, SchedulePolicy.IMMEDIATE, delay, unit, onComplete);
    }

    private Future<Pair<ExecutionResults<String, Void>, ExecutionSummary>> submit(
            ScheduledExecutorService thread, final DAGStage<String, Void> stage, final SchedulePolicy policy,
            long delay, TimeUnit unit, final StageRunnable<String, Void> onComplete) {
        Log.d(TAG, "schedule stage " + stage.getName() + " (" + stage.size() + " tasks) in " + unit.toMillis(delay) + " ms");
        return thread.schedule(new Callable<Pair<ExecutionResults<String, Void>, ExecutionSummary>>() {
            @Override
            public Pair<ExecutionResults<String, Void>, ExecutionSummary> call() {
                Pair<ExecutionResults<String, Void>, ExecutionSummary> outcome = stage.execute(policy);
                if (onComplete != null) {
                    try {
                        onComplete.onComplete(stage, outcome.second);
                    } catch (Throwable t) {
                        Log.e(TAG, "completion of stage " + stage.getName() + " failed", t);
                    }
                }
                return outcome;
            }
        }, delay, unit);
    }

    private synchronized DAGSchedulerConfig<String, Void> config() {
        if (config == null) {
            config = prepare(createConfig());
            if (config == null) {
                throw new IllegalStateException(getClass().getSimpleName() + " makes no stages");
            }
        }
        return config;
    }

    private synchronized DAGSchedulerConfig<String, Void> demandConfig() {
        if (!demandConfigAsked) {
            demandConfigAsked = true;
            demandConfig = prepare(createDemandConfig());
        }
        return demandConfig != null ? demandConfig : config();
    }

    private synchronized DAGSchedulerConfig<String, Void> idleConfig() {
        if (!idleConfigAsked) {
            idleConfigAsked = true;
            idleConfig = prepare(createIdleConfig());
        }
        return idleConfig != null ? idleConfig : config();
    }

    private DAGSchedulerConfig<String, Void> prepare(DAGSchedulerConfig<String, Void> c) {
        if (c != null) {
            c.setTaskProvider(configuration.getTaskProvider())
                    .setTaskFactory(configuration.getTaskFactory())
                    .setTaskDeffer(configuration.getTaskDeffer());
        }
        return c;
    }

    private synchronized ScheduledExecutorService stageThread() {
        if (stageThread == null) {
            stageThread = DAGExecutors.createSingleScheduled("launcher");
        }
        return stageThread;
    }

    private synchronized ScheduledExecutorService demandStageThread() {
        if (demandStageThread == null) {
            demandStageThread = DAGExecutors.createSingleScheduled("launcher-demand");
        }
        return demandStageThread;
    }

    private synchronized ScheduledExecutorService idleStageThread() {
        if (idleStageThread == null) {
            idleStageThread = DAGExecutors.createSingleScheduled("launcher-idle");
        }
        return idleStageThread;
    }
}
