/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.kit.model.exception;

import java.util.Map;

/** A runtime error: code, trace and extras. */
public class MsgRTExceptionInfo {
    private String mErrCode;
    private String traceId;
    private Map<String, ?> mExtParams;

    public String getmErrCode() {
        return mErrCode;
    }

    /** Sets the code of a known error (its {@link MsgErrorCode#getErrorCode()}). */
    public void setmErrCode(MsgErrorCode errCode) {
        this.mErrCode = errCode == null ? null : errCode.getErrorCode();
    }

    public String getTraceId() {
        return traceId;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    public void setmExtParams(Map<String, ?> extParams) {
        this.mExtParams = extParams;
    }
}
