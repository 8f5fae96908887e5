/*
 * Carries an interceptor's verdict: whether it stopped the request, the value to return if so, and
 * the activity, permissions and request code to continue with.
 */
package com.taobao.quatavio.permission.interceptor;

import android.app.Activity;

public class InterceptorResponse {
    public boolean isInterceptor;
    public Activity activity;
    public String[] permissions;
    public int requestCode;
    public boolean returnValue;

    public InterceptorResponse(Activity activity, String[] permissions, int requestCode, boolean isInterceptor,boolean returnValue) {
        this.activity = activity;
        this.permissions = permissions;
        this.requestCode = requestCode;
        this.isInterceptor = isInterceptor;
        this.returnValue = returnValue;
    }

    /**
     * Leaves isInterceptor and returnValue at their Java default of false, which signals that the
     * request continues.
     */
    public InterceptorResponse(Activity activity, String[] permissions, int requestCode) {
        this.activity = activity;
        this.permissions = permissions;
        this.requestCode = requestCode;
    }
}
