/*
 * Applies the once-only check solely to activities registered through
 * PermissionOnceManager.addBlackContext. For any other activity it passes the request through
 * untouched.
 */
package com.taobao.quatavio.permission.interceptor;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.taobao.quatavio.permission.PermissionOnceManager;
import com.taobao.quatavio.utils.CommonUtil;

/**
 * @description : 场景化的权限申请拦截器
 */
public class BlackContextOncePermissionInterceptor extends OncePermissionInterceptor {
    @Override
    public InterceptorResponse intercept(@NonNull Activity activity, @NonNull String[] permissions, int requestCode) {
        // For a registered activity with permissions, the request is always intercepted. The
        // parent's returnValue is carried over, so it is true only if some permission was already
        // requested.
        if (PermissionOnceManager.getInstance().isBlackContext(activity) && CommonUtil.isNotEmpty(permissions)){
            InterceptorResponse response = super.intercept(activity,permissions,requestCode);
            return new InterceptorResponse(activity,permissions,requestCode,true,response.returnValue);
        }
        return new InterceptorResponse(activity,permissions,requestCode);
    }
}
