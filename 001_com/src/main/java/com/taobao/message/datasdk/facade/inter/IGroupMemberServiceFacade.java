/*
 * Lists the group member operations of one facade, scoped by IdentifierSupport. Groups and members
 * are both addressed as Target values, and every call answers through a DataCallback. Batch calls
 * over several members, such as blackGroupMember and inviteGroupMembers, answer with a map keyed
 * by Target, so each member's outcome is reported apart. exitFromGroup and deleteGroupMembers
 * answer with a single Boolean.
 */
package com.taobao.message.datasdk.facade.inter;

import com.taobao.messagesdkwrapper.messagesdk.group.GroupMemberService;
import com.taobao.messagesdkwrapper.internal.tool.support.IdentifierSupport;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.group.model.GroupMember;
import com.taobao.messagesdkwrapper.messagesdk.model.FetchStrategy;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import com.taobao.messagesdkwrapper.messagesdk.model.condition.Condition;
import java.util.List;
import java.util.Map;

/**
 * The members of the groups of one account and data source.
 */
public interface IGroupMemberServiceFacade extends IdentifierSupport {

    void addEventListener(GroupMemberService.EventListener listener);

    void removeEventListener(GroupMemberService.EventListener listener);

    /**
     * One blackFlag covers every target in the list; mixing directions needs separate calls.
     */
    void blackGroupMember(Target groupTarget, List<Target> targets, boolean blackFlag, DataCallback<Map<Target, Boolean>> callback);

    void deleteGroupMembers(Target groupTarget, List<Target> targets, DataCallback<Boolean> callback);

    void exitFromGroup(Target groupTarget, DataCallback<Boolean> callback);

    /**
     * Takes the member list before the group target, the reverse of deleteGroupMembers. Its
     * extInfo maps String to String, unlike the Object-valued maps of the other facades.
     */
    void inviteGroupMembers(List<Target> targets, Target groupTarget, Map<String, String> extInfo, DataCallback<Map<Target, Boolean>> callback);

    void joinGroup(Target user, Target groupTarget, Map<String, String> info, DataCallback<Boolean> callback);

    void listGroupAllMembersWithGroupId(Target groupTarget, FetchStrategy fetchStrategy, Condition condition, DataCallback<List<GroupMember>> callback);

    void listGroupMemberWithGroupRole(Target groupTarget, String groupRole, DataCallback<List<GroupMember>> callback);

    void listGroupMembersWithMemberIds(Target target, List<Target> ids, FetchStrategy fetchStrategy, DataCallback<List<GroupMember>> callback);

    /**
     * Serves many groups in one call: the answer map pairs each group Target with a list of its
     * GroupMember values.
     */
    void listGroupMembersWithTargetsMap(Map<Target, List<Target>> targetsMap, DataCallback<Map<Target, List<GroupMember>>> callback);

    void updateGroupMember(Target target, Target groupTarget, Map<String, Object> updateParams, DataCallback<GroupMember> callback);
}
