package com.quanoto.android.reproduce;

/**
 * 登录状态回调接口
 */
public interface MJSRLoginCallback {

	/**
	 * 用户登录了
	 *
	 */
	void onLogin();

	/**
	 * 用户登出
	 */
	void onLogout();

}
