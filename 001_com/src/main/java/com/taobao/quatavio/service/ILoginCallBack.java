/*
 * Callback methods for login outcomes; DefaultLoginBroadcastReceiver invokes four of them.
 */
package com.taobao.quatavio.service;

public interface ILoginCallBack {
    void onSuccess();
    void onCancel();
    void onFailed();
    void onLogout();
    void isInLogin();
}
