/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.service.rx;

import com.taobao.message.kit.core.Scheduler;
import com.taobao.message.service.rx.service.RxConversationService;
import com.taobao.message.service.rx.service.RxGroupMemberService;
import com.taobao.message.service.rx.service.RxGroupService;
import com.taobao.message.service.rx.service.RxMessageService;
import com.taobao.message.service.rx.service.RxProfileService;
import com.taobao.message.service.rx.service.RxRelationService;
import com.taobao.messagesdkwrapper.messagesdk.group.model.Group;
import com.taobao.messagesdkwrapper.messagesdk.group.model.GroupMember;
import com.taobao.messagesdkwrapper.messagesdk.model.FetchStrategy;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.ConversationIdentifier;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.FetchType;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MessageFilter;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MessageResult;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MessageUpdateData;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MsgLocate;
import com.taobao.messagesdkwrapper.messagesdk.profile.ProfileService;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.ProfileParam;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.Relation;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.RelationParam;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/** Rx data services used when none is registered: no server, so every query answers one empty result. */
final class EmptyRxServices {
    abstract static class Base {
        final String identifier;
        final String type;

        Base(String identifier, String type) {
            this.identifier = identifier;
            this.type = type;
        }

        public String getIdentifier() {
            return identifier;
        }

        public String getType() {
            return type;
        }

        static <T> Observable<List<T>> empty() {
            return Observable.just((List<T>) new ArrayList<T>());
        }
    }

    static final class Profiles extends Base implements RxProfileService {
        Profiles(String identifier, String type) {
            super(identifier, type);
        }

        @Override
        public void addEventListener(ProfileService.EventListener listener) {
        }

        @Override
        public void removeEventListener(ProfileService.EventListener listener) {
        }

        @Override
        public Observable<List<com.taobao.messagesdkwrapper.messagesdk.profile.model.Profile>> listProfile(List<ProfileParam> params, FetchStrategy config) {
            return empty();
        }

        @Override
        public Observable<List<com.taobao.messagesdkwrapper.messagesdk.profile.model.Profile>> listProfile(List<ProfileParam> params, FetchStrategy config, Scheduler scheduler) {
            return empty();
        }
    }

    static final class Conversations extends Base implements RxConversationService {
        Conversations(String identifier, String type) {
            super(identifier, type);
        }

        @Override
        public Observable<List<Conversation>> listConversationByIdentifiers(List<ConversationIdentifier> identifiers, Map<String, Object> params) {
            return empty();
        }

        @Override
        public Observable<List<Conversation>> listConversationByCCodes(List<String> conversationCodes, Map<String, Object> params) {
            return empty();
        }
    }

    static final class Groups extends Base implements RxGroupService {
        Groups(String identifier, String type) {
            super(identifier, type);
        }

        @Override
        public Observable<List<Group>> listGroupWithTargets(List<Target> targets, FetchStrategy strategy) {
            return empty();
        }
    }

    static final class GroupMembers extends Base implements RxGroupMemberService {
        GroupMembers(String identifier, String type) {
            super(identifier, type);
        }

        @Override
        public Observable<List<GroupMember>> listGroupMemberWithGroupRole(Target group, String groupRole) {
            return empty();
        }
    }

    static final class Messages extends Base implements RxMessageService {
        Messages(String identifier, String type) {
            super(identifier, type);
        }

        @Override
        public Observable<MessageResult> listMessageByFilter(String target, MessageFilter messageFilter, Message cursorMessage,
                                                             int pageSize, FetchType fetchType, Map<String, Object> configMap) {
            return Observable.just(new MessageResult(new ArrayList<Message>(), false));
        }

        @Override
        public Observable<List<Message>> listMessageByMessageCode(List<MsgLocate> messageCodes, Map<String, Object> configMap) {
            return empty();
        }

        @Override
        public Observable<List<MessageUpdateData>> updateMessage(List<MessageUpdateData> messages, Map<String, Object> configMap) {
            return Observable.just(messages == null ? Collections.<MessageUpdateData>emptyList() : messages);
        }
    }

    static final class Relations extends Base implements RxRelationService {
        Relations(String identifier, String type) {
            super(identifier, type);
        }

        @Override
        public Observable<List<Relation>> listRelationsByRelationParams(List<RelationParam> relationParams, FetchStrategy fetchStrategy) {
            return empty();
        }
    }
}
