/* Stand-in for the message SDK wrapper (com.taobao.messagesdkwrapper.*): no server; messages sent are kept and reported sent. See README. */
package com.taobao.messagesdkwrapper.messagesdk.group.model;

import com.taobao.messagesdkwrapper.messagesdk.model.Target;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/** A member of a group; the role is "2" owner, "1" or "4" admin, else a member. */
public class GroupMember implements Serializable {
    private String targetId;
    private String accountType;
    private String nickName;
    private String displayName;
    private String avatarURL;
    private String groupRole;
    private Target group;
    private Map<String, String> extInfo = new HashMap<>();

    public String getTargetId() {
        return targetId;
    }

    public String getAccountType() {
        return accountType;
    }

    public String getNickName() {
        return nickName;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getAvatarURL() {
        return avatarURL;
    }

    public String getGroupRole() {
        return groupRole;
    }

    /** The group the member belongs to. */
    public Target getGroup() {
        return group;
    }

    public Map<String, String> getExtInfo() {
        return extInfo;
    }

    @Override
    public String toString() {
        return "GroupMember{" + targetId + ", role=" + groupRole + ", " + displayName + "}";
    }
}
