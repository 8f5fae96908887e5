/*
 * Sets up the app's SDKs at startup and tears some of them down at exit, with one public method
 * per SDK that the host application calls. Each method works from the Application and its context
 * captured by the constructor. initGlobalVar fills GlobalVar and Constant (debug flag, version,
 * TTID), and initEnv sets GlobalVar.mode. Most other methods read those values, so those two must
 * run first. The mode string picks each SDK's environment: "prod", "dev", or anything else for the
 * test/daily side. Push binding is handled by mAppReceiver, SERVICES and AccsLoginInfo, and
 * crashes go through the Motu listener set in initUsertrack.
 */
package com.taobao.shoppingstreets.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.taobao.windvane.WindVaneSDK;
import android.taobao.windvane.config.EnvEnum;
import android.taobao.windvane.config.WVAppParams;
import android.taobao.windvane.debug.WVDebug;
import android.taobao.windvane.extra.config.TBConfigManager;
import android.taobao.windvane.extra.jsbridge.TBJsApiManager;
import android.taobao.windvane.jsbridge.WVJsbridgeService;
import android.taobao.windvane.jsbridge.WVPluginManager;
import android.taobao.windvane.jsbridge.api.WVAPI;
import android.taobao.windvane.packageapp.WVPackageAppConfig;
import android.taobao.windvane.packageapp.WVPackageAppManager;
import android.taobao.windvane.packageapp.WVPackageAppService;
import android.taobao.windvane.util.PhoneInfo;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import anet.channel.util.ALog;

import anetwork.channel.config.NetworkConfigCenter;
import anetwork.channel.monitor.Monitor;
import anetwork.channel.monitor.speed.NetworkSpeed;

import com.ali.user.mobile.app.init.Debuggable;
import com.ali.user.mobile.common.api.AliUserLogin;
import com.ali.user.mobile.common.api.LoginApprearanceExtensions;
import com.alibaba.aliweex.AliWeex;
import com.taobao.quatavio.aliweex.adapter.adapter.WXHttpAdapter;
import com.taobao.quatavio.aliweex.adapter.adapter.WXImgLoaderAdapter;
import com.alibaba.motu.crashreportadapterLoader.AdapterLoader;
import com.alibaba.motu.crashreporter.IUTCrashCaughtListener;
import com.alibaba.motu.crashreporter.MotuCrashReporter;
import com.alibaba.motu.crashreporter.ReporterConfigure;
import com.taobao.accs.ACCSManager;
import com.taobao.accs.IAppReceiver;
import com.taobao.accs.ILoginInfo;
import com.taobao.mtop.MtopWVPluginRegister;
import com.taobao.orange.OConfig;
import com.taobao.orange.OrangeConfig;
import com.taobao.orange.util.OLog;
import com.taobao.pexode.Pexode;
import com.taobao.pexode.mimetype.DefaultMimeTypes;
import com.taobao.phenix.common.UnitedLog;
import com.taobao.phenix.compat.Alivfs4Phenix;
import com.taobao.phenix.compat.StatMonitor4Phenix;
import com.taobao.phenix.compat.TBNetwork4Phenix;
import com.taobao.phenix.compat.TBScheduler4Phenix;
import com.taobao.phenix.intf.Phenix;
import com.taobao.quatavio.EnvironmentSwitcher;
import com.taobao.quatavio.EnvironmentSwitcherLifecycle;
import com.taobao.shoppingstreets.R;
import com.taobao.quatavio.ShareInit;
import com.taobao.quatavio.activity.WelcomeActivity;
import com.taobao.quatavio.agoo.PushMainServiceManager;
import com.taobao.quatavio.aliweex.AliWXSDKEngine;
import com.taobao.quatavio.aliweex.adapter.adapter.EventModuleAdapter;
import com.taobao.quatavio.atlas.bundle.IMBundle;
import com.taobao.quatavio.atlas.library.ApplicationBundleContext;
import com.taobao.quatavio.business.datamanager.remoteobject.easy.EasyContext;
import com.taobao.quatavio.business.datamanager.remoteobject.easy.JustEasy;
import com.taobao.quatavio.business.datamanager.remoteobject.mtop.MtopEnv;
import com.taobao.quatavio.business.datamanager.remoteobject.mtopsdk.MtopSDKInitConfig;
import com.taobao.quatavio.business.datamanager.remoteobject.mtopsdk.ext.EasyMtopExtSDK;
import com.taobao.quatavio.business.datamanager.remoteobject.mtopsdk.ext.MtopExtSDKHandler;
import com.taobao.quatavio.business.datatype.UserLoginInfo;
import com.taobao.quatavio.download.DownloadManager;
import com.taobao.quatavio.etc.ApiEnvEnum;
import com.taobao.quatavio.etc.Constant;
import com.taobao.quatavio.etc.GlobalVar;
import com.taobao.quatavio.fragment.ManualLoginFragment;
import com.taobao.shoppingstreets.lifecycle.AcitivityStackLifeCycle;
import com.taobao.quatavio.logger.AndroidLogTool;
import com.taobao.quatavio.logger.LogLevel;
import com.taobao.quatavio.logger.Logger;
import com.taobao.quatavio.manager.JSBridgeAuthAop;
import com.taobao.quatavio.manager.WVOrderJs;
import com.taobao.quatavio.overlayer.IndoorBuddle;
import com.taobao.shoppingstreets.powermsg.MKTHandler;
import com.taobao.shoppingstreets.service.KinetonemaService;
import com.taobao.shoppingstreets.service.LoginConfig;
import com.taobao.quatavio.service.TaobaoLogin;
import com.taobao.quatavio.utils.CommonUtil;
import com.taobao.quatavio.utils.Global;
import com.taobao.quatavio.utils.InitializationSecurity;
import com.taobao.quatavio.utils.LogUtil;
import com.taobao.quatavio.utils.OrangeConfigUtil;
import com.taobao.quatavio.utils.OutdoorLocationManager;
import com.taobao.quatavio.utils.PhenixUtils;
import com.taobao.quatavio.utils.ShakeDetector;
import com.taobao.quatavio.utils.StorageUtil;
import com.taobao.quatavio.utils.SystemUtil;
import com.taobao.quatavio.utils.WVUserTrack;
import com.taobao.quatavio.utils.gaode.LocationPool;
import com.taobao.quatavio.utils.ut.MiaojieStatistic;
import com.taobao.quatavio.utils.ut.TBSUtil;
import com.taobao.statistic.TBS;
import com.taobao.tao.image.IImageStrategySupport;
import com.taobao.tao.image.ImageInitBusinss;
import com.taobao.tao.log.TLogController;
import com.taobao.tao.log.TLogInitializer;
import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.uploader.export.UploaderGlobal;
import com.uploader.portal.UploaderDependencyImpl;
import com.uploader.portal.UploaderEnvironmentImpl2;
import com.ut.mini.IUTApplication;
import com.ut.mini.UTAnalytics;
import com.ut.mini.core.sign.IUTRequestAuthentication;
import com.ut.mini.core.sign.UTSecuritySDKRequestAuthentication;
import com.ut.mini.crashhandler.IUTCrashCaughtListner;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.DateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import mtopsdk.common.util.TBSdkLog;
import mtopsdk.mtop.domain.EnvModeEnum;
import mtopsdk.mtop.intf.Mtop;
import mtopsdk.mtop.intf.MtopSetting;

import org.android.agoo.huawei.HuaWeiRegister;
import org.android.agoo.xiaomi.MiPushRegistar;
import com.taobao.quatavio.application.CommonApplication;

public class CommonApplicationFake {

    /**
     * Same value as TAG; Tag is used by most log calls here and TAG only by initTlog.
     */
    private static final String Tag = CommonApplicationFake.class.getSimpleName();


    private static final String TAG = CommonApplicationFake.class.getSimpleName();

    /**
     * Stays set for the object's lifetime; every SDK init that needs an Application receives this
     * one.
     */
    private Application mApplication;
    /**
     * Holds the process name passed to the constructor, not necessarily the package name.
     */
    private String mPackageName;
    /**
     * Application-level context taken from the Application, so it can safely outlive any Activity
     * passed through init calls.
     */
    public Context mContext;

    //需要启动的分组名称
    String[] groupNames = new String[]{
            "android_miaojie"
    };

    public CommonApplicationFake(Application application, String processName) {
        this.mApplication = application;
        this.mPackageName = processName;

        mContext = application.getApplicationContext();
    }

    /**
     * 跳转到欢迎页
     */
    private void switchtoWelcomeActivity() {

        // Starting an Activity from the application context needs FLAG_ACTIVITY_NEW_TASK, and
        // FLAG_ACTIVITY_CLEAR_TASK removes the existing activities so the welcome page becomes the
        // task's only screen.
        Intent intent = new Intent(mContext, WelcomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        mApplication.startActivity(intent);

    }

    /**
     * Appends a crash report to a new file under external storage, in the folder
     * "quatavio". A null text is written as "未知". An IOException is only printed, so a
     * failed write never interrupts the caller.
     */
    public void writeLog(String logText)
    {

        String cause = logText == null ? "未知" : logText;

        // The report has a cause section followed by brand, device and model from
        // android.os.Build, each separated by a dashed line.
        StringBuilder builder = new StringBuilder()
                .append("************ CAUSE OF ERROR ************\n")
                .append(cause)
                .append("\n")
                .append("************ DEVICE INFORMATION ***********\n")
                .append("品牌: ").append(Build.BRAND).append("\n-----------------------\n")
                .append("设备: ").append(Build.DEVICE).append("\n-----------------------\n")
                .append("型号: ").append(Build.MODEL).append("\n-----------------------\n");


        File sdcard = Environment.getExternalStorageDirectory();
        // The timestamp uses the default locale's date-time format and is prefixed to the report
        // with a colon.
        String time = DateFormat.getDateTimeInstance().format(new Date());

        // mkdirs creates the folder and any missing parents; its result is not checked, so a
        // failure surfaces later as an IOException from createNewFile.
        File logFolder = new File(sdcard.getAbsolutePath() + "/quatavio");
        if (!logFolder.exists())
        {
            logFolder.mkdirs();
        }

        try
        {
            // The name embeds the current millisecond time, so each call writes its own file
            // rather than adding to an earlier one.
            File logfile = new File(logFolder, "crash-" + System.currentTimeMillis() + ".log");
            if (!logfile.exists())
            {
                logfile.createNewFile();
            }

            // The writer opens in append mode, and the finally block closes it even when the write
            // throws.
            BufferedWriter bw = new BufferedWriter(new FileWriter(logfile, true));
            try
            {
                bw.append(time + ":" + builder.toString());
                bw.newLine();
            }
            finally
            {
                bw.close();
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Maps each ACCS service id to the class that handles it. Several ids share one class: the
     * three agoo ids go to AgooService, and powermsg and pmmonitor both go to AccsReceiverService.
     */
    private final Map<String, String> SERVICES = new HashMap<String, String>() {
        private static final long serialVersionUID = 2527336442338823324L;

        {
            put("taojieRealTimeMsg", "com.taobao.shoppingstreets.service.accs.taojieRealTimeMsgService");
            put("agooSend", "org.android.agoo.accs.AgooService");
            put("agooAck", "org.android.agoo.accs.AgooService");
            put("agooTokenReport", "org.android.agoo.accs.AgooService");
            put("motu-remote", "com.taobao.shoppingstreets.tlog.AccsTlogService");
            put("powermsg", "com.taobao.shoppingstreets.powermsg.AccsReceiverService");
            put("pmmonitor", "com.taobao.shoppingstreets.powermsg.AccsReceiverService");

        }
    };

    /**
     * Created lazily by initAccs and reused on later calls, so ACCS always gets the same login
     * info object.
     */
    private ILoginInfo mAccsLoginInfo;
    /**
     * ACCS callback object passed to bindApp in initAccs. Most callbacks only log; onBindApp and
     * onBindUser also re-run the other bind step.
     */
    private IAppReceiver mAppReceiver = new IAppReceiver() {

        @Override
        public void onUnbindUser(int errorCode) {
            LogUtil.logD("TaobaoIntentService", "onUnbindUser, errorCode:" + errorCode);
        }

        @Override
        public void onUnbindApp(int error) {
            LogUtil.logD("TaobaoIntentService", "onUnbindApp,  errorCode:" + error);
        }

        @Override
        public void onSendData(String dataid, int errorCode) {
            LogUtil.logD(Tag, "onSendData,  dataId:" + dataid + " errorCode:" + errorCode);
        }

        @Override
        public void onData(String userId, String dataId, byte[] data) {
            LogUtil.logD("TaobaoIntentService", "onData,  userId:" + userId + "dataId:" + dataId + " dataLen:" + (data == null ? 0 : data.length));
        }

        @Override
        public void onBindUser(String userId, int errorCode) {
            LogUtil.logD("TaobaoIntentService", "onBindUser, userId:" + userId + " errorCode:" + errorCode);
            // When a user bind reports code 300, the app is bound again with a null receiver. That
            // later bind therefore does not call back into this object.
            if (errorCode == 300) {
                ACCSManager.bindApp(CommonApplication.application, CommonUtil.getEnvValue(ApiEnvEnum.APPKEY, null), Constant.TTID, null);
            }
        }

        @Override
        public void onBindApp(int error) {
            LogUtil.logD("TaobaoIntentService", "onBindApp,  errorCode:" + error);
            // On code 200 from bindApp, the currently logged-in user is bound. With no user id
            // yet, only a log line is written and nothing is bound.
            if (error == 200) {
                String id = UserLoginInfo.getInstance().getUserId();
                if (!TextUtils.isEmpty(id)) {
                    ACCSManager.bindUser(CommonApplication.application, id, true);
                } else {
                    LogUtil.logD("TaobaoIntentService", "onBindApp,  bindUser userid :" + id);
                }
            }
        }

        @Override
        public String getService(String s) {
            // An unknown id, or one mapped to an empty value, gives "" instead of null.
            String value = SERVICES.get(s);
            return TextUtils.isEmpty(value) ? "" : value;
        }

        @Override
        public Map<String, String> getAllServices() {
            // Returns the live map itself, not a copy, so a caller that changes it changes what
            // getService answers.
            return SERVICES;
        }
    };

    public void initEnv() {
        // load env config
        GlobalVar.config = StorageUtil.loadAssetsProperties("properties/config.properties");
        GlobalVar.envSwitch = "0";
        if ("0".equals("1")) {
            EnvironmentSwitcher.initEnv();
            GlobalVar.mode = EnvironmentSwitcher.getEnv();
        } else {
            GlobalVar.mode = "prod";
        }
        // Registers three lifecycle callbacks on the Application; each is called for every
        // Activity in the process.
        mApplication.registerActivityLifecycleCallbacks(new EnvironmentSwitcherLifecycle());
        // for using PrettyLog
        mApplication.registerActivityLifecycleCallbacks(new PrettyLogLifeCycle());
        // 堆栈管理
        mApplication.registerActivityLifecycleCallbacks(new AcitivityStackLifeCycle());

        // GlobalVar.isDebug is set by initGlobalVar, so that method must run first for the shake
        // detector to depend on the real build flag.
        if (GlobalVar.isDebug) {
            ShakeDetector shakeDetector = new ShakeDetector(mApplication, new ShakeDetector.Listener() {
                @Override
                public void hearShake() {
                }
            });
            shakeDetector.start();
        }
    }

    public void initGlobalVar() {
        // Logging starts disabled; initMtop turns it on again only when mode is "test".
        GlobalVar.log = "disable";
        GlobalVar.isDebug = SystemUtil.isDebuggable();
        GlobalVar.versionName = SystemUtil.getVersionName();
        GlobalVar.versionNumber = SystemUtil.getVersionNumber();
        GlobalVar.hasLoadMallListOnce = false;

        Constant.TTID = mApplication.getResources().getString(R.string.ttid) + Constant.TTID
                + SystemUtil.getVersionName();
        // The channel id is only the raw ttid resource, without the version suffix added to TTID.
        Constant.CHANNEL_ID = mApplication.getResources().getString(R.string.ttid);
    }

    public void initMtop() {
        // 初始化 MTOP
        MtopSetting.setAppKeyIndex("INNER", 0, 2);
        MtopSetting.setAppVersion("INNER", GlobalVar.versionName);
        // The instance id "INNER" matches the id used by both MtopSetting calls above, which need
        // to come before this call.
        Mtop mtop = Mtop.instance("INNER", mContext, Constant.TTID);
        mtop.registerTtid(Constant.TTID);
        // Mode is compared case-insensitively: "prod" gives ONLINE, "dev" gives PREPARE, and any
        // other value gives TEST.
        mtop.switchEnvMode(GlobalVar.mode.equalsIgnoreCase("prod") ?
                EnvModeEnum.ONLINE : GlobalVar.mode.equalsIgnoreCase("dev") ?
                EnvModeEnum.PREPARE : EnvModeEnum.TEST);

        // Only the exact mode "test" (any case) turns on verbose logging and turns off HTTPS
        // validation. Other non-prod values get the TEST environment but keep the default logging.
        if (GlobalVar.mode.equalsIgnoreCase("test")) {
            LogUtil.logD(Tag, "This is daily environment");
            NetworkConfigCenter.setHttpsValidationEnabled(false);
            GlobalVar.log = "enable";
            LogUtil.setManualLogable(true);
            Debuggable.setDebug(true);

            // mtop log
            TBSdkLog.setTLogEnabled(true);
            TBSdkLog.setPrintLog(true);
            TBSdkLog.setLogEnable(TBSdkLog.LogEnable.DebugEnable);
        } else if (GlobalVar.mode.equalsIgnoreCase("prod")) {
            TBSdkLog.setPrintLog(false);
            TBSdkLog.setTLogEnabled(false);
            ALog.setPrintLog(false);
            ALog.setUseTlog(false);
        }

        MtopSDKInitConfig.Builder builder = MtopSDKInitConfig.newBuilder();
        builder.androidContext(mApplication);
        // Online index 0 and daily index 2 are passed to the extension SDK config.
        builder.onlineIdx(0).dailyIdx(2);
        builder.env(GlobalVar.mode.equalsIgnoreCase("prod") ? MtopEnv.Release
                : GlobalVar.mode.equalsIgnoreCase("dev") ? MtopEnv.PreRelease : MtopEnv.Daily);
        // Logging is off only for prod; dev and every other mode turn it on.
        builder.needLog(GlobalVar.mode.equalsIgnoreCase("prod") ? false : GlobalVar.mode.equalsIgnoreCase("dev") ? true : true);
        builder.needSPDY(true).needPost(true);
        MtopSDKInitConfig config = builder.build();
        MtopExtSDKHandler.getMtopExtSDKDefault().initConfig(config);
        // The factory returns EasyMtopExtSDK.get() each time a context is requested, so JustEasy
        // calls go through the SDK configured just above.
        JustEasy.setContextFactory(new JustEasy.EasyContextFactory() {
            @Override
            public EasyContext create() {
                return EasyMtopExtSDK.get();
            }
        });
    }

    public void initUsertrack() {
        // Reads the manifest's debuggable flag directly; it feeds only the crash reporter's debug
        // setting below.
        boolean isMTLDebug = (mApplication.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;

        UTAnalytics.getInstance().setAppApplicationInstance(mApplication, new IUTApplication() {
            @Override
            public String getUTAppVersion() {
                return GlobalVar.versionName;
            }

            @Override
            public String getUTChannel() {
                return Constant.TTID;
            }

            @Override
            public IUTRequestAuthentication getUTRequestAuthInstance() {
                // A new authentication object is built on each call, from the current APPKEY
                // value.
                return new UTSecuritySDKRequestAuthentication(CommonUtil.getEnvValue(ApiEnvEnum.APPKEY, null));
            }

            @Override
            public boolean isUTLogEnable() {
                return true;
            }

            @Override
            public boolean isAliyunOsSystem() {
                return false;
            }

            @Override
            public IUTCrashCaughtListner getUTCrashCraughtListener() {
                return null;
            }

            // UT's own crash capture is turned off because crashes are handled by
            // MotuCrashReporter, configured below.
            @Override
            public boolean isUTCrashHandlerDisable() {
                //关闭UT自带的crash捕获
                return true;
            }
        });
        // 关闭页面访问自动统计
        UTAnalytics.getInstance().turnOffAutoPageTrack();

        ReporterConfigure configure = new ReporterConfigure();
        configure.setEnableDebug(isMTLDebug);
        configure.setEnableDumpSysLog(true);
        configure.setEnableDumpRadioLog(true);
        configure.setEnableDumpEventsLog(true);
        configure.setEnableCatchANRException(true);
        configure.setEnableANRMainThreadOnly(true);
        configure.setEnableDumpAllThread(true);
        configure.enableDeduplication = true;

        String appkey = CommonUtil.getEnvValue(ApiEnvEnum.APPKEY, null);
        // The app id is the app key plus "@android". For a key "k" it becomes "k@android", with
        // "k" also passed as the key.
        MotuCrashReporter.getInstance().enable(mApplication,
                appkey + "@android", appkey, GlobalVar.versionName, Constant.TTID,
                null, configure);
        MotuCrashReporter.getInstance().setUserNick(null);
        // On a crash, the listener writes the stack trace to a file with writeLog. If
        // GlobalVar.isMainActivityReady is set, it also relaunches the welcome page in a cleared
        // task. A null Throwable skips the file but not the relaunch.
        MotuCrashReporter.getInstance().setCrashCaughtListener(new IUTCrashCaughtListener() {
            @Override
            public Map<String, Object> onCrashCaught(
                    Thread t, Throwable e) {
                StringWriter stack = new StringWriter();
                PrintWriter printWriter = new PrintWriter(stack);
                if (e != null) {
                    e.printStackTrace(printWriter);
                    writeLog(stack.toString());
                }

                if (GlobalVar.isMainActivityReady) {
                    switchtoWelcomeActivity();
                }
                return null;
            }
        });


    }

    public void initWindVane() {
        WindVaneSDK.openLog(GlobalVar.isDebug);
        // Mode is compared case-sensitively here: "test" gives DAILY, "dev" gives PRE, and
        // anything else, including "PROD", gives ONLINE.
        if (GlobalVar.mode.equals("test"))
            WindVaneSDK.setEnvMode(EnvEnum.DAILY);
        else if (GlobalVar.mode.equals("dev"))
            WindVaneSDK.setEnvMode(EnvEnum.PRE);
        else
            WindVaneSDK.setEnvMode(EnvEnum.ONLINE);

        WVAppParams params = new WVAppParams();
        // Any exception while reading the phone identifiers leaves both fields as empty strings,
        // so init still proceeds.
        try {
            params.imei = PhoneInfo.getImei(mApplication);
            params.imsi = PhoneInfo.getImsi(mApplication);
        } catch (Exception e) {
            params.imei = "";
            params.imsi = "";
        }
        params.appKey = CommonUtil.getEnvValue(ApiEnvEnum.APPKEY, null);
        params.ttid = Constant.TTID;
        params.appTag = "QuataVio";
        params.appVersion = GlobalVar.versionName;

        // WindVane is initialised with these params before its API, debug and package-app modules
        // are set up below.
        WindVaneSDK.init(mApplication, params);
        WVAPI.setup();
        WVDebug.init();
        // 离线资源
        WVPackageAppService.registerWvPackageAppConfig(new WVPackageAppConfig());
        WVPackageAppManager.getInstance().init(mContext, true);
        // jsbrige mtop的js实现
        TBJsApiManager.initJsApi();

        // init config center
        TBConfigManager.getInstance().init(mContext);
    }

    public void initJsPlugin() {
        // Exposes WVOrderJs and WVUserTrack to web pages under the names "TBMiaojie" and
        // "WVTBUserTrack". Every bridge call is first passed through the JSBridgeAuthAop
        // preprocessor.
        WVPluginManager.registerPlugin("TBMiaojie", WVOrderJs.class);
        WVPluginManager.registerPlugin("WVTBUserTrack", WVUserTrack.class);
        WVJsbridgeService.registerJsbridgePreprocessor(new JSBridgeAuthAop());
    }

    public void initScreenConfig() {
        DisplayMetrics displayMetrics = mContext.getResources().getDisplayMetrics();
        CommonApplication.ScreenDensity = displayMetrics.density;
        // The stored width is always the shorter side and the height the longer, whatever the
        // current orientation. A 1920x1080 landscape reading is stored as width 1080 and height
        // 1920.
        if (displayMetrics.widthPixels > displayMetrics.heightPixels) {
            CommonApplication.ScreenWidth = displayMetrics.heightPixels;
            CommonApplication.ScreenHeight = displayMetrics.widthPixels;
        } else {
            CommonApplication.ScreenWidth = displayMetrics.widthPixels;
            CommonApplication.ScreenHeight = displayMetrics.heightPixels;
        }
    }

    public void initSecurity() {
        InitializationSecurity.initSecurity(mApplication);

    }

    public void initWVPluginRegister() {

        MtopWVPluginRegister.register();
    }

    public void initPhenix() {
        UnitedLog.setMinLevel(2);
        // The Application is attached before the loader, cache and scheduler are set, and build()
        // is called only after all of them.
        Phenix.instance().with(mApplication);

        TBNetwork4Phenix.setupHttpLoader(mApplication);
        Alivfs4Phenix.setupDiskCache();
        TBScheduler4Phenix.setupScheduler(true, true);
        Phenix.instance().build();

        // Pexode gets the byte pool built from the Phenix instance, so it can only follow build().
        Pexode.setBytesPool(Phenix.instance().bytesPoolBuilder().build());
        Pexode.prepare(mApplication);

        StatMonitor4Phenix.setupFlowMonitor(mApplication, null, 20);
        // Runs after Pexode.prepare, because the image strategy asks Pexode which WebP formats it
        // can decode.
        initImageStrategy();
        TUrlImageView.registerActivityCallback(mApplication);

        PhenixUtils.init(mApplication);
    }

    private void initImageStrategy() {
        // WebP support is checked once here and kept in a final local. Later changes in decoder
        // support are not seen by the strategy.
        final boolean isWebPSupported = Pexode.canSupport(DefaultMimeTypes.WEBP) && Pexode.canSupport(DefaultMimeTypes.WEBP_A);

        ImageInitBusinss.newInstance(mApplication, new IImageStrategySupport() {
            @Override
            public String getConfigString(String s, String key, String ef) {
                // The group name passed in as s is ignored; every lookup uses the fixed group
                // "android_miaojie_cdn_image_config", with ef as the default value.
                String config = OrangeConfig.getInstance().getConfig("android_miaojie_cdn_image_config", key, ef);
                LogUtil.logD(Tag, "The image group:android_miaojie_cdn_image_config key:" + key + " config:" + config);
                return config;
            }

            @Override
            public boolean isSupportWebP() {
                return isWebPSupported;
            }

            @Override
            public boolean isNetworkSlow() {
                // Checked on every call, so it follows the current network speed rather than the
                // speed at startup.
                return Monitor.getNetworkSpeed() == NetworkSpeed.Slow;
            }
        });

        // Pushes the current config into the strategy just created, so it does not wait for the
        // first config update.
        ImageInitBusinss.getInstance().notifyConfigsChange();
    }

    public void initLocationSDK(){
        // Both location singletons are created before OutdoorLocationManager is initialised.
        LocationPool.initInstance(mApplication);
        IndoorBuddle.initInstance(mApplication);

        OutdoorLocationManager.getInstance().init(mApplication);
    }

    /**
     * 初始化云端配置
     */
    public void initOrangeConfigCenter() {
        // Orange env codes: "prod" maps to 0, "dev" to 1, and any other mode, including an
        // upper-case "PROD", stays 2.
        int env = 2;
        if (GlobalVar.mode.equals("prod"))
            env = 0;
        else if (GlobalVar.mode.equals("dev"))
            env = 1;

        OConfig config = new OConfig.Builder()
                .setAppKey(CommonUtil.getEnvValue(ApiEnvEnum.APPKEY))
                .setAppVersion(GlobalVar.versionName).setEnv(env)
                .setServerType(0)
                .setIndexUpdateMode(0)
                .build();
        OrangeConfig.getInstance().init(mApplication, config);
        OLog.setUseTlog(false);
        // The lifecycle callback and the broadcast receiver are set up after OrangeConfig.init.
        // unInitConfigCenter removes only the receiver.
        mApplication.registerActivityLifecycleCallbacks(new OrangeConfigUtil.OrangeLifeCycle());
        // 自定义广播接收器
        OrangeConfigUtil.initConfigReciver();
    }

    public void initLogger() {
        //for PrettyLog
        Logger.init("PRETTY")
                .hideThreadInfo()
                .methodCount(0)
                .logTool(new AndroidLogTool())
                .logLevel(LogLevel.FULL);
    }


    public void initAccs(Context context) {
        // In debug builds, tlog output is turned off for both the ACCS ALog and the network ALog.
        if (Global.isDebug()) {
            com.taobao.accs.utl.ALog.setUseTlog(false);
            ALog.setUseTlog(false);
        }
        // The app key and mode must be set before bindApp, so that the bind uses the environment
        // for the current GlobalVar.mode.
        initMode(context);
        if (mAccsLoginInfo == null) {
            mAccsLoginInfo = new AccsLoginInfo();
        }

        ACCSManager.setLoginInfoImpl(context, mAccsLoginInfo);
        // Binding with mAppReceiver starts the callback chain: onBindApp binds the logged-in user,
        // and onBindUser can bind the app again.
        ACCSManager.bindApp(context, CommonUtil.getEnvValue(ApiEnvEnum.APPKEY, null), Constant.TTID, mAppReceiver);

        MiPushRegistar.register(context, "YOUR_XIAOMI_APP_ID", "YOUR_XIAOMI_APP_KEY");
        HuaWeiRegister.register(context);
        PushMainServiceManager.getInstance();
        LogUtil.logD("TaobaoIntentService", "ACCSManager.bindApp");
    }

    private void initMode(Context context) {
        // Test uses the test key with mode 2, dev uses the dev key with 1, and prod uses the prod
        // key with 0. Any other mode string leaves the ACCS key and mode unchanged.
        if ("test".equals(GlobalVar.mode)) {
            ACCSManager.setAppkey(mApplication, ApiEnvEnum.APPKEY.testValue(), 2);
            ACCSManager.setMode(context, 2);
        } else if ("dev".equals(GlobalVar.mode)) {
            ACCSManager.setAppkey(mApplication, ApiEnvEnum.APPKEY.devValue(), 1);
            ACCSManager.setMode(context, 1);
        } else if ("prod".equals(GlobalVar.mode)) {
            ACCSManager.setAppkey(mApplication, ApiEnvEnum.APPKEY.prodValue(), 0);
            ACCSManager.setMode(context, 0);
        }
    }

    public void initKinetonemaService() {
        // init must come before startLater; the 5L delay's unit is set by KinetonemaService.
        KinetonemaService.getInstance().init(mApplication);
        KinetonemaService.getInstance().startLater(5L);
    }

    public void commitAppLaunTs() {
        // The launch and exit events share the life_circle event type and differ only in their
        // property key, AppLaunchTs or AppExitTs.
        Properties properties = new Properties();
        properties.put("AppLaunchTs", System.currentTimeMillis());
        TBSUtil.commitEvent(null, MiaojieStatistic.Event.life_circle, properties);
    }

    public void commitAppExit() {
        Properties properties = new Properties();
        properties.put("AppExitTs", System.currentTimeMillis());
        TBSUtil.commitEvent(null, MiaojieStatistic.Event.life_circle, properties);
    }

    /**
     * Static and stateless apart from GlobalVar and Constant. prod maps to RELEASE, dev to
     * PRE_RELEASE, and any other mode to DAILY, all compared case-insensitively.
     */
    public static LoginConfig getLoginConfig() {
        LoginConfig.Env env =
                GlobalVar.mode.equalsIgnoreCase("prod") ? LoginConfig.Env.RELEASE
                        : GlobalVar.mode.equalsIgnoreCase("dev") ? LoginConfig.Env.PRE_RELEASE : LoginConfig.Env.DAILY;

        return LoginConfig.newBuilder()
                .env(env)
                .version(SystemUtil.getVersionNumber())
                .ttid(Constant.TTID)
                .build();
    }

    /**
     * 淘宝账号初始化登录SDK
     */
    public void tbLoginInit() {
        // init must come before initUI so that the UI is built on the configured login
        // environment.
        TaobaoLogin.getInstance().init(mApplication, getLoginConfig());
        TaobaoLogin.getInstance().initUI();
    }

    public void initLoginSDK() {
        // Sets fixed title and username hint strings, and takes the password hint from a string
        // resource. Register and back buttons are enabled, and the login title bar is hidden.
        AliUserLogin.setLoginAppreanceExtions(new LoginApprearanceExtensions() {
            @Override
            public String getLoginPageTitle() {
                return "用淘宝账号登录";
            }

            @Override
            public String getUserNameInputHint() {
                return "请输入淘宝账号";
            }

            @Override
            public String getPasswordInputHint() {
                return mApplication.getString(R.string.login_password_input_text);
            }

            @Override
            public boolean needRegister() {
                return true;
            }

            @Override
            public boolean needLoginTitle() {
                return false;
            }

            @Override
            public boolean needLoginBackButton() {
                return true;
            }
        });

        // Replaces the login screen with ManualLoginFragment through the static extensions object
        // that the call above configured.
        AliUserLogin.mAppreanceExtentions.setFullyCustomizeLoginFragment(ManualLoginFragment.class);
    }

    public void unInitTBS() {
        TBS.uninit();
    }

    public void unInitMtop() {
        // Looks up the Mtop instance by context and TTID, not by the "INNER" id used in initMtop.
        Mtop.instance(mApplication, Constant.TTID).unInit();
    }

    public void unRegisterLoginReceiver() {
        TaobaoLogin.getInstance().unregisterGlobalCallback();
    }

    public void unInitConfigCenter() {
        OrangeConfigUtil.unInitConfigReciver();
    }

    public void initShare() {
        ShareInit.init(mApplication);
    }

    public void initPowermsg() {
        MKTHandler.getInstance().init(mApplication);
    }

    public void initAUS() {
        UploaderGlobal.a(mApplication);

        // The env is 0 for prod, 1 for dev and 2 otherwise, compared case-insensitively. These
        // match the index comment below.
        int env = 2;
        if (GlobalVar.mode.equalsIgnoreCase("prod"))
            env = 0;
        else if (GlobalVar.mode.equalsIgnoreCase("dev"))
            env = 1;

        // 0: online, 2: daily, 1: pre
        UploaderGlobal.a(0, ApiEnvEnum.APPKEY.prodValue());
        UploaderGlobal.a(2, ApiEnvEnum.APPKEY.testValue());
        UploaderGlobal.a(1, ApiEnvEnum.APPKEY.devValue());

        // The environment object receives the env code chosen above and is then handed to the
        // dependency object registered last.
        UploaderEnvironmentImpl2 env2 = new UploaderEnvironmentImpl2(mApplication);
        env2.a(env);

        UploaderGlobal.a(new UploaderDependencyImpl(mApplication, env2));
    }

    public void initTlog() {
        // init tlog
        TLogController.getInstance().openLog(true);
        try {
            // openLog(true) comes first. Failures while building the logger are caught and logged,
            // so startup continues without tlog.
            TLogInitializer.getInstance().builder(mApplication, com.taobao.tao.log.LogLevel.I, "miaojieLog", "MIAOJIE",
                    CommonUtil.getEnvValue(ApiEnvEnum.APPKEY), GlobalVar.versionName).init();
        } catch (Exception e) {
            LogUtil.logD(TAG, "initTlog execption :" + e);
        }
    }

    public void initIm() {

        try {
            // The IM implementation is loaded by class name through its no-argument constructor,
            // so this class does not refer to it directly. If loading or construction fails, the
            // error is logged and no IMBundle is registered.
            Class claz = Class.forName("com.taobao.shoppingstreets.im.IMBundleImpl");
            IMBundle bundle = (IMBundle) claz.getConstructor().newInstance();
            ApplicationBundleContext.getInstance().addService(IMBundle.class, bundle);
        } catch (Exception e) {
            LogUtil.logE("IMBundleImpl", "initIm e :" + e);
        }

    }

    /**
     * Init weex.
     */
    public void initWeex() {
        final AliWeex.Config config = new AliWeex.Config.Builder().setImgLoaderAdapter(new WXImgLoaderAdapter())
                .setHttpAdapter(new WXHttpAdapter())
                .setEventModuleAdapter(new EventModuleAdapter())
                .build();
        // Uses CommonApplication.sApp rather than mApplication. The engine and adapter loader
        // start only after AliWeex is configured with the three adapters.
        AliWeex.getInstance().initWithConfig(CommonApplication.sApp, config);
        AliWXSDKEngine.initSDKEngine();
        AdapterLoader.getInstance().loaderStart(CommonApplication.sApp);
    }

    public void initDownload() {
        DownloadManager.init();
    }

    /**
     * Logs each newly created Activity's local class name under the tag "PagePath". The other
     * lifecycle callbacks do nothing.
     */
    public static final class PrettyLogLifeCycle implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            LogUtil.logD("PagePath", "activity: " + activity.getLocalClassName());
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
    }

    /**
     * Each getter reads the UserLoginInfo singleton at call time, so ACCS always sees the current
     * login rather than a snapshot.
     */
    static class AccsLoginInfo implements ILoginInfo {

        @Override
        public String getSid() {
            return UserLoginInfo.getInstance().getSid();
        }

        @Override
        public String getUserId() {
            return UserLoginInfo.getInstance().getUserId();
        }

        @Override
        public String getNick() {
            return UserLoginInfo.getInstance().getNick();
        }

        @Override
        public String getEcode() {
            return UserLoginInfo.getInstance().getEcode();
        }

        @Override
        public String getHeadPicLink() {
            return UserLoginInfo.getInstance().getHeadPicLink();
        }

        @Override
        public String getSsoToken() {
            return UserLoginInfo.getInstance().getSsoToken();
        }

        @Override
        public boolean getCommentUsed() {
            return UserLoginInfo.getInstance().getCommentUsed();
        }
    }
}
