/*
 * Application subclass that tells its processes apart by name through ActivityManager. In the
 * package's ":init" process it checks whether a process named com.taobao.quatavio is listed, and
 * starts ForeService if not. Helper methods create, test and delete a marker file in the cache
 * directory, located by getPath. waitInstall polls for that file in the main process below
 * Lollipop, with a timeout, then records completion in the static hasMutldex flag and removes the
 * file.
 */
package com.taobao.quatavio;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.taobao.quatavio.utils.ForeService;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;

public class MutldexApplication extends Application {
    public String processName;
    public static String packageName;
    /**
     * Written only by onCreate, and only when running in the ":init" process.
     */
    public static boolean isMainProcessALive = false;
    /**
     * Filled lazily by getPath and reused afterwards, so the first context passed to getPath fixes
     * the directory.
     */
    public String tempFilePath; //缓存临时文件地址
    /**
     * Serves as both the exit condition of the waitInstall loop and its timeout marker.
     */
    public static boolean hasMutldex = false;
    public static Application application1 = null;


    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    public boolean isMainProcesses() {
        boolean isRunning = false;
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        int currentPid = android.os.Process.myPid();
        List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            if (currentPid == info.pid) {
                // Both the pid and the exact process name must match, so any other process of the
                // package returns false.
                if(info.processName.equals(packageName)) {
                    isRunning = true;
                    break;
                }
            }
        }
        return isRunning;
    }

    private boolean isDexProcess() {
        boolean isRunning = false;
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        int currentPid = android.os.Process.myPid();
        List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            if (currentPid == info.pid) {
                if (info.processName.equals(packageName + ":init")) {
                    isRunning = true;
                    break;
                }
            }
        }
        return isRunning;
    }

    @Override
    public void onCreate() {
        if (this.isDexProcess()) {
            // Checked before super.onCreate, so the service starts as early as possible in this
            // process.
            isMainProcessALive = isProessRunning(this, "com.taobao.quatavio");
            if(!isMainProcessALive){
                try {
                    Intent service = new Intent(this, ForeService.class);
                    // Any failure to start the service is only printed, so onCreate still
                    // continues to super.onCreate.
                    startService(service);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
        super.onCreate();
    }

    public void createTempFile(Context context) {
        try {
            String filePath = getPath(context);
            File file = new File(filePath);

            // Any old marker is removed first, so the file's existence reflects only this call.
            if(file.exists()) {
                file.delete();
            }

            boolean result = file.createNewFile();
            // createNewFile is retried once when it reports false, and the outcome is only logged,
            // never thrown.
            if (!result) {
                result = file.createNewFile();
                Log.d("LaunchLog", "createMainProgressFile the second time is " + result);
            }
            Log.d("LaunchLog", "createMainProgressFile: " + result);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    public static boolean isProessRunning(Context context, String proessName) {
        boolean isRunning = false;
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> lists = activityManager.getRunningAppProcesses();
        // Unlike the pid-based checks, this scans every listed process without breaking and
        // matches on the name alone.
        for (ActivityManager.RunningAppProcessInfo info : lists) {
            if (info.processName.equals(proessName)) {
                isRunning = true;
            }
        }
        return isRunning;
    }
    public void deleteFile(Context context) {
        Log.d("LaunchLog", "deleteFile");
        String filePath = getPath(context);
        File file = new File(filePath);

        if(file.exists()) {
            file.delete();
        }
    }

    public boolean existTempFile(Context context) {
        String filePath = getPath(context);
        File file = new File(filePath);

        if(file.exists()) {
            return true;
        }

        return false;
    }

    private void waitInstall() {
        Log.d("LaunchLog", "waitInstall");
        if (this.isMainProcesses() && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            Log.d("LaunchLog", "waiting....");
            int count = -1;
            // count starts at -1 and rises once per 50 ms sleep. When it reaches 450 the flag is
            // set, and the loop ends after one more sleep, about 452 sleeps or 22.6 s in total. An
            // interrupt skips count++, so interrupted passes do not advance the timeout.
            while (!hasMutldex && !existTempFile(this)) {
                try {//轮询等待临时文件，超时后不再等待
                    if (count == 450) {
                        hasMutldex = true;
                    }
                    Thread.sleep(50);
                    count++;
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            // Set here as well, so the wait happens at most once after either the file appears or
            // the timeout fires.
            hasMutldex = true;

            deleteFile(this);
            Log.d("LaunchLog", "finish waiting....");
        }
    }

    /**
     * 获取进程名
     */
    private String getCurProcessName(Context context) {
        String processName = getCurrentProcessNameViaLinuxFile();
        // The ActivityManager lookup is only a fallback for when /proc gives nothing.
        if (TextUtils.isEmpty(processName) && context != null) {
            processName = getCurrentProcessNameViaActivityManager(context);
        }
        return processName;
    }

    private String getCurrentProcessNameViaActivityManager(Context context) {
        if (context == null) {
            return null;
        }
        String currentProcName = null;
        int pid = android.os.Process.myPid();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return null;
        }
        List<ActivityManager.RunningAppProcessInfo> procInfos = am.getRunningAppProcesses();
        if (procInfos == null) {
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo appProcess : procInfos) {
            if (appProcess != null && appProcess.pid == pid) {
                currentProcName = appProcess.processName;
                break;
            }
        }
        return currentProcName;
    }
    private String getCurrentProcessNameViaLinuxFile() {
        FileInputStream cmdlineInputStream = null;
        // cmdline holds the process name followed by NUL bytes. Only the first 1024 bytes are
        // read.
        String filePath = "/proc/" + android.os.Process.myPid() + "/cmdline";
        int readLength;
        byte[] buffer = new byte[1024];

        try {
            cmdlineInputStream = new FileInputStream(filePath);
            readLength = cmdlineInputStream.read(buffer);
        } catch (Exception e) {
            // Any open or read failure is treated like an empty read, so the method returns null.
            readLength = 0;
        } finally {
            if (cmdlineInputStream != null) {
                try {
                    cmdlineInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        String result = null;
        if (readLength > 0) {
            // trim removes the trailing NUL padding, since it strips every char up to the space
            // character. A read of -1 or 0 leaves the result null.
            result = new String(buffer, 0, readLength).trim();
        }
        return result;
    }

    private String getPath(Context context) {
        if (TextUtils.isEmpty(tempFilePath)) {
            File cacheDir = context.getCacheDir();
            tempFilePath = cacheDir.getPath() + File.separator + "shoppingmainprogress.note";
        }

        return tempFilePath;
    }
}
