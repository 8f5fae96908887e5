/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.kit.model.exception;

import java.util.Map;

public class MsgRTExceptionInfo {

    public void setmExtParams(Map<String,String> map) {
    }

    public void setTraceId(String s) {
    }
}
