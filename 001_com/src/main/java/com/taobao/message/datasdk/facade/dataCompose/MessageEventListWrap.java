/*
 * Relays message-service events to a list of downstream listeners, after reshaping the payload for
 * some event kinds. Message-carrying events have image-text messages split into parts and are then
 * run through the data compose step. Status events only have codes, so they are expanded from
 * parts already cached by the image-text manager. Every handler takes a version from the
 * order-preserving poster and posts an event tagged with a numeric type. PostEventImpl turns that
 * number back into the matching listener call, on the executor shared by all instances. For
 * arrive, send and update, the version is taken before the asynchronous compose starts, so it
 * follows arrival order rather than compose completion order.
 */
package com.taobao.message.datasdk.facade.dataCompose;

import com.taobao.message.datasdk.facade.DataSDKRuntimeException;
import com.taobao.message.datasdk.facade.IDataSDKLifecycle;
import com.taobao.message.datasdk.facade.imagetext.ImageTextMessageManager;
import com.taobao.message.kit.apmmonitor.business.base.thread.CMThread;
import com.taobao.message.kit.chain.core.functions.Action2;
import com.taobao.message.kit.threadpool.Coordinator;
import com.taobao.message.kit.util.CollectionUtil;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.msg.MessageService;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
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
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Implements the message-service listener interface, so it can be registered in place of the
 * listeners it forwards to. Implements the lifecycle interface so that unInit can release the
 * poster.
 */
public class MessageEventListWrap implements MessageService.EventListener, IDataSDKLifecycle {

    /**
     * Held by reference and not copied. Each dispatch iterates whatever the caller's list holds at
     * that moment, and a null or empty list makes dispatch a no-op.
     */
    private List<MessageService.EventListener> eventListenerList;
    private IMessageDataCompose dataCompose;
    private String mIdentifier;
    private String TAG;
    private ImageTextMessageManager imageTextMessageManager;
    private String mType;
    /**
     * Counts messages seen by onMessageArrive across calls, with a null list adding zero. It is
     * used only in log output.
     */
    private int totalSize = 0;
    private OrderPreservingEventPost orderPreservingEventPost;

    /**
     * Static, so every instance posts its events onto this one thread named "OrderPreserving-Msg".
     */
    private static ScheduledThreadPoolExecutor threadExecutor = new ScheduledThreadPoolExecutor(1, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            return new CMThread(r, "OrderPreserving-Msg", "message");
        }
    });

    static {
        Coordinator.setupTimeout(threadExecutor);
    }

    public MessageEventListWrap(List<MessageService.EventListener> eventListenerList, String identifier, String type, ImageTextMessageManager imageTextMessageManager) {
        // The identifier and type are built into the log tag so that logs from separate wrappers
        // can be told apart.
        TAG = "MessageEventListWrap_" + identifier + "_" + type;
        this.eventListenerList = eventListenerList;
        mIdentifier = identifier;
        this.imageTextMessageManager = imageTextMessageManager;
        this.mType = type;
        dataCompose = new BaseDataComposeImpl(mIdentifier, type);
        // The poster is built while holding the class monitor, which every instance shares, so no
        // two constructors build posters on the shared executor at the same moment.
        synchronized (MessageEventListWrap.class) {
            orderPreservingEventPost = new OrderPreservingEventPost("OrderPreserving-Msg", new PostEventImpl(), threadExecutor);
        }
    }

    /**
     * Returns a new list in which each image-text item is replaced by one item per split part,
     * built by setMessage from the original item and the part; other items are kept as they are.
     * For example, [A, B] where A splits into 3 parts gives [A1, A2, A3, B]. A null input gives an
     * empty list, never null.
     */
    private <T> List<T> splitImageText(List<T> data, CollectionUtil.FuncMap<T, Message> getMessage, CollectionUtil.Function2<T, Message, T> setMessage) {
        List<T> result = new ArrayList<>();
        if (data == null) {
            return result;
        }
        for (T item : data) {
            Message message = getMessage.map(item);
            if (imageTextMessageManager.isImageTextMessage(message)) {
                List<Message> messages = imageTextMessageManager.splitImageTextMessages(Collections.singletonList(message));
                for (Message msg : messages) {
                    result.add(setMessage.map(item, msg));

                }
            } else {
                result.add(item);
            }
        }
        return result;
    }

    /**
     * Used where only codes are known: for each item it asks the manager for parts already split
     * under that code. When none are found, the item is kept. Otherwise one item per part is made,
     * carrying that part's code. For example, code X with cached parts P1 and P2 yields two items
     * coded P1 and P2. Null or empty data gives an empty list.
     */
    private <T> List<T> getSplitImageTextFromCache(List<T> data, CollectionUtil.FuncMap<T, MsgCode> getMessage, CollectionUtil.Function2<T, MsgCode, T> setMessage) {
        List<T> result = new ArrayList<>();
        if (!CollectionUtil.isEmpty(data)) {
            for (T item : data) {
                List<Message> messages = imageTextMessageManager.getSplitMessages(getMessage.map(item));
                if (CollectionUtil.isEmpty(messages)) {
                    result.add(item);
                } else {
                    for (Message msg : messages) {
                        result.add(setMessage.map(item, msg.getCode()));
                    }
                }
            }
        }
        return result;
    }

    /**
     * Composes the messages held inside each item, then writes each composed message back into the
     * item that carries the same code. The callback receives null for null input or null compose
     * output. It is not called at all on error, so the caller posts nothing for the version it
     * reserved.
     */
    private <T> void messageDataCompose(final List<T> msgList, CollectionUtil.FuncMap<T, MsgCode> getCode,
                                        CollectionUtil.FuncMap<T, Message> getMessage,
                                        final Action2<T, Message> setMessage,
                                        final Consumer<List<T>> callback) {
        if (msgList == null) {
            callback.accept(null);
            return;
        }
        //一个code通常对应多个item，这里只处理code相同的情况下，消息composed处理结果完全相同的事实
        final Map<MsgCode, T> map = CollectionUtil.collectionToMap(msgList, getCode);
        dataCompose.handleMsg(CollectionUtil.listConvert(msgList, getMessage), null, false, new DataCallback<List<Message>>() {
            @Override
            public void onData(List<Message> data) {
                // A null result from compose is passed on as null rather than as an empty list.
                if (data == null) {
                    callback.accept(null);
                    return;
                }
                List<T> outMsgList = new ArrayList<>();
                for (Message message : data) {
                    // If compose returns a code that no input item had, t is null, and that null
                    // is still added to the output list.
                    T t = map.get(message.getCode());
                    if (t != null) {
                        setMessage.call(t, message);
                    }
                    outMsgList.add(t);
                }
                callback.accept(outMsgList);
            }

            @Override
            public void onError(String errorCode, String errorMsg, Object postData) {
                // In debug builds the error is thrown; in other builds it is only logged and the
                // callback is skipped.
                if (Env.isDebug()) {
                    throw new DataSDKRuntimeException(errorCode, errorMsg, postData);
                }
                MessageLog.e(TAG, "messageDataCompose error, s = " + errorCode + ", s1 = " + errorMsg);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void onMessageArrive(List<Message> list) {
        // A null list counts as zero, and the log shows the text "null" in place of a size.
        int listSize = list == null ? 0 : list.size();
        totalSize += listSize;
        MessageLog.i(TAG, "onMessageArrive(" + (list == null?"null":list.size()) + ", total = " + totalSize);
        // The version is taken here, before the asynchronous compose call, so it reflects the
        // order in which callbacks arrived.
        long eventId = orderPreservingEventPost.generateEventVersion();

        // The items are Messages themselves, so the getter is identity and the setter simply
        // returns the part.
        List<Message> processList = splitImageText(list, message -> message, (message1, message2) -> message2);
        dataCompose.handleMsg(processList, null, false, new DataCallback<List<Message>>() {
            @Override
            public void onData(List<Message> data) {
                MessageLog.i(TAG, "onMessageArrive afterCompose(" + (data == null?"null" :data.size()));
                // Type 1 is dispatched to onMessageArrive by PostEventImpl.
                orderPreservingEventPost.postEvent(new OrderPreservingEvent<>(eventId, 1, data));
            }

            @Override
            public void onError(String errorCode, String errorMsg, Object postData) {
                // The error is logged before the debug throw, so the log line exists in every
                // build. No event is posted for this version.
                MessageLog.e(TAG, "onMessageArrive error, s = " + errorCode + ", s1 = " + errorMsg);
                if (Env.isDebug()) {
                    throw new DataSDKRuntimeException(errorCode, errorMsg, postData);
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void onMessageSend(List<SendMessageProgress> list) {
        MessageLog.i(TAG, "onMessageSend(" + list);
        long eventId = orderPreservingEventPost.generateEventVersion();
        // Send progress is not split into image-text parts. The composed message is written back
        // into the same SendMessageProgress object, which is then posted as type 2.
        messageDataCompose(list, item -> item.getMessage().getCode(), item -> item.getMessage(), (item, msg) -> item.setMessage(msg), message -> {
            MessageLog.i(TAG, "onMessageSend afterCompose(" + message);
            orderPreservingEventPost.postEvent(new OrderPreservingEvent<List<SendMessageProgress>>(eventId, 2, message));
        });
    }

    @Override
    public void onMessageUpdate(List<NtfMessageUpdate> list) {
        MessageLog.i(TAG, "onMessageUpdate(" + list);
        long eventId = orderPreservingEventPost.generateEventVersion();
        // Each part gets a new NtfMessageUpdate that carries the original delta, so each part
        // reports the same change set. The composed list is posted as type 0.
        List<NtfMessageUpdate> processList = splitImageText(list, item -> item.getMessage(), (item, msg) -> {
            NtfMessageUpdate ntfMessageUpdate = new NtfMessageUpdate();
            ntfMessageUpdate.setDelta(item.getDelta());
            ntfMessageUpdate.setMessage(msg);
            return ntfMessageUpdate;
        });
        messageDataCompose(processList, item -> item.getMessage().getCode(), item -> item.getMessage(), (item, msg) -> item.setMessage(msg), message -> {
            MessageLog.i(TAG, "onMessageUpdate afterCompose(" + message);
            orderPreservingEventPost.postEvent(new OrderPreservingEvent<List<NtfMessageUpdate>>(eventId, 0, message));
        });
    }

    @Override
    public void onMessageDelete(List<NtfMessageStatusUpdate> list) {
        MessageLog.i(TAG, "onMessageDelete(" + list);
        // Every part of a split message gets its own delete notice, with the status and
        // conversation code copied from the original. There is no compose step here, so the
        // version is taken at posting time.
        List<NtfMessageStatusUpdate> resultList = getSplitImageTextFromCache(list, item -> item.getCode(), (item, code) -> {
            NtfMessageStatusUpdate update = new NtfMessageStatusUpdate();
            update.setStatus(item.getStatus());
            update.setConversationCode(item.getConversationCode());
            update.setCode(code);
            return update;
        });
        // Type 3 maps to onMessageDelete.
        orderPreservingEventPost.postEvent(new OrderPreservingEvent<List<NtfMessageStatusUpdate>>(orderPreservingEventPost.generateEventVersion(), 3, resultList));
    }

    @Override
    public void onMessageDeleteByConversation(List<NtfDeleteConversationMessage> list) {
        MessageLog.i(TAG, "onMessageDeleteByConversation(" + list);
        // Forwarded as is under type 6, with no splitting or compose step.
        orderPreservingEventPost.postEvent(new OrderPreservingEvent<List<NtfDeleteConversationMessage>>(orderPreservingEventPost.generateEventVersion(), 6, list));
    }

    @Override
    public void onMessageRevoke(List<NtfMessageStatusUpdate> list) {
        MessageLog.i(TAG, "onMessageRevoke(" + list);
        // The same expansion as delete is applied, but the list is posted as type 4 so that
        // listeners get onMessageRevoke.
        List<NtfMessageStatusUpdate> resultList = getSplitImageTextFromCache(list, item -> item.getCode(), (item, code) -> {
            NtfMessageStatusUpdate update = new NtfMessageStatusUpdate();
            update.setStatus(item.getStatus());
            update.setConversationCode(item.getConversationCode());
            update.setCode(code);
            return update;
        });
        orderPreservingEventPost.postEvent(new OrderPreservingEvent<List<NtfMessageStatusUpdate>>(orderPreservingEventPost.generateEventVersion(), 4, resultList));
    }

    @Override
    public void onMessageReadStatus(List<NtfMessageReadState> list) {
        MessageLog.i(TAG, "onMessageReadStatus(" + list);
        // The read state is copied onto each part's notice, and the list is posted as type 5.
        List<NtfMessageReadState> resultList = getSplitImageTextFromCache(list, item -> item.getCode(), (item, code) -> {
            NtfMessageReadState update = new NtfMessageReadState();
            update.setState(item.getState());
            update.setConversationCode(item.getConversationCode());
            update.setCode(code);
            return update;
        });
        orderPreservingEventPost.postEvent(new OrderPreservingEvent<List<NtfMessageReadState>>(orderPreservingEventPost.generateEventVersion(), 5, resultList));
    }

    @Override
    public void onMessageDeleteByTag(List<TagInfo> list) {
        MessageLog.i(TAG, "onMessageDeleteByTag(" + list);
        // Forwarded as is under type 7.
        orderPreservingEventPost.postEvent(new OrderPreservingEvent<List<TagInfo>>(orderPreservingEventPost.generateEventVersion(), 7, list));
    }

    @Override
    public void init() {

    }

    @Override
    public void unInit() {
        // Only this instance's poster is handed the uninit call; the static executor is not shut
        // down here and stays shared by other instances.
        orderPreservingEventPost.unInit();
    }

    // Dispatches ordered events to the listeners by event type
    private class PostEventImpl implements Function1<OrderPreservingEvent<?>, Unit> {

        /**
         * Maps each type number back to a listener method: 0 update, 1 arrive, 2 send, 3 delete, 4
         * revoke, 5 read status, 6 delete by conversation, 7 delete by tag. The content is cast
         * without a check, so the type given when posting must match the payload list. Every
         * listener in the list receives the same list object.
         */
        @Override
        public Unit invoke(OrderPreservingEvent<?> event) {
            switch (event.getEventType()) {
                case 1:
                    if (!CollectionUtil.isEmpty(eventListenerList)) {
                        for (MessageService.EventListener listener : eventListenerList) {
                            listener.onMessageArrive((List<Message>) event.getContent());
                        }
                    }
                    break;
                case 2:
                    if (!CollectionUtil.isEmpty(eventListenerList)) {
                        for (MessageService.EventListener listener : eventListenerList) {
                            listener.onMessageSend((List<SendMessageProgress>) event.getContent());
                        }
                    }
                    break;
                case 0:
                    if (!CollectionUtil.isEmpty(eventListenerList)) {
                        for (MessageService.EventListener listener : eventListenerList) {
                            listener.onMessageUpdate((List<NtfMessageUpdate>) event.getContent());
                        }
                    }
                    break;
                case 3:
                    if (!CollectionUtil.isEmpty(eventListenerList)) {
                        for (MessageService.EventListener listener : eventListenerList) {
                            listener.onMessageDelete((List<NtfMessageStatusUpdate>) event.getContent());
                        }
                    }
                    break;
                case 6:
                    if (!CollectionUtil.isEmpty(eventListenerList)) {
                        for (MessageService.EventListener listener : eventListenerList) {
                            listener.onMessageDeleteByConversation((List<NtfDeleteConversationMessage>) event.getContent());
                        }
                    }
                    break;
                case 4:
                    if (!CollectionUtil.isEmpty(eventListenerList)) {
                        for (MessageService.EventListener listener : eventListenerList) {
                            listener.onMessageRevoke((List<NtfMessageStatusUpdate>) event.getContent());
                        }
                    }
                    break;
                case 5:
                    if (!CollectionUtil.isEmpty(eventListenerList)) {
                        for (MessageService.EventListener listener : eventListenerList) {
                            listener.onMessageReadStatus((List<NtfMessageReadState>) event.getContent());
                        }
                    }
                    break;
                case 7:
                    if (!CollectionUtil.isEmpty(eventListenerList)) {
                        for (MessageService.EventListener listener : eventListenerList) {
                            listener.onMessageDeleteByTag((List<TagInfo>) event.getContent());
                        }
                    }
                    break;

                default:
                    // Any type number other than 0 to 7 ends with a RuntimeException on the
                    // dispatch thread.
                    throw new RuntimeException("not supported, event = " + event);
            }
            return null;
        }
    }
}
