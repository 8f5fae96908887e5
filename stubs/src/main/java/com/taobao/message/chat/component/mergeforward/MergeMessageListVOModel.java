/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.chat.component.mergeforward;

import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;

public class MergeMessageListVOModel {

    public MergeMessageListVOModel() {
    }

    public MergeMessageListVOModel(MessageVO<MergeForward> messageVO, Conversation conversation) {
    }
}
