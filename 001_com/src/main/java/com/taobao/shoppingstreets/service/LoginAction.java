/*
 * Four login outcomes passed to failure callbacks such as MiaojieLoginCallBack.onFailed.
 */
package com.taobao.shoppingstreets.service;

public enum LoginAction {
    NOTIFY_LOGIN_CANCEL,
    NOTIFY_LOGIN_FAILED,
    NOTIFY_LOGOUT,
    NOTIFY_IS_IN_LOGIN;
}
