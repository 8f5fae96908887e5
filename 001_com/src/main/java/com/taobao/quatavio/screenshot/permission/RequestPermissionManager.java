/*
 * Entry point for runtime permission requests. Each permission is settled early where possible:
 * one already granted is reported as (granted true, revoked false), and one revoked by policy as
 * (false, true). The rest are requested through a headless MJPermissionsFragment, which is found
 * or attached under TAG on first use and then cached. Results from the system come back only
 * through that fragment's callbacks, so a callback has to be registered there before the result
 * arrives, either as the shared callback by the single-permission requestPermission or with
 * putCallForPermission.
 */
package com.taobao.quatavio.screenshot.permission;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.FragmentManager;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

public class RequestPermissionManager {

    /**
     * Serves both as the tag the fragment is added under and as the lookup key, so all managers
     * working on one Activity share a single fragment.
     */
    static final String TAG = "MJPermissions";

    /**
     * Once set, this is never looked up again, so the manager stays bound to the fragment of the
     * first Activity it was used with.
     */
    MJPermissionsFragment mMjPermissionsFragment;


    /**
     * Below KitKat the field is left null.
     */
    private void checkFragmentInit(@NonNull FragmentActivity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }
        if (mMjPermissionsFragment != null) {
            return;
        }
        mMjPermissionsFragment = getMjPermissionsFragment(activity);
    }


    private MJPermissionsFragment findRxPermissionsFragment(Activity activity) {
        return (MJPermissionsFragment) activity.getFragmentManager().findFragmentByTag(TAG);
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private MJPermissionsFragment getMjPermissionsFragment(Activity activity) {

        MJPermissionsFragment rxPermissionsFragment = findRxPermissionsFragment(activity);
        boolean isNewInstance = rxPermissionsFragment == null;
        if (isNewInstance) {
            rxPermissionsFragment = new MJPermissionsFragment();
            FragmentManager fragmentManager = activity.getFragmentManager();
            fragmentManager.beginTransaction()
                    .add(rxPermissionsFragment, TAG)
                    .commit();
            // Runs the add at once, so the fragment is attached before requestPermissions is
            // called on it, and a second lookup finds it instead of adding a duplicate.
            fragmentManager.executePendingTransactions();
        }
        return rxPermissionsFragment;
    }


    // 校验权限是否通过
    public static boolean isGranted(String permission, Activity activity) {
        // Below M permissions are granted at install time, so this returns true without asking the
        // fragment.
        return !isMarshmallow() || MJPermissionsFragment.isGranted(permission, activity);
    }

    // 系统当前版本>= M
    public static boolean isMarshmallow() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    // 权限是否被强制撤销
    public static boolean isRevoked(String permission, Activity activity) {
        return isMarshmallow() && MJPermissionsFragment.isRevoked(permission, activity);
    }


    /**
     * Sends an early result to the callback registered for this permission on the fragment, if
     * there is one; unlike the fragment's own result path, it leaves that entry in the map.
     */
    private void onResultPermission(String permission, boolean granted, boolean revoked) {

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }

        if (mMjPermissionsFragment != null && mMjPermissionsFragment.containsByPermission(permission)) {
            IPermissionCallBack call = mMjPermissionsFragment.getCallByPermission(permission);
            if (call != null) {
                call.onResult(permission, granted, revoked);
            }
        }

    }


    public void putCallForPermission(@NonNull String permission, @NonNull IPermissionCallBack call) {
        // A null callback, an empty name or a pre-KitKat device makes this a silent no-op.
        // Otherwise it uses the cached fragment, which exists only after a request call has
        // initialised it.
        if (call != null && !TextUtils.isEmpty(permission) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mMjPermissionsFragment.setCallForPermission(permission, call);

        }
    }


    public void requestPermission(String permission, IPermissionCallBack call, FragmentActivity context) {
        if (call == null || TextUtils.isEmpty(permission) || context == null) {
            return;
        }
        // Example: for a permission already granted, the callback gets (true, false) at once and
        // no system request is made.
        if (isGranted(permission, context)) {
            call.onResult(permission, true, false);
            return;
        }
        if (isRevoked(permission, context)) {
            call.onResult(permission, false, true);
            return;
        }
        // The given callback replaces any earlier shared callback on the fragment, so it also
        // receives the results of other requests still pending on that fragment.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            checkFragmentInit(context);
            mMjPermissionsFragment.iPermissionCallBack(call);
        }
        requestPermissionsFromFragment(new String[]{permission}, context);

    }

    @TargetApi(Build.VERSION_CODES.M)
    void requestPermissionsFromFragment(String[] permissions, @NonNull FragmentActivity activity) {
        checkFragmentInit(activity);
        mMjPermissionsFragment.log("requestPermissionsFromFragment " + TextUtils.join(", ", permissions));
        mMjPermissionsFragment.requestPermissions(permissions);
    }


    // 获取权限，通过回调给出结果
    public void requestPermission(FragmentActivity activity, String... permissions) {


        // A null or empty permission list, or a null activity, returns without calling any
        // callback.
        if (permissions == null || permissions.length <= 0 || activity == null) {
            return;
        }

        // Granted and revoked permissions are answered here, and only the remainder is requested
        // from the system, in one batch.
        List<String> permissionList = new ArrayList<>();
        for (String permission : permissions) {
            if (isGranted(permission, activity)) {
                // This reaches a callback only if one was registered earlier with
                // putCallForPermission and the fragment already exists; otherwise the result is
                // dropped.
                onResultPermission(permission, true, false);
            } else if (isRevoked(permission, activity)) {
                onResultPermission(permission, false, true);
            } else {
                permissionList.add(permission);
            }
        }
        if (!permissionList.isEmpty()) {
            // Request permissions at once
            requestPermissionsFromFragment(permissionList.toArray(new String[permissionList.size()]), activity);
        }
    }


    public interface IPermissionCallBack {
        public void onResult(String permission, boolean granted, boolean revoked);
    }
}
