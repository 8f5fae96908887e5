/* Stand-in for the message kit (com.taobao.tao.messagekit.*): no server. See README. */
package com.taobao.tao.messagekit.core.utils;

public class MsgLog {
}
