/* Stand-in for the Ali user login SDK (com.ali.user.*): nobody is signed in until a setting or a test signs in; its login screens report cancel. See README. */
package com.ali.user.mobile.security;

import com.ali.user.mobile.rpc.HistoryAccount;

/** Accounts that signed in on this device: none are kept. */
public class SecurityGuardManagerWraper {

    public static HistoryAccount findHistoryAccount(long userId) {
        return null;
    }
}
