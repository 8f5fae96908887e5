/*
 * Login adapter backed by the Login API that reports the current user id and starts a login only
 * when no user id is present.
 */
package com.taobao.taopai.embed;

import android.text.TextUtils;

import com.taobao.login4android.api.Login;
import com.taobao.taopai.common.ITPLoginAdapter;

public class TBLoginAdapter implements ITPLoginAdapter {

    public TBLoginAdapter() {
        //预初始化
        Login.getUserId();
    }

    @Override
    public String getUserId() {
        return Login.getUserId();
    }

    @Override
    public void login() {
        if (TextUtils.isEmpty(getUserId())) {
            // A null or empty id counts as logged out, so a logged-in user triggers no login call.
            Login.login(true);
        }
    }
}
