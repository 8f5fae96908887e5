/*
 * Stub application that Sophix starts first; the SophixEntry class names CommonApplication as the
 * real application. attachBaseContext reads the package and process names. In every process except
 * "<package>:init" it recreates a marker file in the cache directory, runs waitInstall and then
 * MultiDex.install. Every process then configures and initializes SophixManager with a
 * patch-status listener that only logs. The process name is read from /proc/<pid>/cmdline with an
 * ActivityManager fallback, and the marker path is cached in tempFilePath.
 */
package com.taobao.quatavio.application;

import androidx.multidex.MultiDex;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import androidx.annotation.Keep;
import android.text.TextUtils;
import android.util.Log;

import com.taobao.sophix.SophixApplication;
import com.taobao.sophix.SophixEntry;
import com.taobao.sophix.SophixManager;
import com.taobao.sophix.listener.PatchLoadStatusListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;

public class SophixStubApplication extends SophixApplication {
    private final String TAG="SophixStubApplication";
    protected String processName;
    /**
     * Holds this stub instance, set at the start of attachBaseContext.
     */
    public static Application application1;

    public SophixStubApplication() {
    }

    @Keep
    @SophixEntry(CommonApplication.class)
    static class RealApplicationStub {
    }


    /**
     * Static and set in attachBaseContext; isMainProcesses and isDexProcess compare process names
     * against it.
     */
    protected static String packageName;
    protected String tempFilePath;
    /**
     * Static, so once waitInstall sets it true it stays true for the rest of this process.
     */
    private static boolean hasMutldex = false;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        application1 = this;
        packageName = getPackageName();
        processName = getCurProcessName(base);
        // Only the "<package>:init" process skips the marker, the wait and MultiDex.install.
        // MultiDex is always installed before initSophix runs.
        if (!isDexProcess()) {
            createTempFile(this);
            waitInstall();
            Log.d("LaunchLog", "MutldexApplication MultiDex.startInstall");
            MultiDex.install(this);
            Log.d("LaunchLog", "MutldexApplication MultiDex.finishInstall");
        }
        initSophix();
    }


    private void initSophix() {
        Log.d("LaunchLog","initSophix");
        // Kept as the default when the package lookup throws; the exception is ignored.
        String appVersion = "3.5.0";
        try {
            appVersion = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
        } catch (Exception e) {
        }
        final String appId = "YOUR_SOPHIX_APP_ID";
        final String appSecret = "YOUR_SOPHIX_APP_SECRET";
        final String rsaSecret = "YOUR_SOPHIX_RSA_SECRET";

        SophixManager.getInstance().setContext(this)
                .setAppVersion(appVersion)
                .setSecretMetaData(appId, appSecret, rsaSecret)
                .setEnableDebug(false)
                .setEnableFullLog()
                .setPatchLoadStatusStub(new PatchLoadStatusListener() {
                    @Override
                    public void onLoad(final int mode, final int code, final String info, final int handlePatchVersion) {
                        // 补丁加载回调通知
                        Log.d("Sophix", "mode: " + mode + " , code: " + code + " , info: " + info + " , handlePatchVersion: " + handlePatchVersion);
                        Log.d("Sophix", "补丁加载回调函数");
                        // The listener logs for every code and takes no other action.
                        if (code == 1) {
                            // 表明补丁加载成功
                            Log.d("Sophix", "补丁加载成功");

                        } else if (code == 12) {
                            // 表明新补丁生效需要重启
                            Log.d("Sophix", "新补丁需要重新启动才能生效");
                        } else {
                            // 其它错误信息
                            Log.d("Sophix", "补丁加载异常，异常代码为：" + code);

                        }
                    }
                }).initialize();
    }


    /**
     * Deletes any old marker and creates an empty one; an IOException is only printed and leaves
     * no marker.
     */
    public void createTempFile(Context context) {
        try {
            String file = getPath(context);
            File temp = new File(file);
            if (temp.exists()) {
                temp.delete();
            }
            boolean b = temp.createNewFile();
            Log.d("LaunchLog", "createMainProgressFile: " + b);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void deleteFile(Context context) {
        Log.d("LaunchLog", "deleteFile");
        String file = getPath(context);
        File temp = new File(file);
        if (temp.exists()) {
            temp.delete();
        }
    }

    public boolean existTempFile(Context context) {
        String file = getPath(context);
        File temp = new File(file);
        if (temp.exists()) {
            return true;
        }
        return false;
    }

    /**
     * Builds <cacheDir>/shoppingmainprogress.note on the first call and caches it, so later calls
     * ignore their context.
     */
    private String getPath(Context context) {
        if (TextUtils.isEmpty(tempFilePath)) {
            File file = context.getCacheDir();
            String mainProcessPath = file.getPath();
            mainProcessPath += File.separator;
            mainProcessPath += "shoppingmainprogress.note";
            tempFilePath = mainProcessPath;
        }

        return tempFilePath;
    }

    /**
     * The ActivityManager lookup runs only when the /proc read gives null or an empty string; the
     * result may still be null.
     */
    private String getCurProcessName(Context context) {
        //first way
        String processName = getCurrentProcessNameViaLinuxFile();
        //second way
        if (TextUtils.isEmpty(processName) && context != null) {
            processName = getCurrentProcessNameViaActivityManager(context);
        }
        return processName;
    }

    private String getCurrentProcessNameViaActivityManager(Context context) {
        String procName = null;
        if (context == null) {
            return null;
        }

        int pid = android.os.Process.myPid();
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);
        if (mActivityManager == null) {
            return null;
        }
        List<ActivityManager.RunningAppProcessInfo> runningAppProcessInfoList = mActivityManager.getRunningAppProcesses();
        if (runningAppProcessInfoList != null) {
            for (ActivityManager.RunningAppProcessInfo appProcess : runningAppProcessInfoList) {
                if (appProcess != null) {
                    if (appProcess.pid == pid) {
                        procName = appProcess.processName;
                        break;
                    }
                }
            }
        }
        return procName;
    }

    /**
     * Reads at most 1024 bytes of the cmdline file. Any exception is swallowed and leaves read at
     * 0, which gives null. trim also strips trailing NUL bytes, because String.trim removes every
     * char at or below a space.
     */
    private String getCurrentProcessNameViaLinuxFile() {
        String procName = null;
        int pid = android.os.Process.myPid();
        String procFile = "/proc/" + pid + "/cmdline";
        int MAX_BUFFER_SIZE = 1024;
        byte[] buffer = new byte[MAX_BUFFER_SIZE];
        int read = 0;
        FileInputStream procInStream = null;
        try {
            procInStream = new FileInputStream(procFile);
            read = procInStream.read(buffer);
        } catch (Exception ex) {
        } finally {
            try {
                if (procInStream != null) {
                    procInStream.close();
                }
            } catch (IOException e) {

                e.printStackTrace();
            }
        }
        if (read > 0) {
            procName = new String(buffer, 0, read).trim();
        }
        return procName;
    }

    /**
     * Waits only in the main process on API below 21, checking the marker and then sleeping 50 ms.
     * count starts at -1 and reaches 450 after 451 sleeps, so the next pass sets hasMutldex and
     * the loop ends after 452 sleeps, about 22.6 s. attachBaseContext creates the marker just
     * before this, so the first check ends the loop unless creation failed. The marker is deleted
     * afterwards.
     */
    private void waitInstall() {
        Log.d("LaunchLog", "waitInstall");
        if (isMainProcesses() && Build.VERSION.SDK_INT < 21) {
            Log.d("LaunchLog", "waiting....");
            int count = -1;
            while (!hasMutldex) {
                if (existTempFile(this)) {
                    break;
                }
                try {
                    // 300 * 3 / 2 is 450.
                    if (count == 300 * 3 / 2) {
                        hasMutldex = true;
                    }
                    Thread.sleep(50);
                    count++;
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            hasMutldex = true;
            deleteFile(this);
            Log.d("LaunchLog", "finish waiting....");
        }

    }


    /**
     * True only when the entry with this pid has a name exactly equal to packageName.
     */
    protected boolean isMainProcesses() {
        int pid = android.os.Process.myPid();
        ActivityManager mActivityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        boolean isAppProcess = false;
        for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
            if (pid == appProcess.pid && appProcess.processName.equals(packageName)) {
                isAppProcess = true;
                break;
            }
        }
        return isAppProcess;
    }

    /**
     * Same scan as isMainProcesses, but it matches packageName + ":init".
     */
    private boolean isDexProcess() {
        int pid = android.os.Process.myPid();
        ActivityManager mActivityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        boolean isAppProcess = false;
        for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
            if (pid == appProcess.pid && appProcess.processName.equals(packageName + ":init")) {
                isAppProcess = true;
                break;
            }
        }
        return isAppProcess;
    }


}
