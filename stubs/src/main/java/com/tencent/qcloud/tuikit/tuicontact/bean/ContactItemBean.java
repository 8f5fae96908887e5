/* Stand-in for the TUIKit UI classes (com.tencent.qcloud.*): plain base classes and views, no server. See README. */
package com.tencent.qcloud.tuikit.tuicontact.bean;

/** A row of a contact or group list. */
public class ContactItemBean {
    private String id;
    private String nickName;
    private String remark;
    private String groupType;

    public String getId() {
        return id;
    }

    public String getNickName() {
        return nickName;
    }

    public String getRemark() {
        return remark;
    }

    public String getGroupType() {
        return groupType;
    }
}
