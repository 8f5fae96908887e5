/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.launcher.api;

import com.taobao.message.datasdk.facade.IDataSDKServiceFacade;
import com.taobao.message.datasdk.facade.inter.IConversationServiceFacade;
import com.taobao.message.datasdk.facade.inter.IGroupMemberServiceFacade;
import com.taobao.message.datasdk.facade.inter.IGroupServiceFacade;
import com.taobao.message.datasdk.facade.inter.IMessageServiceFacade;
import com.taobao.message.datasdk.facade.inter.IProfileServiceFacade;
import com.taobao.message.datasdk.facade.inter.IRelationServiceFacade;
import com.taobao.message.datasdk.facade.inter.impl.all.ConversationCacheManager;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.group.GroupMemberService;
import com.taobao.messagesdkwrapper.messagesdk.group.GroupService;
import com.taobao.messagesdkwrapper.messagesdk.group.model.Group;
import com.taobao.messagesdkwrapper.messagesdk.group.model.GroupCreateInfo;
import com.taobao.messagesdkwrapper.messagesdk.group.model.GroupMember;
import com.taobao.messagesdkwrapper.messagesdk.model.FetchStrategy;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import com.taobao.messagesdkwrapper.messagesdk.model.condition.Condition;
import com.taobao.messagesdkwrapper.messagesdk.msg.ConversationService;
import com.taobao.messagesdkwrapper.messagesdk.msg.MessageService;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.ConversationIdentifier;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.ConversationUpdateWithCCode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The data services of an account when none is registered: its conversations are the ones the
 * SDK holds for it ({@link ConversationCacheManager}), and every call answers from them; its
 * messages are the ones the account's {@link MessageService} keeps (what it sent). No group or
 * member reaches it without a server, so the group and member services answer none. There is no
 * local store of relations or profiles, so those services are null.
 */
final class LocalDataService implements IDataSDKServiceFacade {
    private final Conversations conversations;
    private final MessageService messages;
    private final Groups groups;
    private final Members members;

    LocalDataService(String identifier, String dataSource) {
        conversations = new Conversations(identifier, dataSource);
        messages = MessageService.get(identifier, dataSource);
        groups = new Groups(identifier, dataSource);
        members = new Members(identifier, dataSource);
    }

    private static <T> void answer(DataCallback<T> callback, T data) {
        if (callback != null) {
            callback.onData(data);
            callback.onComplete();
        }
    }

    @Override
    public IMessageServiceFacade getMessageService() {
        return messages;
    }

    @Override
    public IConversationServiceFacade getConversationService() {
        return conversations;
    }

    @Override
    public IGroupServiceFacade getGroupService() {
        return groups;
    }

    @Override
    public IGroupMemberServiceFacade getGroupMemberService() {
        return members;
    }

    @Override
    public IRelationServiceFacade getRelationService() {
        return null;
    }

    @Override
    public IProfileServiceFacade getProfileService() {
        return null;
    }

    /** A service of one account and data source. */
    private abstract static class Service {
        final String identifier;
        private final String type;

        Service(String identifier, String type) {
            this.identifier = identifier;
            this.type = type;
        }

        public String getIdentifier() {
            return identifier;
        }

        public String getType() {
            return type;
        }
    }

    /** Nothing arrives from others, so listeners hear nothing; each change answers its caller. */
    private static final class Conversations extends Service implements IConversationServiceFacade {
        Conversations(String identifier, String type) {
            super(identifier, type);
        }

        private ConversationCacheManager held() {
            return ConversationCacheManager.getInstance(identifier);
        }

        @Override
        public void addEventListener(ConversationService.EventListener listener) {
        }

        @Override
        public void removeEventListener(ConversationService.EventListener listener) {
        }

        @Override
        public void listConversation(Conversation cursor, int limit, Map<String, Object> extInfo, DataCallback<List<Conversation>> callback) {
            List<Conversation> all = held().getConversations();
            int from = cursor == null ? 0 : all.indexOf(cursor) + 1;
            answer(callback, new ArrayList<>(all.subList(from, Math.max(from, Math.min(all.size(), from + limit)))));
        }

        @Override
        public void listConversationByCCodes(List<String> ccodes, Map<String, Object> extInfo, DataCallback<List<Conversation>> callback) {
            List<Conversation> found = new ArrayList<>();
            for (String code : ccodes) {
                if (held().getConversation(code) != null) {
                    found.add(held().getConversation(code));
                }
            }
            answer(callback, found);
        }

        @Override
        public void listAllConversation(Map<String, Object> extInfo, DataCallback<List<Conversation>> callback) {
            answer(callback, held().getConversations());
        }

        @Override
        public void deleteConversationByCcodes(List<String> ccodes, Map<String, Object> extInfo, DataCallback<Map<String, Boolean>> callback) {
            Map<String, Boolean> deleted = new HashMap<>();
            for (String code : ccodes) {
                deleted.put(code, held().removeConversation(code));
            }
            answer(callback, deleted);
        }

        @Override
        public void listConversationByIdentifiers(List<ConversationIdentifier> targets, Map<String, Object> extInfo, DataCallback<List<Conversation>> callback) {
            List<Conversation> found = new ArrayList<>();
            for (ConversationIdentifier target : targets) {
                if (held().getConversation(target) != null) {
                    found.add(held().getConversation(target));
                }
            }
            answer(callback, found);
        }

        @Override
        public void deleteAllConversation(Map<String, Object> extInfo, DataCallback<Boolean> callback) {
            for (Conversation c : held().getConversations()) {
                held().removeConversation(c.getConversationIdentifier());
                held().removeConversation(c.getConversationCode());
            }
            answer(callback, true);
        }

        @Override
        public void modifyConversationPosition(String ccode, int position, DataCallback<Boolean> callback) {
            Conversation c = held().getConversation(ccode);
            if (c != null) {
                c.setPosition(position);
            }
            answer(callback, c != null);
        }

        @Override
        public void markAllConversationReaded(Map<String, Object> extInfo, DataCallback<Boolean> callback) {
            for (Conversation c : held().getConversations()) {
                c.getConversationContent().setUnReadNumber(0);
            }
            answer(callback, true);
        }

        /** No @-mark is kept on a conversation, so there is none to clear. */
        @Override
        public void clearConversationAtMessage(String ccode, Map<String, Object> extInfo, DataCallback<Boolean> callback) {
            answer(callback, held().getConversation(ccode) != null);
        }

        /** Bit 1 of the remind type is the mute switch. */
        @Override
        public void modifyConversationRemindSwtByCcode(String ccode, int swt, DataCallback<Boolean> callback) {
            Conversation c = held().getConversation(ccode);
            if (c != null) {
                c.setRemindType((c.getRemindType() & ~1) | (swt & 1));
            }
            answer(callback, c != null);
        }

        /** The update type keeps no values, so the updates of held conversations are answered as done. */
        @Override
        public void updateConversationByCcodes(List<ConversationUpdateWithCCode> updates, Map<String, Object> extInfo,
                                               DataCallback<List<ConversationUpdateWithCCode>> callback) {
            List<ConversationUpdateWithCCode> done = new ArrayList<>();
            for (ConversationUpdateWithCCode update : updates) {
                if (held().getConversation(update.getConversationCode()) != null) {
                    done.add(update);
                }
            }
            answer(callback, done);
        }
    }

    /** No group is held: a list finds none, and a change finds no group to change. */
    private static final class Groups extends Service implements IGroupServiceFacade {
        Groups(String identifier, String type) {
            super(identifier, type);
        }

        @Override
        public void addEventListener(GroupService.EventListener listener) {
        }

        @Override
        public void removeEventListener(GroupService.EventListener listener) {
        }

        @Override
        public void listGroupWithGroupIds(List<Target> targets, FetchStrategy strategy, DataCallback<List<Group>> callback) {
            answer(callback, new ArrayList<Group>());
        }

        @Override
        public void createGroup(GroupCreateInfo groupCreateInfo, DataCallback<Group> callback) {
            answer(callback, null);
        }

        @Override
        public void disbandGroup(Target target, Map<String, Object> extInfo, DataCallback<Boolean> callback) {
            answer(callback, false);
        }

        @Override
        public void listAllGroup(FetchStrategy fetchStrategy, DataCallback<List<Group>> callback) {
            answer(callback, new ArrayList<Group>());
        }

        @Override
        public void updateGroup(Target target, Map<String, Object> updateParams, DataCallback<Group> callback) {
            answer(callback, null);
        }
    }

    /** No member of any group is held: a list finds none, and a change finds no member to change. */
    private static final class Members extends Service implements IGroupMemberServiceFacade {
        Members(String identifier, String type) {
            super(identifier, type);
        }

        @Override
        public void addEventListener(GroupMemberService.EventListener listener) {
        }

        @Override
        public void removeEventListener(GroupMemberService.EventListener listener) {
        }

        @Override
        public void blackGroupMember(Target groupTarget, List<Target> targets, boolean blackFlag, DataCallback<Map<Target, Boolean>> callback) {
            answer(callback, new HashMap<Target, Boolean>());
        }

        @Override
        public void deleteGroupMembers(Target groupTarget, List<Target> targets, DataCallback<Boolean> callback) {
            answer(callback, false);
        }

        @Override
        public void exitFromGroup(Target groupTarget, DataCallback<Boolean> callback) {
            answer(callback, false);
        }

        @Override
        public void inviteGroupMembers(List<Target> targets, Target groupTarget, Map<String, String> extInfo, DataCallback<Map<Target, Boolean>> callback) {
            answer(callback, new HashMap<Target, Boolean>());
        }

        @Override
        public void joinGroup(Target user, Target groupTarget, Map<String, String> info, DataCallback<Boolean> callback) {
            answer(callback, false);
        }

        @Override
        public void listGroupAllMembersWithGroupId(Target groupTarget, FetchStrategy fetchStrategy, Condition condition, DataCallback<List<GroupMember>> callback) {
            answer(callback, new ArrayList<GroupMember>());
        }

        @Override
        public void listGroupMemberWithGroupRole(Target groupTarget, String groupRole, DataCallback<List<GroupMember>> callback) {
            answer(callback, new ArrayList<GroupMember>());
        }

        @Override
        public void listGroupMembersWithMemberIds(Target target, List<Target> ids, FetchStrategy fetchStrategy, DataCallback<List<GroupMember>> callback) {
            answer(callback, new ArrayList<GroupMember>());
        }

        @Override
        public void listGroupMembersWithTargetsMap(Map<Target, List<Target>> targetsMap, DataCallback<Map<Target, List<GroupMember>>> callback) {
            answer(callback, new HashMap<Target, List<GroupMember>>());
        }

        @Override
        public void updateGroupMember(Target target, Target groupTarget, Map<String, Object> updateParams, DataCallback<GroupMember> callback) {
            answer(callback, null);
        }
    }
}
