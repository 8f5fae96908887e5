/*
 * Declares the login service contract. The setup methods init, turnOnDebug and initUI, and the
 * global callback registration methods, return ITaobaoLogin so calls can be chained; the login and
 * logout variants report through an ILoginCallBack.
 */
package com.taobao.quatavio.service;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import org.jetbrains.annotations.NotNull;
import com.taobao.shoppingstreets.service.LoginConfig;

public interface ITaobaoLogin {

    ITaobaoLogin init(Application application, LoginConfig config);

    ITaobaoLogin turnOnDebug();

    ITaobaoLogin initUI();

    void autoLogin(ILoginCallBack callBack);

    void forceAutoLogin(final ILoginCallBack callBack);

    void tbSsoLogin(Activity mCurrentActivity, final ILoginCallBack callBack);

    void login(ILoginCallBack callBack);

    void loginUntilDone(ILoginCallBack callBack,boolean isAutoLogin);

    void forceLogin(ILoginCallBack callBack);

    void logoutThenLogin(ILoginCallBack callBack,@NotNull Context context);

    void logout(ILoginCallBack callBack);

    void logout();

    /**
     * Registration takes one global callback and unregistering takes none, unlike removeCallback,
     * which names the callback to drop.
     */
    ITaobaoLogin registerGlobalCallback(ILoginCallBack callBack);

    ITaobaoLogin unregisterGlobalCallback();

    void removeCallback(ILoginCallBack callBack);

    void refreshCookie();

    void release();
}
