/* Stand-in for the TUIKit UI classes (com.tencent.qcloud.*): plain base classes and views, no server. See README. */
package com.tencent.qcloud.tuikit.tuichat.presenter;

import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tuicore.interfaces.TUIValueCallback;
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;
import com.tencent.qcloud.tuikit.tuichat.TUIChatService;
import com.tencent.qcloud.tuikit.tuichat.bean.ChatInfo;
import com.tencent.qcloud.tuikit.tuichat.interfaces.MessageInterceptionStrategy;
import com.tencent.qcloud.tuikit.tuichat.interfaces.MessageShowStrategy;
import com.tencent.qcloud.tuikit.tuichat.interfaces.TextMessageTypeChangeStrategy;
import com.tencent.qcloud.tuikit.tuichat.util.ChatMessageBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The messages of one chat: loads the kept history, sends (through the app's strategies) and
 * takes messages that arrive for this chat.
 */
public class ChatPresenter {
    /** Told when the local history has been read to its start. */
    public interface OnLoadHistoryMessage {
        void onLoad(boolean isScrollTop);
    }

    /** Told when the list of messages changes. */
    public interface MessageListListener {
        void onMessageListChanged(List<TUIMessageBean> messages);
    }

    protected ChatInfo chatInfo;
    private final List<TUIMessageBean> messages = new ArrayList<>();
    private OnLoadHistoryMessage onLoadHistoryMessage;
    private MessageListListener messageListListener;
    private final V2TIMAdvancedMsgListener msgListener = new V2TIMAdvancedMsgListener() {
        @Override
        public void onRecvNewMessage(V2TIMMessage msg) {
            if (isForThisChat(msg)) {
                addMessage(ChatMessageBuilder.buildMessage(msg));
            }
        }
    };

    public void setChatInfo(ChatInfo chatInfo) {
        this.chatInfo = chatInfo;
    }

    public void setOnLoadHistoryMessage(OnLoadHistoryMessage listener) {
        this.onLoadHistoryMessage = listener;
    }

    public void setMessageListListener(MessageListListener listener) {
        this.messageListListener = listener;
    }

    /** The messages shown, oldest first. */
    public List<TUIMessageBean> getMessages() {
        return Collections.unmodifiableList(messages);
    }

    /** Starts taking messages that arrive for this chat. */
    public void initListener() {
        V2TIMManager.getInstance().addAdvancedMsgListener(msgListener);
    }

    public void destroyListener() {
        V2TIMManager.getInstance().removeAdvancedMsgListener(msgListener);
    }

    protected boolean isGroup() {
        return chatInfo != null && chatInfo.getType() == ChatInfo.TYPE_GROUP;
    }

    private boolean isForThisChat(V2TIMMessage msg) {
        if (chatInfo == null || chatInfo.getId() == null || msg == null) {
            return false;
        }
        return isGroup() ? chatInfo.getId().equals(msg.getGroupID()) : chatInfo.getId().equals(msg.getUserID());
    }

    /** Reads the kept history of the chat; then tells the history listener. */
    public void loadMessages() {
        if (chatInfo == null || chatInfo.getId() == null) {
            return;
        }
        V2TIMValueCallback<List<V2TIMMessage>> cb = new V2TIMValueCallback<List<V2TIMMessage>>() {
            @Override
            public void onSuccess(List<V2TIMMessage> list) {
                messages.clear();
                for (int i = list.size() - 1; i >= 0; i--) {
                    TUIMessageBean bean = ChatMessageBuilder.buildMessage(list.get(i));
                    if (bean != null && !isHidden(bean)) {
                        messages.add(bean);
                    }
                }
                notifyChanged();
                if (onLoadHistoryMessage != null) {
                    onLoadHistoryMessage.onLoad(false);
                }
            }

            @Override
            public void onError(int code, String desc) {
                if (onLoadHistoryMessage != null) {
                    onLoadHistoryMessage.onLoad(false);
                }
            }
        };
        // The whole kept history is asked for in one request here, whereas TUIKit's presenter
        // loads it a page at a time as the user scrolls up.
        if (isGroup()) {
            V2TIMManager.getMessageManager().getGroupHistoryMessageList(chatInfo.getId(), Integer.MAX_VALUE, null, cb);
        } else {
            V2TIMManager.getMessageManager().getC2CHistoryMessageList(chatInfo.getId(), Integer.MAX_VALUE, null, cb);
        }
    }

    /** Sends a message to this chat; the callback gets the bean of the message as sent. */
    public void sendMessage(TUIMessageBean bean, final TUIValueCallback<TUIMessageBean> callback) {
        if (bean == null || bean.getV2TIMMessage() == null || chatInfo == null) {
            if (callback != null) {
                callback.onError(V2TIMManager.ERR_INVALID_PARAMETERS, "nothing to send");
            }
            return;
        }
        V2TIMMessage message = bean.getV2TIMMessage();
        if (message.getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_TEXT) {
            String text = message.getTextElem().getText();
            for (TextMessageTypeChangeStrategy s : TUIChatService.getInstance().getTextMessageTypeChangeStrategies()) {
                if (s.isChangeMessageType(text)) {
                    message.setCloudCustomData(s.getCloudCustomData(text, message.getCloudCustomData()));
                    break;
                }
            }
        }
        for (MessageInterceptionStrategy s : TUIChatService.getInstance().getMessageInterceptionStrategies()) {
            if (s.isInterception(message)) {
                message = s.processMessage(message);
            }
        }
        String receiver = isGroup() ? null : chatInfo.getId();
        String group = isGroup() ? chatInfo.getId() : null;
        V2TIMManager.getMessageManager().sendMessage(message, receiver, group, new V2TIMValueCallback<V2TIMMessage>() {
            @Override
            public void onSuccess(V2TIMMessage sent) {
                TUIMessageBean shown = ChatMessageBuilder.buildMessage(sent);
                addMessage(shown);
                if (callback != null) {
                    callback.onSuccess(shown);
                }
            }

            @Override
            public void onError(int code, String desc) {
                if (callback != null) {
                    callback.onError(code, desc);
                }
            }
        });
    }

    private boolean isHidden(TUIMessageBean bean) {
        for (MessageShowStrategy s : TUIChatService.getInstance().getMessageShowStrategies()) {
            if (s.isHidMessage(bean)) {
                return true;
            }
        }
        return false;
    }

    private void addMessage(TUIMessageBean bean) {
        if (bean != null && !isHidden(bean)) {
            messages.add(bean);
            notifyChanged();
        }
    }

    private void notifyChanged() {
        if (messageListListener != null) {
            messageListListener.onMessageListChanged(getMessages());
        }
    }
}
