/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.groupchat.model;

import com.taobao.messagesdkwrapper.messagesdk.group.model.GroupMember;

public class GroupMemberVOConvert {

    public static Object modelToVO(GroupMember groupMember) {
        return null;
    }
}
