/*
 * An ILoginCallBack whose five callbacks all do nothing, usable wherever a callback is required
 * but no reaction to the login outcome is wanted.
 */
package com.taobao.shoppingstreets.service;

import com.taobao.quatavio.service.ILoginCallBack;

public class LoginCallBack implements ILoginCallBack {
    @Override
    public void onSuccess() {

    }

    @Override
    public void onFailed() {

    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onLogout() {

    }

    @Override
    public void isInLogin() {

    }

}
