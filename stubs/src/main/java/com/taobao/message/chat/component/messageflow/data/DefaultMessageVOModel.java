/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.chat.component.messageflow.data;

import android.os.Handler;
import android.os.Looper;

import com.taobao.message.chat.component.messageflow.base.IMessageVOModel;
import com.taobao.message.chat.component.messageflow.convert.ConvertContext;
import com.taobao.message.chat.component.messageflow.convert.MessageViewConverter;
import com.taobao.message.chat.component.messageflow.dp.IMessageLoadHook;
import com.taobao.message.kit.dataprovider.IDataProviderHook;
import com.taobao.message.kit.tools.event.Event;
import com.taobao.message.kit.tools.event.EventChannel;
import com.taobao.message.kit.tools.event.EventListener;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.msg.MessageService;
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
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The messages of one conversation as MessageVOs, read from and kept up to date with the
 * messagesdkwrapper MessageService of an account: what was sent or delivered there is listed here.
 * Without an account or conversation the list stays empty. Callbacks run on the main thread.
 */
public class DefaultMessageVOModel implements IMessageVOModel {
    public static final String EVENT_LOAD = "event_type_message_load";
    public static final String EVENT_LOAD_ALL_FINISH = "event_type_message_load_all_finish";
    private static final int PAGE = 20;

    private final Handler main = new Handler(Looper.getMainLooper());
    protected final List<MessageVO> list = new ArrayList<>();
    private final List<OnListChangedCallback> callbacks = new ArrayList<>();
    private final EventChannel events = new EventChannel();
    private final List<IDataProviderHook> hooks = new ArrayList<>();
    private IMessageLoadHook loadHook;
    private boolean specificRange;
    protected final ConvertContext convertContext;
    protected final String conversationCode;
    private final MessageService service;
    private final MessageService.EventListener serviceListener = new MessageService.EventListener() {
        @Override
        public void onMessageArrive(List<Message> messages) {
            addNew(messages);
        }

        @Override
        public void onMessageSend(List<SendMessageProgress> progress) {
            List<Message> sent = new ArrayList<>();
            if (progress != null) {
                for (SendMessageProgress p : progress) {
                    sent.add(p.getMessage());
                }
            }
            addNew(sent);
        }

        @Override
        public void onMessageUpdate(List<NtfMessageUpdate> updates) {
        }

        @Override
        public void onMessageDelete(List<NtfMessageStatusUpdate> deleted) {
        }

        @Override
        public void onMessageDeleteByConversation(List<NtfDeleteConversationMessage> conversations) {
        }

        @Override
        public void onMessageDeleteByTag(List<TagInfo> tags) {
        }

        @Override
        public void onMessageRevoke(List<NtfMessageStatusUpdate> revoked) {
        }

        @Override
        public void onMessageReadStatus(List<NtfMessageReadState> readStates) {
        }
    };

    /** identifier and dataSource name the account's MessageService; null ones give an empty list. */
    public DefaultMessageVOModel(String identifier, String dataSource, String conversationCode) {
        this.conversationCode = conversationCode;
        this.convertContext = new ConvertContext(identifier, dataSource, null);
        this.service = identifier == null || conversationCode == null ? null : MessageService.get(identifier, dataSource);
    }

    private void onMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            main.post(r);
        }
    }

    private void addNew(List<Message> messages) {
        final List<MessageVO> vos = new ArrayList<>();
        if (messages != null) {
            for (Message m : messages) {
                if (m != null && (conversationCode == null || conversationCode.equals(m.getConversationCode())) && indexOf(m.getCode()) < 0) {
                    vos.add(MessageViewConverter.convert(m, convertContext));
                }
            }
        }
        if (vos.isEmpty()) {
            return;
        }
        onMain(new Runnable() {
            @Override
            public void run() {
                int start = list.size();
                list.addAll(vos);
                for (OnListChangedCallback c : new ArrayList<>(callbacks)) {
                    c.onItemRangeInserted(list, start, vos.size());
                }
            }
        });
    }

    /** Adds messages of the conversation read elsewhere (e.g. forwarded ones) at the end. */
    protected void addMessages(List<Message> messages) {
        addNew(messages);
    }

    private int indexOf(MsgCode code) {
        if (code == null) {
            return -1;
        }
        for (int i = 0; i < list.size(); i++) {
            Object o = list.get(i).originMessage;
            if (o instanceof Message && code.equals(((Message) o).getCode())) {
                return i;
            }
        }
        return -1;
    }

    private void post(final String type, final Object arg1) {
        onMain(new Runnable() {
            @Override
            public void run() {
                Event<Object> e = new Event<>(type, null);
                e.arg1 = arg1;
                events.postEvent(e);
            }
        });
    }

    @Override
    public void addOnListChangedCallback(OnListChangedCallback callback) {
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    @Override
    public void addEventListener(EventListener listener) {
        events.addEventListener(listener);
    }

    @Override
    public List<MessageVO> getMessageVOList() {
        return list;
    }

    @Override
    public IMessageLoadHook getMessageLoadHook() {
        return loadHook;
    }

    @Override
    public void setMessageLoadHook(IMessageLoadHook hook) {
        this.loadHook = hook;
    }

    @Override
    public void addMessageHook(IDataProviderHook hook) {
        if (hook != null) {
            hooks.add(hook);
        }
    }

    @Override
    public void removeMessageHook(IDataProviderHook hook) {
        hooks.remove(hook);
    }

    @Override
    public Message getMergeMessage(MsgCode code) {
        int i = indexOf(code);
        return i < 0 ? null : (Message) list.get(i).originMessage;
    }

    @Override
    public void loadMessage() {
        if (service == null) {
            post(EVENT_LOAD, 1);
            post(EVENT_LOAD_ALL_FINISH, null);
            return;
        }
        service.listMessageByConversationCode(conversationCode, null, PAGE, FetchType.FetchTypeOld, null,
                new DataCallback<MessageResult>() {
                    @Override
                    public void onData(MessageResult data) {
                        addNew(data == null ? null : data.getMessages());
                        if (data == null || !data.isHasMore()) {
                            post(EVENT_LOAD_ALL_FINISH, null);
                        }
                    }

                    @Override
                    public void onComplete() {
                        post(EVENT_LOAD, 1);
                    }

                    @Override
                    public void onError(String errorCode, String errorMsg, Object errorData) {
                        post(EVENT_LOAD_ALL_FINISH, null);
                    }
                });
    }

    @Override
    public void loadMoreMessage(Map<String, Object> params) {
        post(EVENT_LOAD_ALL_FINISH, null);
    }

    @Override
    public void loadLastMessage(Map<String, Object> params) {
        post(EVENT_LOAD, 0);
    }

    @Override
    public void loadSpecificRangeMessage(FetchType fetchType, int count, Map<String, Object> params, MsgCode code,
                                         DataCallback<List<Message>> callback) {
        specificRange = true;
        List<Message> out = new ArrayList<>();
        int at = indexOf(code);
        if (at >= 0) {
            for (int i = at; i < list.size() && out.size() < count; i++) {
                out.add((Message) list.get(i).originMessage);
            }
        }
        if (callback != null) {
            callback.onData(out);
            callback.onComplete();
        }
    }

    @Override
    public boolean getSpecificRangeMessageFlag() {
        return specificRange;
    }

    @Override
    public boolean smartReloadMessage() {
        return false;
    }

    @Override
    public void removeMemoryMessage(final Message message) {
        if (message == null) {
            return;
        }
        onMain(new Runnable() {
            @Override
            public void run() {
                int i = indexOf(message.getCode());
                if (i >= 0) {
                    list.remove(i);
                    for (OnListChangedCallback c : new ArrayList<>(callbacks)) {
                        c.onItemRangeRemoved(list, i, 1);
                    }
                }
            }
        });
    }

    @Override
    public void sendOldMemoryMessage(Message message) {
        if (message != null) {
            addNew(Collections.singletonList(message));
        }
    }

    @Override
    public void clearData() {
        onMain(new Runnable() {
            @Override
            public void run() {
                int n = list.size();
                list.clear();
                if (n > 0) {
                    for (OnListChangedCallback c : new ArrayList<>(callbacks)) {
                        c.onItemRangeRemoved(list, 0, n);
                    }
                }
            }
        });
    }

    @Override
    public void onStart() {
        if (service != null) {
            service.addEventListener(serviceListener);
        }
    }

    @Override
    public void onStop() {
        if (service != null) {
            service.removeEventListener(serviceListener);
        }
    }
}
