/*
 * Process-wide singleton that decides whether a permission request counts as already made, and
 * holds the permission lists and the activity registry that the interceptors consult. All lists
 * and the time window are read from OrangeConfigUtil once, when the instance is built, with
 * built-in defaults as fallback. Lists are matched by substring. Permissions in the time-slot list
 * are tracked through timestamps saved by SharePreferenceHelper. All other permissions are tracked
 * only in memory for the life of the instance.
 */
package com.taobao.quatavio.permission;

import android.Manifest;
import android.app.Activity;
import android.text.TextUtils;

import com.taobao.quatavio.db.SharePreferenceHelper;
import com.taobao.quatavio.utils.CommonUtil;
import com.taobao.quatavio.utils.OrangeConfigUtil;

import java.util.Stack;

/**
 * @description :仅一次权限请求管理类
 */
public class PermissionOnceManager {

    public static final String TAG = "PermissionOnce";

    /**
     * Bit pattern that getForceRequest ORs into a request code and that isForceRequest tests for.
     */
    public static final int FORCE_REQUEST_FLAG = 0xAAAA;

    private static volatile PermissionOnceManager instance;

    /**
     * In-memory record of requested permissions that are outside the time-slot list. The "start:"
     * prefix keeps it non-empty, so the isEmpty guard in checkPermissionRequested passes on the
     * very first request.
     */
    private StringBuilder permissionString ;

    /**
     * Permission names are concatenated with no separator, so membership is tested with
     * String.contains.
     */
    private StringBuilder blackPermissionList ;

    private StringBuilder timeSlotPermissionList ;

    /**
     * Window measured in seconds. 365 * 24 * 3600 = 31,536,000 seconds, which is one year.
     */
    private static long ONCE_APPLY_TIME = 365 * 24 * 3600;

    private Stack<Activity> activityStack;

    private long onceApplyTime;

    private PermissionOnceManager(){
        this.permissionString = new StringBuilder();
        this.permissionString.append("start:");
        this.blackPermissionList = new StringBuilder();
        //仅一次申请的权限时间段内的
        this.timeSlotPermissionList = new StringBuilder();
        this.activityStack = new Stack<Activity>();
        this.onceApplyTime =  ONCE_APPLY_TIME;
        // A non-empty config value fully replaces the built-in default list; the two are not
        // merged.
        String blackList = OrangeConfigUtil.getConfig("PERMISSION_BLACK_LIST", null);
        if (!TextUtils.isEmpty(blackList)){
            this.blackPermissionList.append(blackList);
        }else {
            this.blackPermissionList.append(Manifest.permission.ACCESS_FINE_LOCATION).append(Manifest.permission.ACCESS_COARSE_LOCATION).append(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .append(Manifest.permission.READ_EXTERNAL_STORAGE).append(Manifest.permission.READ_PHONE_STATE).append(Manifest.permission.READ_CALENDAR).append(Manifest.permission.WRITE_CALENDAR);
        }
        String timeSlotList = OrangeConfigUtil.getConfig("PERMISSION_ONCE_LIST", null);
        if (!TextUtils.isEmpty(timeSlotList)){
            this.timeSlotPermissionList.append(timeSlotList);
        }else {
            this.timeSlotPermissionList.append(Manifest.permission.ACCESS_FINE_LOCATION).append(Manifest.permission.ACCESS_COARSE_LOCATION).append(Manifest.permission.READ_PHONE_STATE);
        }
        // The default is passed as a string so that parseLong yields the one-year value when no
        // config is set.
        String unit = OrangeConfigUtil.getConfig("PERMISSION_ONCE_APPLY_TIME", String.valueOf(ONCE_APPLY_TIME));
        this.onceApplyTime = CommonUtil.parseLong(unit);
    }


    public static PermissionOnceManager getInstance() {
        if (instance == null) {
            synchronized (PermissionOnceManager.class) {
                if (instance == null) {
                    instance = new PermissionOnceManager();
                }
            }
        }
        return instance;
    }

    /**
     * 判断该权限是否已经申请过，未申请过则记录下来
     * @param permission
     */
    public boolean checkPermissionRequested(String permission){
        //如果当前申请权限，在仅一次申请权限时间段内，使用字段判断，需要 持久化
        if (!TextUtils.isEmpty(timeSlotPermissionList)&& timeSlotPermissionList.toString().contains(permission)){
            // Stored time is in milliseconds. It is compared as whole elapsed seconds against
            // onceApplyTime.
            long lastTime = SharePreferenceHelper.getInstance().getApplyPermissionLastTime(permission);
            // Example: a last request 10 days ago gives 864,000 seconds, below 31,536,000, so the
            // method returns true. Once the window has passed, the current time is saved and the
            // method returns false.
            if ((System.currentTimeMillis() - lastTime)/1000 > onceApplyTime){
                long applyTime = System.currentTimeMillis();
                SharePreferenceHelper.getInstance().savePermissionApplyTime(permission,applyTime);
            }else {
                return true;
            }
        }else {
            // An empty permission skips both branches and ends as false. The first sighting of a
            // name records it and returns false; later calls return true.
            if (!TextUtils.isEmpty(permission) && !TextUtils.isEmpty(permissionString)){
                if (permissionString.toString().contains(permission)){
                    return true;
                }else {
                    permissionString.append(permission);
                    return false;
                }
            }
        }
        return false;
    }

    /**
     * Stops at the first permission already counted as requested. Permissions after it in the
     * array are therefore not recorded. A null or empty array gives false.
     */
    public boolean checkPermissionRequestedS(String[] permission){
        if (CommonUtil.isNotEmpty(permission)){
            for (String s : permission){
                if (checkPermissionRequested(s)){
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * An empty permission, or an empty list, counts as blacklisted.
     */
    public boolean isBlackList(String permission){
        if (TextUtils.isEmpty(permission) || TextUtils.isEmpty(blackPermissionList)){
            return true;
        }
        return blackPermissionList.toString().contains(permission);
    }

    /**
     * Registered activities are what isBlackContext reports on. Callers pair this with
     * removeBlackContext so the stack does not keep references to finished activities.
     */
    public void addBlackContext(Activity activity){
        if (activityStack != null){
            activityStack.add(activity);
        }
    }

    public void removeBlackContext(Activity activity){
        if (activityStack != null){
            activityStack.remove(activity);
        }
    }

    public boolean isBlackContext(Activity activity){
        if (activity == null || activityStack == null || activityStack.empty()){
            return false;
        }
        return activityStack.contains(activity);
    }

    /**
     * Example: request code 1 becomes 0x0001 | 0xAAAA = 0xAAAB.
     */
    public static int getForceRequest(int requestCode){
        return requestCode | 0xAAAA;
    }

    /**
     * True when all 0xAAAA bits are set, so any code that already has those bits counts as forced.
     * For example, 0xAAAB & 0xAAAA = 0xAAAA gives true.
     */
    public static boolean isForceRequest(int requestCode){
        return ((requestCode & 0xAAAA) == FORCE_REQUEST_FLAG);
    }
}
