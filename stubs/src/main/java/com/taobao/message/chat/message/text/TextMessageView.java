/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.chat.message.text;

import com.taobao.message.container.common.component.RuntimeContext;
import com.taobao.message.chat.component.messageflow.view.extend.goods.MyTextMessageViewHandler;

public class TextMessageView {

    public RuntimeContext getRuntimeContext() {
        return null;
    }

    public void setTextMessageViewHandler(MyTextMessageViewHandler myTextMessageViewHandler) {
    }
}
