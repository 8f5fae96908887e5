package com.quanoto.big_garbage.permisson.interceptor;

import android.app.Activity;

/**
 * A subclass either intercepts with a result or passes on the original or filtered permissions.
 */
public abstract class PermissionInterceptor {

    /**
     * 权限拦截
     *
     * @return InterceptorResponse：
     * permissions ： 拦截权限后剩余需要请求的权限
     * requestCode ：请求code
     * isInterceptor ：为true表示已拦截
     * returnValue ： 拦截时的权限请求结果
     */
    public abstract InterceptorResponse intercept(Activity activity, String[] deniedPermissions, int requestCode);
}
