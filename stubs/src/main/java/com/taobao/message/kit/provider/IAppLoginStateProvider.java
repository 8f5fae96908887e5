/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.kit.provider;

import com.taobao.message.kit.callback.CallBack;

/** The app's sign-in state, given to the SDK by the app. */
public interface IAppLoginStateProvider {
    void applyToken(String sourceType, CallBack callBack);

    String getSid(String sourceType);

    boolean isLogin(String sourceType);

    void login(String sourceType, boolean enforce);
}
