/*
 * Finds a short list of chat targets for sharing, falling back from recent conversations to fans
 * and then to groups. loadConversationList makes a new main-looper handler and asks the
 * conversation service for conversations. Those results, the fans query results and the group
 * listing all come back as messages to handleMessage, which turns them into ConversationFansModel
 * entries. When recent conversations yield no entry the fans query runs; when it returns no fans,
 * or handleMessage receives 11041, all groups are listed; when that also yields nothing, the
 * listener gets null. The handler field is shared by these steps, and the conversation and group
 * callbacks read it when they fire, so their messages go to whatever handler is current then.
 */
package com.taobao.quatavio.view;

import android.os.Looper;
import android.os.Message;

import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.model.FetchStrategy;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.quatavio.application.CommonApplication;
import com.taobao.quatavio.business.QueryFansListBusiness;
import com.taobao.shoppingstreets.business.datatype.FansListInfo;
import com.taobao.shoppingstreets.business.datatype.FansListResult;
import com.taobao.quatavio.conversation.model.ConversationMsgModel;
import com.taobao.quatavio.conversation.model.GroupConversationMsgModel;
import com.taobao.quatavio.conversation.parser.ConversationMessageParser;
import com.taobao.quatavio.model.PersonalModel;
import com.taobao.quatavio.service.conversationdataservice.MJConversationServiceFacade;
import com.taobao.quatavio.service.conversationdataservice.MJDataSDKServiceFacade;
import com.taobao.quatavio.service.conversationdataservice.MJServiceDataCall;
import com.taobao.quatavio.service.router.IMRouter;
import com.taobao.quatavio.utils.CommonUtil;
import com.taobao.quatavio.utils.component.SafeHandler;
import com.taobao.quatavio.utils.component.SafeHandlerCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public class ShareConversationManager implements SafeHandlerCallBack {

    /**
     * Codes for handler messages: the _S codes carry a parsed list in obj, the _E codes carry no
     * object; they differ from 11040 and 11041, which handleMessage reads as fans results.
     */
    private final int SINGLE_MSG_S = 0x01;
    private final int SINGLE_MSG_E = 0x02;
    private final int GROUP_MSG_S = 0x03;
    private final int GROUP_MSG_E = 0x04;
    private SafeHandler handler;
    private QueryFansListBusiness mQueryFansListBusiness;
    /**
     * Receives the final list, or null when no step found an entry; while it is unset, results are
     * dropped.
     */
    private OnShowConversationListCall onShowConversationListCall;

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case GROUP_MSG_S:
                // The group listing posts GROUP_MSG_S only with a non-empty list, so the empty
                // branches here act as guards; entries that parse to null are skipped.
                if (null != msg.obj && msg.obj instanceof List) {
                    List<GroupConversationMsgModel> msgModelList = (List<GroupConversationMsgModel>) msg.obj;
                    if (CommonUtil.isNotEmpty(msgModelList)) {
                        List<ConversationFansModel> newAddList = new ArrayList<>();
                        for (GroupConversationMsgModel msgModel : msgModelList) {
                            ConversationFansModel conversationFansModel = parse(msgModel);
                            if (null != conversationFansModel) {
                                newAddList.add(conversationFansModel);
                            }
                        }
                        showConversationList(newAddList);
                    } else {
                        showConversationList(null);
                    }
                } else {
                    showConversationList(null);
                }
                break;
            case GROUP_MSG_E:
                showConversationList(null);
                break;
            // 11040 is read as a fans result whose data list is shown; an empty list passes on to
            // the group listing instead.
            case 11040: {
                FansListResult result = (FansListResult) msg.obj;
                List<FansListInfo> list = result.data;
                if (list.size() > 0) {// 查询到粉丝数据
                    List<ConversationFansModel> newAddList = new ArrayList<>();
                    for (FansListInfo familiarFansModel : list) {
                        ConversationFansModel conversationFansModel = parse(familiarFansModel);
                        if (null != conversationFansModel) {
                            newAddList.add(conversationFansModel);
                        }
                    }
                    showConversationList(newAddList);
                } else {
                    needShowGroupList();
                }
            }
            break;
            case 11041:
                needShowGroupList();
                break;
            case SINGLE_MSG_S:
                // When obj is not a list, this branch does nothing and no callback fires.
                if (null != msg.obj && msg.obj instanceof List) {
                    List<ConversationMsgModel> msgModelList = (List<ConversationMsgModel>) msg.obj;
                    if (CommonUtil.isNotEmpty(msgModelList)) {
                        List<ConversationFansModel> newAddList = new ArrayList<>();
                        // 最多取前5条会话
                        int index = 0;
                        for (ConversationMsgModel conversationMsgModel : msgModelList) {
                            ConversationFansModel conversationFansModel = parse(conversationMsgModel);
                            if (null != conversationFansModel) {
                                newAddList.add(conversationFansModel);
                            }
                            // index counts entries inspected, not entries added, so the loop stops
                            // after the fifth entry even if some parsed to null. Example: eight
                            // conversations with a null target in the second give four entries,
                            // all from the first five.
                            if (index >= 4) {
                                break;
                            }
                            index++;
                        }
                        // The fans list is queried only when none of the first five entries
                        // parsed.
                        if (CommonUtil.isNotEmpty(newAddList)) {
                            showConversationList(newAddList);
                        } else {
                            needShowFansList();
                        }
                    } else {
                        needShowFansList();
                    }
                }
                break;
            case SINGLE_MSG_E:
                // 需要显示粉丝列表
                needShowFansList();
                break;
        }
    }

    /**
     * Any earlier fans query is destroyed before a new one is built on the current handler, so the
     * manager keeps one query at a time.
     */
    private void needShowFansList() {
        long userId = PersonalModel.getInstance().getCurrentUserId();
        if (mQueryFansListBusiness != null) {
            mQueryFansListBusiness.destroy();
            mQueryFansListBusiness = null;
        }
        mQueryFansListBusiness = new QueryFansListBusiness(handler, CommonApplication.application);
        mQueryFansListBusiness.query(userId, 0L, 5, PersonalModel.getInstance().getCurrentUserId());
    }

    private void needShowGroupList() {
        // Both outcomes are reported to the handler, with GROUP_MSG_E sent for an empty parse
        // result and for errors alike.
        MJDataSDKServiceFacade.listAllGroup(FetchStrategy.REMOTE_WHILE_INVALID_LOCAL,
                new MJServiceDataCall<com.taobao.messagesdkwrapper.messagesdk.group.model.Group>() {
            @Override
            public void onComplete(List<com.taobao.messagesdkwrapper.messagesdk.group.model.Group> groups) {
                List<GroupConversationMsgModel> conversationMsgModelList = ConversationMessageParser.parseGroupList(groups);
                if (CommonUtil.isNotEmpty(conversationMsgModelList)) {
                    if (null != handler) {
                        Message msg = handler.obtainMessage(GROUP_MSG_S, conversationMsgModelList);
                        handler.sendMessage(msg);
                    }
                } else {
                    if (null != handler) {
                        Message msg = handler.obtainMessage(GROUP_MSG_E);
                        handler.sendMessage(msg);
                    }
                }
            }

            @Override
            public void onError(String errorCode, String errorMsg, Object data) {
                if (null != handler) {
                    Message msg = handler.obtainMessage(GROUP_MSG_E);
                    handler.sendMessage(msg);
                }
            }
        });
    }

    /**
     * Conversations whose target type is "-1" become group entries keyed by the target id and
     * bizType, with no conversation code; any other type becomes a single entry that keeps its
     * ccode. A null model or target gives null, which callers skip.
     */
    private ConversationFansModel parse(ConversationMsgModel conversationMsgModel) {
        if (null == conversationMsgModel || null == conversationMsgModel.target) {
            return null;
        }
        if (Objects.equals(conversationMsgModel.target.targetType, "-1")) {
            return new ConversationFansModel(conversationMsgModel.target.targetId, conversationMsgModel.pic,
                    conversationMsgModel.title, null, new ConversationFansModel.Group(
                    conversationMsgModel.target.targetId, conversationMsgModel.bizType));
        } else {
            return new ConversationFansModel(conversationMsgModel.target.targetId, conversationMsgModel.pic,
                    conversationMsgModel.title, conversationMsgModel.ccode, null);
        }
    }

    /**
     * Fans become single entries whose user id is tbUserId as a string, with no conversation code
     * and no group.
     */
    private ConversationFansModel parse(FansListInfo familiarFansModel) {
        if (null == familiarFansModel) {
            return null;
        }
        return new ConversationFansModel(String.valueOf(familiarFansModel.tbUserId), familiarFansModel.logoUrl,
                familiarFansModel.getUserName(), null, null);
    }

    /**
     * Group conversations use groupId both as the entry's user id and as its group's id.
     */
    private ConversationFansModel parse(GroupConversationMsgModel conversationMsgModel) {
        if (null == conversationMsgModel) {
            return null;
        }
        return new ConversationFansModel(conversationMsgModel.groupId, conversationMsgModel.pic,
                conversationMsgModel.title, null, new ConversationFansModel.Group(conversationMsgModel.groupId,
                conversationMsgModel.bizType));
    }

    /**
     * A null list means no step found anything to show.
     */
    private void showConversationList(List<ConversationFansModel> list) {
        if (null != onShowConversationListCall) {
            onShowConversationListCall.onShow(list);
        }
    }

    /**
     * Replacing the handler drops messages queued by an earlier load. onData may arrive in several
     * batches. They are collected in a LinkedHashSet, so repeats (by equals/hashCode) count once, and
     * only onComplete posts them.
     */
    public void loadConversationList() {
        if (null != this.handler) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        // The main looper makes handleMessage, and so the listener, run on the main thread.
        this.handler = new SafeHandler(Looper.getMainLooper(), this);
        Map<String, Object> params = new HashMap<>();
        params.put("needComposeData", true);
        MJConversationServiceFacade.listConversation(null, 20, params, new DataCallback<List<Conversation>>() {
            // The set is created per call inside this callback, so batches from one load never mix
            // with another load's.
            private Set<Conversation> mConversationSet = new LinkedHashSet<>();

            @Override
            public void onComplete() {
                if (null != handler) {
                    // The list order follows arrival order, and this order
                    // decides which five conversations are inspected.
                    List<Conversation> tempList = new ArrayList<>(mConversationSet);
                    List<ConversationMsgModel> msgModelList = ConversationMessageParser.parserMessageList(tempList);
                    Message msg = handler.obtainMessage(SINGLE_MSG_S, msgModelList);
                    handler.sendMessage(msg);
                }
            }

            @Override
            public void onError(String errorCode, String errorMsg, Object data) {
                if (null != handler) {
                    // A failed conversation load goes straight to the fans query.
                    handler.sendEmptyMessage(SINGLE_MSG_E);
                }
            }

            @Override
            public void onData(List<Conversation> conversations) {
                mConversationSet.addAll(conversations);
            }
        });
    }

    /**
     * Pending messages are dropped, but the handler stays set and the fans query is not destroyed,
     * so callbacks still running can post afterwards.
     */
    public void onRecycler() {
        if (null != handler) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    public void setOnShowConversationListCall(OnShowConversationListCall onShowConversationListCall) {
        this.onShowConversationListCall = onShowConversationListCall;
    }

    public interface OnShowConversationListCall {
        void onShow(List<ConversationFansModel> list);
    }

    /**
     * One share target: single entries carry a user id and possibly a conversation code, while
     * group entries carry a Group.
     */
    public static class ConversationFansModel {
        public String userId;
        public String headerPic;
        public String name;
        public String conversationCode;
        public Group group;
        public boolean isMore;

        public ConversationFansModel() {
        }

        public ConversationFansModel(String userId, String headerPic, String name, String conversationCode,
                                     Group group) {
            this.userId = userId;
            this.headerPic = headerPic;
            this.name = name;
            this.conversationCode = conversationCode;
            this.group = group;
        }

        /**
         * Group entries route by groupId with type "-1", the same type parse uses to recognize
         * groups, and their bizType; all other entries route by userId with fixed values.
         */
        public String getLinkToUrl() {
            if (null != group) {
                return IMRouter.getUrlString(group.groupId, "-1", group.bizType, null);
            } else {
                return IMRouter.getUrlString(userId, "3", "10211",
                        null);
            }
        }

        public static class Group {
            public String groupId;
            public String bizType;

            public Group(String groupId, String bizType) {
                this.groupId = groupId;
                this.bizType = bizType;
            }
        }
    }


}
