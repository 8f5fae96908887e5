/*
 * Headless retained fragment that sends runtime permission requests and routes each result to
 * callbacks. Callbacks for single permissions sit in a map keyed by permission name, and one
 * shared callback can be set as well. When a result arrives with request code 42, the fragment
 * reads a rationale flag for each permission and passes permission, grant and that flag to the
 * shared callback and to the callback removed from the map. Static helpers check grant and
 * policy-revocation state against an Activity.
 */
package com.taobao.quatavio.screenshot.permission;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.ArrayMap;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.taobao.quatavio.utils.MJLogUtil;

@RequiresApi(api = Build.VERSION_CODES.KITKAT)
public class MJPermissionsFragment extends Fragment {
    private static final String TAG = "MJPermissionsFragment";
    /**
     * Results with any other request code are ignored, so every request sent from here must use
     * this code.
     */
    private static final int PERMISSIONS_REQUEST_CODE = 42;

    /**
     * Holds at most one pending callback per permission name: a second registration replaces the
     * first, and the entry is removed once its result arrives.
     */
    private ArrayMap<String, RequestPermissionManager.IPermissionCallBack> mSubjects = new ArrayMap<>();

    private boolean mLogging;
    private RequestPermissionManager.IPermissionCallBack iPermissionCallBack ;


    /**
     * Returns true if the permission is already granted.
     * <p>
     * Always true if SDK &lt; 23 or the activity is null.
     */
    public static boolean isGranted(String permission, Activity context) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || context == null || context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Returns true if the permission has been revoked by a policy.
     * <p>
     * Always false if SDK &lt; 23.
     */
    public static boolean isRevoked(String permission, Activity context) {
        // Also false when the activity is null, because of the short-circuit before the package
        // manager call.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && (context != null && context.getPackageManager()
                .isPermissionRevokedByPolicy(permission, context.getPackageName()));
    }


    public boolean containsByPermission(@NonNull String permission) {
        return mSubjects.containsKey(permission);
    }


    public RequestPermissionManager.IPermissionCallBack getCallByPermission(@NonNull String permission) {
        return mSubjects.get(permission);
    }

    /**
     * Sets the shared callback, which receives every result in addition to any callback registered
     * for that permission, and returns this for chaining.
     */
    public MJPermissionsFragment iPermissionCallBack(RequestPermissionManager.IPermissionCallBack iPermissionCallBack) {
        this.iPermissionCallBack = iPermissionCallBack;
        return this;
    }



    void log(String message) {
        if (mLogging) {
            MJLogUtil.logE(TAG, message);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A retained instance keeps its callback map and shared callback across activity
        // recreation, so a result that arrives after a rotation still finds them.
        setRetainInstance(true);
    }

    @TargetApi(value = Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != PERMISSIONS_REQUEST_CODE) return;

        // The flags are filled in the same order as permissions, so index i in all three arrays
        // describes the same permission.
        boolean[] shouldShowRequestPermissionRationale = new boolean[permissions.length];

        for (int i = 0; i < permissions.length; i++) {
            shouldShowRequestPermissionRationale[i] = shouldShowRequestPermissionRationale(permissions[i]);
        }

        onRequestPermissionsResult(permissions, grantResults, shouldShowRequestPermissionRationale);
    }

    @TargetApi(value = Build.VERSION_CODES.M)
    void requestPermissions(@NonNull String[] permissions) {
        // Fixing the code here is what lets the result pass the request-code check in
        // onRequestPermissionsResult.
        requestPermissions(permissions, PERMISSIONS_REQUEST_CODE);
    }



    /**
     * Returns the callback stored earlier for this permission, or null if there was none.
     */
    public RequestPermissionManager.IPermissionCallBack setCallForPermission(@NonNull String permission, @NonNull RequestPermissionManager.IPermissionCallBack sub) {
        return mSubjects.put(permission, sub);
    }

    public void setLogging(boolean logging) {
        mLogging = logging;
    }

    /**
     * Handle the result of a permission.
     *
     * @param permissions             Permissions granted or not.
     * @param grantResults            The permissions request result.
     * @param shouldShowRationaleList Whether a rationale should be shown for each permission.
     */
    void onRequestPermissionsResult(String permissions[], int[] grantResults,
                                    boolean[] shouldShowRationaleList) {
        // The loop indexes grantResults and shouldShowRationaleList with the same i, so both must
        // be at least as long as permissions.
        int length = permissions.length;
        for (int i = 0; i < length; i++) {
            log("onRequestPermissionsResult  " + permissions[i]);
            // Find and remove the corresponding subject
            RequestPermissionManager.IPermissionCallBack sub = mSubjects.remove(permissions[i]);
            // Example: a result of PERMISSION_GRANTED (0) gives true, and PERMISSION_DENIED (-1)
            // gives false.
            boolean granted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
            // The shared callback is informed first and is never cleared here, so it also fires
            // for permissions with no callback in the map and for later requests.
            if (iPermissionCallBack != null) {
                iPermissionCallBack.onResult(permissions[i], granted, shouldShowRationaleList[i]);
            }

            // Skips a permission without a registered callback; later permissions in the same
            // result are still delivered.
            if (sub == null) {
                MJLogUtil.logE(TAG, "Permissions.onRequestPermissionsResult invoked but didn't find the corresponding permission request.");
                continue;
            }
            // The third argument passed on is the rationale flag read in the system callback
            // above.
            sub.onResult(permissions[i], granted, shouldShowRationaleList[i]);
        }
    }


}
