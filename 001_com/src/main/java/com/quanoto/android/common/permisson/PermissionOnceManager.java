/*
 * Keeps one shared instance that decides whether a runtime permission counts as already requested.
 * Permissions in the time-slot list are limited by timestamps stored through
 * SharePreferenceHelper. All other permissions are remembered only in memory for the life of the
 * process. The class also holds a block list of permission names, a set of activities registered
 * as blocked contexts, and helpers that set and test a force flag in request codes.
 */
package com.quanoto.android.common.permisson;

import android.Manifest;
import android.app.Activity;
import android.text.TextUtils;

import com.quanoto.android.common.utils.SharePreferenceHelper;

import java.util.Stack;

public class PermissionOnceManager {


    /**
     * Bit pattern OR-ed into request codes by getForceRequest and tested by isForceRequest; any
     * code that holds all of its bits counts as forced.
     */
    public static final int FORCE_REQUEST_FLAG = 0xaaaa;
    public static final String TAG = "PermissionOnce";
    /**
     * volatile so that the double-checked locking in getInstance hands other threads a fully
     * constructed instance.
     */
    private static volatile PermissionOnceManager instance;
    /**
     * Joined names of every non-time-slot permission checked so far, prefixed with "start:" so it
     * is never empty; lookups are substring matches.
     */
    private StringBuilder permissionString;
    /**
     * Permission names joined with no separator, so every membership test against this list and
     * timeSlotPermissionList is a substring match.
     */
    private StringBuilder blackPermissionList;
    private StringBuilder timeSlotPermissionList;
    private Stack<Activity> activityStack;

    /**
     * One year in seconds (3600 × 24 × 365 = 31,536,000); compared against elapsed seconds in
     * checkPermissionRequested.
     */
    private static long ONCE_APPLY_TIME = 3600L * 24 * 365;
    private long onceApplyTime = ONCE_APPLY_TIME;

    public static PermissionOnceManager getInstance() {
        if (instance == null) {
            synchronized (com.quanoto.android.common.permisson.PermissionOnceManager.class) {
                if (instance == null) {
                    instance = new com.quanoto.android.common.permisson.PermissionOnceManager();
                }
            }
        }
        return instance;
    }

    private PermissionOnceManager() {
        permissionString = new StringBuilder();
        permissionString.append("start:");
        // With black null, the else branch builds the default list of location, storage,
        // phone-state and calendar permissions.
        String black = null;
        blackPermissionList = new StringBuilder();
        if (!TextUtils.isEmpty(black)) {
            blackPermissionList.append(black);
        } else {
            blackPermissionList.
                    append(Manifest.permission.ACCESS_FINE_LOCATION).
                    append(Manifest.permission.ACCESS_COARSE_LOCATION).
                    append(Manifest.permission.WRITE_EXTERNAL_STORAGE).
                    append(Manifest.permission.READ_EXTERNAL_STORAGE).
                    append(Manifest.permission.READ_PHONE_STATE).
                    append(Manifest.permission.READ_CALENDAR).
                    append(Manifest.permission.WRITE_CALENDAR);
        }

        timeSlotPermissionList = new StringBuilder();
        // TextUtils.isEmpty(null) is true, so the time-slot list is built from the two location
        // permissions plus READ_PHONE_STATE.
        if(!TextUtils.isEmpty(null)){
            timeSlotPermissionList.append((String) null);
        }else {
            timeSlotPermissionList.
                    append(Manifest.permission.ACCESS_FINE_LOCATION).
                    append(Manifest.permission.ACCESS_COARSE_LOCATION).
                    append(Manifest.permission.READ_PHONE_STATE);
        }

        activityStack = new Stack<>();

        // Passes the constant through parseLong, which falls back to 0 if parsing fails; with this
        // constant it yields 31,536,000.
        onceApplyTime = parseLong(String.valueOf(ONCE_APPLY_TIME));
    }

    /**
     * Returns true for a null or empty permission, for an empty block list, or for any name that
     * occurs as a substring of the joined list.
     */
    public boolean isBlackList(String permission) {
        if (TextUtils.isEmpty(permission) || TextUtils.isEmpty(blackPermissionList) || blackPermissionList.toString().contains(permission)) {
            return true;
        }
        return false;
    }

    /**
     * Returns true when the permission counts as already requested. A name outside the time-slot
     * list is added to permissionString on the first call and reports true on every later call. A
     * time-slot name reports true unless more than onceApplyTime seconds have passed since the
     * stored time; in that case the current time is saved and false is returned. Example: a time
     * stored 400 days ago gives 34,560,000 s, which is more than 31,536,000, so the time is
     * refreshed and the call returns false.
     */
    public boolean checkPermissionRequested(String permission) {

        if (TextUtils.isEmpty(timeSlotPermissionList) || !timeSlotPermissionList.toString().contains(permission)) {

            if (!TextUtils.isEmpty(permission) && !TextUtils.isEmpty(permissionString)) {

                if (permissionString.toString().contains(permission)) {
                    return true;
                }

                // Only the first call records the name, so a repeat call with the same name
                // returns true for the rest of the process.
                permissionString.append(permission);
            }

        } else {
            long saveTime = SharePreferenceHelper.getInstance().getApplyPermissionLastTime(permission);
            long elapsed = System.currentTimeMillis() - saveTime;
            // Milliseconds are divided by 1000 so the comparison is in seconds.
            if (elapsed / 1000 > onceApplyTime) {
                long currentTime = System.currentTimeMillis();
                SharePreferenceHelper.getInstance().savePermissionApplyTime(permission, currentTime);
            } else {
                return true;
            }


        }
        return false;

    }

    /**
     * A null or empty array returns false. Otherwise the method stops at the first name that
     * reports true; names before it have already been recorded, and names after it are not checked
     * or recorded.
     */
    public boolean checkPermissionRequestedS(String[] permissions) {
        if (permissions == null || permissions.length <= 0) {
            return false;
        }
        for (String it : permissions) {
            if (checkPermissionRequested(it)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Membership uses Stack.contains, which compares entries with equals.
     */
    public boolean isBlackContext(Activity activity) {
        if (activity == null || activityStack == null || activityStack.empty()) {
            return false;
        }
        return activityStack.contains(activity);
    }

    /**
     * An entry stays until removeBlackContext is called with the same activity; adding it twice
     * needs two removals, since remove drops one occurrence.
     */
    public void addBlackContext(Activity activity) {
        if (activityStack != null) {
            activityStack.add(activity);
        }
    }

    public void removeBlackContext(Activity activity) {
        if (activityStack != null) {
            activityStack.remove(activity);
        }
    }


    /**
     * Returns 0 instead of throwing for null or non-numeric input.
     */
    public static long parseLong(String str) {
        try {
            return Long.parseLong(str);
        } catch (Exception exception) {
            return 0L;
        }
    }


    /**
     * Example: other = 1 gives 0xaaaa | 0x1 = 0xaaab, which isForceRequest accepts.
     */
    public static int getForceRequest(int other) {
        return FORCE_REQUEST_FLAG | other;
    }

    /**
     * 是否为强制请求
     */
    public static boolean isForceRequest(int requestCode) {
        // Example: 0x1 & 0xaaaa = 0, so a plain code without the flag bits is not forced.
        return (requestCode & FORCE_REQUEST_FLAG) == FORCE_REQUEST_FLAG;
    }

}
