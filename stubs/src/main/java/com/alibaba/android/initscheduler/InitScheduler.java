/* Stand-in for the init scheduler SDK (com.alibaba.android.initscheduler.*): jobs registered in flows, run tier by tier on the chosen thread in the chosen process. See README. */
package com.alibaba.android.initscheduler;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.android.common.ServiceProxy;
import com.alibaba.android.common.ServiceProxyFactory;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Holds the app's start-up flows by action name and runs one on request. */
public final class InitScheduler {

    private static final Map<String, InitFlow> FLOWS = new HashMap<>();

    /** Registers flows by action name; a later flow of the same name replaces the earlier one. */
    public static void registerInitFlow(Map<String, InitFlow> flows) {
        if (flows == null) {
            return;
        }
        synchronized (FLOWS) {
            FLOWS.putAll(flows);
        }
    }

    /** Runs the flow registered under this action name; nothing when there is none. */
    public static void execute(String action) {
        InitFlow flow;
        synchronized (FLOWS) {
            flow = FLOWS.get(action);
        }
        if (flow != null) {
            flow.execute(action);
        }
    }

    /** The name of the current process ("" when it can't be told). */
    static String currentProcessName() {
        if (Build.VERSION.SDK_INT >= 28) {
            String name = Application.getProcessName();
            if (!TextUtils.isEmpty(name)) {
                return name;
            }
        }
        ServiceProxy proxy = ServiceProxyFactory.getProxy();
        Context context = proxy == null ? null : proxy.getApplicationContext();
        if (context == null) {
            return "";
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> infos = am == null ? null : am.getRunningAppProcesses();
        if (infos != null) {
            int pid = android.os.Process.myPid();
            for (ActivityManager.RunningAppProcessInfo info : infos) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        return context.getPackageName();
    }
}
