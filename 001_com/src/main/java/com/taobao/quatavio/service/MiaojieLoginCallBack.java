/*
 * Reopens the login page whenever a login attempt reports failure. Cancel, logout and in-progress
 * events reach this hook too but are ignored. The context given at construction is held through a
 * SoftReference, and the application object is used when that reference is missing or cleared.
 */
package com.taobao.quatavio.service;

import android.content.Context;

import com.taobao.quatavio.application.CommonApplication;
import com.taobao.quatavio.utils.MJLogUtil;

import java.lang.ref.SoftReference;
import com.taobao.shoppingstreets.service.LoginAction;

public class MiaojieLoginCallBack extends SimpleLoginCallBack{
	private SoftReference<Context> softReferenceContext;

	public MiaojieLoginCallBack(Context context ){
		if(context != null ){
			softReferenceContext = new SoftReference<>(context);
		}
	}

	@Override
	public void onFailed(LoginAction loginAction) {
		super.onFailed(loginAction);

		try{
			if(loginAction != null ){
				if(loginAction.equals(LoginAction.NOTIFY_LOGIN_FAILED)){
					Context context = null ;
					if(softReferenceContext != null )
						context = softReferenceContext.get();
					// The soft reference is null when the constructor got a null context, and its
					// referent can be cleared later, so the application object is the fallback
					// context.
					if(context == null ){
						context = CommonApplication.application;
					}
					MiaojieLogin.openLoginPage(context);
				}
			}
		}catch(Throwable e){
			MJLogUtil.logE("FishLoginCallBack.onFailed",e.getMessage());
		}

	}
}
