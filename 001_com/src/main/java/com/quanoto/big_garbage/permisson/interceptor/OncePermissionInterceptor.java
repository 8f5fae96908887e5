/*
 * Stops a request with a true result when PermissionOnceManager reports the permissions as already
 * requested and the list is non-empty; otherwise passes it through.
 */
package com.quanoto.big_garbage.permisson.interceptor;

import android.app.Activity;

import com.quanoto.big_garbage.permisson.PermissionOnceManager;

/**
 * 只请求一次权限，已请求过的权限直接拦截并返回true
 */
public class OncePermissionInterceptor extends PermissionInterceptor {

    @Override
    public InterceptorResponse intercept(Activity activity, String[] deniedPermissions, int requestCode) {
        // checkPermissionRequestedS is called before the null and length checks, so it may receive
        // a null or empty array.
        if (PermissionOnceManager.getInstance().checkPermissionRequestedS(deniedPermissions) && deniedPermissions != null && deniedPermissions.length > 0) {
            return new InterceptorResponse(activity, deniedPermissions, requestCode, true, true);
        }
        return new InterceptorResponse(activity, deniedPermissions, requestCode);
    }
}
