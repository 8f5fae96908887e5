/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.launcher.api;

public class MsgSdkAPI {

    private static final MsgSdkAPI INSTANCE = new MsgSdkAPI();

    public static MsgSdkAPI getInstance() {
        return INSTANCE;
    }
}
