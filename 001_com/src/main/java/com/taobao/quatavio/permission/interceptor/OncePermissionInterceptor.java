/*
 * Intercepts a request when any of its permissions already counts as requested under
 * PermissionOnceManager's once-only rules.
 */
package com.taobao.quatavio.permission.interceptor;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.taobao.quatavio.permission.PermissionOnceManager;
import com.taobao.quatavio.utils.CommonUtil;

/**
 * @description : 仅一次权限申请拦截器
 */
public class OncePermissionInterceptor extends PermissionInterceptor {
    @Override
    public InterceptorResponse intercept(@NonNull Activity activity, @NonNull String[] permissions, int requestCode) {
        // checkPermissionRequestedS runs before the emptiness test and records first-time
        // permissions as a side effect. When it returns true, the request is intercepted with
        // returnValue true.
        if (PermissionOnceManager.getInstance().checkPermissionRequestedS(permissions) && CommonUtil.isNotEmpty(permissions) ){
            return new InterceptorResponse(activity,permissions,requestCode,true,true);
        }
        return new InterceptorResponse(activity,permissions,requestCode);
    }
}
