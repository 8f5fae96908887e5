/*
 * Static pass-throughs to the message SDK's conversation service. Every method asks
 * DataRelationsService for the conversation facade. When that facade arrives non-null, the method
 * forwards its arguments and the caller's DataCallback unchanged, and the facade does the work and
 * answers through that callback. The forward runs inside the library-load callback rather than
 * directly in the method. If the load fails or the facade is null, the DataCallback is never
 * invoked, so callers cannot count on an answer in those cases.
 */
package com.taobao.quatavio.service.conversationdataservice;

import com.taobao.message.datasdk.facade.inter.IConversationServiceFacade;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.msg.ConversationService;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.ConversationIdentifier;

import java.util.List;
import java.util.Map;

public class MJConversationServiceFacade {
    /**
     * Cursor and limit are handed on as given; paging, and what a null cursor means, are decided
     * by the facade.
     */
    public static void listConversation(final Conversation cursor, final int limit, final Map<String, Object> extInfo,
                                         final DataCallback<List<Conversation>> callback){
        DataRelationsService.getIConversationServiceFacade(new DataRelationsService.IFacadeCallback<IConversationServiceFacade>() {
            @Override
            public void callback(IConversationServiceFacade conversationServiceFacade) {
                // A null facade ends the call silently, and the callback gets neither data nor an
                // error. The same guard comes before every forward in this class.
                if (conversationServiceFacade==null)
                    return;

                conversationServiceFacade.listConversation(cursor,limit,extInfo,callback);
            }
        });
    }

    /**
     * Looks up conversations by their ccodes; an empty or null list is passed through unchecked.
     */
    public static void listConversationByCCodes(final List<String> ccodes, final Map<String, Object> extInfo,
                                       final DataCallback<List<Conversation>> callback){
        DataRelationsService.getIConversationServiceFacade(new DataRelationsService.IFacadeCallback<IConversationServiceFacade>() {
            @Override
            public void callback(IConversationServiceFacade conversationServiceFacade) {
                if (conversationServiceFacade==null)
                    return;

                conversationServiceFacade.listConversationByCCodes(ccodes,extInfo,callback);
            }
        });
    }

    /**
     * Same path with no cursor or limit; the facade returns its full list through the callback.
     */
    public static void listAllConversation(final Map<String, Object> extInfo,
                                         final DataCallback<List<Conversation>> callback){
        DataRelationsService.getIConversationServiceFacade(new DataRelationsService.IFacadeCallback<IConversationServiceFacade>() {
            @Override
            public void callback(IConversationServiceFacade conversationServiceFacade) {
                if (conversationServiceFacade==null)
                    return;

                conversationServiceFacade.listAllConversation(extInfo,callback);
            }
        });
    }

    /**
     * The result arrives as a Map of String to Boolean from the facade; this method neither checks
     * nor alters it.
     */
    public static void deleteConversationByCcodes(final List<String> ccodes, final Map<String, Object> extInfo,
                                       final DataCallback<Map<String, Boolean>> callback){
        DataRelationsService.getIConversationServiceFacade(new DataRelationsService.IFacadeCallback<IConversationServiceFacade>() {
            @Override
            public void callback(IConversationServiceFacade conversationServiceFacade) {
                if (conversationServiceFacade==null)
                    return;

                conversationServiceFacade.deleteConversationByCcodes(ccodes,extInfo,callback);
            }
        });
    }

    /***
     * 按照对话身份批量拉取多个对话
     * @param targets
     * @param extInfo
     * @param callback
     */
    public static void listConversationByIdentifiers(final List<ConversationIdentifier> targets, final Map<String, Object> extInfo,
                                                     final DataCallback<List<Conversation>> callback){
        DataRelationsService.getIConversationServiceFacade(new DataRelationsService.IFacadeCallback<IConversationServiceFacade>() {
            @Override
            public void callback(IConversationServiceFacade conversationServiceFacade) {
                if (conversationServiceFacade==null)
                    return;

                // The list is captured by reference and read only when the facade arrives, so
                // changes the caller makes to it before then reach the request.
                conversationServiceFacade.listConversationByIdentifiers(targets,extInfo,callback);
            }
        });
    }

    /**
     * Forwards only extInfo and the callback; the Boolean result is whatever the facade reports.
     */
    public static void deleteAllConversation(final Map<String, Object> extInfo,
                                             final DataCallback<Boolean> callback){
        DataRelationsService.getIConversationServiceFacade(new DataRelationsService.IFacadeCallback<IConversationServiceFacade>() {
            @Override
            public void callback(IConversationServiceFacade conversationServiceFacade) {
                if (conversationServiceFacade==null)
                    return;

                conversationServiceFacade.deleteAllConversation(extInfo,callback);
            }
        });
    }

    /***
     * 修改指定会话的位置
     * @param ccode
     * @param position
     * @param callback
     */
    public static void modifyConversationPosition(final String ccode, final int position, final DataCallback<Boolean> callback){
        // ccode and position are forwarded unvalidated; what a position value means is defined by
        // the facade.
        DataRelationsService.getIConversationServiceFacade(new DataRelationsService.IFacadeCallback<IConversationServiceFacade>() {
            @Override
            public void callback(IConversationServiceFacade conversationServiceFacade) {
                if (conversationServiceFacade==null)
                    return;

                conversationServiceFacade.modifyConversationPosition(ccode,position,callback);
            }
        });
    }

    /**
     * 批量设置会话消息标记为readed
     * @param extInfo
     * @param callback
     */
    public static void markAllConversationReaded(final Map<String, Object> extInfo, final DataCallback<Boolean> callback){
        // Takes no ccode, only extInfo, so which conversations get marked is left to the facade.
        DataRelationsService.getIConversationServiceFacade(new DataRelationsService.IFacadeCallback<IConversationServiceFacade>() {
            @Override
            public void callback(IConversationServiceFacade conversationServiceFacade) {
                if (conversationServiceFacade==null)
                    return;

                conversationServiceFacade.markAllConversationReaded(extInfo, callback);
            }
        });
    }

    /***
     * 清空at自己的消息
     * @param ccode
     * @param extInfo
     * @param callback
     */
    public static void clearConversationAtMessage(final String ccode, final Map<String, Object> extInfo,final DataCallback<Boolean> callback){
        // The ccode is not checked here; an unknown ccode is left for the facade to answer through
        // the callback.
        DataRelationsService.getIConversationServiceFacade(new DataRelationsService.IFacadeCallback<IConversationServiceFacade>() {
            @Override
            public void callback(IConversationServiceFacade conversationServiceFacade) {
                if (conversationServiceFacade==null)
                    return;

                conversationServiceFacade.clearConversationAtMessage(ccode,extInfo,callback);
            }
        });
    }

    /***
     * 关闭/打开会话消息免打扰开关
     * @param ccode
     * @param swt
     * @param callback
     */
    public static void modifyConversationRemindSwtByCcode(final String ccode, final int swt, final DataCallback<Boolean> callback){
        // swt is an int passed through untouched; its accepted values are defined by the facade,
        // not here.
        DataRelationsService.getIConversationServiceFacade(new DataRelationsService.IFacadeCallback<IConversationServiceFacade>() {
            @Override
            public void callback(IConversationServiceFacade conversationServiceFacade) {
                if (conversationServiceFacade==null)
                    return;

                conversationServiceFacade.modifyConversationRemindSwtByCcode(ccode,swt,callback);
            }
        });
    }

    /**
     * Registration itself waits for the library load and a non-null facade, so a listener added
     * here receives nothing if either never happens.
     */
    public static void addEventListener(final ConversationService.EventListener eventListener){
        DataRelationsService.getIConversationServiceFacade(new DataRelationsService.IFacadeCallback<IConversationServiceFacade>() {
            @Override
            public void callback(IConversationServiceFacade conversationServiceFacade) {
                if (conversationServiceFacade==null)
                    return;

                conversationServiceFacade.addEventListener(eventListener);
            }
        });
    }

    /**
     * Removal takes its own trip through the library check, so it is subject to the same load and
     * null guards as addEventListener.
     */
    public static void removeEventListener(final ConversationService.EventListener eventListener){
        DataRelationsService.getIConversationServiceFacade(new DataRelationsService.IFacadeCallback<IConversationServiceFacade>() {
            @Override
            public void callback(IConversationServiceFacade conversationServiceFacade) {
                if (conversationServiceFacade==null)
                    return;

                conversationServiceFacade.removeEventListener(eventListener);
            }
        });
    }
}
