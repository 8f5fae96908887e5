/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.kit.model.exception;

public class MsgErrorCode {

    public static final int MSG_ERROR_FEED_BACK_ERR = 441;

    public static final int MSG_ERR_MONITOR_TERMINATOR = 19350;
}
