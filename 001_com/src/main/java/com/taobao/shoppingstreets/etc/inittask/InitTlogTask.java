/*
 * Sets up remote logging at startup: it reads app and user parameters from AliHaConfigHelper,
 * initialises TLogInitializer, then attaches a logcat monitor, an uploader, a message sender and a
 * GodEye listener that reports online-monitor statistics. TLogDiagnose.init runs afterwards in
 * run. The enabling flag lets the configuration block run at most once per task instance, and
 * exceptions are caught so startup goes on.
 */
package com.taobao.shoppingstreets.etc.inittask;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.alibaba.motu.tbrest.utils.AppUtils;
import com.alibaba.motu.tbrest.utils.DeviceUtils;
import com.quatavio.launcher.api.task.TaggedTask;
import com.taobao.android.tlog.message.TLogMessage;
import com.taobao.android.tlog.uploader.TLogUploader;
import com.taobao.onlinemonitor.OnLineMonitor;
import com.taobao.quatavio.etc.initutils.AliHaConfigHelper;
import com.taobao.quatavio.etc.initutils.AliHaParam;
import com.taobao.shoppingstreets.etc.initutils.RandomService;
import com.taobao.quatavio.utils.MJLogUtil;
import com.taobao.tao.log.LogLevel;
import com.taobao.tao.log.TLogInitializer;
import com.taobao.tao.log.godeye.GodeyeInitializer;
import com.taobao.tao.log.godeye.core.GodEyeAppListener;
import com.taobao.tao.log.monitor.TLogMonitor;
import com.taobao.tlog.adapter.TLogDiagnose;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class InitTlogTask extends TaggedTask {

    public final static String TAG = "InitTlogTask";

    /**
     * Becomes true on the first call that passes the parameter check; later calls return before
     * touching TLogInitializer again.
     */
    AtomicBoolean enabling = new AtomicBoolean(false);

    public InitTlogTask(String pInitTaskId) {
        super(pInitTaskId);
    }

    @Override
    public void run(Application pApplication, HashMap<String, Object> pConfig) {
        // An exception from initTLog also skips TLogDiagnose.init, and is only logged at debug
        // level.
        try {
            initTLog();
            TLogDiagnose.init();
        } catch (Exception e) {
            MJLogUtil.logD(InitTlogTask.class.getSimpleName(), "initTlog execption :" + e);
        }
    }

    private void initTLog() {

        // Both fields are set on the singleton before the parameter check, so they are assigned
        // even when initialisation is abandoned.
        TLogInitializer.getInstance().ossBucketName = "motu-debug-log";
        TLogInitializer.getInstance().accsServiceId = "ha-remote-debug";

        AliHaParam aliHaParam = AliHaConfigHelper.buildParam();
        Application application = aliHaParam.application;
        Context context = aliHaParam.context;
        String appKey = aliHaParam.appKey;
        String appId = aliHaParam.appId;
        String appVersion = aliHaParam.appVersion;
        String userNick = aliHaParam.userNick;
        String utdid = DeviceUtils.getUtdid(context);

        // 参数不合法.
        if (context == null || appKey == null || appVersion == null) {
            // Context, app key and app version are required; userNick, appId and utdid may be null
            // and go to the builder unchecked.
            Log.e(TAG, "param is unlegal, tlog plugin start failure ");
            return;
        }
        LogLevel logLevel = LogLevel.W;
        String processName = AppUtils.getMyProcessNameByAppProcessInfo(context);
        // An unresolved process name becomes "DEFAULT", so the builder never receives null here.
        if (processName == null) {
            processName = "DEFAULT";
        }

        RandomService randomService = new RandomService();
        String securityKey = randomService.getRandomNum();
        // A null random number falls back to a fixed key string, so setSecurityKey always gets a
        // value.
        if (securityKey == null) {
            securityKey = "YOUR_TLOG_SECURITY_KEY";
        }


        // enabling.
        if (!enabling.compareAndSet(false, true)) {
            // compareAndSet flips the flag atomically, so of two concurrent runs only one reaches
            // the builder; because this check comes after the parameter check, a run rejected for
            // bad parameters leaves the flag false and a later run can still initialise.
            return;
        }

        try {
            TLogInitializer.getInstance().builder(context, logLevel, "logs", processName, appKey, appVersion)
                    .setApplication(application)
                    .setSecurityKey(securityKey)
                    .setUserNick(userNick)
                    .setUtdid(utdid)
                    .setAppId(appId)
                    .init();

            TLogInitializer.getInstance().changeRsaPublishKey("MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCWEUWtjdTFiftAtncHvWM2Lsj/QSe7cbWR42p9cHO3dYS1fpSbAae8O8vw7iEB5ahzIsXjPjTUTLysBprpcrUoorsaQ0RKEZM3ihMUyrH+On/CTnO9bxnOUzk1h6RV8Frd0wgAUlsJ8CBH+EK7MGMdHgiEgaBqENBYM2UE9qTqTQIDAQAB");


            // The monitor only mirrors stage events to logcat at warn level; the Throwable
            // overload logs just toString, not the stack trace.
            TLogInitializer.getInstance().settLogMonitor(new TLogMonitor() {
                @Override
                public void stageError(String stage, String requestId, String info) {
                    Log.w("CUSTOM_TLOG_MONITOR", "stageError." + stage + ":" + requestId + ":" + info);
                }

                @Override
                public void stageInfo(String stage, String requestId, String info) {
                    Log.w("CUSTOM_TLOG_MONITOR", "stageInfo." + stage + ":" + requestId + ":" + info);
                }

                @Override
                public void stageError(String stage, String requestId, Throwable e) {
                    Log.w("CUSTOM_TLOG_MONITOR", "stageError2." + stage + ":" + requestId + ":" + e.toString());
                }
            });
            TLogUploader tLogUploader = new TLogUploader();
            TLogInitializer.getInstance().setLogUploader(tLogUploader);

            TLogMessage message = new TLogMessage();
            TLogInitializer.getInstance().setMessageSender(message);

            // Returns a map of six online-monitor fields, or null when no stat is available or
            // reading it throws.
            GodeyeInitializer.getInstance().registGodEyeAppListener(new GodEyeAppListener() {
                @Override
                public Map<String, Object> getAppInfo() {
                    try {
                        final OnLineMonitor.OnLineStat stat = OnLineMonitor.getOnLineStat();
                        if (stat == null) {
                            return null;
                        }


                        Map<String ,Object> stats = new HashMap<>();
                        stats.put("DEVICE_INFO", stat.deviceInfo);
                        stats.put("PERFORMANCE_INFO", stat.performanceInfo);
                        stats.put("IO_STAT", stat.iOStat);
                        stats.put("CPU_STAT", stat.cpuStat);
                        stats.put("TRAFFIC_STAT_INFO", stat.trafficStatsInfo);
                        stats.put("BATTERY_INFO", stat.batteryInfo);
                        return stats;

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    return null;
                }
            });

        } catch (Exception e) {
            // A failure anywhere in the block leaves the enabling flag true, so this task instance
            // will not retry.
            e.printStackTrace();
        }
    }
}
