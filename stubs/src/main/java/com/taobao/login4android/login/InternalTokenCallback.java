/* Stand-in for the Taobao login SDK (com.taobao.login4android.*): nobody is signed in until a setting or a test signs in. See README. */
package com.taobao.login4android.login;

/** Answer of {@link com.taobao.login4android.Login#applyToken}. */
public interface InternalTokenCallback {

    void onSucess(String token);

    void onFail(String code, String message);
}
