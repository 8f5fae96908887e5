/*
 * Applies the once-per-permission check only when PermissionOnceManager marks the activity as a
 * black context and denied permissions exist; any other request passes through with isInterceptor
 * false.
 */
package com.quanoto.big_garbage.permisson.interceptor;

import android.app.Activity;

import com.quanoto.big_garbage.permisson.PermissionOnceManager;

/**
 * 控制黑名单context一个权限只请求一次
 */
public class BlackContextOncePermissionInterceptor extends OncePermissionInterceptor {

    @Override
    public InterceptorResponse intercept(Activity activity, String[] deniedPermissions, int requestCode) {
        if (PermissionOnceManager.getInstance().isBlackContext(activity) && deniedPermissions != null && deniedPermissions.length > 0) {
            InterceptorResponse response = super.intercept(activity, deniedPermissions, requestCode);
            // isInterceptor is forced to true while the parent's returnValue is kept, so a black
            // context is always stopped: true if already requested, false otherwise.
            return new InterceptorResponse(activity, deniedPermissions, requestCode, true, response.returnValue);
        }
        return new InterceptorResponse(activity, deniedPermissions, requestCode);
    }
}
