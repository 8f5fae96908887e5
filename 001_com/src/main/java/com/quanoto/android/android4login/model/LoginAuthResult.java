package com.quanoto.android.android4login.model;

/**
 * A result of the one-tap number auth SDK, as its JSON gives it: the result code and message, and
 * the token to log in with on success.
 */
public class LoginAuthResult {

    private int code;
    private String msg;
    private String token;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
