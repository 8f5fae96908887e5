/*
 * Narrows a permission request to the entries the manager blacklists, then either passes the
 * shorter array on or ends the request when none remain.
 */
package com.quanoto.android.common.permisson.interceptor;

import android.app.Activity;

import com.quanoto.android.common.permisson.PermissionOnceManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 黑名单过滤，只保留黑名单中的权限
 * 
 */
public class BlackPermissionInterceptor extends PermissionInterceptor {
	
	@Override
	public InterceptorResponse intercept(Activity activity, String[] permissions, int requestCode) {
		//改造permissions，只保留黑名单中的permission
		if (permissions == null || permissions.length == 0)
		return new InterceptorResponse(activity, permissions, requestCode);
		
		List<String> list = new ArrayList<>();
		for (String permission : permissions) {
			if (PermissionOnceManager.getInstance().isBlackList(permission))list.add(permission);
		}
		if (list.isEmpty()){//表明没有需要授权的，直接拦截，且返回false
			return new InterceptorResponse(activity, permissions, requestCode, true, false);
		}else
		return new InterceptorResponse(activity, (String[])list.toArray(new String[list.size()]), requestCode);
	}
}
