/* Stand-in for the message SDK wrapper (com.taobao.messagesdkwrapper.*): no server; messages sent are kept and reported sent. See README. */
package com.taobao.messagesdkwrapper.messagesdk.msg;

import android.os.Handler;
import android.os.Looper;

import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.internal.tool.support.IdentifierSupport;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.FetchType;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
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
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The messages of one account and data source, kept in memory (there is no server). A message sent
 * is kept in its conversation, answered as sent and told to the listeners ({@link
 * EventListener#onMessageSend}); {@link #getSentMessages()} reads what was sent. Nothing arrives
 * unless a test calls {@link #deliver(String, String, Message)}. Answers come on the main thread.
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
    private final List<Message> sent = new ArrayList<>();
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

    private synchronized List<EventListener> listenersCopy() {
        return new ArrayList<>(listeners);
    }

    /** Every message sent, in order. */
    public synchronized List<Message> getSentMessages() {
        return new ArrayList<>(sent);
    }

    private synchronized List<Message> conversation(String code) {
        List<Message> list = byConversation.get(code);
        if (list == null) {
            list = new ArrayList<>();
            byConversation.put(code, list);
        }
        return list;
    }

    private synchronized Message keep(SendMessageModel model) {
        long now = System.currentTimeMillis();
        seq++;
        Message m = new Message(new MsgCode("local-" + seq, "c-" + seq));
        m.setConversationCode(model.getConversationCode());
        m.setMsgType(model.getMsgType());
        m.setOriginalData(model.getOriginalData());
        m.setSummary(model.getSummary());
        m.setExt(model.getExt());
        m.setLocalExt(model.getLocalExt());
        m.setSender(Target.obtain("3", identifier));
        m.setSelfState(1);
        m.setStatus(Message.STATUS_SENT);
        m.setSendTime(now);
        m.setSortTimeMicrosecond(now * 1000 + seq % 1000);
        conversation(model.getConversationCode()).add(m);
        sent.add(m);
        return m;
    }

    private <T> void answer(final DataCallback<T> callback, final T data) {
        if (callback != null) {
            main.post(() -> {
                callback.onData(data);
                callback.onComplete();
            });
        }
    }

    /** Sends messages: each is kept, answered as sent and told to the listeners. */
    public void sendMessages(List<SendMessageModel> models, Map<String, Object> extInfo, DataCallback<List<Message>> callback) {
        final List<Message> out = new ArrayList<>();
        final List<SendMessageProgress> progress = new ArrayList<>();
        for (SendMessageModel model : models) {
            Message m = keep(model);
            out.add(m);
            progress.add(new SendMessageProgress(m, 100));
        }
        main.post(() -> {
            for (EventListener l : listenersCopy()) {
                l.onMessageSend(progress);
            }
        });
        answer(callback, out);
    }

    /** Puts messages in their conversations without sending them. */
    public void sendLocalMessages(List<SendMessageModel> models, Map<String, Object> context, DataCallback<List<Message>> callback) {
        List<Message> out = new ArrayList<>();
        for (SendMessageModel model : models) {
            out.add(keep(model));
        }
        answer(callback, out);
    }

    /** Sends failed messages again: they are already kept, so they only count as sent now. */
    public void reSendMessage(List<Message> messages, Map<String, Object> extInfo, DataCallback<List<Message>> callback) {
        for (Message m : messages) {
            m.setStatus(Message.STATUS_SENT);
        }
        answer(callback, new ArrayList<>(messages));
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

    /** A page of the messages carrying a tag (in the message's ext under "tag"). */
    public void listMessageByTag(TagInfo tag, Message cursor, int size, FetchType type,
                                 Map<String, Object> extInfo, DataCallback<MessageResult> callback) {
        List<Message> all = new ArrayList<>();
        synchronized (this) {
            for (Message m : conversation(tag.getConversationCode())) {
                if (tag.getTag() != null && tag.getTag().equals(m.getExt().get("tag"))) {
                    all.add(m);
                }
            }
        }
        answer(callback, page(all, cursor, size, type));
    }

    public void deleteMessage(List<Message> messages, Map<String, Object> extInfo, DataCallback<Map<MsgCode, Boolean>> callback) {
        final Map<MsgCode, Boolean> result = new LinkedHashMap<>();
        final List<NtfMessageStatusUpdate> deleted = new ArrayList<>();
        synchronized (this) {
            for (Message m : messages) {
                boolean removed = conversation(m.getConversationCode()).remove(m);
                result.put(m.getCode(), removed);
                if (removed) {
                    NtfMessageStatusUpdate u = new NtfMessageStatusUpdate();
                    u.setCode(m.getCode());
                    u.setConversationCode(m.getConversationCode());
                    deleted.add(u);
                }
            }
        }
        main.post(() -> {
            for (EventListener l : listenersCopy()) {
                l.onMessageDelete(deleted);
            }
        });
        answer(callback, result);
    }

    public void deleteMessageByConversationCodes(List<String> codes, Map<String, Object> extInfo, DataCallback<Map<String, Boolean>> callback) {
        Map<String, Boolean> result = new LinkedHashMap<>();
        final List<NtfDeleteConversationMessage> deleted = new ArrayList<>();
        synchronized (this) {
            for (String code : codes) {
                List<Message> list = byConversation.remove(code);
                result.put(code, list != null);
                deleted.add(new NtfDeleteConversationMessage(code));
            }
        }
        main.post(() -> {
            for (EventListener l : listenersCopy()) {
                l.onMessageDeleteByConversation(deleted);
            }
        });
        answer(callback, result);
    }

    public void deleteMessageByTags(List<TagInfo> tags, Map<String, Object> extInfo, DataCallback<Map<TagInfo, Boolean>> callback) {
        Map<TagInfo, Boolean> result = new LinkedHashMap<>();
        synchronized (this) {
            for (TagInfo tag : tags) {
                boolean any = conversation(tag.getConversationCode()).removeIf(m -> tag.getTag() != null && tag.getTag().equals(m.getExt().get("tag")));
                result.put(tag, any);
            }
        }
        final List<TagInfo> copy = new ArrayList<>(tags);
        main.post(() -> {
            for (EventListener l : listenersCopy()) {
                l.onMessageDeleteByTag(copy);
            }
        });
        answer(callback, result);
    }

    /** Revokes messages: they stay, marked revoked in their local ext ("revoked"). */
    public void revokeMessage(List<Message> messages, Map<String, Object> extInfo, DataCallback<Map<MsgCode, Boolean>> callback) {
        Map<MsgCode, Boolean> result = new LinkedHashMap<>();
        final List<NtfMessageStatusUpdate> revoked = new ArrayList<>();
        for (Message m : messages) {
            m.getLocalExt().put("revoked", Boolean.TRUE);
            result.put(m.getCode(), Boolean.TRUE);
            NtfMessageStatusUpdate u = new NtfMessageStatusUpdate();
            u.setCode(m.getCode());
            u.setConversationCode(m.getConversationCode());
            revoked.add(u);
        }
        main.post(() -> {
            for (EventListener l : listenersCopy()) {
                l.onMessageRevoke(revoked);
            }
        });
        answer(callback, result);
    }

    /** Marks messages read (read status 1). */
    public void setMessageReaded(List<Message> messages, Map<String, Object> extInfo, DataCallback<List<Message>> callback) {
        for (Message m : messages) {
            m.setReadStatus(1);
        }
        answer(callback, new ArrayList<>(messages));
    }

    /** Changes values of kept messages: "localExt", "ext" and "summary" are known. */
    @SuppressWarnings("unchecked")
    public void updateMessage(List<MessageUpdateData> updates, Map<String, Object> extInfo, DataCallback<List<MessageUpdateData>> callback) {
        final List<NtfMessageUpdate> changed = new ArrayList<>();
        synchronized (this) {
            for (MessageUpdateData u : updates) {
                List<Message> list = conversation(u.getConversationCode());
                int i = indexOf(list, u.getCode());
                if (i < 0) {
                    continue;
                }
                Message m = list.get(i);
                for (Map.Entry<String, Object> e : u.getValues().entrySet()) {
                    if ("localExt".equals(e.getKey()) && e.getValue() instanceof Map) {
                        m.getLocalExt().putAll((Map<String, Object>) e.getValue());
                    } else if ("ext".equals(e.getKey()) && e.getValue() instanceof Map) {
                        m.getExt().putAll((Map<String, Object>) e.getValue());
                    } else if ("summary".equals(e.getKey())) {
                        m.setSummary(String.valueOf(e.getValue()));
                    }
                }
                NtfMessageUpdate n = new NtfMessageUpdate();
                n.setMessage(m);
                n.setDelta(new HashMap<>(u.getValues()));
                changed.add(n);
            }
        }
        main.post(() -> {
            for (EventListener l : listenersCopy()) {
                l.onMessageUpdate(changed);
            }
        });
        answer(callback, new ArrayList<>(updates));
    }

    /**
     * For tests: a message arrives for an account and data source (call it on the main thread).
     * It is kept in its conversation and handed to the listeners.
     */
    public static void deliver(String identifier, String type, Message message) {
        MessageService s = get(identifier, type);
        synchronized (s) {
            s.conversation(message.getConversationCode()).add(message);
        }
        List<Message> list = Collections.singletonList(message);
        for (EventListener l : s.listenersCopy()) {
            l.onMessageArrive(list);
        }
    }
}
