/*
 * Mutable record that the chat-opening parse steps pass from one to the next. Each step reads its
 * public fields and overwrites some of them, such as ccode, targetType, bizType, targetId,
 * entityType, dataSourceType and profile.
 */
package com.taobao.message.chat.page.chat.chatparser;

import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MsgCode;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.Profile;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ChatIntentContext {

    public Conversation conversation;

    public String ccode;

    public String contactId;

    public String targetId;

    public String targetNick;

    public String targetUid;

    public String entityType;

    public String dataSourceType;

    public String targetType;

    public String sceneParam;

    public String accessKey;

    public String accessSecret;

    public String bizConfigCode;

    public String identifier;

    public String source;

    /**
     * The biz type steps treat -1 as not yet resolved, and the profile step treats 0 the same way.
     */
    public int bizType;

    public Profile profile;

    /**
     * Being a ConcurrentHashMap, this map rejects null keys and null values with a
     * NullPointerException.
     */
    public Map<String, Object> contextMap = new ConcurrentHashMap<>();

    public MsgCode mMsgCode;

}
