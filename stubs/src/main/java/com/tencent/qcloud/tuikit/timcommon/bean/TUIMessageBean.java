/* Stand-in for the TUIKit UI classes (com.tencent.qcloud.*): plain base classes and views, no server. See README. */
package com.tencent.qcloud.tuikit.timcommon.bean;

import com.tencent.imsdk.v2.V2TIMMessage;

import java.io.Serializable;

/** A message as the chat list shows it; subclasses read their element in {@link #onProcessMessage}. */
public abstract class TUIMessageBean implements Serializable {
    private V2TIMMessage v2TIMMessage;
    private String extra;
    private String userDisplayName;

    /** Binds the SDK message and lets the subclass read it. */
    public void setCommonAttribute(V2TIMMessage message) {
        this.v2TIMMessage = message;
        if (message != null) {
            userDisplayName = message.getSender();
        }
    }

    public abstract void onProcessMessage(V2TIMMessage v2TIMMessage);

    /** The text shown for the message in lists (by default its extra). */
    public String onGetDisplayString() {
        return extra;
    }

    /** The quote bean class used when this message is quoted; null for none. */
    public Class<? extends TUIReplyQuoteBean> getReplyQuoteBeanClass() {
        return null;
    }

    public V2TIMMessage getV2TIMMessage() {
        return v2TIMMessage;
    }

    public String getId() {
        return v2TIMMessage == null ? null : v2TIMMessage.getMsgID();
    }

    /** Whether the message belongs to a group chat. */
    public boolean isGroup() {
        return v2TIMMessage != null && v2TIMMessage.getGroupID() != null;
    }

    /** The group of a group message, else null. */
    public String getGroupId() {
        return v2TIMMessage == null ? null : v2TIMMessage.getGroupID();
    }

    /** The other user of a one-to-one message, else null. */
    public String getUserId() {
        return v2TIMMessage == null ? null : v2TIMMessage.getUserID();
    }

    public String getSender() {
        return v2TIMMessage == null ? null : v2TIMMessage.getSender();
    }

    public String getUserDisplayName() {
        return userDisplayName;
    }

    /** Seconds since the epoch. */
    public long getMessageTime() {
        return v2TIMMessage == null ? 0 : v2TIMMessage.getTimestamp();
    }

    public boolean isSelf() {
        return v2TIMMessage != null && v2TIMMessage.isSelf();
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
