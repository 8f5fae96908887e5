/*
 * Mutable result returned by interceptors: the activity, the permissions still to request, the
 * request code, whether the request was stopped, and the result to report if so.
 */
package com.quanoto.big_garbage.permisson.interceptor;

import android.app.Activity;

public class InterceptorResponse {

    //当前页面
    public Activity activity;

    //需要请求的权限，可能是源权限，也可能是过滤之后的权限.
    public String[] permissions;

    //请求code
    public int requestCode;

    //为true表示本次请求已被拦截
    public boolean isInterceptor;

    //表示权限请求结果
    public boolean returnValue;

    public InterceptorResponse(Activity activity, String[] permissions, int requestCode, boolean isInterceptor, boolean returnValue) {
        this.activity = activity;
        this.permissions = permissions;
        this.requestCode = requestCode;
        this.isInterceptor = isInterceptor;
        this.returnValue = returnValue;
    }

    /**
     * isInterceptor and returnValue keep the Java default false here, meaning the request was not
     * stopped.
     */
    public InterceptorResponse(Activity activity, String[] permissions, int requestCode) {
        this.activity = activity;
        this.permissions = permissions;
        this.requestCode = requestCode;
    }
}
