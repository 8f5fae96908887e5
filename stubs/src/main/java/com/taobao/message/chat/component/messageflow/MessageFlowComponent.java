/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.chat.component.messageflow;

import com.taobao.message.container.common.component.RuntimeContext;

public class MessageFlowComponent {

    public RuntimeContext getRuntimeContext() {
        return null;
    }
}
