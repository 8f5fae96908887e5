/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.chat.api.component.expression;

import com.taobao.message.container.common.component.IComponentized;

import android.view.View;

/** The expression (emoji) panel component. */
public interface ExpressionContract {
    String NAME = "component.message.chat.expression";

    interface IExpression extends IComponentized {
        View getUIView();

        void enableBar(boolean enable);
    }
}
