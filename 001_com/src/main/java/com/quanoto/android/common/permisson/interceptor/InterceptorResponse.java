/*
 * Holds the result of one interceptor step: the activity, the permissions (possibly rewritten) and
 * the requestCode, plus whether the request was stopped and with what value.
 */
package com.quanoto.android.common.permisson.interceptor;

import android.app.Activity;

/**
 * 用于拦截信息的封装
 * 
 */
public class InterceptorResponse {
	public Activity activity;
	public String[] permissions;
	public boolean isInterceptor;
	public boolean returnValue;
	public int requestCode;

	public InterceptorResponse(Activity context, String[] permissions, int requestCode,
							   boolean isInterceptor, boolean returnValue) {
		this.activity = context;
		this.permissions = permissions;
		this.requestCode = requestCode;
		this.isInterceptor = isInterceptor;
		this.returnValue = returnValue;
	}

	/**
	 * Leaves isInterceptor and returnValue at Java's default of false, which is the form every
	 * interceptor here uses to let a request continue.
	 */
	public InterceptorResponse(Activity context, String[] permissions, int requestCode) {
		this.activity = context;
		this.permissions = permissions;
		this.requestCode = requestCode;
	}
}
