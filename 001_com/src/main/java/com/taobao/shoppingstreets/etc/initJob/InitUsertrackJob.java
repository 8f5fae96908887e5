/*
 * Sets up user tracking and crash reporting. UTAnalytics gets an application adapter with logging
 * on, its own crash handler off and automatic page tracking off. MotuCrashReporter is enabled with
 * ANR, log and thread dumps. On a crash, the listener writes the stack trace and device details to
 * a file on external storage and, once the main activity is ready, restarts the app at
 * WelcomeActivity.
 */
package com.taobao.shoppingstreets.etc.initJob;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Environment;

import com.taobao.quatavio.etc.initJob.BaseInitJob;
import com.alibaba.motu.crashreporter.IUTCrashCaughtListener;
import com.alibaba.motu.crashreporter.MotuCrashReporter;
import com.alibaba.motu.crashreporter.ReporterConfigure;
import com.taobao.quatavio.activity.WelcomeActivity;
import com.taobao.quatavio.application.CommonApplication;
import com.taobao.quatavio.etc.ApiEnvEnum;
import com.taobao.quatavio.etc.Constant;
import com.taobao.quatavio.etc.GlobalVar;
import com.taobao.quatavio.etc.initutils.InitJobMap;
import com.taobao.quatavio.utils.CommonUtil;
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
import java.util.Map;

public class InitUsertrackJob extends BaseInitJob {
    @Override
    public void doTask(String s) {
        initUsertrack();
        InitJobMap.getInstance().put("InitUsertrackJob", true);
    }

    private void initUsertrack() {
        // Tests the FLAG_DEBUGGABLE bit of the application flags; a debuggable build gives true,
        // which only sets the crash reporter's debug mode below.
        boolean isDebug = (CommonApplication.application.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        UTAnalytics.getInstance().setAppApplicationInstance(CommonApplication.sApp, new IUTApplication() {
            @Override
            public boolean isAliyunOsSystem() {
                return false;
            }

            @Override
            public boolean isUTLogEnable() {
                return true;
            }

            @Override
            public boolean isUTCrashHandlerDisable() {
                // UT's own crash handler is off and no UT crash listener is supplied; crashes
                // reach the MotuCrashReporter listener set below.
                return true;
            }

            @Override
            public String getUTChannel() {
                return Constant.TTID;
            }

            @Override
            public String getUTAppVersion() {
                return GlobalVar.versionName;
            }

            @Override
            public IUTRequestAuthentication getUTRequestAuthInstance() {
                // Builds a new authenticator on each call, keyed by the environment app key looked
                // up with null as the fallback argument.
                return new UTSecuritySDKRequestAuthentication(CommonUtil.getEnvValue(ApiEnvEnum.APPKEY, null));
            }

            @Override
            public IUTCrashCaughtListner getUTCrashCraughtListener() {
                return null;
            }
        });
        UTAnalytics.getInstance().turnOffAutoPageTrack();

        ReporterConfigure configure = new ReporterConfigure();
        configure.setEnableDebug(isDebug);
        configure.setEnableDumpSysLog(true);
        configure.setEnableDumpRadioLog(true);
        configure.setEnableDumpEventsLog(true);
        configure.setEnableCatchANRException(true);
        configure.setEnableANRMainThreadOnly(true);
        configure.setEnableDumpAllThread(true);
        configure.enableDeduplication = true;

        String appKey = CommonUtil.getEnvValue(ApiEnvEnum.APPKEY, null);
        // The app key joined with "@android" is the reporter's app id; if getEnvValue returned
        // null, concatenation yields "null@android".
        MotuCrashReporter.getInstance().enable(CommonApplication.application, appKey + "@android", appKey, GlobalVar.versionName, Constant.TTID, null, configure);

        MotuCrashReporter.getInstance().setUserNick(null);
        MotuCrashReporter.getInstance().setCrashCaughtListener(new IUTCrashCaughtListener() {
            @Override
            public Map<String, Object> onCrashCaught(final Thread thread, final Throwable ex) {
                // The trace is written only when a Throwable is given; with a null ex no crash
                // file is created.
                StringWriter sw = new StringWriter();
                PrintWriter pw = new PrintWriter(sw);
                if (ex != null) {
                    ex.printStackTrace(pw);
                    writeLog(sw.toString());
                }
                // A crash before the main activity is ready does not relaunch WelcomeActivity.
                if(GlobalVar.isMainActivityReady){
                    switchtoWelcomeActivity();
                }
                return null;
            }
        });
    }

    /**
     * Builds the cause and the device brand, device and model, then writes them to a new file
     * named crash-<epoch ms>.log in a quatavio folder under external storage.
     */
    private void writeLog(String logStr) {
        StringBuilder sb = new StringBuilder();
        /**
         * 错误发生的异常栈
         */
        sb.append("************ CAUSE OF ERROR ************\n");
        sb.append(logStr != null ? logStr : "未知");
        sb.append("\n");
        sb.append("************ DEVICE INFORMATION ***********\n");
        sb.append("品牌: ");
        sb.append(android.os.Build.BRAND);
        sb.append("\n-----------------------\n");
        sb.append("设备: ");
        sb.append(android.os.Build.DEVICE);
        sb.append("\n-----------------------\n");
        sb.append("型号: ");
        sb.append(android.os.Build.MODEL);
        sb.append("\n-----------------------\n");


        File sd = Environment.getExternalStorageDirectory();
        // The default-locale time prefixes the text, while the file name uses epoch milliseconds,
        // so each crash gets its own file unless two fall in the same millisecond.
        String time = DateFormat.getDateTimeInstance().format(new Date());
        File exceptiondir = new File(sd.getAbsolutePath()
                + "/quatavio");
        if (!exceptiondir.exists()) {
            // If the folder still cannot be made, creating the file throws an IOException, which
            // the catch below prints instead of rethrowing.
            exceptiondir.mkdirs();
        }
        BufferedWriter bw = null;
        try {
            File exceptionFile = new File(exceptiondir, "crash-" + System.currentTimeMillis() + ".log");
            if (!exceptionFile.exists()) {
                exceptionFile.createNewFile();
            }
            // Append mode keeps any existing content of a file with this name and adds the new
            // entry after it.
            bw = new BufferedWriter(new FileWriter(exceptionFile, true));
            bw.append(time + ":" + sb.toString());
            bw.newLine();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // A null writer means opening failed and there is nothing to close.
            if (bw != null) {
                try {
                    bw.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void switchtoWelcomeActivity() {
        Intent intent = new Intent(CommonApplication.application, WelcomeActivity.class);
        // CLEAR_TASK with NEW_TASK starts WelcomeActivity as the root of a fresh task. NEW_TASK is
        // also needed because the start comes from the application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        CommonApplication.application.startActivity(intent);
    }
}
