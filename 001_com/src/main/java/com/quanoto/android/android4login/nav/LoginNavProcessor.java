/*
 * Navigation step that lets a route continue only when the user is logged in; otherwise it starts
 * a manual login and, once that succeeds, replays navigation to the intent's data URI.
 */
package com.quanoto.android.android4login.nav;

import android.content.Intent;

import com.quanoto.android.android4login.service.RemoteLoginImpl;
import com.quanoto.android.loginapi.OnLoginListener;
import com.quanoto.android.modular_framework.nav.NavContext;
import com.quanoto.android.modular_framework.nav.NavEx;
import com.quanoto.android.modular_framework.nav.NavProcessor;

public class LoginNavProcessor implements NavProcessor {
    @Override
    public boolean skip() {
        return RemoteLoginImpl.getInstance().isLogin() ? true : false;
    }
    @Override
    public boolean process(final Intent intent, final NavContext navContext) {
        if(RemoteLoginImpl.getInstance().isLogin()) {
            return true;
        }
        else {
            // Passing true asks for the manual flow, which opens the one-key login page; if a
            // login is already running, this listener is only queued.
            RemoteLoginImpl.getInstance().login(new OnLoginListener() {
                @Override
                public void onLoginSuccess() {
                    try {
                        // Rebuilds navigation from the same context and intent, so the destination
                        // that was held back opens once login succeeds.
                        NavEx.from(navContext,intent).toUri(intent.getDataString());
                    }
                    catch (Exception e) {

                    }
                }

                @Override
                public void onLoginFail() {

                }

                @Override
                public void onLoginCancel() {

                }

                @Override
                public void onLogout() {

                }
            },true);
            return false;
        }
    }

    @Override
    public String name() {
        return "LoginNavProcessor";
    }
}
