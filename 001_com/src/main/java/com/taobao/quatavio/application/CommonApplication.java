/*
 * Runs app start-up differently in each process, keyed on the process name read in
 * attachBaseContext. In the process named exactly "com.taobao.quatavio" it starts launch timing
 * and APM before onCreate. In onCreate, the "<package>:init" process only checks whether the main
 * process is running and starts ForeService if it is not. The default process (its name equals the
 * package) builds CommonApplicationFake, registers services, runs the InitScheduler flow, posts
 * patch and coupon work to a handler and broadcasts that init finished, while other processes turn
 * off tlog. Database names get a per-process prefix, and onTerminate undoes the default process's
 * set-up.
 */
package com.taobao.quatavio.application;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.android.common.ServiceProxy;
import com.alibaba.android.common.ServiceProxyFactory;
import com.alibaba.android.initscheduler.InitScheduler;
import com.taobao.accs.utl.ALog;
import com.taobao.apm.monitor.TaobaoApm;
import com.taobao.apm.monitor.TaobaoOnlineStatistics;
import com.taobao.quatavio.appmonitor.AppMonitorManager;
import com.taobao.quatavio.atlas.bundle.IMBundle;
import com.taobao.quatavio.atlas.library.ApplicationBundleContext;
import com.taobao.quatavio.atlas.library.ILocalBundleActivator;
import com.taobao.quatavio.etc.initschedulercomimpl.DemoServiceProxy;
import com.taobao.quatavio.etc.initutils.InitHelper;
import com.taobao.quatavio.helper.MainInitHelper;
import com.taobao.quatavio.service.IMBundleImpl;
import com.taobao.quatavio.utils.ForeService;
import com.taobao.quatavio.utils.LaunchLog;
import com.taobao.quatavio.utils.LogUtil;
import com.taobao.quatavio.utils.MainProgressFileHelper;
import com.taobao.quatavio.utils.MultiDexUtil;
import com.taobao.shoppingstreets.utils.ProcessUtil;
import com.taobao.quatavio.utils.coupon.CouponNotificationUtil;
import com.taobao.sophix.SophixManager;

import java.util.Set;
import com.taobao.shoppingstreets.application.CommonApplicationFake;

public class CommonApplication extends Application {

    private static final String TAG = CommonApplication.class.getSimpleName();

    public CommonApplicationFake mApplicationFake;
    public static boolean isForground = false;
    //屏幕高宽 分辨率
    public static int ScreenWidth = 480;
    //图片内存缓存大小
    public static int maxPhenixMemCacheSize = 0;
    public static int ScreenHeight = 800;
    public static float ScreenDensity = 0;
    public static Context application;
    public String packageName;
    public String processName;
    public static Application sApp;
    /**
     * Written only in the ":init" process, where it records whether "com.taobao.quatavio" was
     * already running when that process started.
     */
    public static boolean isMainProcessALive = false;
    private Set<ILocalBundleActivator> mLocalBundleActivator;


    public static Long mGlobal_time;
    /** The push channel's device token, once the channel has registered. */
    public static String agooDeviceToken;
    /** How the home page was entered ("1" or "2"), for the feeds' tracking. */
    public static String enterType;

    /**
     * Only the process named exactly "com.taobao.quatavio" starts the launch measurement
     * and sets mGlobal_time. In every other process mGlobal_time stays null, and onCreate's
     * main-process log subtracts it.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        packageName = getPackageName();
        processName = MultiDexUtil.getCurProcessName(base);
        if ("com.taobao.quatavio".equals(processName)) {
            AppMonitorManager.beginMeasureValue("launch", "MJAppInitPerformance", "LoadTime");
            mGlobal_time = System.currentTimeMillis();
            LaunchLog.log("mGlobal_time inited and the time  is: " + mGlobal_time);

            try {
                String[] bootActivity = {"com.taobao.quatavio.activity.GuidePageActivity", "com.taobao.quatavio.activity.WelcomeActivity", "com.taobao.quatavio.activity.MainActivity"};
                TaobaoOnlineStatistics.sTestAppMonitorLog = true;
                TaobaoApm.setBootPath(bootActivity, 0);
                TaobaoApm.init(this, this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onCreate() {
        application = getApplicationContext();
        sApp = this;
        super.onCreate();
        // packageName and processName come from attachBaseContext, which the framework calls
        // before onCreate.
        if ((packageName + ":init").equals(processName)) {
            AppMonitorManager.beginMeasureValue("init", "MJAppInitPerformance", "LoadTime");
            long local_time = System.currentTimeMillis();
            isMainProcessALive = MultiDexUtil.isProessRunning(this, "com.taobao.quatavio");
           // On a cold start, with no main process yet, ForeService is started; a failure to start
           // it is only printed.
           if(!isMainProcessALive){
                try {
                    startService(new Intent(this, ForeService.class));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            LaunchLog.log("冷热启动标签 值 is :" + isMainProcessALive);
            LaunchLog.log("111初始化service proxy init end time is:" + (System.currentTimeMillis() - local_time));
        } else {
            // This check uses ProcessUtil and ignores case, unlike the exact match on processName
            // above.
            if (isApplicationProcess(application)) {
                // 提前加载AsyncTask类
                try {
                    Class.forName("android.os.AsyncTask");
                } catch (Throwable ignore) {
                    // ignored.
                }
                long local_time = System.currentTimeMillis();
                mApplicationFake = new CommonApplicationFake(this, packageName);
                mApplicationFake.initGlobalVar();
                 //初始化
                mApplicationFake.initEnv();
                initIm();
                LaunchLog.log("222初始化service proxy init end time is:" + (System.currentTimeMillis() - local_time));
                // The proxy is registered with ServiceProxyFactory before the init flow is
                // registered and executed.
                ServiceProxy serviceProxy = new DemoServiceProxy(null);
                serviceProxy.setApplicationContext(this);
                ServiceProxyFactory.registerProxy(serviceProxy);
                //通过InitScheduler执行启动初始化
                InitScheduler.registerInitFlow(InitHelper.createInitFlow());
                InitScheduler.execute("app_init_action");
                // The posted work runs later on the helper handler, so it may not have run when
                // the broadcast below goes out.
                intFirstTask();
                mApplicationFake.initOrangeConfigCenter();
                LaunchLog.log("333初始化service proxy init Finish end time is: " + (System.currentTimeMillis() - local_time));
                LaunchLog.log("主进程 CommonAplication oncreat()  init Finish end time is: " + (System.currentTimeMillis() - mGlobal_time));
                AppMonitorManager.endMeasureValue("init", "MJAppInitPerformance", "LoadTime");
                // Example: package "com.taobao.quatavio" broadcasts action
                // "com.taobao.quatavio.action.finished" once the set-up calls above have returned.
                Intent intent = new Intent(packageName + ".action.finished");
                sendBroadcast(intent);
            } else {
                ALog.setUseTlog(false);
                anet.channel.util.ALog.setUseTlog(false);
            }
            // Runs in every process except the ":init" one, after either branch above.
            MainProgressFileHelper.deleteFile(this);
        }
    }

    /**
     * Checks for a new Sophix patch, then restarts all coupon alarms at most once per application
     * instance.
     */
    private void intFirstTask() {
        MainInitHelper.getMainHelperHandler().post(new Runnable() {
            @Override
            public void run() {
                SophixManager.getInstance().queryAndLoadNewPatch();
                // The flag is set even when restartAllAlarm throws, so a failed restart is not
                // retried by a later run.
                if (!isRestartCouponAlarm) {
                    try {
                        CouponNotificationUtil.restartAllAlarm();
                    } catch (Exception e) {
                        LogUtil.logE(TAG, e.toString());
                    }
                    isRestartCouponAlarm = true;
                }
                LaunchLog.log("intFirstTask() finished");
            }
        });

    }

    /**
     * Written from the posted runnable; volatile makes the write visible to any other thread that
     * reads it.
     */
    private volatile boolean isRestartCouponAlarm = false;

    /**
     * Registers IMBundleImpl as the IMBundle service in ApplicationBundleContext; any exception is
     * logged so start-up goes on.
     */
    public void initIm() {
        try {
            IMBundleImpl imp = new IMBundleImpl();
            ApplicationBundleContext.getInstance().addService(IMBundle.class, imp);
        } catch (Exception e) {
            LogUtil.logE("IMBundleImpl", "initIm e :" + e);
        }
    }

    @Override
    public void onLowMemory() {
        Log.d(TAG, "onLowMemory called");
        super.onLowMemory();
    }

    @Override
    public void onTerminate() {
        Log.d(TAG, "onTerminate called");
        super.onTerminate();
        // Only the default process tears down, because only its onCreate branch created
        // mApplicationFake.
        if (isApplicationProcess(application)) {
            destroy_2();
        }
    }

    private void destroy_2() {
        MainInitHelper.unMainHelperHandler();
        mApplicationFake.commitAppExit();
        mApplicationFake.unInitTBS();
        mApplicationFake.unInitMtop();
        mApplicationFake.unRegisterLoginReceiver();
        mApplicationFake.unInitConfigCenter();
    }

    /**
     * The name comes from getProcessName (ActivityManager), not from the processName field.
     * Example: process "com.taobao.quatavio:push" opening "data.db" splits into
     * ["com.taobao.quatavio", "push"] and opens "push_data.db". The main process, a process not
     * found (empty name) or a name without a colon keeps "data.db".
     */
    @Override
    public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory) {
        String subname = getProcessName(this);
        // 非主进程的数据库名加上进程名后缀作为前缀
        if (!TextUtils.isEmpty(subname)) {
            LogUtil.logD("SQLiteDatabase", subname);
            if (subname.equals(packageName)) {
                //do nothing
            } else {
                String[] subarr = subname.split(":");
                if (subarr != null && subarr.length > 1) {
                    subname = subarr[1];
                    subname = subname + "_" + name;
                    LogUtil.logD("SQLiteDatabase", "openOrCreateDatabase:" + subname);
                    return hookDatabase(subname, mode, factory);
                }
            }
        }
        return hookDatabase(name, mode, factory);
    }

    /**
     * Below API 11 a SQLiteException deletes the database and retries once, returning null if the
     * delete fails; from API 11 on, exceptions pass to the caller.
     */
    public SQLiteDatabase hookDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory) {
        SQLiteDatabase ret = null;
        //不同的android版本使用不同的建立/打开数据库方式
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            try {
                ret = super.openOrCreateDatabase(name, mode, factory);
            } catch (SQLiteException e) {
                LogUtil.logD("SQLiteDatabase", "fail to openOrCreateDatabase:" + name);
                boolean suc = deleteDatabase(name);
                if (suc) {
                    // Database was corrupt - deleted it - try one more time
                    ret = super.openOrCreateDatabase(name, mode, factory);
                }
            }
        } else {
            ret = super.openOrCreateDatabase(name, mode, factory);
        }
        return ret;
    }

    /**
     * Finds this process by matching its pid among the running processes and returns "" when none
     * matches.
     */
    public static String getProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        return "";
    }


    /**
     * 是否是默认进程（UI进程）
     *
     * @param context
     * @return
     */
    public boolean isApplicationProcess(Context context) {
        String processName = ProcessUtil.getCurProcessName(context);
        return processName != null && processName.equalsIgnoreCase(packageName);
    }
}
