/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.chat.api.component.messageflow;

import com.taobao.message.container.common.component.IComponentized;

import android.view.View;

import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MsgCode;

import java.util.List;

/** The message list component: its props and what other components may call on it. */
public interface MessageFlowContract {
    String NAME = "component.message.chat.flow";

    /** The list's settings. */
    class Props {
        private MsgCode initMsgCode;
        private boolean disableLoadMessages;
        private boolean showLoadMoreAnimation;

        public MsgCode getInitMsgCode() {
            return initMsgCode;
        }

        public boolean isDisableLoadMessages() {
            return disableLoadMessages;
        }

        public boolean isShowLoadMoreAnimation() {
            return showLoadMoreAnimation;
        }
    }

    /** What message item views call on their list. */
    interface Interface {
        List<MessageVO> getMessageVOList();

        void notifyItemRangeChanged(int positionStart, int itemCount, Object payload);

        void scrollToBottom();

        boolean smartReload();

        void addFixedHeaderView(View view);
    }

    /** What other components of the chat page call on the list. */
    interface IMessageFlow extends Interface, IComponentized<Props> {
        View getUIView();

        void addBottomMaskView(View view, int height);

        void removeBottomMaskView(View view);

        boolean canScrollVertically(int direction);
    }
}
