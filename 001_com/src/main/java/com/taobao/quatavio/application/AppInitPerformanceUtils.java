/*
 * Records how long each stage of a cold start takes and reports the timings to AppMonitor under
 * one module and monitoring point. init() stamps the start time and registers the dimension and
 * measure sets, then pairs of begin/end calls stamp a stage start and turn the gap into a measure
 * or set yes/no dimensions. Static fields carry these timestamps and durations between calls, so
 * the begin of each pair must run before its end. Every recording method except delayEndLaunch
 * returns at once when isColdBoot is false. delayEndLaunch later hands the collected data to
 * AppMonitorManager for submission.
 */
package com.taobao.quatavio.application;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.Transaction;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.taobao.quatavio.appmonitor.AppMonitorManager;
import com.taobao.quatavio.utils.CommonUtil;
import com.taobao.quatavio.utils.MJLogUtil;
import com.taobao.quatavio.utils.SystemUtil;
import com.taobao.weex.bridge.JSCallback;

public class AppInitPerformanceUtils {
    private static final String TAG = "AppInitPerformanceUtils";
    public final static String MONITOR_MODULE = "MJAppInitPerformance";
    private final static String MONITOR_POINT = "LoadTime";
    private final static String MONITOR_DIMENSIOON_VERSION_NAME = "appVersionName";
    private final static String MONITOR_DIMENSIOON_IS_RELEASE = "appRelease";
    private final static String MONITOR_DIMENSIOON_NEED_AUTO_LOGIN = "needAutoLogin";
    private final static String MONITOR_DIMENSIOON_NEED_MANUAL_LOGIN = "needManualLogin";
    private final static String MONITOR_DIMENSIOON_INTIME_MEMBER = "intimeMemeber";
    private final static String MONITOR_DIMENSIOON_SELECTMALL = "selectMall";
    private final static String MONITOR_DIMENSIOON_WORKBENCH = "workBench";
    private final static String MONITOR_DIMENSIOON_SHOWAD = "showAD";
    private final static String MONITOR_DIMENSIOON_HAS_USERID = "hasUserId";
    private final static String MONITOR_MEASURE_INIT = "init";
    private final static String MONITOR_MEASURE_HAS_USERID = "hasUserId";
    private final static String MONITOR_MEASURE_AUTO_LOGIN = "autoLogin";
    private final static String MONITOR_MEASURE_MANU_LOGIN_1 = "manuLogin1";
    private final static String MONITOR_MEASURE_MANU_LOGIN_2 = "manuLogin2";
    private final static String MONITOR_MEASURE_USERINFO = "userInfo";
    private final static String MONITOR_MEASURE_INTIME_MEMBER = "intimeMember";
    private final static String MONITOR_MEASURE_SHOWAD = "showAd";
    private final static String MONITOR_MEASURE_SHOW_WORKBENCH = "showWorkBench";
    private final static String MONITOR_MEASURE_SHOW_MALLPOI = "showMallPoi";
    private final static String MONITOR_MEASURE_RENDER = "render";
    private final static String MONITOR_MEASURE_LAUNCH = "launch";
    private final static String MONITOR_MEASURE_REALLY_LAUNCH = "reallylaunch";
    private final static String MONITOR_MEASURE_LOAD_ADDATA = "loadAdData";
    private final static String MONITOR_MEASURE_INIT_TABBAR = "initTabbar";
    private final static String MONITOR_MEASURE_IMSERVICE_INIT = "iMServiceInit";
    /**
     * Created once when the class loads and shared by every call; init() begins it with an empty
     * string.
     */
    static Transaction transaction = AppMonitor.Stat.createTransaction("cart", "loadTime");
    /**
     * Start stamp in epoch milliseconds set by init(); init, launch and render durations are all
     * measured from it, so it must be set before any of their end methods run.
     */
    private static long app_init_time;
    /**
     * Gate for all recording: init() sets it true, and setColdBoot(false) makes every begin/end
     * method return without stamping or reporting.
     */
    private static boolean isColdBoot = true;
    /**
     * Zero means the render time has not been recorded yet; init() does not reset it, so once it
     * holds a nonzero value later calls to endLaunchRenderPerformance add nothing.
     */
    private static long renderTime = 0;
    private static long app_auto_start_time = 0;
    private static long app_query_userinfo_time = 0;
    private static long app_manu_login_1_time = 0;
    /**
     * Waits spent on login and on the ad; these are subtracted from the launch and render totals
     * and stay 0 when their stage never ends.
     */
    private static long manuloginTime1 = 0L;
    private static long manuloginTime2 = 0L;
    private static long app_show_ad_time = 0;
    private static long showAdTime = 0L;


    public static void init() {
        isColdBoot = true;
        app_init_time = System.currentTimeMillis();
        registerPerformanceInfo();
        transaction.begin("");
    }

    /**
     * Reports the time from init() to now as the init measure.
     */
    public static void endInitPerformance() {
        if (!isColdBoot) {
            return;
        }
        long time = System.currentTimeMillis() - app_init_time;
        AppMonitorManager.addMeasureValue(MONITOR_MEASURE_INIT, String.valueOf(time), MONITOR_MODULE, MONITOR_POINT);
        printLog(" 初始化时间是：" + time);
    }

    /**
     * Stamps the auto-login start and writes the same flag, 1 or 0, to both hasUserId and
     * needAutoLogin, and marks needManualLogin as 0.
     */
    public static void beginAutoLogin(boolean isHasUserId) {
        if (!isColdBoot) {
            return;
        }
        app_auto_start_time = System.currentTimeMillis();
        if (isHasUserId) {
            AppMonitorManager.addDimensionValue(MONITOR_DIMENSIOON_HAS_USERID, "1", MONITOR_MODULE, MONITOR_POINT);
            AppMonitorManager.addDimensionValue(MONITOR_DIMENSIOON_NEED_AUTO_LOGIN, "1", MONITOR_MODULE, MONITOR_POINT);
        } else {
            AppMonitorManager.addDimensionValue(MONITOR_DIMENSIOON_HAS_USERID, "0", MONITOR_MODULE, MONITOR_POINT);
            AppMonitorManager.addDimensionValue(MONITOR_DIMENSIOON_NEED_AUTO_LOGIN, "0", MONITOR_MODULE, MONITOR_POINT);
        }
        // A later beginManuLogin1 writes 1 to this same dimension.
        AppMonitorManager.addDimensionValue(MONITOR_DIMENSIOON_NEED_MANUAL_LOGIN, "0", MONITOR_MODULE, MONITOR_POINT);
    }

    public static void endAutoLogin() {
        if (!isColdBoot) {
            return;
        }
        long time = System.currentTimeMillis() - app_auto_start_time;
        AppMonitorManager.addMeasureValue(MONITOR_MEASURE_AUTO_LOGIN, String.valueOf(time), MONITOR_MODULE, MONITOR_POINT);
        printLog(" 自动登陆时间是：" + time);
    }

    /**
     * Stamps the first manual login step and sets needManualLogin to 1; endManuLogin1 depends on
     * this stamp.
     */
    public static void beginManuLogin1() {
        if (!isColdBoot) {
            return;
        }
        app_manu_login_1_time = System.currentTimeMillis();
        AppMonitorManager.addDimensionValue(MONITOR_DIMENSIOON_NEED_MANUAL_LOGIN, "1", MONITOR_MODULE, MONITOR_POINT);
    }

    public static void endManuLogin1() {
        if (!isColdBoot) {
            return;
        }
        // A zero stamp means beginManuLogin1 never ran, so there is no manual login to time.
        if (app_manu_login_1_time == 0) {
            return;
        }
        // Kept in a field rather than a local because the launch and render totals subtract it.
        manuloginTime1 = System.currentTimeMillis() - app_manu_login_1_time;
        AppMonitorManager.addMeasureValue(MONITOR_MEASURE_MANU_LOGIN_1, String.valueOf(manuloginTime1), MONITOR_MODULE, MONITOR_POINT);
        printLog(" 正常手动登陆时间是：" + manuloginTime1);
    }

    public static void beginQueryUserInfo() {
        if (!isColdBoot) {
            return;
        }
        app_query_userinfo_time = System.currentTimeMillis();
    }

    /**
     * Reports the user info query time and the member dimension, then closes whichever login path
     * was in progress, so the login durations end when the user info arrives.
     */
    public static void endQueryUserInfo(boolean isInTimeMember, boolean isAutoLogin) {
        if (!isColdBoot) {
            return;
        }
        long time = System.currentTimeMillis() - app_query_userinfo_time;
        AppMonitorManager.addMeasureValue(MONITOR_MEASURE_USERINFO, String.valueOf(time), MONITOR_MODULE, MONITOR_POINT);
        if (isInTimeMember) {
            AppMonitorManager.addDimensionValue(MONITOR_DIMENSIOON_INTIME_MEMBER, "1", MONITOR_MODULE, MONITOR_POINT);
        } else {
            AppMonitorManager.addDimensionValue(MONITOR_DIMENSIOON_INTIME_MEMBER, "0", MONITOR_MODULE, MONITOR_POINT);
        }
        if (isAutoLogin) {
            endAutoLogin();
        } else {
            endManuLogin1();
        }

        printLog(" 同步用户信息时间是：" + time);
    }

    /**
     * Stamps the ad start and records whether an ad is shown; endShowAd skips reporting if this
     * never ran.
     */
    public static void beginShowAd(boolean isShowAdFlag) {
        if (!isColdBoot) {
            return;
        }
        app_show_ad_time = System.currentTimeMillis();
        if (isShowAdFlag) {
            AppMonitorManager.addDimensionValue(MONITOR_DIMENSIOON_SHOWAD, "1", MONITOR_MODULE, MONITOR_POINT);
        } else {
            AppMonitorManager.addDimensionValue(MONITOR_DIMENSIOON_SHOWAD, "0", MONITOR_MODULE, MONITOR_POINT);
        }
    }

    public static void endShowAd() {
        if (!isColdBoot) {
            return;
        }
        if (app_show_ad_time == 0) {
            return;
        }
        // Kept in a field so the launch and render totals can exclude the ad time; it is also sent
        // to MTAppApmManager.
        showAdTime = System.currentTimeMillis() - app_show_ad_time;
        AppMonitorManager.addMeasureValue(MONITOR_MEASURE_SHOWAD, String.valueOf(showAdTime), MONITOR_MODULE, MONITOR_POINT);

        MTAppApmManager.reportADPlashTime(showAdTime,"");
    }

    public static void endLaunchRenderPerformance() {
        if (!isColdBoot) {
            return;
        }
        if (renderTime == 0) {
            long currentStamp = System.currentTimeMillis();
            // Launch time with the user's login and ad waits removed, e.g. init at 1000, manual
            // login 3000 ms, ad 2000 ms, render at 9000: 9000 - 1000 - 3000 - 2000 = 3000.
            renderTime = currentStamp - app_init_time - manuloginTime1 - manuloginTime2 - showAdTime;
            AppMonitorManager.addMeasureValue(MONITOR_MEASURE_RENDER, String.valueOf(renderTime), MONITOR_MODULE, MONITOR_POINT);// 埋点： 启动时间
            printLog(" 启动时间是：" + renderTime);
        }
    }

    /**
     * Reports both the raw time since init() and the same time with the login and ad waits
     * removed, then adds the version and build type dimensions.
     */
    public static void endLaunchPerformance() {
        if (!isColdBoot) {
            return;
        }
        long currentStamp = System.currentTimeMillis();
        long time = currentStamp - app_init_time;
        AppMonitorManager.addMeasureValue(MONITOR_MEASURE_LAUNCH, String.valueOf(time), MONITOR_MODULE, MONITOR_POINT);// 埋点： 启动时间
        // Reads the clock a second time, so it may be a few milliseconds later than the raw launch
        // time above.
        long realLaunchTime = System.currentTimeMillis() - app_init_time - manuloginTime1 - manuloginTime2 - showAdTime;
        AppMonitorManager.addMeasureValue(MONITOR_MEASURE_REALLY_LAUNCH, String.valueOf(realLaunchTime), MONITOR_MODULE, MONITOR_POINT);
        AppMonitorManager.addDimensionValue(MONITOR_DIMENSIOON_VERSION_NAME, CommonUtil.getVersion(CommonApplication.application), MONITOR_MODULE, MONITOR_POINT);
        // A debuggable build is reported as "0" and any other build as "1".
        AppMonitorManager.addDimensionValue(MONITOR_DIMENSIOON_IS_RELEASE, SystemUtil.isDebuggable() ? "0" : "1", MONITOR_MODULE, MONITOR_POINT);
        printLog(" 启动时间是：" + time);
    }

    /**
     * Not gated by isColdBoot; each call posts a separate submission of the module's data to the
     * main thread 5000 ms later and passes the callback on.
     */
    public static void delayEndLaunch(final String moudle, final JSCallback callback) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                AppMonitorManager.submitMonitorData(moudle, callback);
            }
        }, 5000);
    }

    private static void printLog(String log) {
        // Logs only when CommonUtil.isNotEmpty accepts the text, prefixing the module and point
        // names.
        if (CommonUtil.isNotEmpty(log)) {
            MJLogUtil.logI(TAG, "module: " + MONITOR_MODULE + "  point: " + MONITOR_POINT + " \n" + log);
        }
    }

    /**
     * Create and register the launch performance dimensions and measures
     */
    private static void registerPerformanceInfo() {
        // Runs first so data from an earlier run is dropped before the sets are registered again.
        AppMonitorManager.clearMonitorData(MONITOR_MODULE);// 先清空数据
        // 1. create Dimension and add dimension
        DimensionSet dimensionSet = DimensionSet.create();
        dimensionSet.addDimension(MONITOR_DIMENSIOON_VERSION_NAME);
        dimensionSet.addDimension(MONITOR_DIMENSIOON_IS_RELEASE);
        dimensionSet.addDimension(MONITOR_DIMENSIOON_NEED_AUTO_LOGIN);
        dimensionSet.addDimension(MONITOR_DIMENSIOON_NEED_MANUAL_LOGIN);
        dimensionSet.addDimension(MONITOR_DIMENSIOON_INTIME_MEMBER);
        dimensionSet.addDimension(MONITOR_DIMENSIOON_SELECTMALL);
        dimensionSet.addDimension(MONITOR_DIMENSIOON_WORKBENCH);
        dimensionSet.addDimension(MONITOR_DIMENSIOON_SHOWAD);
        dimensionSet.addDimension(MONITOR_DIMENSIOON_HAS_USERID);
        // 2. create Measure and add atom
        MeasureSet measureSet = MeasureSet.create();
        measureSet.addMeasure(MONITOR_MEASURE_INIT);
        measureSet.addMeasure(MONITOR_MEASURE_HAS_USERID);
        measureSet.addMeasure(MONITOR_MEASURE_AUTO_LOGIN);
        measureSet.addMeasure(MONITOR_MEASURE_MANU_LOGIN_1);
        measureSet.addMeasure(MONITOR_MEASURE_MANU_LOGIN_2);
        measureSet.addMeasure(MONITOR_MEASURE_USERINFO);
        measureSet.addMeasure(MONITOR_MEASURE_INTIME_MEMBER);
        measureSet.addMeasure(MONITOR_MEASURE_SHOWAD);
        measureSet.addMeasure(MONITOR_MEASURE_SHOW_WORKBENCH);
        measureSet.addMeasure(MONITOR_MEASURE_SHOW_MALLPOI);
        measureSet.addMeasure(MONITOR_MEASURE_RENDER);
        measureSet.addMeasure(MONITOR_MEASURE_LAUNCH);
        measureSet.addMeasure(MONITOR_MEASURE_REALLY_LAUNCH);
        measureSet.addMeasure(MONITOR_MEASURE_LOAD_ADDATA);
        measureSet.addMeasure(MONITOR_MEASURE_INIT_TABBAR);
        measureSet.addMeasure(MONITOR_MEASURE_IMSERVICE_INIT);
        // 3. create event info item
        AppMonitor.register(MONITOR_MODULE, MONITOR_POINT, measureSet, dimensionSet);
        printLog(" 注册启动性能事件");
    }

    /**
     * Read by callers; the recording methods read the field directly.
     */
    public static boolean isColdBoot() {
        return isColdBoot;
    }

    public static void setColdBoot(boolean coldBoot) {
        isColdBoot = coldBoot;
    }
}
