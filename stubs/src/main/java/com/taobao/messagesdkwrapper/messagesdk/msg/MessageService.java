/* Stand-in for the message SDK wrapper (com.taobao.messagesdkwrapper.*): no server; messages sent are kept and reported sent. See README. */
package com.taobao.messagesdkwrapper.messagesdk.msg;

import android.os.Handler;
import android.os.Looper;

import com.taobao.message.datasdk.facade.inter.IMessageServiceFacade;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.FetchType;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MessageFilter;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MessageResult;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MessageUpdateData;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MsgCode;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MsgLocate;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.NtfDeleteConversationMessage;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.NtfMessageReadState;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.NtfMessageStatusUpdate;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.NtfMessageUpdate;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.SendMessageModel;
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
 * EventListener#onMessageSend}). Nothing arrives. Answers come on the main thread. It is the
 * account's message service facade that the launcher's local data service hands out.
 */
public class MessageService implements IMessageServiceFacade {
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
    private long seq;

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

    /** Keeps each message in its conversation as sent by this account; told (tell) to the listeners. */
    private void keep(List<SendMessageModel> models, boolean tell, DataCallback<List<Message>> callback) {
        final List<SendMessageProgress> progress = new ArrayList<>();
        List<Message> out = new ArrayList<>();
        synchronized (this) {
            for (SendMessageModel model : models) {
                long now = System.currentTimeMillis();
                seq++;
                Message m = new Message(new MsgCode("local-" + seq, "c-" + seq));
                m.setConversationCode(model.getConversationCode());
                m.setMsgType(model.getMsgType());
                m.setOriginalData(model.getOriginalData());
                m.setSummary(model.getSummary());
                m.getExt().putAll(model.getExt());
                m.getLocalExt().putAll(model.getLocalExt());
                m.setSender(Target.obtain("3", identifier));
                m.setSelfState(1);
                m.setSendTime(now);
                m.setSortTimeMicrosecond(now * 1000 + seq % 1000);
                conversation(model.getConversationCode()).add(m);
                out.add(m);
                SendMessageProgress p = new SendMessageProgress();
                p.setMessage(m);
                progress.add(p);
            }
        }
        final List<EventListener> told = listenersCopy();
        if (tell) {
            main.post(() -> {
                for (EventListener l : told) {
                    l.onMessageSend(progress);
                }
            });
        }
        answer(callback, out);
    }

    private synchronized List<EventListener> listenersCopy() {
        return new ArrayList<>(listeners);
    }

    /** Sends messages: with no server, each is kept, answered as sent and told to the listeners. */
    public void sendMessages(List<SendMessageModel> models, Map<String, Object> extInfo, DataCallback<List<Message>> callback) {
        keep(models, true, callback);
    }

    /** Puts messages in their conversations without sending them. */
    public void sendLocalMessages(List<SendMessageModel> models, Map<String, Object> context, DataCallback<List<Message>> callback) {
        keep(models, false, callback);
    }

    /** Every kept message is already sent, so sending again answers them as they are. */
    public void reSendMessage(List<Message> messages, Map<String, Object> extInfo, DataCallback<List<Message>> callback) {
        answer(callback, new ArrayList<>(messages));
    }

    /** Only this account's own messages are kept (nothing arrives), so all are read. */
    public void setMessageReaded(List<Message> messages, Map<String, Object> extInfo, DataCallback<List<Message>> callback) {
        answer(callback, new ArrayList<>(messages));
    }

    /** The kept messages with these codes. */
    public void listMessageByMessageCode(List<MsgLocate> codes, Map<String, Object> extInfo, DataCallback<List<Message>> callback) {
        List<Message> out = new ArrayList<>();
        synchronized (this) {
            for (MsgLocate locate : codes) {
                for (List<Message> list : byConversation.values()) {
                    int i = indexOf(list, locate.getCode());
                    if (i >= 0) {
                        out.add(list.get(i));
                    }
                }
            }
        }
        answer(callback, out);
    }

    /** A page of the conversation's (target's) messages of the filter's types (all when none). */
    public void listMessageByFilter(String target, MessageFilter filter, Message cursor, int size, FetchType type,
                                    Map<String, Object> config, DataCallback<MessageResult> callback) {
        List<Message> all = new ArrayList<>();
        synchronized (this) {
            for (Message m : conversation(target)) {
                if (filter == null || filter.getMsgTypes().isEmpty() || filter.getMsgTypes().contains(m.getMsgType())) {
                    all.add(m);
                }
            }
        }
        answer(callback, page(all, cursor, size, type));
    }

    /** No tag is kept on a message, so a tag lists none. */
    public void listMessageByTag(TagInfo tag, Message cursor, int size, FetchType type, Map<String, Object> extInfo,
                                 DataCallback<MessageResult> callback) {
        answer(callback, new MessageResult(new ArrayList<Message>(), false));
    }

    /** No tag is kept on a message, so a tag deletes none. */
    public void deleteMessageByTags(List<TagInfo> tags, Map<String, Object> extInfo, DataCallback<Map<TagInfo, Boolean>> callback) {
        Map<TagInfo, Boolean> result = new LinkedHashMap<>();
        for (TagInfo tag : tags) {
            result.put(tag, false);
        }
        answer(callback, result);
    }

    /** Only the server takes a message back from its receivers, so none is revoked. */
    public void revokeMessage(List<Message> messages, Map<String, Object> extInfo, DataCallback<Map<MsgCode, Boolean>> callback) {
        Map<MsgCode, Boolean> result = new LinkedHashMap<>();
        for (Message m : messages) {
            result.put(m.getCode(), false);
        }
        answer(callback, result);
    }

    /** The update type keeps no values, so the updates of kept messages are answered as done. */
    public void updateMessage(List<MessageUpdateData> updates, Map<String, Object> extInfo, DataCallback<List<MessageUpdateData>> callback) {
        List<MessageUpdateData> done = new ArrayList<>();
        synchronized (this) {
            for (MessageUpdateData u : updates) {
                if (indexOf(conversation(u.getConversationCode()), u.getCode()) >= 0) {
                    done.add(u);
                }
            }
        }
        answer(callback, done);
    }

    /** Drops the messages; each answers whether it was kept. */
    public void deleteMessage(List<Message> messages, Map<String, Object> extInfo, DataCallback<Map<MsgCode, Boolean>> callback) {
        Map<MsgCode, Boolean> result = new LinkedHashMap<>();
        synchronized (this) {
            for (Message m : messages) {
                List<Message> list = conversation(m.getConversationCode());
                int i = indexOf(list, m.getCode());
                result.put(m.getCode(), i >= 0 && list.remove(i) != null);
            }
        }
        answer(callback, result);
    }

    /** Drops every message of the conversations: each is then empty, so each answers true. */
    public void deleteMessageByConversationCodes(List<String> codes, Map<String, Object> extInfo, DataCallback<Map<String, Boolean>> callback) {
        Map<String, Boolean> result = new LinkedHashMap<>();
        synchronized (this) {
            for (String code : codes) {
                byConversation.remove(code);
                result.put(code, true);
            }
        }
        answer(callback, result);
    }
}
