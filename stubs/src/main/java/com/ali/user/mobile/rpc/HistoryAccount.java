/* Stand-in for the Ali user login SDK (com.ali.user.*): nobody is signed in until a setting or a test signs in; its login screens report cancel. See README. */
package com.ali.user.mobile.rpc;

import java.io.Serializable;

/** An account that signed in on this device before. */
public class HistoryAccount implements Serializable {
    public String userId;
    public String mobile;
    public String userInputName;
    public String loginPhone;
    public String tokenKey;
    public long loginTime;

    public String getLoginPhone() {
        return loginPhone;
    }
}
