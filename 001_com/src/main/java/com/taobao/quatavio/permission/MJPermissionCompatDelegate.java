/*
 * Routes ActivityCompat permission requests through three interceptors, consulted in the order the
 * constructor adds them. The first response marked isInterceptor ends the chain and its
 * returnValue becomes the result; when that value is true, the activity is sent an all-denied
 * result on the main thread in place of a system prompt. Returning false lets ActivityCompat go on
 * with the normal request.
 */
package com.taobao.quatavio.permission;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;

import com.taobao.quatavio.permission.interceptor.BlackContextOncePermissionInterceptor;
import com.taobao.quatavio.permission.interceptor.BlackPermissionInterceptor;
import com.taobao.quatavio.permission.interceptor.ForcePermissionInterceptor;
import com.taobao.quatavio.permission.interceptor.InterceptorResponse;
import com.taobao.quatavio.permission.interceptor.PermissionInterceptor;
import com.taobao.quatavio.utils.MJLogUtil;

import java.util.ArrayList;
import java.util.List;

public class MJPermissionCompatDelegate implements ActivityCompat.PermissionCompatDelegate {

    private static final String TAG = "PermissionOnce";

    private List<PermissionInterceptor> permissionInterceptorList = new ArrayList<>();

    /**
     * ForcePermissionInterceptor is asked first and BlackPermissionInterceptor last, so reordering
     * these lines changes which rule wins.
     */
    public MJPermissionCompatDelegate() {
        permissionInterceptorList.add(new ForcePermissionInterceptor());
        permissionInterceptorList.add(new BlackContextOncePermissionInterceptor());
        permissionInterceptorList.add(new BlackPermissionInterceptor());
    }

    @Override
    public boolean onActivityResult(@NonNull Activity activity, int requestCode, int resultCode, @Nullable Intent data) {
        // Returning false leaves every activity result unhandled by this delegate.
        MJLogUtil.logE(TAG, "onActivityResult");
        return false;
    }

    @Override
    public boolean requestPermissions(@NonNull Activity activity, @NonNull String[] permissions, int requestCode) {

        if (permissionInterceptorList == null || permissionInterceptorList.isEmpty()) {

            return false;
        }

        InterceptorResponse interceptorResponse = new InterceptorResponse(activity, permissions, requestCode);

        // each interceptor receives the request as returned by the previous one
        for (PermissionInterceptor permissionInterceptor : permissionInterceptorList) {
            // An interceptor that does not intercept must return a non-null response, since the
            // next one reads its fields.
            InterceptorResponse tmpInterceptorResponse = permissionInterceptor.intercept(interceptorResponse.activity, interceptorResponse.permissions, interceptorResponse.requestCode);
            interceptorResponse = tmpInterceptorResponse;
            if (tmpInterceptorResponse != null && tmpInterceptorResponse.isInterceptor) {
                if (tmpInterceptorResponse.returnValue) {

                    // The denied callback uses the original permissions and request code, not any
                    // an interceptor may have changed.
                    callbackDenied(activity, permissions, requestCode);

                }

                return tmpInterceptorResponse.returnValue;
            }
        }

        // No interceptor claimed the request, so the system prompt proceeds.
        return false;
    }


    private void callbackDenied(@NonNull Activity activity, @NonNull String[] permissions, int requestCode) {
        // Posting to the main looper delivers the result after requestPermissions has returned, as
        // a real one would; for ["CAMERA"] with code 7 the activity gets
        // onRequestPermissionsResult(7, ["CAMERA"], [PERMISSION_DENIED]).
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (permissions != null && permissions.length > 0) {
                    int[] grantResults = new int[permissions.length];
                    for (int i = 0, n = permissions.length; i < n; i++) {
                        grantResults[i] = PackageManager.PERMISSION_DENIED;
                    }

                    // Only activities implementing OnRequestPermissionsResultCallback get the
                    // result; an empty permission array produces no call.
                    if (activity != null && activity instanceof ActivityCompat.OnRequestPermissionsResultCallback) {
                        ((ActivityCompat.OnRequestPermissionsResultCallback) activity).onRequestPermissionsResult(requestCode, permissions,
                                grantResults);
                    }
                }
            }
        });
    }
}
