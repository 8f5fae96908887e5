/*
 * Delegate used before privacy consent; it builds the same scheduler as the normal delegate but
 * postpones every dispatch until onProvisioned. onProvisioned runs the whole startup sequence at
 * most once, guarded by isProvisionProcessed; later calls only replay missed lifecycle callbacks
 * when consent is reported. Meanwhile an activity lifecycle callback records the first created
 * activity, so the replay can target it when onProvisioned is called without one.
 */
package com.quatavio.launcher.biz.bootstrap;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.quanoto.android.api.bootstrap.AppDelegateInner;
import com.quanoto.android.api.bootstrap.Options;
import com.quanoto.android.api.common.LauncherRuntime;
import com.quanoto.android.api.config.Configuration;
import com.quanoto.android.api.config.Generator;
import com.quanoto.android.biz.config.LauncherDeffer;
import com.quanoto.android.biz.config.LauncherTaskFactory;
import com.quanoto.android.biz.config.LauncherTaskProvider;
import com.quanoto.android.biz.config.TaskGenerator;
import com.quanoto.android.biz.launcher.LaunchScheduler;
import com.quanoto.android.biz.state.ProvisionState;
import com.taobao.android.compat.ApplicationCompat;
import com.taobao.android.job.core.task.TaskProvider;
import com.taobao.android.lifecycle.PanguApplication;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Delegate for the main process before privacy provisioning. Nothing is scheduled until
 * onProvisioned runs, through ProvisionState, Delegates.invokeProvision or the first activity
 * other than the welcome activity (Options.welcomeName).
 */
public class MJAppPrivacyDelegate implements AppDelegateInner, ProvisionState.ProvisionCallback {

    /**
     * Flips to true on the first onProvisioned call; the lifecycle forwarding checks it, and later
     * calls take the else branch.
     */
    private AtomicBoolean isProvisionProcessed = new AtomicBoolean(false);

    private Application application;
    private Options options;

    private LoginBroadcastRegister loginBroadcastRegister;
    private LaunchScheduler scheduler;
    private OnLineMonitorRegister onLineMonitorRegister;

    /**
     * First activity created after attachBaseContext, held weakly so it can still be collected,
     * and written once by compareAndSet.
     */
    private AtomicReference<WeakReference<Activity>> sStartedActivity = new AtomicReference<>(null);

    /**
     * Unlike the normal delegate, this records nothing after dispatching onSchemaWaked for a
     * non-zero launch type.
     */
    private void executePreLinkOrNot() {
        // normal启动时无需预处理
        if (LauncherRuntime.sLaunchType == 0) {
            return;
        }

        // 当有schema启动时，提前进入处理流程
        scheduler.asReceiver().onSchemaWaked(null);
    }

    /**
     * Falls back to the recorded first activity when none is passed; if both are null, or the weak
     * reference has been cleared, neither the reset nor the replay happens.
     */
    private void handleNormalStartup(Activity activity) {
        if (activity == null) {
            WeakReference<Activity> ref = sStartedActivity.get();
            activity = ref != null ? ref.get() : null;
        }

        if (activity == null) {
            return;
        }

        // reset PanguApplication state
        if (application instanceof PanguApplication) {
            ((PanguApplication) application).resetState();
        }

        // replay the missed activity lifecycle callbacks
        invokeLostActivityLifeCycles(application, activity);
    }

    /**
     * Called from onProvisioned after the flag is set, so the foreground and background callbacks
     * and the boot and login listeners exist only once startup has run; the code mapping matches
     * the normal delegate.
     */
    private void initBootListener(final PanguApplication panguApplication) {
        panguApplication.registerCrossActivityLifecycleCallback(new AbsCrossActivityLifeCycleCallback() {
            @Override
            public void onStarted(Activity activity) {
                if (isProvisionProcessed.get()) {
                    scheduler.asReceiver().onForeground(activity);
                }
            }

            @Override
            public void onStopped(Activity activity) {
                if (isProvisionProcessed.get()) {
                    scheduler.asReceiver().onBackground(activity);
                }
            }
        });

        onLineMonitorRegister.mOnBootFinishedListener = new OnLineMonitorRegister.OnBootFinishedListener() {
            @Override
            public void onBootFinished(boolean isBootFinished) {
                if (isBootFinished) {
                    scheduler.asReceiver().onBootFinished();
                }
            }
        };

        loginBroadcastRegister.mOnLoginListener = new LoginBroadcastRegister.OnLoginListener() {
            @Override
            public void onReceiveLoginBroadcast(int type) {
                if (type == 1) {
                    scheduler.asReceiver().onColdLogin();
                } else if (type == 2) {
                    scheduler.asReceiver().onLogin();
                } else if (type == 3) {
                    scheduler.asReceiver().onLogout();
                }
            }
        };
    }

    /**
     * Needs bindApp to have run for the options. Only the activity-recording callback is installed
     * here; no scheduling starts.
     */
    @Override
    public void attachBaseContext(Context baseContext) {
        if (!TextUtils.isEmpty(options.processName) && options.processName.contains(":channel")) {
            android.os.Process.setThreadPriority(5);
        }
        //init lifecycles
        if (application instanceof PanguApplication) {
            initLifeCycle((PanguApplication) application);
        }
    }

    /**
     * Same setup as the normal delegate, plus registering this object with ProvisionState so that
     * consent can trigger onProvisioned. A custom task provider or generator from the options
     * takes precedence over the defaults.
     */
    @Override
    public void bindApp(Application application, Options options) {
        this.application = application;
        this.options = options;

        //初始化运行时
        LauncherRuntime.init(application, options.packageName, options.processName, options.startTime);
        //注册隐私同意回调
        ProvisionState.init(application, this);
        //创建任务工厂
        LauncherTaskFactory taskFactory = new LauncherTaskFactory();
        TaskProvider provider;
        if (this.options.taskProvider != null) {
            provider = this.options.taskProvider;
        } else {
            provider = new LauncherTaskProvider();
        }

        //创建任务延迟策略
        LauncherDeffer<String, Void> launcherDeffer =
                new LauncherDeffer<String, Void>();

        //创建任务配置生成
        Generator generator;
        if (this.options.taskGenerator != null) {
            generator = this.options.taskGenerator;
        } else {
            generator = new TaskGenerator();
        }

        //创建配置
        Configuration configuration =
                new Configuration.Builder(taskFactory, provider, generator)
                        .bizSwitch("default")
                        .taskDeffer(launcherDeffer)
                        .build();

        //创建调度器
        scheduler = LaunchScheduler.create(options.processName, configuration);
        LauncherRuntime.sReceiver = scheduler.asReceiver();
        LauncherRuntime.sConfiguration = configuration;

        //创建在线监控注册器
        onLineMonitorRegister = new OnLineMonitorRegister();
        //创建登录广播接收器
        loginBroadcastRegister = new LoginBroadcastRegister(onLineMonitorRegister);
    }

    /**
     * Left empty: the app attach and app created dispatches happen in onProvisioned instead.
     */
    @Override
    public void onCreate() {
    }

    /**
     * The activity may be null, as when called from Delegates.invokeProvision. The first call runs
     * schedule, app attach, the optional schema wake-up, app created and first activity created,
     * in that order. It replays the lifecycle callbacks only when consent is true, then installs
     * the listeners, cancels the monitor init and registers the login receiver and the monitor.
     */
    @Override
    public void onProvisioned(boolean isPrivacyProvisioned, Activity activity) {
        if (isProvisionProcessed.compareAndSet(false, true)) {
            //初始化调度器
            scheduler.schedule();
            //分发onAppAttach
            scheduler.asReceiver().onAppAttach(LauncherRuntime.sContext);
            //检测是否需要进行任务预处理
            executePreLinkOrNot();
            //分发onAppCreate
            scheduler.asReceiver().onAppCreated(LauncherRuntime.sContext);

            scheduler.asReceiver().onFirstActivityCreated(activity);

            // 补发遗漏的Activity生命周期
            if (isPrivacyProvisioned) {
                handleNormalStartup(activity);
            }

            // Listeners are installed only now, so boot, login and foreground events from before
            // provisioning never reach the scheduler.
            initBootListener((PanguApplication) application);
            onLineMonitorRegister.cancelInit(activity);

            loginBroadcastRegister.registerOrUnRegister(true, application);
            onLineMonitorRegister.register(application);
        } else {
            // Repeated calls skip startup, so after an earlier call with false, a later call with
            // true still gets the lifecycle replay.
            Log.e("Delegates", "provision processed before");
            if (isPrivacyProvisioned) {
                handleNormalStartup(activity);
            }
        }

    }

    /**
     * Registered in attachBaseContext, before any activity exists; if provisioning happens first,
     * the callback never removes itself and only keeps the recorded first activity unchanged.
     */
    private void initLifeCycle(final PanguApplication application) {
        application.registerActivityLifecycleCallbacks(new ApplicationCompat.ActivityLifecycleCallbacksCompat() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // compareAndSet against null keeps the first activity; later activities leave the
                // reference as it is.
                sStartedActivity.compareAndSet(null, new WeakReference<>(activity));
                // Only an activity seen while unprovisioned, and not the welcome activity (the one
                // that asks for the agreement), starts everything with isPrivacyProvisioned false.
                // The callback then removes itself so this happens once.
                if (!ProvisionState.isProvisioned(activity) && !activity.getClass().getName().equals(options.welcomeName)) {
                    onProvisioned(false, activity);
                    application.unregisterActivityLifecycleCallbacks(this);
                }

            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });

    }

    /**
     * Calls a declared Application method by name through reflection, bypassing its access check;
     * a missing method or a failure inside it only prints the stack trace, so the replay is best
     * effort.
     */
    @SuppressLint("PrivateApi")
    private static void invokeActivityLifeCycles(
            Application application, String methodName, Class<?>[] parameterTypes, Object[] args) {
        try {
            Method method = Application.class.getDeclaredMethod(methodName, parameterTypes);
            if (method != null) {
                method.setAccessible(true);
                method.invoke(application, args);
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    /**
     * Replays created, with a null saved state, and then started, in lifecycle order; resumed and
     * later events are not replayed.
     */
    private static void invokeLostActivityLifeCycles(Application application, Activity activity) {
        invokeActivityLifeCycles(application, "dispatchActivityCreated",
                new Class[]{Activity.class, Bundle.class}, new Object[]{activity, null});
        invokeActivityLifeCycles(application, "dispatchActivityStarted",
                new Class[]{Activity.class}, new Object[]{activity});
    }
}
