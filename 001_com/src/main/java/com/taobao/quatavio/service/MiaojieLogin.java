/*
 * Static login entry points. Forcing login and removing a callback go straight to TaobaoLogin.
 * Logout clears cached member-code data and unbinds the push user before delegating, then resets
 * tab points, and openLoginPage uses the application context when given null.
 */
package com.taobao.quatavio.service;

import android.content.Context;

import com.taobao.login4android.login.LoginController;
import com.taobao.quatavio.application.CommonApplication;
import com.taobao.quatavio.db.SharePreferenceHelper;
import com.taobao.quatavio.model.MainMiaoTabPointManager;
import com.taobao.quatavio.service.accs.init.AgooUserInfoInitConfig;
import com.taobao.quatavio.utils.MJLogUtil;
import com.taobao.shoppingstreets.service.LoginCallBack;

/**
 * 喵街自己的登录入口，内部使用淘宝登录
 *
 */
public class MiaojieLogin {
	/**
	 * 强制显示登录界面
	 * @param loginCallBack
	 */
	public static void forceLogin(MiaojieLoginCallBack loginCallBack) {
		TaobaoLogin.getInstance().forceLogin(loginCallBack);
	}

	public static void removeCallback(MiaojieLoginCallBack loginCallBack) {
		TaobaoLogin.getInstance().removeCallback(loginCallBack);
	}

	/**
	 * 登出
	 * @param logoutCallBack
	 */
	public static void logout(LoginCallBack logoutCallBack) {
		// Local cleanup runs before TaobaoLogin.logout, so it has already happened if that call
		// throws.
		SharePreferenceHelper.getInstance().clearOfflineCodeInfo();
		AgooUserInfoInitConfig.unbindUserState(CommonApplication.application);
		TaobaoLogin.getInstance().logout(logoutCallBack);
		MainMiaoTabPointManager.getIntance().clearAll();
	}

	public static void openLoginPage(Context context) {
		MJLogUtil.logE("openLoginPage", "login error,so open login page!");
		if (context == null) {
			context = CommonApplication.application;
		}
		LoginController.getInstance().openLoginPage(context);
	}
}
