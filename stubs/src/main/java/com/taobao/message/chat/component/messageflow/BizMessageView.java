/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.chat.component.messageflow;

import com.taobao.message.chat.api.component.messageflow.MessageFlowContract;

public class BizMessageView<T, U> {

    protected void setMarkReadAuto(boolean b) {
    }

    protected MessageFlowContract.Interface messageFlow;
}
