/* Stand-in for the Ali user login SDK (com.ali.user.*): nobody is signed in until a setting or a test signs in; its login screens report cancel. See README. */
package com.ali.user.mobile.common.api;

import android.content.Context;

import com.taobao.login4android.login.LoginController;

/** The SDK's login entry; {@link #mAppreanceExtentions} holds the app's screen settings. */
public class AliUserLogin {

    public static LoginApprearanceExtensions mAppreanceExtentions;

    public static void setLoginAppreanceExtions(LoginApprearanceExtensions extensions) {
        mAppreanceExtentions = extensions;
    }

    /** The SDK's login page, which reports cancel (see {@link LoginController}). */
    public void openLoginPage(Context context) {
        LoginController.getInstance().openLoginPage(context);
    }
}
