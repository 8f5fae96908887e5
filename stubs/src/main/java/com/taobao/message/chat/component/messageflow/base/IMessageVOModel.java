/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.chat.component.messageflow.base;

import com.taobao.message.chat.component.messageflow.presenter.MessageFlowPresenter;
import com.taobao.message.kit.dataprovider.IDataProviderHook;
import com.taobao.message.chat.component.messageflow.dp.IMessageLoadHook;
import java.util.ArrayList;
import java.util.List;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MsgCode;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

public class IMessageVOModel {

    public void addOnListChangedCallback(MessageFlowPresenter messageFlowPresenter) {
    }

    public void addMessageHook(IDataProviderHook iDataProviderHook) {
    }

    public IMessageLoadHook getMessageLoadHook() {
        return null;
    }

    public Object setMessageLoadHook(IMessageLoadHook iMessageLoadHook) {
        return null;
    }

    public List<MessageVO> getMessageVOList() {
        return new ArrayList<>();
    }

    public Message getMergeMessage(MsgCode msgCode) {
        return null;
    }

    public boolean getSpecificRangeMessageFlag() {
        return false;
    }

    public void clearData() {
    }

    public void removeMessageHook(IDataProviderHook iDataProviderHook) {
    }

    public void sendOldMemoryMessage(Message message) {
    }

    public void loadMoreMessage(Object o) {
    }

    public void loadLastMessage(Object o) {
    }

    public boolean smartReloadMessage() {
        return false;
    }

    public void onStart() {
    }

    public void loadMessage() {
    }
}
