/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.kit.provider;

import com.taobao.message.kit.model.exception.MsgRTExceptionInfo;

/** Handles runtime errors the SDK reports. */
public interface IRTExceptionHandler {
    void onRTException(MsgRTExceptionInfo info);
}
