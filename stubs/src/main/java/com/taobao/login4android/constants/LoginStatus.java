/* Stand-in for the Taobao login SDK (com.taobao.login4android.*): nobody is signed in until a setting or a test signs in. See README. */
package com.taobao.login4android.constants;

import android.content.Context;

/** Whether a login is under way. The stand-in answers every login at once, so it is rarely true. */
public class LoginStatus {

    private static volatile boolean logining;
    private static volatile boolean userLogin;

    public static void init(Context context) {
    }

    public static boolean isLogining() {
        return logining;
    }

    public static void setLogining(boolean value) {
        logining = value;
    }

    public static void setUserLogin(boolean value) {
        userLogin = value;
    }
}
