/*
 * Contract for a login service: start login with a result listener, log out, query session and
 * login state, and read the current user's session details.
 */
package com.quanoto.android.loginapi;

public interface IRemoteLogin {

    void login(OnLoginListener onLoginListener, boolean isShowToast);
    void logout();
    boolean isSessionValid();

    boolean isLogining();
    boolean isLogin();
    void setSessionInvalid(Object invalidResult);
    LoginContext getLoginContext();
    /**
     * Holder for the session id, nickname and user id returned by getLoginContext().
     */
    class LoginContext {
        public String sid;
        public String nickname;
        public String userId;
    }

}
