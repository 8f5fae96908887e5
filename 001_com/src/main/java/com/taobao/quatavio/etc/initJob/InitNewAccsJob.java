package com.taobao.quatavio.etc.initJob;

import android.app.ActivityManager;
import android.content.Context;

import com.taobao.quatavio.application.CommonApplication;
import com.taobao.quatavio.etc.initutils.InitJobMap;
import com.taobao.shoppingstreets.etc.inittask.InitNewAccsTask;

import java.util.HashMap;

/**
 * Init job that starts ACCS (the long link) and the push channel: it runs
 * {@link InitNewAccsTask} with the application.
 */
public class InitNewAccsJob extends BaseInitJob {

    @Override
    public void doTask(String processName) {
        new InitNewAccsTask(InitNewAccsTask.TAG).run(CommonApplication.sApp, new HashMap<String, Object>());
        InitJobMap.getInstance().put("InitNewAccsJob", true);
    }

    /** @return the name of the process this code runs in, or "" when it can't be told */
    public static String getAppNameByPID(Context context) {
        if (context == null) {
            return "";
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null || am.getRunningAppProcesses() == null) {
            return "";
        }
        int pid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
            if (info.pid == pid) {
                return info.processName;
            }
        }
        return "";
    }

    @Override
    public String getName() {
        return "Job_Accs";
    }
}
