/* Stand-in for the message kit (com.taobao.tao.messagekit.*): no server. See README. */
package com.taobao.tao.messagekit.core;

public class MsgDao {

    public static final int DB = 32943;
}
