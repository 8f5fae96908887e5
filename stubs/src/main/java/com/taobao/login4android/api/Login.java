/* Stand-in for the Taobao login SDK (com.taobao.login4android.*): nobody is signed in until a setting or a test signs in. See README. */
package com.taobao.login4android.api;

/** The SDK's second entry; it answers as {@link com.taobao.login4android.Login}. */
public class Login {

    public static String getUserId() {
        return com.taobao.login4android.Login.getUserId();
    }

    public static void login(boolean showLoginUI) {
        com.taobao.login4android.Login.login(showLoginUI);
    }
}
