/* Stand-in for the Ali user login SDK (com.ali.user.*): nobody is signed in until a setting or a test signs in; its login screens report cancel. See README. */
package com.ali.user.mobile.login.param;

import java.io.Serializable;
import java.util.Map;

/** What a login is asked with. */
public class LoginParam implements Serializable {
    public String loginAccount;
    public String loginPassword;
    public String token;
    public String scene;
    public String tid;
    public String havanaId;
    public String loginType;
    public String checkCode;
    public String checkCodeId;
    public String deviceTokenKey;
    public String h5QueryString;
    public boolean isFromRegister;
    public Map<String, String> externParams;
}
