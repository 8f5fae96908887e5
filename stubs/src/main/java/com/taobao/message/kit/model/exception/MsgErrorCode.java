/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.kit.model.exception;

/** Error codes the SDK reports: each has a code (its name) and a short message. */
public enum MsgErrorCode {
    MSG_ERROR_FEED_BACK_ERR("MSG_ERROR_FEED_BACK_ERR", "feedback failed"),
    MSG_ERR_MONITOR_TERMINATOR("MSG_ERR_MONITOR_TERMINATOR", "monitor terminator");

    private final String errorCode;
    private final String errorMsg;

    MsgErrorCode(String errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public String getErrorCode() {
        return errorCode;
    }
}
