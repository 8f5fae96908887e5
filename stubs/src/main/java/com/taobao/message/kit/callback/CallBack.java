/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.kit.callback;

/** The answer to a token request. */
public interface CallBack {
    void onSuccess(String result);

    void onFail(String code, String msg);
}
