/* Stand-in for the Taobao login SDK (com.taobao.login4android.*): nobody is signed in until a setting or a test signs in. See README. */
package com.taobao.login4android.session;

import java.util.UUID;

/**
 * The signed-in session. Nobody is signed in until {@link #signIn} is called or the system
 * properties {@code login.nick} and {@code login.userId} are set (a stored session). After a logout
 * the settings count again only when a login is asked for.
 */
public class SessionManager {

    public String mLoginPhone;

    private String nick;
    private String userId;
    private String sid;
    private String loginToken;
    private boolean loggedOut;

    /** Signs in the given user with a new session id and token. */
    public synchronized void signIn(String nick, String userId) {
        this.nick = nick;
        this.userId = userId;
        this.sid = UUID.randomUUID().toString();
        this.loginToken = UUID.randomUUID().toString();
        this.mLoginPhone = System.getProperty("login.phone");
        this.loggedOut = false;
    }

    /** Signs in from the login.nick / login.userId settings if both are set; true when signed in after. */
    public synchronized boolean signInFromSettings() {
        if (userId == null) {
            String n = System.getProperty("login.nick");
            String u = System.getProperty("login.userId");
            if (n != null && u != null && !n.isEmpty() && !u.isEmpty()) {
                signIn(n, u);
            }
        }
        return userId != null;
    }

    public synchronized void signOut() {
        nick = null;
        userId = null;
        sid = null;
        loginToken = null;
        mLoginPhone = null;
        loggedOut = true;
    }

    /** Signed in: by a call, or by the settings unless a logout came after. */
    public synchronized boolean checkSessionValid() {
        return userId != null || (!loggedOut && signInFromSettings());
    }

    public String getNick() {
        return checkSessionValid() ? nick : null;
    }

    public String getUserId() {
        return checkSessionValid() ? userId : null;
    }

    public String getSid() {
        return checkSessionValid() ? sid : null;
    }

    public String getLoginToken() {
        return checkSessionValid() ? loginToken : null;
    }

    public String getLoginPhone() {
        return checkSessionValid() ? mLoginPhone : null;
    }

    /** No single sign-on with other apps: no token. */
    public String getSsoToken() {
        return null;
    }
}
