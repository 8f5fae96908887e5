/* Stand-in for the message SDK wrapper (com.taobao.messagesdkwrapper.*): no server; messages sent are kept and reported sent. See README. */
package com.taobao.messagesdkwrapper.messagesdk.msg;

import android.os.Handler;
import android.os.Looper;

import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.internal.tool.support.IdentifierSupport;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.FetchType;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MessageResult;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MsgCode;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.NtfDeleteConversationMessage;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.NtfMessageReadState;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.NtfMessageStatusUpdate;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.NtfMessageUpdate;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.SendMessageProgress;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.TagInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The messages of one account and data source, kept in memory (there is no server). A message sent
 * is kept in its conversation, answered as sent and told to the listeners ({@link
 * EventListener#onMessageSend}). Nothing arrives. Answers come on the main thread.
 */
public class MessageService implements IdentifierSupport {
    /** Told of what happens to messages. */
    public interface EventListener {
        void onMessageArrive(List<Message> messages);

        void onMessageSend(List<SendMessageProgress> progress);

        void onMessageUpdate(List<NtfMessageUpdate> updates);

        void onMessageDelete(List<NtfMessageStatusUpdate> deleted);

        void onMessageDeleteByConversation(List<NtfDeleteConversationMessage> conversations);

        void onMessageDeleteByTag(List<TagInfo> tags);

        void onMessageRevoke(List<NtfMessageStatusUpdate> revoked);

        void onMessageReadStatus(List<NtfMessageReadState> readStates);
    }

    private static final Map<String, MessageService> SERVICES = new HashMap<>();

    private final Handler main = new Handler(Looper.getMainLooper());
    private final String identifier;
    private final String type;
    private final List<EventListener> listeners = new ArrayList<>();
    private final Map<String, List<Message>> byConversation = new LinkedHashMap<>();

    private MessageService(String identifier, String type) {
        this.identifier = identifier;
        this.type = type;
    }

    /** The service of an account and data source type. */
    public static synchronized MessageService get(String identifier, String type) {
        String key = identifier + "\n" + type;
        MessageService s = SERVICES.get(key);
        if (s == null) {
            s = new MessageService(identifier, type);
            SERVICES.put(key, s);
        }
        return s;
    }

    @Override
    public String getIdentifier() {
        return identifier;
    }

    @Override
    public String getType() {
        return type;
    }

    public synchronized void addEventListener(EventListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void removeEventListener(EventListener listener) {
        listeners.remove(listener);
    }

    private synchronized List<Message> conversation(String code) {
        List<Message> list = byConversation.get(code);
        if (list == null) {
            list = new ArrayList<>();
            byConversation.put(code, list);
        }
        return list;
    }

    private <T> void answer(final DataCallback<T> callback, final T data) {
        if (callback != null) {
            main.post(() -> {
                callback.onData(data);
                callback.onComplete();
            });
        }
    }

    /**
     * A page of a conversation's messages, oldest first: size messages before the cursor
     * (FetchTypeOld, or the newest when cursor is null) or after it (FetchTypeNew).
     */
    public void listMessageByConversationCode(String code, Message cursor, int size, FetchType type,
                                              Map<String, Object> extInfo, DataCallback<MessageResult> callback) {
        List<Message> all;
        synchronized (this) {
            all = new ArrayList<>(conversation(code));
        }
        answer(callback, page(all, cursor, size, type));
    }

    private static MessageResult page(List<Message> all, Message cursor, int size, FetchType type) {
        int at = cursor == null ? -1 : indexOf(all, cursor.getCode());
        List<Message> out;
        boolean more;
        if (type == FetchType.FetchTypeNew && cursor != null) {
            int from = at + 1;
            int to = Math.min(all.size(), from + size);
            out = new ArrayList<>(all.subList(Math.min(from, all.size()), to));
            more = to < all.size();
        } else {
            int to = cursor == null || at < 0 ? all.size() : at;
            int from = Math.max(0, to - size);
            out = new ArrayList<>(all.subList(from, to));
            more = from > 0;
        }
        return new MessageResult(out, more);
    }

    private static int indexOf(List<Message> list, MsgCode code) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getCode() != null && list.get(i).getCode().equals(code)) {
                return i;
            }
        }
        return -1;
    }
}
