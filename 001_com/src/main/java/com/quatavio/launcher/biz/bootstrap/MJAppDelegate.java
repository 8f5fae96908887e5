/*
 * Application delegate for the normal launch path: it builds a launch scheduler from the options,
 * then forwards app, activity, boot and login events to the scheduler's receiver. bindApp must run
 * first, because attachBaseContext and onCreate use the options, scheduler and registers it
 * creates. attachBaseContext starts the schedule and wires the lifecycle callbacks and listeners;
 * onCreate then dispatches app attach, an optional schema wake-up and app created, in that order.
 */
package com.quatavio.launcher.biz.bootstrap;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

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
import com.taobao.android.job.core.task.TaskProvider;
import com.taobao.android.lifecycle.PanguApplication;

public class MJAppDelegate implements AppDelegateInner {
    private boolean schemaExecuted;

    private Application application;
    private Options options;

    private LoginBroadcastRegister loginBroadcastRegister;
    private LaunchScheduler scheduler;
    private OnLineMonitorRegister onLineMonitorRegister;

    private Generator<String> taskGenerator = null;
    private TaskProvider<String, Void> taskProvider = null;


    /**
     * The first callback handles the first activity created: it notifies the scheduler, registers
     * the login receiver and the online monitor, cancels the monitor's init for that activity,
     * then unregisters itself so it fires once. The second callback stays registered and reports
     * every start and stop as foreground and background.
     */
    private void attachBaseContextInternal(final PanguApplication panguApplication) {
        scheduler.schedule();
        panguApplication.registerCrossActivityLifecycleCallback(new AbsCrossActivityLifeCycleCallback() {
            @Override
            public void onCreated(Activity activity) {
                scheduler.asReceiver().onFirstActivityCreated(activity);
                loginBroadcastRegister.registerOrUnRegister(true, panguApplication);
                onLineMonitorRegister.register(panguApplication);
                onLineMonitorRegister.cancelInit(activity);

                panguApplication.unregisterCrossActivityLifecycleCallback(this);
            }
        });
        panguApplication.registerCrossActivityLifecycleCallback(new AbsCrossActivityLifeCycleCallback() {
            @Override
            public void onStarted(Activity activity) {
                scheduler.asReceiver().onForeground(activity);
            }

            @Override
            public void onStopped(Activity activity) {
                scheduler.asReceiver().onBackground(activity);
            }
        });

        // Boot completion reaches the scheduler only when the flag is true.
        onLineMonitorRegister.mOnBootFinishedListener = new OnLineMonitorRegister.OnBootFinishedListener() {
            @Override
            public void onBootFinished(boolean isBootFinished) {
                if (isBootFinished) {
                    scheduler.asReceiver().onBootFinished();
                }
            }
        };

        // Maps the register's codes: 1 is a cold login, 2 a login and 3 a logout; any other value
        // is ignored.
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
     * Launch type 0 needs no early work; any other value dispatches onSchemaWaked with a null
     * argument, between app attach and app created.
     */
    private void executePreLinkOrNot() {
        // normal启动时无需预处理
        if (LauncherRuntime.sLaunchType == 0) {
            return;
        }

        // 当有schema启动时，提前进入处理流程
        scheduler.asReceiver().onSchemaWaked(null);
        schemaExecuted = true;
    }

    private void makeSSOLoginOpt(String preLinkUrl) {
        if (TextUtils.isEmpty(preLinkUrl)) {
            return;
        }
        Uri data = Uri.parse(preLinkUrl);
        if (!"tbopen".equals(data.getScheme())) {
            return;
        }
        if ("true".equals(data.getQueryParameter("sso_tao_simple"))) {

        }
    }

    @Override
    public void attachBaseContext(Context baseContext) {

        if (!TextUtils.isEmpty(options.processName) && options.processName.contains(":channel")) {
            // In a process whose name contains ":channel" the calling thread is set to priority 5,
            // below the default of 0 on Android's scale, where a larger number means a lower
            // priority.
            android.os.Process.setThreadPriority(5);
        }
        if (application instanceof PanguApplication) {
            attachBaseContextInternal((PanguApplication) application);
        }
    }

    /**
     * A task provider or generator supplied in the options is used as is; a null one is replaced
     * by the default implementation. The scheduler's receiver and the configuration are also
     * published in LauncherRuntime statics for other code.
     */
    @Override
    public void bindApp(Application application, Options options) {
        this.application = application;
        this.options = options;

        //初始化运行时
        LauncherRuntime.init(application, options.packageName, options.processName, options.startTime);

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
     * Relies on bindApp having created the scheduler and on LauncherRuntime.init having set
     * sContext.
     */
    @Override
    public void onCreate() {
        //分发onAppAttach
        scheduler.asReceiver().onAppAttach(LauncherRuntime.sContext);
        //检测是否需要进行任务预处理
        executePreLinkOrNot();
        //分发onAppCreate
        scheduler.asReceiver().onAppCreated(LauncherRuntime.sContext);
    }
}
