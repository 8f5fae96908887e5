/* Stand-in for the message kit (com.taobao.tao.messagekit.*): no server. See README. */
package com.taobao.tao.messagekit.base;

public class MsgRouter {

    private static final MsgRouter INSTANCE = new MsgRouter();

    public static MsgRouter getInstance() {
        return INSTANCE;
    }
}
