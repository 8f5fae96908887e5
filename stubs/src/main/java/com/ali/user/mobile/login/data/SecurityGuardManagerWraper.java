/* Stand-in for the Ali user login SDK (com.ali.user.*): nobody is signed in until a setting or a test signs in; its login screens report cancel. See README. */
package com.ali.user.mobile.login.data;

import com.ali.user.mobile.rpc.HistoryAccount;
import com.ali.user.mobile.rpc.LoginHistory;

/** Accounts that signed in on this device: none are kept. */
public class SecurityGuardManagerWraper {

    public static LoginHistory getLoginHistory() {
        return new LoginHistory();
    }

    public static HistoryAccount matchHistoryAccount(String account) {
        return null;
    }
}
