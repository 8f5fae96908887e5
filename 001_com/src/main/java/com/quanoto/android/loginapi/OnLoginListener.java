/*
 * Callbacks for login outcomes and logout. onPendingLogout is optional and has an empty default.
 */
package com.quanoto.android.loginapi;

public interface OnLoginListener {

    void onLoginSuccess();

    void onLoginFail();

    void onLoginCancel();

    void onLogout();

    /**
     * 准备登出
     */
    default void onPendingLogout() { }
}
