/* Stand-in for the TUIKit UI classes (com.tencent.qcloud.*): plain base classes and views, no server. See README. */
package com.tencent.qcloud.tuikit.tuichat.bean;

/** A group chat: its name, type and notice. */
public class GroupChatInfo extends ChatInfo {
    private String groupName;
    private String groupType;
    private String notice;

    public GroupChatInfo() {
        setType(TYPE_GROUP);
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupType() {
        return groupType;
    }

    public void setGroupType(String groupType) {
        this.groupType = groupType;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }
}
