package com.taobao.shoppingstreets;

import android.content.Context;

import com.taobao.login4android.Login;
import com.taobao.tao.remotebusiness.login.IRemoteLogin;

/**
 * The sign-in that mtop remote business asks when a call needs a session: the app's Taobao
 * account (com.taobao.login4android.Login).
 */
public class MjDefaultLoginImpl implements IRemoteLogin {

    private static volatile MjDefaultLoginImpl instance;

    private MjDefaultLoginImpl() {
    }

    /** The one instance; the context is not needed, the account is process-wide. */
    public static MjDefaultLoginImpl getDefaultLoginImpl(Context context) {
        if (instance == null) {
            synchronized (MjDefaultLoginImpl.class) {
                if (instance == null) {
                    instance = new MjDefaultLoginImpl();
                }
            }
        }
        return instance;
    }

    @Override
    public boolean isSessionValid() {
        return Login.checkSessionValid();
    }

    @Override
    public void login(boolean showLoginUI) {
        Login.login(showLoginUI);
    }
}
