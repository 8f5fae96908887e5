/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.datasdk.facade;

public class DataSDKRuntimeException {

    public DataSDKRuntimeException() {
    }

    public DataSDKRuntimeException(String s, String s2, Object o) {
    }
}
