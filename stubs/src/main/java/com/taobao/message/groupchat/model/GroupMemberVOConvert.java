/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.groupchat.model;

import com.taobao.messagesdkwrapper.messagesdk.group.model.GroupMember;

/** Makes GroupMemberVOs from SDK group members. */
public final class GroupMemberVOConvert {
    public static GroupMemberVO modelToVO(GroupMember member) {
        if (member == null) {
            return null;
        }
        GroupMemberVO vo = new GroupMemberVO();
        vo.targetId = member.getTargetId();
        vo.targetType = member.getAccountType();
        if (member.getGroup() != null) {
            vo.groupId = member.getGroup().getTargetId();
        }
        vo.displayName = member.getDisplayName();
        vo.avatarURL = member.getAvatarURL();
        vo.groupRole = member.getGroupRole();
        return vo;
    }
}
