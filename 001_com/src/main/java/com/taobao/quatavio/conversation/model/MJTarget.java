/*
 * Identifies a conversation peer by targetId and targetType. equals and hashCode use both fields,
 * which lets ConversationMsgModel compare targets by value.
 */
package com.taobao.quatavio.conversation.model;

import java.util.Objects;

public class MJTarget {
    public String targetId;
    public String targetType;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        MJTarget target = (MJTarget) o;
        return Objects.equals(targetId, target.targetId) &&
                Objects.equals(targetType, target.targetType);
    }

    @Override
    public int hashCode() {
        return Objects.hash(targetId, targetType);
    }
}
