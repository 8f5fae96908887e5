/* Stand-in for the Ali user login SDK (com.ali.user.*): nobody is signed in until a setting or a test signs in; its login screens report cancel. See README. */
package com.ali.user.mobile.rpc;

import java.util.ArrayList;
import java.util.List;

/** The accounts that signed in on this device. */
public class LoginHistory {
    public List<HistoryAccount> accountHistory = new ArrayList<>();
    /** The position of the account signed in last. */
    public int index;
}
