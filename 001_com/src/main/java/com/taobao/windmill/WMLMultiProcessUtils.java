/*
 * The process checks scan the running app processes for the entry whose pid matches this process,
 * then test its name. getPhoneClass maps a device score stored by setDeviceScore to a tier number.
 * getSpecificAppIdType asks the registered app-info service for an app's instance type. The score
 * is static shared state; its default of -1 reports the UNKNOWN tier until a positive score is
 * set.
 */
package com.taobao.windmill;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;

import com.taobao.windmill.basic.BasicGlobalHolder;
import com.taobao.windmill.service.IWMLAppInfoService;

import java.util.List;

public class WMLMultiProcessUtils {

    private static final String TAG = "WMLMultiProcessUtils";

    //多进程标记位纬度
    public static final String DIMENSION_MULTI_PROCESS = "InSubProcess";
    public static final String KEY_PHONE_CLASS = "PhoneClass";
    public static final String PROCESS_TAOBAO_NAME    = "com.taobao.taobao";

    /**
     * Stays -1 until setDeviceScore is called; any value of 0 or less reports UNKNOWN.
     */
    private static int sDeviceScore = -1;

    /**
     * Only the ordinals are reported, so the order matters: UNKNOWN is 0, A is 1, and so on up to
     * E at 5. Reordering the constants changes every reported class.
     */
    enum PhoneClass {
        UNKNOWN,
        A,
        B,
        C,
        D,
        E
    }

    public static void setDeviceScore(int score) {
        sDeviceScore = score;
    }

    /**
     * Whether the current process name ends with one of the windmill sub-process suffixes.
     * @return
     */
    public static boolean isInSubProcess() {
        // No context, no process list, or any exception all give false.
        if(BasicGlobalHolder.getContext() == null){
            return false;
        }
        try {
            ActivityManager am = (ActivityManager) BasicGlobalHolder.getContext().getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> apps = am.getRunningAppProcesses();
            if (apps == null) {
                return false;
            }
            for (ActivityManager.RunningAppProcessInfo info : apps) {
                // Entries with an empty name are skipped before the suffix test. A name ending in
                // ":wml3" gives true; a name without any of the suffixes gives false.
                if (info.pid == Process.myPid() && !TextUtils.isEmpty(info.processName)) {
                    for(String suffix : subProcessSuffixs){
                        if(info.processName.endsWith(suffix)){
                            return true;
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "IsInMultiProcess exception:", e);
        }
        return false;
    }

    static final String[] subProcessSuffixs = {":wml1",":wml2",":wml3",":wml4",":wml5"};
    /**
     * Returns an empty string when there is no context, no process list, no entry with this pid,
     * or an exception.
     */
    public static String getCurrentProcessName(){
        if(BasicGlobalHolder.getContext() == null){
            return "";
        }
        try {
            ActivityManager am = (ActivityManager) BasicGlobalHolder.getContext().getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> apps = am.getRunningAppProcesses();
            if (apps == null) {
                return "";
            }
            for (ActivityManager.RunningAppProcessInfo info : apps) {
                if (info.pid == Process.myPid()) {
                    return info.processName;
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "IsInMultiProcess exception:", e);
        }
        return "";
    }

    /**
     * Bands are checked from the top. A score of 85 fails 90 but passes 80 and gives "2" (B); 60
     * gives "4" (D); 1 to 59 give "5" (E); 0 or the default -1 give "0".
     */
    public static String getPhoneClass() {
        if (sDeviceScore >= 90) {
            return String.valueOf(PhoneClass.A.ordinal());
        } else if (sDeviceScore >= 80) {
            return String.valueOf(PhoneClass.B.ordinal());
        } else if (sDeviceScore >= 70) {
            return String.valueOf(PhoneClass.C.ordinal());
        } else if (sDeviceScore >= 60) {
            return String.valueOf(PhoneClass.D.ordinal());
        } else if (sDeviceScore > 0) {
            return String.valueOf(PhoneClass.E.ordinal());
        }
        return String.valueOf(PhoneClass.UNKNOWN.ordinal());
    }

    /**
     * Requires IWMLAppInfoService to be registered with WMLServiceManager: getService returns null
     * for an unregistered class, and the call is made on that result.
     */
    public static int getSpecificAppIdType(String appid){
        IWMLAppInfoService wmlAppInfoService = WMLServiceManager.getService(IWMLAppInfoService.class);
        return wmlAppInfoService.getAppInstanceType(appid);
    }
}
