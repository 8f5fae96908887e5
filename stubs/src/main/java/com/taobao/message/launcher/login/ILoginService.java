/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.launcher.login;

import com.taobao.message.kit.callback.CallBack;

/** Sign-in to the message server for one account. Without a server, sign-in succeeds locally. */
public interface ILoginService {
    void logout(CallBack callBack);
}
