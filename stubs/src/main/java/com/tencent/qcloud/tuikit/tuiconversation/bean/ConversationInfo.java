/* Stand-in for the TUIKit UI classes (com.tencent.qcloud.*): plain base classes and views, no server. See README. */
package com.tencent.qcloud.tuikit.tuiconversation.bean;

import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMMessage;

import java.io.Serializable;
import java.util.List;

/** A row of the conversation list. */
public class ConversationInfo implements Serializable {
    private transient V2TIMConversation conversation;
    private String conversationId;
    private String id;
    private String title;
    private String iconPath;
    private boolean group;
    private int unRead;
    private boolean top;
    private String groupType;
    private DraftInfo draft;
    private List<?> groupAtInfoList;
    private String imUserInfo;
    private transient V2TIMMessage lastMessage;
    private long lastMessageTime;

    public V2TIMConversation getConversation() {
        return conversation;
    }

    public void setConversation(V2TIMConversation conversation) {
        this.conversation = conversation;
    }

    public String getConversationId() {
        return conversationId;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    /** The user id (one-to-one) or group id. */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIconPath() {
        return iconPath;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }

    public boolean isGroup() {
        return group;
    }

    public void setGroup(boolean group) {
        this.group = group;
    }

    public int getUnRead() {
        return unRead;
    }

    public void setUnRead(int unRead) {
        this.unRead = unRead;
    }

    public boolean isTop() {
        return top;
    }

    public void setTop(boolean top) {
        this.top = top;
    }

    /**
     * groupType, draft and groupAtInfoList have no setters here, and ConversationUtils never fills
     * them, so these three getters always return null. The TUIKit bean has setters for them, and
     * its converter fills them from the SDK conversation.
     */
    public String getGroupType() {
        return groupType;
    }

    public DraftInfo getDraft() {
        return draft;
    }

    public List<?> getGroupAtInfoList() {
        return groupAtInfoList;
    }

    /** The app's own user info (JSON) for the other user. */
    public String getImUserInfo() {
        return imUserInfo;
    }

    public void setImUserInfo(String imUserInfo) {
        this.imUserInfo = imUserInfo;
    }

    public V2TIMMessage getLastMessage() {
        return lastMessage;
    }

    public void setLastMessage(V2TIMMessage lastMessage) {
        this.lastMessage = lastMessage;
    }

    /** Seconds since the epoch. */
    public long getLastMessageTime() {
        return lastMessageTime;
    }

    public void setLastMessageTime(long lastMessageTime) {
        this.lastMessageTime = lastMessageTime;
    }
}
