/*
 * Forwards group-member operations (event listeners, blackGroupMember, deleting, inviting,
 * joining, exiting, listing and updating members) to the IGroupMemberServiceFacade that
 * DataRelationsService.getGroupMemberServiceFacade passes to a callback. Every method has the same
 * shape. Its parameters are captured as final, and an anonymous IFacadeCallback receives the
 * facade. That callback returns early on null and otherwise calls the facade method of the same
 * name with the arguments in the order received. The class holds no fields, so one call here
 * cannot affect another. On a null facade the request is dropped and the caller's DataCallback is
 * not called, so a caller waiting on it gets no result and no error.
 */
package com.taobao.quatavio.service.conversationdataservice;

import com.taobao.message.datasdk.facade.inter.IGroupMemberServiceFacade;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.group.GroupMemberService;
import com.taobao.messagesdkwrapper.messagesdk.group.model.GroupMember;
import com.taobao.messagesdkwrapper.messagesdk.model.FetchStrategy;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import com.taobao.messagesdkwrapper.messagesdk.model.condition.Condition;

import java.util.List;
import java.util.Map;

public class MJGroupMemberServiceFacade {
    public static void addEventListener(final GroupMemberService.EventListener listener) {
        DataRelationsService.getGroupMemberServiceFacade(new DataRelationsService.IFacadeCallback<IGroupMemberServiceFacade>() {
            @Override
            public void callback(IGroupMemberServiceFacade instance) {
                if (instance == null) {
                    return;
                }
                instance.addEventListener(listener);
            }
        });
    }

    /**
     * blackFlag is forwarded unchanged, so both true and false reach the same facade call. The
     * Map<Target, Boolean> result type leaves room for one outcome per target, but this method
     * neither builds nor inspects that map.
     */
    public static void blackGroupMember(final Target groupTarget, final List<Target> targets,final boolean blackFlag, final DataCallback<Map<Target, Boolean>> callback) {
        DataRelationsService.getGroupMemberServiceFacade(new DataRelationsService.IFacadeCallback<IGroupMemberServiceFacade>() {
            @Override
            public void callback(IGroupMemberServiceFacade instance) {
                if (instance == null) {
                    return;
                }
                instance.blackGroupMember(groupTarget,targets,blackFlag,callback);
            }
        });
    }

    public static void deleteGroupMembers(final Target groupTarget, final List<Target> targets, final DataCallback<Boolean> callback) {
        DataRelationsService.getGroupMemberServiceFacade(new DataRelationsService.IFacadeCallback<IGroupMemberServiceFacade>() {
            @Override
            public void callback(IGroupMemberServiceFacade instance) {
                if (instance == null) {
                    return;
                }
                // Unlike blackGroupMember and inviteGroupMembers, deletion reports through a
                // single Boolean for the whole targets list, not one value per target.
                instance.deleteGroupMembers(groupTarget,targets,callback);
            }
        });
    }

    public static void exitFromGroup(final Target groupTarget, final DataCallback<Boolean> callback) {
        DataRelationsService.getGroupMemberServiceFacade(new DataRelationsService.IFacadeCallback<IGroupMemberServiceFacade>() {
            @Override
            public void callback(IGroupMemberServiceFacade instance) {
                if (instance == null) {
                    return;
                }
                // Only the group target is sent to the facade; no member target is passed by this
                // method.
                instance.exitFromGroup(groupTarget,callback);
            }
        });

    }

    /**
     * The argument order here is targets first and groupTarget second, the reverse of
     * blackGroupMember and deleteGroupMembers. The facade call below keeps the same order.
     */
    public static void inviteGroupMembers(final List<Target> targets, final Target groupTarget, final Map<String, String> extInfo, final DataCallback<Map<Target, Boolean>> callback) {
        DataRelationsService.getGroupMemberServiceFacade(new DataRelationsService.IFacadeCallback<IGroupMemberServiceFacade>() {
            @Override
            public void callback(IGroupMemberServiceFacade instance) {
                if (instance == null) {
                    return;
                }
                instance.inviteGroupMembers(targets,groupTarget,extInfo,callback);
            }
        });
    }

    /**
     * The joining user travels as its own Target. info is a Map<String, String>, unlike the
     * Map<String, Object> taken by updateGroupMember.
     */
    public static void joinGroup(final Target user, final Target groupTarget, final Map<String, String> info, final DataCallback<Boolean> callback) {
        DataRelationsService.getGroupMemberServiceFacade(new DataRelationsService.IFacadeCallback<IGroupMemberServiceFacade>() {
            @Override
            public void callback(IGroupMemberServiceFacade instance) {
                if (instance == null) {
                    return;
                }
                instance.joinGroup(user,groupTarget,info,callback);
            }
        });
    }

    public static void listGroupAllMembersWithGroupId(final Target groupTarget, final FetchStrategy fetchStrategy, final Condition condition, final DataCallback<List<GroupMember>> callback) {
        DataRelationsService.getGroupMemberServiceFacade(new DataRelationsService.IFacadeCallback<IGroupMemberServiceFacade>() {
            @Override
            public void callback(IGroupMemberServiceFacade instance) {
                if (instance == null) {
                    return;
                }
                // fetchStrategy and condition are both forwarded unchecked, so a null in either
                // reaches the facade as is.
                instance.listGroupAllMembersWithGroupId(groupTarget,fetchStrategy,condition,callback);
            }
        });
    }

    /**
     * groupRole is a plain String passed straight through; this class defines and checks no role
     * values.
     */
    public static void listGroupMemberWithGroupRole(final Target groupTarget, final String groupRole, final DataCallback<List<GroupMember>> callback) {

        DataRelationsService.getGroupMemberServiceFacade(new DataRelationsService.IFacadeCallback<IGroupMemberServiceFacade>() {
            @Override
            public void callback(IGroupMemberServiceFacade instance) {
                if (instance == null) {
                    return;
                }
                instance.listGroupMemberWithGroupRole(groupTarget,groupRole,callback);
            }
        });
    }

    public static void listGroupMembersWithMemberIds(final Target target, final List<Target> ids, final FetchStrategy fetchStrategy, final DataCallback<List<GroupMember>> callback) {
        DataRelationsService.getGroupMemberServiceFacade(new DataRelationsService.IFacadeCallback<IGroupMemberServiceFacade>() {
            @Override
            public void callback(IGroupMemberServiceFacade instance) {
                if (instance == null) {
                    return;
                }
                instance.listGroupMembersWithMemberIds(target,ids,fetchStrategy,callback);
            }
        });

    }

    /**
     * Looks up several key Targets in one call: each key of targetsMap is sent with its list of
     * Targets. The callback's result type maps each key Target to a list of GroupMember.
     */
    public static void listGroupMembersWithTargetsMap(final Map<Target, List<Target>> targetsMap, final DataCallback<Map<Target, List<GroupMember>>> callback) {
        DataRelationsService.getGroupMemberServiceFacade(new DataRelationsService.IFacadeCallback<IGroupMemberServiceFacade>() {
            @Override
            public void callback(IGroupMemberServiceFacade instance) {
                if (instance == null) {
                    return;
                }
                instance.listGroupMembersWithTargetsMap(targetsMap,callback);
            }
        });

    }

    public static void removeEventListener(final GroupMemberService.EventListener listener) {

        // As in every other method of this class, a null facade skips the removal without telling
        // the caller.
        DataRelationsService.getGroupMemberServiceFacade(new DataRelationsService.IFacadeCallback<IGroupMemberServiceFacade>() {
            @Override
            public void callback(IGroupMemberServiceFacade instance) {
                if (instance == null) {
                    return;
                }
                instance.removeEventListener(listener);
            }
        });

    }

    public static void updateGroupMember(final Target target, final Target groupTarget, final Map<String, Object> updateParams, final DataCallback<GroupMember> callback) {
        DataRelationsService.getGroupMemberServiceFacade(new DataRelationsService.IFacadeCallback<IGroupMemberServiceFacade>() {
            @Override
            public void callback(IGroupMemberServiceFacade instance) {
                if (instance == null) {
                    return;
                }
                // updateParams is forwarded unchanged as a Map<String, Object>, and the callback's
                // result is a single GroupMember from the facade.
                instance.updateGroupMember(target,groupTarget,updateParams,callback);
            }
        });
    }
}
