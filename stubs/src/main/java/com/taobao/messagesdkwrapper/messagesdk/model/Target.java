/* Stand-in for the message SDK wrapper (com.taobao.messagesdkwrapper.*): no server; messages sent are kept and reported sent. See README. */
package com.taobao.messagesdkwrapper.messagesdk.model;

import java.io.Serializable;

/** An account: its type and id. */
public class Target implements Serializable {
    private String targetType;
    private String targetId;

    public Target() {
    }

    public static Target obtain(String targetType, String targetId) {
        Target t = new Target();
        t.targetType = targetType;
        t.targetId = targetId;
        return t;
    }

    /** An account of the default type ("3"). */
    public static Target obtain(String targetId) {
        return obtain("3", targetId);
    }

    public String getTargetType() {
        return targetType;
    }

    public void setTargetType(String targetType) {
        this.targetType = targetType;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Target)) {
            return false;
        }
        Target t = (Target) o;
        return java.util.Objects.equals(targetType, t.targetType) && java.util.Objects.equals(targetId, t.targetId);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(targetType, targetId);
    }

    @Override
    public String toString() {
        return targetType + ":" + targetId;
    }
}
