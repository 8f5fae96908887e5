/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.chat.component.messageflow.base;

import com.taobao.message.container.common.mvp.BaseReactPresenter;
import com.taobao.message.container.common.mvp.BaseState;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MsgCode;

/** The presenter of a message list: follows its model's list and drives its view. */
public abstract class AbMessageFlowPresenter extends BaseReactPresenter<BaseState>
        implements IMessageVOModel.OnListChangedCallback {

    public AbMessageFlowPresenter() {
        super();
    }

    public abstract void scrollToMessage(MsgCode code);

    public abstract void clearData();

    public abstract void setReversed(boolean reversed);

    public abstract boolean smartReload();

    public abstract void start();
}
