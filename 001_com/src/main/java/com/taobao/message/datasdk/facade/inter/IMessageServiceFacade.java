/*
 * Lists the message operations of one facade, scoped by IdentifierSupport. Every call answers
 * through a DataCallback. The paged reads (by filter, by conversation code, by tag) share one
 * shape: a cursor Message, a page size and a FetchType, answered with a MessageResult. Batch
 * writes that can end differently per item answer with maps keyed by MsgCode, conversation code or
 * TagInfo.
 */
package com.taobao.message.datasdk.facade.inter;

import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.msg.MessageService;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.FetchType;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MessageFilter;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MessageResult;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MessageUpdateData;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MsgLocate;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.SendMessageModel;

import java.util.List;
import java.util.Map;

import com.taobao.messagesdkwrapper.internal.tool.support.IdentifierSupport;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MsgCode;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.TagInfo;

/**
 * The messages of one account and data source.
 */
public interface IMessageServiceFacade extends IdentifierSupport {

    void addEventListener(MessageService.EventListener listener);

    void removeEventListener(MessageService.EventListener listener);

    /** A page of the target's messages that pass the filter, from the cursor message on. */
    void listMessageByFilter(String target, MessageFilter filter, Message cursorMessage, int pageSize,
                             FetchType fetchType, Map<String, Object> config, DataCallback<MessageResult> callback);

    /**
     * Looks messages up by a list of MsgLocate values instead of a conversation and cursor, and
     * answers with a plain List.
     */
    void listMessageByMessageCode(List<MsgLocate> messageCodes, Map<String, Object> config,
                                  DataCallback<List<Message>> callback);

    /**
     * The callback gets MessageUpdateData values back, in the same type that was sent.
     */
    void updateMessage(List<MessageUpdateData> messages, Map<String, Object> config,
                       DataCallback<List<MessageUpdateData>> callback);

    /** Sends the messages; the callback gets the messages as stored. */
    void sendMessages(List<SendMessageModel> messages, Map<String, Object> config,
                      DataCallback<List<Message>> callback);

    /**
     * Answers per message, keyed by MsgCode, so each message's outcome is reported apart.
     */
    void deleteMessage(List<Message> messages, Map<String, Object> extInfo, DataCallback<Map<MsgCode, Boolean>> callback);

    /**
     * Answers per conversation code, as a map of String to Boolean.
     */
    void deleteMessageByConversationCodes(List<String> conversationCodes, Map<String, Object> extInfo, DataCallback<Map<String, Boolean>> callback);

    void deleteMessageByTags(List<TagInfo> tagInfos, Map<String, Object> extInfo, DataCallback<Map<TagInfo, Boolean>> callback);

    /**
     * Has the same paging parameters and MessageResult answer as listMessageByFilter, with a
     * conversation code in place of the target and filter.
     */
    void listMessageByConversationCode(String code, Message cursor, int size, FetchType type, Map<String, Object> extInfo, DataCallback<MessageResult> callback);

    void listMessageByTag(TagInfo tagInfo, Message cursor, int size, FetchType type, Map<String, Object> extInfo, DataCallback<MessageResult> callback);

    /**
     * Takes Message values already built, unlike sendMessages, which takes SendMessageModel.
     */
    void reSendMessage(List<Message> messages, Map<String, Object> extInfo, DataCallback<List<Message>> callback);

    /**
     * Answers per MsgCode, like deleteMessage.
     */
    void revokeMessage(List<Message> messages, Map<String, Object> extInfo, DataCallback<Map<MsgCode, Boolean>> callback);

    /**
     * Takes SendMessageModel values and answers with a List of Message, like sendMessages; here
     * the map is named context instead of config.
     */
    void sendLocalMessages(List<SendMessageModel> messages, Map<String, Object> context, DataCallback<List<Message>> callback);

    void setMessageReaded(List<Message> messages, Map<String, Object> extInfo, DataCallback<List<Message>> callback);
}
