/*
 * Forwards message operations (event listeners, sending, resending, revoking, deleting, listing,
 * marking read and updating) to the IMessageServiceFacade that
 * DataRelationsService.getMessageService passes to a callback. Most methods capture their
 * arguments as final and call the same-named facade method. When the facade is null they return
 * early without calling the caller's DataCallback. Event listeners are handled differently through
 * the static msgEventFailListener list: addEventListener queues a listener when the facade is
 * null, reAddFailEventListener later registers and clears the queue, and removeEventListener
 * purges it. sendMessages also differs from the rest, because it splits its list and makes one
 * facade call per model.
 */
package com.taobao.quatavio.service.conversationdataservice;

import com.taobao.message.datasdk.facade.inter.IMessageServiceFacade;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.msg.MessageService;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.FetchType;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MessageResult;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MessageUpdateData;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MsgCode;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MsgLocate;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.SendMessageModel;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.TagInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class MJMessageServiceFacade {

    /**
     * Holds listeners whose registration found no facade. It is filled in addEventListener,
     * drained in reAddFailEventListener, and removeEventListener takes its listener out.
     */
    private static List<MessageService.EventListener> msgEventFailListener = new ArrayList<>();

    public static void addEventListener(final MessageService.EventListener listener) {
        DataRelationsService.getMessageService(new DataRelationsService.IFacadeCallback<IMessageServiceFacade>() {
            @Override
            public void callback(IMessageServiceFacade instance) {
                if (instance == null) {
                    // The listener is queued instead of dropped, so it is not lost if a facade
                    // becomes available later. It stays here until reAddFailEventListener runs
                    // with a facade or removeEventListener is called for it.
                    msgEventFailListener.add(listener);
                    return;
                }
                // When a facade is present the listener is registered directly and never enters
                // msgEventFailListener.
                instance.addEventListener(listener);
            }
        });

    }

    public static void deleteMessage(final List<Message> messages, final Map<String, Object> extInfo, final DataCallback<Map<MsgCode, Boolean>> callback) {
        DataRelationsService.getMessageService(new DataRelationsService.IFacadeCallback<IMessageServiceFacade>() {
            @Override
            public void callback(IMessageServiceFacade instance) {
                if (instance == null) {
                    return;
                }
                instance.deleteMessage(messages,extInfo,callback);
            }
        });
    }

    public static void deleteMessageByConversationCodes(final List<String> conversationCodes, final Map<String, Object> extInfo, final DataCallback<Map<String, Boolean>> callback) {
        DataRelationsService.getMessageService(new DataRelationsService.IFacadeCallback<IMessageServiceFacade>() {
            @Override
            public void callback(IMessageServiceFacade instance) {
                if (instance == null) {
                    return;
                }
                instance.deleteMessageByConversationCodes(conversationCodes,extInfo,callback);
            }
        });

    }

    public static void deleteMessageByTags(final List<TagInfo> tagInfos, final Map<String, Object> extInfo, final DataCallback<Map<TagInfo, Boolean>> callback) {
        DataRelationsService.getMessageService(new DataRelationsService.IFacadeCallback<IMessageServiceFacade>() {
            @Override
            public void callback(IMessageServiceFacade instance) {
                if (instance == null) {
                    return;
                }
                instance.deleteMessageByTags(tagInfos,extInfo,callback);
            }
        });
    }

    /**
     * cursor, size and type are forwarded as given. This method does not check size for zero or
     * negative values, so paging rules are left to the facade.
     */
    public static void listMessageByConversationCode(final String code, final Message cursor, final int size, final FetchType type, final Map<String, Object> extInfo, final DataCallback<MessageResult> callback) {
        DataRelationsService.getMessageService(new DataRelationsService.IFacadeCallback<IMessageServiceFacade>() {
            @Override
            public void callback(IMessageServiceFacade instance) {
                if (instance == null) {
                    return;
                }
                instance.listMessageByConversationCode(code,cursor,size,type,extInfo,callback);
            }
        });
    }

    /**
     * Messages are located by a list of MsgLocate values in a single call, and the result is a
     * List<Message>.
     */
    public static void listMessageByMessageCode(final List<MsgLocate> msgCodes, final Map<String, Object> extInfo, final DataCallback<List<Message>> callback) {
        DataRelationsService.getMessageService(new DataRelationsService.IFacadeCallback<IMessageServiceFacade>() {
            @Override
            public void callback(IMessageServiceFacade instance) {
                if (instance == null) {
                    return;
                }
                instance.listMessageByMessageCode(msgCodes,extInfo,callback);
            }
        });
    }

    /**
     * Takes the same paging arguments as listMessageByConversationCode (cursor, size, type), but
     * selects messages by a TagInfo instead of a conversation code string.
     */
    public static void listMessageByTag(final TagInfo tagInfo, final Message cursor, final int size, final FetchType type, final Map<String, Object> extInfo, final DataCallback<MessageResult> callback) {
        DataRelationsService.getMessageService(new DataRelationsService.IFacadeCallback<IMessageServiceFacade>() {
            @Override
            public void callback(IMessageServiceFacade instance) {
                if (instance == null) {
                    return;
                }
                instance.listMessageByTag(tagInfo,cursor,size,type,extInfo,callback);
            }
        });
    }

    /**
     * Nothing in this class calls this method, so a queued listener stays unregistered until a
     * caller invokes it with a facade available. Calling it while the facade is still null returns
     * early and leaves the queue untouched.
     */
    public static void reAddFailEventListener() {
        DataRelationsService.getMessageService(new DataRelationsService.IFacadeCallback<IMessageServiceFacade>() {
            @Override
            public void callback(IMessageServiceFacade instance) {
                if (instance == null) {
                    return;
                }
                try {
                    // Queued listeners are registered in the order they were queued, which is the
                    // order in which their addEventListener calls found a null facade.
                    for (MessageService.EventListener listener:msgEventFailListener) {
                        instance.addEventListener(listener);
                    }
                    // The clear runs only after the whole loop finishes. If any addEventListener
                    // call throws, the clear is skipped and the entire queue stays for the next
                    // call, including listeners already registered in this pass.
                    msgEventFailListener.clear();
                }catch (Exception e){
                    // The exception is printed and not rethrown, so the caller of
                    // reAddFailEventListener gets no sign that registration failed.
                    e.printStackTrace();
                }
            }
        });

    }

    public static void reSendMessage(final List<Message> messages, final Map<String, Object> extInfo, final DataCallback<List<Message>> callback) {
        DataRelationsService.getMessageService(new DataRelationsService.IFacadeCallback<IMessageServiceFacade>() {
            @Override
            public void callback(IMessageServiceFacade instance) {
                if (instance == null) {
                    return;
                }
                instance.reSendMessage(messages,extInfo,callback);
            }
        });
    }

    /**
     * Removal also takes every queued copy of the listener out of msgEventFailListener, so
     * reAddFailEventListener will not add it later.
     */
    public static void removeEventListener(final MessageService.EventListener listener) {
        DataRelationsService.getMessageService(new DataRelationsService.IFacadeCallback<IMessageServiceFacade>() {
            @Override
            public void callback(IMessageServiceFacade instance) {
                // The purge happens before the null check, so a listener queued earlier is dropped
                // even when no facade is available now. Entries are matched through the listener's
                // equals via Collections.singleton.
                msgEventFailListener.removeAll(Collections.singleton(listener));
                if (instance == null) {
                    return;
                }
                // Unregistering from the facade covers listeners that were added directly, the
                // ones that never entered the queue.
                instance.removeEventListener(listener);
            }
        });

    }

    /**
     * As with deleteMessage, the result is keyed by MsgCode, and the whole messages list goes to
     * the facade in one call.
     */
    public static void revokeMessage(final List<Message> messages, final Map<String, Object> extInfo, final DataCallback<Map<MsgCode, Boolean>> callback) {
        DataRelationsService.getMessageService(new DataRelationsService.IFacadeCallback<IMessageServiceFacade>() {
            @Override
            public void callback(IMessageServiceFacade instance) {
                if (instance == null) {
                    return;
                }
                instance.revokeMessage(messages,extInfo,callback);
            }
        });
    }

    /**
     * The whole list is handed over in one call, unlike sendMessages. Its map parameter is named
     * context but sits in the same position as extInfo in the facade call.
     */
    public static void sendLocalMessages(final List<SendMessageModel> messages, final Map<String, Object> context, final DataCallback<List<Message>> callback) {
        DataRelationsService.getMessageService(new DataRelationsService.IFacadeCallback<IMessageServiceFacade>() {
            @Override
            public void callback(IMessageServiceFacade instance) {
                if (instance == null) {
                    return;
                }
                instance.sendLocalMessages(messages,context,callback);
            }
        });

    }

    public static void sendMessages(final List<SendMessageModel> messages, final Map<String, Object> extInfo, final DataCallback<List<Message>> callback) {
        DataRelationsService.getMessageService(new DataRelationsService.IFacadeCallback<IMessageServiceFacade>() {
            @Override
            public void callback(IMessageServiceFacade instance) {
                if (instance == null) {
                    return;
                }
                // Each SendMessageModel gets its own one-element list and its own facade call, in
                // list order, and the same callback is passed to every call. For example, three
                // models produce three sendMessages calls of one element each, so callback can be
                // reached by the facade up to three times instead of once. An empty list makes no
                // call, so callback is not invoked.
                for (SendMessageModel model:messages){
                    // A new list is built for each model, so a list already passed to the facade
                    // is never changed by a later iteration.
                    List<SendMessageModel> tempList = new ArrayList<>();
                    tempList.add(model);
                    instance.sendMessages(tempList,extInfo,callback);
                }

            }
        });
    }

    /**
     * The messages list is forwarded in one call, and the callback's result type is a
     * List<Message>.
     */
    public static void setMessageReaded(final List<Message> messages, final Map<String, Object> extInfo, final DataCallback<List<Message>> callback) {
        DataRelationsService.getMessageService(new DataRelationsService.IFacadeCallback<IMessageServiceFacade>() {
            @Override
            public void callback(IMessageServiceFacade instance) {
                if (instance == null) {
                    return;
                }
                instance.setMessageReaded(messages,extInfo,callback);
            }
        });
    }

    /**
     * MessageUpdateData entries go to the facade in one call, and the callback's result is a list
     * of the same element type.
     */
    public static void updateMessage(final List<MessageUpdateData> messages, final Map<String, Object> extInfo, final DataCallback<List<MessageUpdateData>> callback) {
        DataRelationsService.getMessageService(new DataRelationsService.IFacadeCallback<IMessageServiceFacade>() {
            @Override
            public void callback(IMessageServiceFacade instance) {
                if (instance == null) {
                    return;
                }
                instance.updateMessage(messages,extInfo,callback);
            }
        });

    }
}
