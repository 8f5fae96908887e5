/*
 * Static login entry points that pass work to the TaobaoLogin singleton and to the login library's
 * LoginController. logout runs three steps in order: it unbinds user state through
 * AgooUserInfoInitConfig, hands the callback to TaobaoLogin, then clears everything held by
 * MainMiaoTabPointManager.
 */
package com.taobao.shoppingstreets.service;

import android.content.Context;

import com.taobao.login4android.login.LoginController;
import com.taobao.quatavio.application.CommonApplication;
import com.taobao.quatavio.model.MainMiaoTabPointManager;
import com.taobao.quatavio.service.accs.init.AgooUserInfoInitConfig;
import com.taobao.quatavio.utils.LogUtil;

public class MiaojieLogin {

    public static void forceLogin(MiaojieLoginCallBack callback){
        TaobaoLogin.getInstance().forceLogin(callback);
    }

    public static void removeCallback(MiaojieLoginCallBack callBack){
        TaobaoLogin.getInstance().removeCallback(callBack);
    }

    public static void logout(LoginCallBack callback){
        AgooUserInfoInitConfig.unbindUserState(CommonApplication.application);
        TaobaoLogin.getInstance().logout(callback);
        MainMiaoTabPointManager.getIntance().clearAll();
    }

    public static void openLoginPage(Context context){
        LogUtil.logE("openLoginPage", "login error,so open login page!");
        Context mContext = context;
        // A null context falls back to the application context, so the login page can still be
        // opened from callers that have none.
        if(mContext == null){
            mContext = CommonApplication.application;
        }
        LoginController.getInstance().openLoginPage(mContext);
    }

}
