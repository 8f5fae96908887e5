/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.message_open_api.constant;

public class ErrorCodes {

    public static final int ERR_CODE_EVENT_KEY_NULL = 99637;
}
