/*
 * Static pass-throughs that read the login state, session id, tokens and profile fields from the
 * Login class; each method returns the matching Login value unchanged.
 */
package com.taobao.quatavio.business.utils;

import com.taobao.login4android.Login;

public class TaobaoLoginUserInfo {

    //用户是否登录状态
    public static boolean isLogin() {
        return Login.checkSessionValid();
    }

    //获取Session ID
    public static String getSid() {
        return Login.getSid();
    }

    //获取ecode
    public static String getEcode() {
        return Login.getEcode();
    }

    //获取用户唯一userId(淘宝ID)
    public static String getUserId() {
        return Login.getUserId();
    }

    //获取淘宝昵称
    public static String getNick() {
        return Login.getNick();
    }

    //获取真实姓名
    public static String getUserName() {
        return Login.getUserName();
    }

    //获取用户头像地址
    public static String getHeadPicLink() {
        return Login.getHeadPicLink();
    }

    //获取Token
    public static String getToken() {
        return Login.getLoginToken();
    }

    //获取OneTimeToken
    public static String getHavanaToken() {
        return Login.getOneTimeToken();
    }

    //获取SSOToken
    public static String getSsoToken() {
        // Unlike most getters here, this one and getLoginPhone read through the Login.session
        // field instead of calling a static Login method, so they need that field to hold a
        // session.
        return Login.session.getSsoToken();
    }

    //获取是否已设置评论昵称
    public static boolean getCommentUsed() {
        return Login.getCommentUsed();
    }

    //获取登录手机号
    public static String getLoginPhone() {
        return Login.session.getLoginPhone();
    }

}
