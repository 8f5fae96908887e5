/* Stand-in for the message SDK wrapper (com.taobao.messagesdkwrapper.*): no server; messages sent are kept and reported sent. See README. */
package com.taobao.messagesdkwrapper.messagesdk.msg.model;

import com.taobao.messagesdkwrapper.messagesdk.model.Target;

import java.io.Serializable;
import java.util.Map;
import java.util.Objects;

/** What a conversation is with: the target, the business type and entity type. */
public class ConversationIdentifier implements Serializable {
    private Target target;
    private String bizType;
    private String entityType;
    private Map<String, String> createContext;

    public ConversationIdentifier() {
    }

    public ConversationIdentifier(Target target, String bizType, String entityType) {
        this.target = target;
        this.bizType = bizType;
        this.entityType = entityType;
    }

    public Target getTarget() {
        return target;
    }

    public void setTarget(Target target) {
        this.target = target;
    }

    public String getBizType() {
        return bizType;
    }

    public void setBizType(String bizType) {
        this.bizType = bizType;
    }

    public String getEntityType() {
        return entityType;
    }

    public void setEntityType(String entityType) {
        this.entityType = entityType;
    }

    public Map<String, String> getCreateContext() {
        return createContext;
    }

    public void setCreateContext(Map<String, String> createContext) {
        this.createContext = createContext;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ConversationIdentifier)) {
            return false;
        }
        ConversationIdentifier c = (ConversationIdentifier) o;
        return Objects.equals(target, c.target) && Objects.equals(bizType, c.bizType) && Objects.equals(entityType, c.entityType);
    }

    @Override
    public int hashCode() {
        return Objects.hash(target, bizType, entityType);
    }
}
