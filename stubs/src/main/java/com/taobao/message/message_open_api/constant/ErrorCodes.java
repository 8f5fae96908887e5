/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.message_open_api.constant;

/** Error codes of the message open API. */
public final class ErrorCodes {
    public static final String ERR_CODE_EVENT_KEY_NULL = "-10001";
}
