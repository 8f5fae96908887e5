/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.chat.component.mergeforward;

import com.taobao.message.chat.component.messageflow.data.DefaultMessageVOModel;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;

/** The messages of a merged forward message, listed in order; nothing else is loaded. */
public class MergeMessageListVOModel extends DefaultMessageVOModel {
    private final MergeForward mergeForward;

    public MergeMessageListVOModel(MessageVO<MergeForward> messageVO, Conversation conversation) {
        super(null, null, null);
        this.mergeForward = messageVO == null ? null : messageVO.content;
        if (conversation != null) {
            convertContext.conversation = conversation;
        }
    }

    @Override
    public void loadMessage() {
        if (mergeForward != null && mergeForward.messages != null) {
            addMessages(mergeForward.messages);
        }
        super.loadMessage();
    }
}
