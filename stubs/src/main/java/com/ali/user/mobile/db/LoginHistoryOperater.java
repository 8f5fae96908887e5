/* Stand-in for the Ali user login SDK (com.ali.user.*): nobody is signed in until a setting or a test signs in; its login screens report cancel. See README. */
package com.ali.user.mobile.db;

/** The store of accounts that signed in on this device: the stand-in keeps none. */
public class LoginHistoryOperater {

    private static final LoginHistoryOperater INSTANCE = new LoginHistoryOperater();

    public static LoginHistoryOperater getInstance() {
        return INSTANCE;
    }
}
