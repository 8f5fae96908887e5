/*
 * Stops a request with the answer true when the manager reports the given permissions as already
 * requested and the array is not empty.
 */
package com.quanoto.android.common.permisson.interceptor;

import android.app.Activity;

import com.quanoto.android.common.permisson.PermissionOnceManager;

/**
 * 拦截已请求过的权限
 * 
 */
public class OncePermissionInterceptor extends PermissionInterceptor {
	@Override
	public InterceptorResponse intercept(Activity activity, String[] permissions, int requestCode) {
		if (PermissionOnceManager.getInstance().checkPermissionRequestedS(permissions)&&(permissions!=null&&permissions.length>0)) {//进行拦截
			return new InterceptorResponse(activity, permissions, requestCode, true, true);
		}

		// Otherwise the request continues unchanged and is not intercepted.
		return new InterceptorResponse(activity, permissions, requestCode);
	}
}
