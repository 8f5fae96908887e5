/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.groupchat.model;

import java.io.Serializable;

/** A group member as lists show it. */
public class GroupMemberVO implements Serializable {
    public String targetId;
    public String targetType;
    public String groupId;
    public String displayName;
    public String avatarURL;
    public String groupRole;
}
