/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.kit.provider;

import com.taobao.message.kit.model.exception.MsgRTExceptionInfo;

public class IRTExceptionHandler {

    public void onRTException(MsgRTExceptionInfo msgRTExceptionInfo) {
    }
}
