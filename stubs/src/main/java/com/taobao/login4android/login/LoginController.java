/* Stand-in for the Taobao login SDK (com.taobao.login4android.*): nobody is signed in until a setting or a test signs in. See README. */
package com.taobao.login4android.login;

import android.content.Context;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.taobao.login4android.broadcast.LoginAction;
import com.taobao.login4android.broadcast.LoginBroadcastHelper;

/** Opens the SDK's login page: the stand-in has none, so the page reports cancel at once. */
public class LoginController {

    private static final LoginController INSTANCE = new LoginController();

    public static LoginController getInstance() {
        return INSTANCE;
    }

    public void openLoginPage(Context context) {
        Context app = context != null ? context.getApplicationContext() : DataProviderFactory.getApplicationContext();
        LoginBroadcastHelper.sendLoginBroadcast(app, LoginAction.NOTIFY_LOGIN_CANCEL);
    }
}
