/*
 * Login callback base that updates user state through AgooUserInfoInitConfig on success. It routes
 * failure, cancel, logout and already-in-login through one onFailed(LoginAction) overload, which
 * does nothing here and can be overridden.
 */
package com.taobao.quatavio.service;

import com.taobao.quatavio.application.CommonApplication;
import com.taobao.quatavio.service.accs.init.AgooUserInfoInitConfig;
import com.taobao.shoppingstreets.service.LoginAction;
import com.taobao.shoppingstreets.service.LoginCallBack;

public class SimpleLoginCallBack extends LoginCallBack {
	

	
	@Override
	public void onSuccess() {
		AgooUserInfoInitConfig.updateUserState(CommonApplication.application);
	}

	/**
	 * These four overrides are final, so subclasses can react to these events only through
	 * onFailed(LoginAction) and tell them apart by the action value.
	 */
	@Override
	public final void onFailed() {
		onFailed(LoginAction.NOTIFY_LOGIN_FAILED);
	}

	@Override
	public final void onCancel() {
		onFailed(LoginAction.NOTIFY_LOGIN_CANCEL);
	}

	@Override
	public final void onLogout() {
		onFailed(LoginAction.NOTIFY_LOGOUT);
	}

	@Override
	public final void isInLogin() {
		onFailed(LoginAction.NOTIFY_IS_IN_LOGIN);
	}

	public void onFailed(LoginAction loginAction){
	}
}
