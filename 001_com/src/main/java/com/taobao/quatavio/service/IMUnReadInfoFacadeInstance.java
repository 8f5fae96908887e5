package com.taobao.quatavio.service;

import android.text.TextUtils;
import android.widget.TextView;

import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.msg.ConversationService;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.NtfConversationDelete;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.NtfConversationUpdate;
import com.taobao.quatavio.atlas.bundle.IMBundle;
import com.taobao.quatavio.service.conversationdataservice.MJConversationServiceFacade;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Process-wide source of IM unread counts. A count is the sum of the unread numbers of the
 * conversations with the given target id, or of all conversations when the target id is empty.
 * Listeners are kept by target id (one a key, the last added wins); while any is kept, one
 * conversation listener on MJConversationServiceFacade recounts and tells them on every change.
 */
public class IMUnReadInfoFacadeInstance {

    private static final String ALL = "";

    private static volatile IMUnReadInfoFacadeInstance instance;

    /** Listeners of addUnReadListener, by target id. */
    private final Map<String, IMBundle.ConversationUnreadListener> unReadListeners = new LinkedHashMap<>();
    /** Listeners of addUnReadByTargetIdListener, by target id. */
    private final Map<String, IMBundle.ConversationUnreadListener> targetListeners = new LinkedHashMap<>();

    private ConversationService.EventListener eventListener;

    public static IMUnReadInfoFacadeInstance getInstance() {
        if (instance == null) {
            synchronized (IMUnReadInfoFacadeInstance.class) {
                if (instance == null) {
                    instance = new IMUnReadInfoFacadeInstance();
                }
            }
        }
        return instance;
    }

    /**
     * Counts once and tells the listener; nothing is kept.
     */
    public void loadUnReadCountByTargetId(final String targetId, final IMBundle.ConversationUnreadListener listener) {
        if (listener == null) {
            return;
        }
        MJConversationServiceFacade.listAllConversation(null, new DataCallback<List<Conversation>>() {
            @Override
            public void onData(List<Conversation> data) {
                listener.onUnreadChange(countUnRead(data, targetId));
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onError(String errorCode, String errorMsg, Object errorData) {
            }
        });
    }

    public synchronized void addUnReadListener(String targetId, IMBundle.ConversationUnreadListener listener) {
        if (listener == null) {
            return;
        }
        unReadListeners.put(key(targetId), listener);
        watch();
        loadUnReadCountByTargetId(targetId, listener);
    }

    public synchronized void removeUnReadListener(String targetId) {
        unReadListeners.remove(key(targetId));
        unwatchIfIdle();
    }

    public synchronized void addUnReadByTargetIdListener(String targetId, IMBundle.ConversationUnreadListener listener) {
        if (listener == null) {
            return;
        }
        targetListeners.put(key(targetId), listener);
        watch();
        loadUnReadCountByTargetId(targetId, listener);
    }

    public synchronized void removeUnReadByTargetIdListener(String targetId) {
        targetListeners.remove(key(targetId));
        unwatchIfIdle();
    }

    /**
     * Sum of the unread numbers of the conversations with targetId, or of all of them when
     * targetId is empty. Conversations without content count 0.
     */
    static int countUnRead(List<Conversation> conversations, String targetId) {
        int count = 0;
        if (conversations == null) {
            return 0;
        }
        for (Conversation conversation : conversations) {
            if (conversation == null || conversation.getConversationContent() == null) {
                continue;
            }
            if (!TextUtils.isEmpty(targetId) && !TextUtils.equals(targetId, conversation.getTargetId())) {
                continue;
            }
            count += Math.max(0, conversation.getConversationContent().getUnReadNumber());
        }
        return count;
    }

    /**
     * Writes an unread count as badge text: the number, or "99+" above 99. The caller decides
     * whether the badge shows.
     */
    public static void setUnreadCountText(TextView view, int unReadCount) {
        if (view == null) {
            return;
        }
        view.setText(unReadCount > 99 ? "99+" : String.valueOf(unReadCount));
    }

    private static String key(String targetId) {
        return targetId == null ? ALL : targetId;
    }

    private void watch() {
        if (eventListener != null) {
            return;
        }
        eventListener = new ConversationService.EventListener() {
            @Override
            public void onConversationCreate(List<Conversation> conversations) {
                recount();
            }

            @Override
            public void onConversationUpdate(List<NtfConversationUpdate> updates) {
                recount();
            }

            @Override
            public void onConversationDelete(List<NtfConversationDelete> deleted) {
                recount();
            }

            @Override
            public void onConversationRefreshed(List<Conversation> conversations) {
                recount();
            }

            @Override
            public void onDeleteAllConversation() {
                recount();
            }

            @Override
            public void onMarkAllConversationReaded() {
                recount();
            }

            @Override
            public void onPeerInputStatusChg(String conversationCode, int status) {
            }
        };
        MJConversationServiceFacade.addEventListener(eventListener);
    }

    private void unwatchIfIdle() {
        if (eventListener != null && unReadListeners.isEmpty() && targetListeners.isEmpty()) {
            MJConversationServiceFacade.removeEventListener(eventListener);
            eventListener = null;
        }
    }

    private void recount() {
        List<Map.Entry<String, IMBundle.ConversationUnreadListener>> all = new ArrayList<>();
        synchronized (this) {
            all.addAll(unReadListeners.entrySet());
            all.addAll(targetListeners.entrySet());
        }
        for (Map.Entry<String, IMBundle.ConversationUnreadListener> entry : all) {
            loadUnReadCountByTargetId(entry.getKey(), entry.getValue());
        }
    }
}
