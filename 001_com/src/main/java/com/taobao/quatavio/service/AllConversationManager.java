/*
 * Process-wide cache of conversations keyed by conversation code, created lazily with
 * double-checked locking. updateConversations replaces the whole contents. The two queries map a
 * code to the target id stored for that conversation, depending on its target type: type "-1"
 * answers queryGroupId and type "3" answers queryTargetUserId.
 */
package com.taobao.quatavio.service;

import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;

import java.util.List;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

public class AllConversationManager {

    /**
     * volatile is what lets the unlocked first check in getInstance see a fully built instance.
     */
    private transient static volatile AllConversationManager instance;
    private ConcurrentHashMap<String, Conversation> concurrentHashMap = new ConcurrentHashMap<String, Conversation>();

    private AllConversationManager(){
    }
    public static AllConversationManager getInstance(){
        if(instance == null ){
            synchronized (AllConversationManager.class) {
                if(instance == null){
                    instance = new AllConversationManager();
                }
            }
        }
        return instance;
    }

    /**
     * Returns the live map, so changes made by a caller affect every later query and update.
     */
    public ConcurrentHashMap<String, Conversation> getConcurrentHashMap() {
        return concurrentHashMap;
    }

    /**
     * Returns null for a null or unknown code, a missing identifier or target, or any target type
     * other than "-1".
     */
    public String queryGroupId(String conversationCode){
        if(conversationCode != null){
            Conversation conversation = concurrentHashMap.get(conversationCode);
            if(conversation != null && conversation.getConversationIdentifier() != null &&
                    conversation.getConversationIdentifier().getTarget() != null && Objects.equals(conversation.getConversationIdentifier().getTarget().getTargetType(), "-1")){
                return conversation.getConversationIdentifier().getTarget().getTargetId();
            }
        }
        return null;
    }

    /**
     * Same checks as queryGroupId, but matches target type "3".
     */
    public String queryTargetUserId(String conversationCode){
        if(conversationCode != null){
            Conversation conversation = concurrentHashMap.get(conversationCode);
            if(conversation != null && conversation.getConversationIdentifier() != null &&
                    conversation.getConversationIdentifier().getTarget() != null && Objects.equals(conversation.getConversationIdentifier().getTarget().getTargetType(), "3")){
                return conversation.getConversationIdentifier().getTarget().getTargetId();
            }
        }
        return null;
    }

    public void updateConversations(List<Conversation> newItems){
        // Clearing first drops conversations missing from newItems; a reader running between the
        // clear and the puts can see a partial map. For duplicate codes, the last one in the list
        // wins.
        concurrentHashMap.clear();
        if(newItems != null){
            for (Conversation conversation:newItems) {
                concurrentHashMap.put(conversation.getConversationCode(),conversation);
            }
        }
    }
}
