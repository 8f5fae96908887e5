/* Stand-in for the message SDK wrapper (com.taobao.messagesdkwrapper.*): no server; messages sent are kept and reported sent. See README. */
package com.taobao.messagesdkwrapper.messagesdk.group.model;

import com.taobao.messagesdkwrapper.messagesdk.model.Target;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** A group. */
public class Group implements Serializable {
    /** A group's title and notice. */
    public static class Content implements Serializable {
        private String title;
        private String notice;

        public String getTitle() {
            return title;
        }

        public String getNotice() {
            return notice;
        }
    }

    private String targetId;
    private String accountType;
    private String bizType;
    private String groupType;
    private String displayName;
    private Target owner;
    private Content content = new Content();
    private List<GroupMember> members = new ArrayList<>();
    private List<Target> linkGroups = new ArrayList<>();
    private Map<String, Object> extInfo = new HashMap<>();

    public String getTargetId() {
        return targetId;
    }

    public String getAccountType() {
        return accountType;
    }

    public String getBizType() {
        return bizType;
    }

    public String getGroupType() {
        return groupType;
    }

    public String getDisplayName() {
        return displayName;
    }

    public Target getOwner() {
        return owner;
    }

    public Content getContent() {
        return content;
    }

    public List<GroupMember> getMembers() {
        return members;
    }

    public List<Target> getLinkGroups() {
        return linkGroups;
    }

    public Map<String, Object> getExtInfo() {
        return extInfo;
    }
}
