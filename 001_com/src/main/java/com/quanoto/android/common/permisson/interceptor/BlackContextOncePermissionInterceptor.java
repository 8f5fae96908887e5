/*
 * Runs the already-requested check only for activities the manager blacklists, and always ends the
 * request for them.
 */
package com.quanoto.android.common.permisson.interceptor;

import android.app.Activity;

import com.quanoto.android.common.permisson.PermissionOnceManager;

/**
 * 对黑名单中的Activity按一次性规则拦截
 * 
 */
public class BlackContextOncePermissionInterceptor extends OncePermissionInterceptor {
	@Override
	public InterceptorResponse intercept(Activity activity, String[] permissions, int requestCode) {
		if (PermissionOnceManager.getInstance().isBlackContext(activity) && (permissions != null && permissions.length > 0)) {//在黑名单中，拦截并沿用一次性检查的返回值
			InterceptorResponse response = super.intercept(activity, permissions, requestCode);
			// If the parent did not intercept, its returnValue is the default false, so such a
			// request ends with false.
			return new InterceptorResponse(activity, permissions, requestCode, true, response.returnValue);
		}
		return new InterceptorResponse(activity, permissions, requestCode);
	}
}
