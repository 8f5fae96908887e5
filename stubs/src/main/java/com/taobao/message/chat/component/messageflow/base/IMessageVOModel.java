/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.chat.component.messageflow.base;

import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.chat.component.messageflow.dp.IMessageLoadHook;
import com.taobao.message.kit.dataprovider.IDataProviderHook;
import com.taobao.message.kit.tools.event.EventListener;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.FetchType;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MsgCode;

import java.util.List;
import java.util.Map;

/** The messages of a message list, as MessageVOs, with their loading. */
public interface IMessageVOModel {
    /** Told when the list of MessageVOs changes. */
    interface OnListChangedCallback {
        void onChanged(List<MessageVO> sender);

        void onItemRangeChanged(List<MessageVO> sender, int positionStart, int itemCount);

        void onItemLoad(int count);

        void onItemRangeInserted(List<MessageVO> sender, int positionStart, int itemCount);

        void onItemRangeMoved(List<MessageVO> sender, int fromPosition, int toPosition);

        void onItemRangeRemoved(List<MessageVO> sender, int positionStart, int itemCount);
    }

    void addOnListChangedCallback(OnListChangedCallback callback);

    /** Model events (type e.g. "event_type_message_load"; arg1/arg2 carry details). */
    void addEventListener(EventListener listener);

    List<MessageVO> getMessageVOList();

    IMessageLoadHook getMessageLoadHook();

    void setMessageLoadHook(IMessageLoadHook hook);

    void addMessageHook(IDataProviderHook hook);

    void removeMessageHook(IDataProviderHook hook);

    /** The message a code stands for (a merged message's own code), or null. */
    Message getMergeMessage(MsgCode code);

    void loadMessage();

    void loadMoreMessage(Map<String, Object> params);

    void loadLastMessage(Map<String, Object> params);

    void loadSpecificRangeMessage(FetchType fetchType, int count, Map<String, Object> params, MsgCode code,
                                  DataCallback<List<Message>> callback);

    boolean getSpecificRangeMessageFlag();

    boolean smartReloadMessage();

    void removeMemoryMessage(Message message);

    void sendOldMemoryMessage(Message message);

    void clearData();

    void onStart();

    void onStop();
}
