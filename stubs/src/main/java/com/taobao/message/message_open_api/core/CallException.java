/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.message_open_api.core;

public class CallException {

    public CallException() {
    }

    public CallException(String s, String s2) {
    }
}
