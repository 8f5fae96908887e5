/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.chat.api.component.chat;

import com.taobao.message.chat.api.component.chatinput.InputContract;
import com.taobao.message.chat.api.component.expression.ExpressionContract;
import com.taobao.message.chat.api.component.messageflow.MessageFlowContract;

/** The chat component: message list, input bar and expression panel together. */
public interface ChatContract {
    String NAME = "component.message.chat.MessageFlowWithInput";

    interface IChat extends IMessageFlowWithInputOpenComponent {
        MessageFlowContract.IMessageFlow getMessageFlowInterface();

        InputContract.IInput getInputInterface();

        ExpressionContract.IExpression getExpressionInterface();
    }
}
