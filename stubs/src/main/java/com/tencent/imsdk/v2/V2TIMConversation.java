/* Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2.*): no server; messages sent are kept and reported sent. See README. */
package com.tencent.imsdk.v2;

/** A conversation with a user or a group. */
public class V2TIMConversation {
    public static final int V2TIM_C2C = 1;
    public static final int V2TIM_GROUP = 2;
    public static final int V2TIM_C2C_AND_GROUP = 3;

    private final int type;
    private final String userID;
    private final String groupID;
    private boolean pinned;
    private int unreadCount;
    private V2TIMMessage lastMessage;
    private long orderKey;

    V2TIMConversation(int type, String userID, String groupID) {
        this.type = type;
        this.userID = userID;
        this.groupID = groupID;
    }

    public String getConversationID() {
        return type == V2TIM_GROUP ? "group_" + groupID : "c2c_" + userID;
    }

    public int getType() {
        return type;
    }

    public String getUserID() {
        return userID;
    }

    public String getGroupID() {
        return groupID;
    }

    public String getShowName() {
        return type == V2TIM_GROUP ? groupID : userID;
    }

    /**
     * Always null in this stub; the IM SDK gives the conversation's avatar URL here.
     */
    public String getFaceUrl() {
        return null;
    }

    public boolean isPinned() {
        return pinned;
    }

    void setPinned(boolean pinned) {
        this.pinned = pinned;
    }

    /**
     * Nothing in this stub sets the count, so it stays 0, whereas the SDK counts unread messages.
     */
    public int getUnreadCount() {
        return unreadCount;
    }

    public V2TIMMessage getLastMessage() {
        return lastMessage;
    }

    public long getOrderKey() {
        return orderKey;
    }

    void setLastMessage(V2TIMMessage message, long orderKey) {
        this.lastMessage = message;
        this.orderKey = orderKey;
    }
}
