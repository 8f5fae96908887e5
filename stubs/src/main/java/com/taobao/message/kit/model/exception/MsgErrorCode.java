/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.kit.model.exception;

/** Error codes the SDK reports. */
public final class MsgErrorCode {
    public static final String MSG_ERROR_FEED_BACK_ERR = "MSG_ERROR_FEED_BACK_ERR";
    public static final String MSG_ERR_MONITOR_TERMINATOR = "MSG_ERR_MONITOR_TERMINATOR";

    private MsgErrorCode() {
    }
}
