/* Stand-in for the Columbus survey SDK (com.alipay.mobile.columbus / rapidsurvey): no survey server, nothing is asked. See README. */
package com.alipay.mobile.columbus.common;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Process;

import com.alipay.mobile.columbus.ColumbusService;

import java.util.List;

/** Which process the SDK runs in: the main one is named after the package; lite ones hold ":lite". */
public class ProcessResolver {

    public static String getProcessName() {
        if (Build.VERSION.SDK_INT >= 28) {
            return Application.getProcessName();
        }
        Context context = ColumbusService.getInstance().getContext();
        if (context != null) {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> list = am == null ? null : am.getRunningAppProcesses();
            if (list != null) {
                for (ActivityManager.RunningAppProcessInfo info : list) {
                    if (info.pid == Process.myPid()) {
                        return info.processName;
                    }
                }
            }
        }
        return null;
    }

    public static boolean isMainProcess() {
        String name = getProcessName();
        return name == null || !name.contains(":");
    }

    public static boolean isLiteProcess() {
        String name = getProcessName();
        return name != null && name.contains(":lite");
    }
}
