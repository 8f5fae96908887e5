/*
 * Intercepts any request whose code carries the force bits set by
 * PermissionOnceManager.getForceRequest.
 */
package com.taobao.quatavio.permission.interceptor;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.taobao.quatavio.permission.PermissionOnceManager;

/**
 * @description : 强制申请权限申请拦截器
 */
public class ForcePermissionInterceptor extends PermissionInterceptor {
    @Override
    public InterceptorResponse intercept(@NonNull Activity activity, @NonNull String[] permissions, int requestCode) {
        // A forced code is stopped here with returnValue false. Other codes pass through
        // unchanged.
        if (PermissionOnceManager.isForceRequest(requestCode)){
            return new InterceptorResponse(activity,permissions,requestCode,true,false);
        }

        return new InterceptorResponse(activity,permissions,requestCode);
    }
}
