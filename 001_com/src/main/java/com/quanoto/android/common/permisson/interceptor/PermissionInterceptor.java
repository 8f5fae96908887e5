/*
 * Base type for steps that inspect a permission request and return an InterceptorResponse saying
 * whether it continues.
 */
package com.quanoto.android.common.permisson.interceptor;

import android.app.Activity;

/**
 * 定义了拦截器的接口
 */
public abstract class PermissionInterceptor {
	public abstract InterceptorResponse intercept(Activity activity, String permissions[], int requestCode);
}
