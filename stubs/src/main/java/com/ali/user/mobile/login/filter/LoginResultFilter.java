/* Stand-in for the Ali user login SDK (com.ali.user.*): nobody is signed in until a setting or a test signs in; its login screens report cancel. See README. */
package com.ali.user.mobile.login.filter;

import com.ali.user.mobile.rpc.RpcResponse;

/** Told the answer of a login that {@link com.ali.user.mobile.login.biz.LoginBusiness} asked for. */
public interface LoginResultFilter {

    void onError(RpcResponse rpcResponse);
}
