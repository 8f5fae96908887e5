/* Stand-in for the message SDK wrapper (com.taobao.messagesdkwrapper.*): no server; messages sent are kept and reported sent. See README. */
package com.taobao.messagesdkwrapper.messagesdk.group.model;

import com.taobao.messagesdkwrapper.messagesdk.model.Target;

import java.util.ArrayList;
import java.util.List;

/** What a new group is made of: a name and its first members. */
public class GroupCreateInfo {
    private String displayName;
    private List<Target> members = new ArrayList<>();

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public List<Target> getMembers() {
        return members;
    }

    public void setMembers(List<Target> members) {
        this.members = members;
    }
}
