/*
 * Ends any request whose requestCode the manager reports as forced, answering false; all other
 * requests pass through untouched.
 */
package com.quanoto.android.common.permisson.interceptor;

import android.app.Activity;

import com.quanoto.android.common.permisson.PermissionOnceManager;

/**
 * 强制请求时直接拦截，返回false。
 * 
 */
public class ForcePermissionInterceptor extends PermissionInterceptor {
	@Override
	public InterceptorResponse intercept(Activity activity, String[] permissions, int requestCode) {
		if (PermissionOnceManager.isForceRequest(requestCode)) {
			// Unlike the three-argument form below, this marks the response as intercepted.
			return new InterceptorResponse(activity, permissions, requestCode, true, false);
		}
		return new InterceptorResponse(activity, permissions, requestCode);
	}
}
