/*
 * Stops every request whose requestCode PermissionOnceManager treats as forced, reporting false;
 * any other code passes through with its permissions unchanged.
 */
package com.quanoto.big_garbage.permisson.interceptor;

import android.app.Activity;

import com.quanoto.big_garbage.permisson.PermissionOnceManager;

/**
 * 如果requestCode为强制权限请求,则直接拦截并返回false
 */
public class ForcePermissionInterceptor extends PermissionInterceptor {

    @Override
    public InterceptorResponse intercept(Activity activity, String[] deniedPermissions, int requestCode) {
        if (PermissionOnceManager.isForceRequest(requestCode)) {
            return new InterceptorResponse(activity, deniedPermissions, requestCode, true, false);
        }
        return new InterceptorResponse(activity, deniedPermissions, requestCode);
    }
}
