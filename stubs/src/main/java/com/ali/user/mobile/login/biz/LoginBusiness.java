/* Stand-in for the Ali user login SDK (com.ali.user.*): nobody is signed in until a setting or a test signs in; its login screens report cancel. See README. */
package com.ali.user.mobile.login.biz;

import com.ali.user.mobile.base.BaseFragmentActivity;
import com.ali.user.mobile.login.filter.LoginResultFilter;
import com.ali.user.mobile.login.param.LoginParam;
import com.ali.user.mobile.rpc.RpcResponse;

/** Asks the login server to sign an account in. There is no server: each login reports an error. */
public class LoginBusiness {

    /** The login follows a registration of {@link #registAccount}. */
    public boolean isFromRegist;
    public boolean utFromRegist;
    public String registAccount;

    private final BaseFragmentActivity activity;
    private final LoginResultFilter filter;

    public LoginBusiness(BaseFragmentActivity activity, LoginResultFilter filter) {
        this.activity = activity;
        this.filter = filter;
    }

    public void login(LoginParam param) {
        RpcResponse<Object> response = new RpcResponse<>();
        response.code = -1;
        response.message = "login server unavailable";
        if (filter != null) {
            filter.onError(response);
        }
    }
}
