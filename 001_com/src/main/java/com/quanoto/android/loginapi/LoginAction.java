package com.quanoto.android.loginapi;

/**
 * NOTIFY_LOGOUT_KICK is a forced sign-out, kept separate from the ordinary NOTIFY_LOGOUT.
 */
public enum  LoginAction {

    NOTIFY_LOGIN_SUCCESS,               //登陆成功
    NOTIFY_LOGIN_FAILED,                //登陆失败
    NOTIFY_LOGIN_CANCEL,                //取消登陆
    NOTIFY_USER_LOGIN,                  //已经登陆成功
    NOTIFY_LOGOUT,                      //登出
    USERINFO_REFRESH_SUCCESS,           //获取用户信息
    NOTIFY_LOGOUT_KICK,                  //踢下线
    NOTIFY_PENDING_LOG_OUT // 准备登出
}
