/*
 * Singleton that remembers which permissions have already been asked for, so callers can avoid
 * asking twice. Permissions in the time-slot list are throttled by a timestamp kept through
 * SharePreferenceHelper: they count as requested for onceApplyTime seconds after the last saved
 * request. Other permissions count as requested once they have been asked in the current process.
 * It also keeps a permission blacklist, a stack of activities marked as blacklisted contexts, and
 * helpers that tag request codes with a force flag.
 */
package com.quanoto.big_garbage.permisson;

import android.Manifest;
import android.app.Activity;
import android.text.TextUtils;

import com.taobao.quatavio.db.SharePreferenceHelper;

import java.util.Stack;

public class PermissionOnceManager
{
    public static final String TAG = "PermissionOnce";
    /**
     * Bit mask OR-ed into request codes by getForceRequest and tested by isForceRequest.
     */
    public static final int FORCE_REQUEST_FLAG = 0xaaaa;
    private static volatile PermissionOnceManager instance;
    /**
     * Session record of requested permission names, concatenated. The "start:" prefix keeps it
     * non-empty, which checkPermissionRequested requires before recording anything.
     */
    private StringBuilder permissionString = new StringBuilder("start:");
    private StringBuilder blackPermissionList = new StringBuilder();
    private StringBuilder timeSlotPermissionList = new StringBuilder();
    private Stack<Activity> activityStack = new Stack<Activity>();

    /**
     * Double-checked locking: the volatile field makes the fully constructed instance visible to
     * other threads.
     */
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

    private PermissionOnceManager()
    {
        // Both configuration strings are null here, so the else branches fill in the default
        // lists.
        String blackPermissionListConf = null;
        if (!TextUtils.isEmpty(blackPermissionListConf)) {
            blackPermissionList.append(blackPermissionListConf);
        } else {
            blackPermissionList.append(Manifest.permission.ACCESS_FINE_LOCATION)
                    .append(Manifest.permission.ACCESS_COARSE_LOCATION)
                    .append(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .append(Manifest.permission.READ_EXTERNAL_STORAGE)
                    .append(Manifest.permission.READ_PHONE_STATE)
                    .append(Manifest.permission.READ_CALENDAR)
                    .append(Manifest.permission.WRITE_CALENDAR);
        }


        String onceAuthSlotPermission = null;
        if (!TextUtils.isEmpty(onceAuthSlotPermission)) {
            timeSlotPermissionList.append(onceAuthSlotPermission);
        } else {

            timeSlotPermissionList.append(Manifest.permission.ACCESS_FINE_LOCATION)
                    .append(Manifest.permission.ACCESS_COARSE_LOCATION)
                    .append(Manifest.permission.READ_PHONE_STATE);
        }
        // Round-trips the default through parseLong, which yields 0 if parsing fails.
        onceApplyTime = PermissionOnceManager.parseLong(String.valueOf(ONCE_APPLY_TIME));

    }
    
    /**
     * A null or empty permission counts as blacklisted, and so does any permission when the list
     * is empty. Membership is a substring test on the concatenated names.
     */
    public boolean isBlackList(String permission) {
        return TextUtils.isEmpty(permission) || TextUtils.isEmpty(blackPermissionList)
                || blackPermissionList.toString().contains(permission);
    }

    private  static long ONCE_APPLY_TIME = 31536000;
    private  long onceApplyTime = ONCE_APPLY_TIME;

    /**
     * Returns true when the permission should count as already requested. Time-slot example: a
     * last request 500 s ago gives true when 500 <= onceApplyTime. Once the gap exceeds the limit,
     * the current time is saved and false is returned, so the next call inside the new window
     * returns true. For any other permission, the first call appends the name and returns false,
     * and later calls in the same process return true.
     */
    public boolean checkPermissionRequested(String permission)
    {
        //如果是timeslot,判断时间戳
        if (!TextUtils.isEmpty(timeSlotPermissionList) && timeSlotPermissionList.toString()
                .contains(permission)) { //如果在once时间内
            long lastTime = SharePreferenceHelper.getInstance().getApplyPermissionLastTime(permission);
            // Milliseconds are converted to whole seconds to match onceApplyTime.
            long slotTime = (System.currentTimeMillis() - lastTime) / 1000;
            if (slotTime <= onceApplyTime) {
                return true;
            } else {
                SharePreferenceHelper.getInstance().savePermissionApplyTime(permission,System.currentTimeMillis());
            }
        } else {

            //本次回话是否申请过，先有本次申请机会
            if (!TextUtils.isEmpty(permission) && !TextUtils.isEmpty(permissionString)) {
                if (permissionString.toString().contains(permission)) {
                    return true;
                } else {
                    permissionString.append(permission);
                }
            }
        }
        return false;
    }

    /**
     * Stops at the first permission that counts as requested, so later entries are neither checked
     * nor recorded. A null or empty array gives false.
     */
    public boolean checkPermissionRequestedS(String[] permissions)
    {
        if (permissions != null && permissions.length > 0)
        {
            for (String permission : permissions)
            {
                if (checkPermissionRequested(permission))
                {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean isBlackContext(Activity activity) {
        // A null or empty stack means no activity is marked.
        if(activity == null ||  activityStack==null || activityStack.empty()) {
            return false;
        }

        return  activityStack.contains(activity);
    }

    public void addBlackContext(Activity activity) {
        if(activityStack!=null) {
            activityStack.add(activity);
        }
    }

    public void removeBlackContext(Activity activity) {
        if(activityStack!=null) {
            activityStack.remove(activity);
        }
    }

    public static long parseLong(String lonStr)
    {
        long l = 0;
        try
        {
            l = Long.parseLong(lonStr);
        } catch (Exception e)
        {
        }
        return l;
    }

    public static int getForceRequest(int requestCode) {
        // Example: 1 | 0xaaaa gives 0xaaab; codes that already carry the flag come back unchanged.
        requestCode |= FORCE_REQUEST_FLAG;
        return  requestCode;
    }

    public static boolean isForceRequest(int requestCode) {
        // True only when every bit of the flag is set, so 0xaaab passes while 0x000a does not.
        if ((requestCode & FORCE_REQUEST_FLAG)  == FORCE_REQUEST_FLAG) {
            return  true;
        }
        return false;
    }
}
