/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.kit.callback;

public class CallBack {

    public void onFail(String s, String s2) {
    }

    public void onSuccess(String s) {
    }
}
