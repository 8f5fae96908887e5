/* Stand-in for the Ali user login SDK (com.ali.user.*): nobody is signed in until a setting or a test signs in; its login screens report cancel. See README. */
package com.ali.user.mobile.rpc;

/** A login server's answer. */
public class RpcResponse<T> {
    public int code;
    public String message;
    public String actionType;

    @Override
    public String toString() {
        return "RpcResponse{code=" + code + ", message=" + message + ", actionType=" + actionType + "}";
    }
}
