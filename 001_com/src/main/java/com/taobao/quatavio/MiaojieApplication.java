/*
 * Application class that brings the app up in two phases. attachBaseContext publishes the context
 * and start time to CommonApplication and turns off Umeng aid, oaid, IMEI and Wi-Fi MAC
 * collection. It also gives non-main processes their own WebView data directory, builds the
 * Bootstrap with MJAppInitTaskGenerator as its task source, and sets up Weex. onCreate forwards to
 * the same bootstrap, then sets up image loading, consent-gated analytics, base parameters, the
 * gateway, login callbacks and foreground observation. The generator's boot-finished stage later
 * turns aid and oaid collection back on once privacy is agreed.
 */
package com.taobao.quatavio;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;

import com.quanoto.android.android4login.nav.LoginNavProcessor;
import com.quanoto.android.android4login.util.GDTManager;
import com.quanoto.android.android4login.util.SAManager;
import com.quanoto.android.api.bootstrap.AppDelegate;
import com.quanoto.android.api.bootstrap.Options;
import com.quanoto.android.biz.bootstrap.Bootstrap;
import com.quanoto.android.biz.state.ProvisionState;
import com.quanoto.android.common.cloudcapture.CloudCaptureConfig;
import com.quanoto.android.megability_qt.QTManager;
import com.quanoto.android.modular_framework.nav.Nav;
import com.quanoto.android.runtime.environment.Debuggable;
import com.quanoto.android.weex_plugin.WeexPlugin;
import com.quick.qt.commonsdk.QtConfigure;
import com.taobao.pexode.Pexode;
import com.taobao.pexode.decoder.APngDecoder;
import com.taobao.pexode.decoder.GifDecoder;
import com.taobao.pexode.decoder.WebPDecoder;
import com.taobao.phenix.common.UnitedLog;
import com.taobao.phenix.compat.Alivfs4Phenix;
import com.taobao.phenix.intf.Phenix;
import com.taobao.quatavio.application.CommonApplication;
import com.taobao.quatavio.etc.initJob.AppForgroundObserverJob;
import com.taobao.quatavio.etc.initJob.LazyInitWXJob;
import com.taobao.quatavio.etc.initJob.TbLoginInitJob;
import com.taobao.shoppingstreets.etc.initJob.InitWeexJob;
import com.taobao.shoppingstreets.etc.inittask.InitBaseParamsTask;
import com.taobao.shoppingstreets.etc.inittask.InitMtopTask;
import com.umeng.commonsdk.UMConfigure;

import dagger.hilt.android.HiltAndroidApp;

import java.lang.reflect.Method;
import java.util.HashMap;

@HiltAndroidApp
public class MiaojieApplication extends Hilt_MiaojieApplication {

    private static final String TAG = "MiaojieApplication";
    /**
     * Built in attachBaseContext and used in onCreate, which guards against it being null.
     */
    private AppDelegate bootstrap;

    /**
     * Assigned in onCreate, so it is still null throughout attachBaseContext.
     */
    public static Context application;
    /**
     * Set in the constructor, before attachBaseContext, and passed on to CommonApplication and the
     * bootstrap options.
     */
    public static long sStartTime;

    public MiaojieApplication() {
        sStartTime = System.currentTimeMillis();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // The app-wide context and launch time that the foundation classes read from CommonApplication.
        CommonApplication.application = this;
        CommonApplication.sApp = this;
        CommonApplication.mGlobal_time = sStartTime;

        // Cloud capture is on only for debug builds.
        CloudCaptureConfig.setEnable(Debuggable.isDebug());

        // 打开UM调试开关
        QTManager.getInstance().setLogEnabled(true);
        // 重置存储路径
        UMConfigure.resetStorePath();
        // 重置QT外联存储路径
        QtConfigure.resetStorePath();
        // 配置UM ID启动开关
        disableUMPrivacyCollection();

        // 处理 WebView 数据目录隔离（仅在 Android P 之后）
        setWebViewDataDirectorySuffix();

        Options options = new Options();
        options.packageName = "com.taobao.quatavio";
        options.processName = "com.taobao.quatavio";
        options.welcomeName = "com.quanoto.android.startup.Welcome";
        // This generator instance receives each stage's chain from the bootstrap.
        options.taskGenerator = new MJAppInitTaskGenerator();
        options.startTime = MiaojieApplication.sStartTime;

        bootstrap = new Bootstrap.Builder(this, options).build();
        bootstrap.attachBaseContext(base);

        WeexPlugin.setup();
        // The app's Weex modules and components, those pages need first and the later ones.
        new InitWeexJob().execute(null);
        new LazyInitWXJob().execute(null);
    }
    @Override
    public void onCreate() {
        super.onCreate();
        // Installed before bootstrap.onCreate, so navigation started during bootstrap is already
        // monitored.
        Nav.setProcessorMonitor(new MonitorProcessorMonitor());
        application = getApplicationContext();
        if (bootstrap != null) {
            bootstrap.onCreate();
        }
        initPhenix(this);
        // Runs on every process start but initialises analytics only when consent exists.
        initSensorsData(this);
        // The environment (GlobalVar.mode), app globals and page callbacks that the gateway and the
        // older screens read.
        new InitBaseParamsTask(InitBaseParamsTask.TAG).run(this, new HashMap<String, Object>());
        // The remote business (QueryUtils) reaches its gateway through JustEasy, which this task sets.
        new InitMtopTask(InitMtopTask.TAG).run(this, new HashMap<String, Object>());
        // TaobaoLogin hears the login SDK's results; the location and clipboard users ask whether a
        // screen is in the foreground.
        new TbLoginInitJob().execute(null);
        new AppForgroundObserverJob().execute(null);


        LoginNavProcessor loginNavProcessor = new LoginNavProcessor();
        // Writes the processor name to standard output.
        System.out.println("loginNavProcessor.name() = " + loginNavProcessor.name());
    }

    /**
     * SA and GDT are initialised only when the user is provisioned; otherwise this start skips
     * both.
     */
    private void initSensorsData(Application application) {

        // check the user's privacy agree status
        if (ProvisionState.isProvisioned(this)) {
            // init sa
            SAManager.getInstance().init(application);

            //初始化广点通
            GDTManager.getInstance().init(application);
        }
    }

    private void initPhenix(Application application) {
        // INFO as the minimum level drops Phenix debug and verbose logs.
        UnitedLog.setMinLevel(android.util.Log.INFO);
        Phenix.instance().with(application);
        // The disk cache is set up after the context is given and before build().
        Alivfs4Phenix.setupDiskCache();
        Phenix.instance().build();
        Pexode.installDecoder(new APngDecoder());
        Pexode.installDecoder(new GifDecoder());
        Pexode.installDecoder(new WebPDecoder());
    }

    /**
     * Invokes UMConfigure's private static disableAidCollect and disableOaidCollect through
     * reflection, then the public IMEI and Wi-Fi MAC setters. All four share one try block, so an
     * early failure skips every later step. The failure is logged under a tag other than TAG.
     */
    private void disableUMPrivacyCollection() {
        try {
            // 反射调用前调整可见性
            Method method1 = UMConfigure.class.getDeclaredMethod("disableAidCollect");
            method1.setAccessible(true);
            method1.invoke(null);

            Method method2 = UMConfigure.class.getDeclaredMethod("disableOaidCollect");
            method2.setAccessible(true);
            method2.invoke(null);

            // IMEI 和 MAC 是独立配置项，单独写入
            UMConfigure.enableImeiCollection(false);
            UMConfigure.enableWiFiMacCollection(false);
        } catch (Exception e) {
            Log.e("TempTaskGenerator", "Failed to disable aid/oaid collection", e);
        }
    }

    /**
     * From API 28 Android does not allow processes to share one WebView data directory.
     * setDataDirectorySuffix must run before any WebView is used in the process, which is why it
     * is called from attachBaseContext.
     */
    private void setWebViewDataDirectorySuffix() {
        // Returns below API 28, so only API 28 and later set a suffix.
        if (Build.VERSION.SDK_INT < 28) {
            return;
        }
        String processName = null;
        try {
            // Application.getProcessName exists from API 28; if it throws, the reflective
            // ActivityThread.currentProcessName call is tried, and a non-String result leaves the
            // name null.
            processName = Application.getProcessName();
        } catch (Throwable ignored) {
            try {
                Class<?> activityThread = Class.forName("android.app.ActivityThread");
                Method method = activityThread.getDeclaredMethod("currentProcessName");
                method.setAccessible(true);
                Object result = method.invoke(null);
                if (result instanceof String) {
                    processName = (String) result;
                }
            } catch (Throwable ignore) {
            }
        }
        // An unknown name or the main process keeps the default directory. Example: a process
        // named "com.taobao.quatavio:push" gets that full name as its suffix.
        if (TextUtils.isEmpty(processName) || getPackageName().equals(processName)) {
            return;
        }
        try {
            // Throws if a WebView was already created in this process; the error is caught and
            // only logged.
            WebView.setDataDirectorySuffix(processName);
        } catch (Throwable throwable) {
            Log.w(TAG, "setDataDirectorySuffix failed for " + processName, throwable);
        }
    }
}
