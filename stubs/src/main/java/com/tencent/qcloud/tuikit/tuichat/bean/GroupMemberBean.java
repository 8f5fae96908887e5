/* Stand-in for the TUIKit UI classes (com.tencent.qcloud.*): plain base classes and views, no server. See README. */
package com.tencent.qcloud.tuikit.tuichat.bean;

import java.io.Serializable;

/** A member of a group. */
public class GroupMemberBean implements Serializable {
    private String nameCard;

    /** The member's name in the group. */
    public String getNameCard() {
        return nameCard;
    }
}
