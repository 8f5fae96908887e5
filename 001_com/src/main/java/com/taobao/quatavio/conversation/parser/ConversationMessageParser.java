package com.taobao.quatavio.conversation.parser;

import android.text.TextUtils;

import com.taobao.messagesdkwrapper.messagesdk.group.model.Group;
import com.taobao.messagesdkwrapper.messagesdk.group.model.GroupMember;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.quatavio.conversation.model.ConversationModel;
import com.taobao.quatavio.conversation.model.ConversationMsgModel;
import com.taobao.quatavio.conversation.model.GroupConversationMsgModel;
import com.taobao.quatavio.conversation.model.GroupMemberModel;
import com.taobao.quatavio.conversation.model.IMessageType;
import com.taobao.quatavio.conversation.model.MJTarget;
import com.taobao.quatavio.db.SharePreferenceHelper;
import com.taobao.quatavio.model.MainMiaoTabPointManager;
import com.taobao.quatavio.utils.CommonUtil;
import com.taobao.quatavio.utils.OrangeConfigUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.ConcurrentModificationException;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class ConversationMessageParser {
    /**
     * Appends the parsed conversations after the existing rows without removing duplicates, then
     * refreshes the summary row's unread total. A null model is returned as null.
     */
    public static ConversationModel addMessageToDataSource(ConversationModel lastModel, List<Conversation> conversationList)
        throws ConcurrentModificationException {
        if (lastModel == null) {
            return lastModel;
        }
        if (lastModel.msgModels == null) {
            lastModel.msgModels = new ArrayList<>();
        }
        // parserMessageList already orders these rows pinned first, then newest first.
        List<ConversationMsgModel> DataSources = parserMessageList(conversationList);
        lastModel.msgModels.addAll(DataSources);


        if(CommonUtil.isNotEmpty(lastModel.msgModels)){
            // 屏蔽的会话有未读时只计 1
            int unReadCount = 0;
            // Example: unread counts 3 and 2 plus a muted row with 5 give 3 + 2 + 1 = 6. This sums
            // every row in the list.
            for(ConversationMsgModel model : lastModel.msgModels){
                if(!model.isShield){
                    unReadCount += model.unReadCount;
                }else{
                    if(model.unReadCount > 0)
                        unReadCount += 1;
                }
            }
            // The total is stored only when index 0 is the TOP_SET_TYPE row that
            // createBaseDataSource puts there.
            if(lastModel.msgModels.get(0).msgType == IMessageType.TOP_SET_TYPE){
                lastModel.msgModels.get(0).unReadCount = unReadCount;
            }
        }
        return lastModel;
    }

    /**
     * The conversation must be non-null, because a null one fails when its position is read.
     */
    public static ConversationModel addMessageToDataSource(ConversationModel lastModel, Conversation conversation){
        addMessageToDataSource(lastModel, Collections.singletonList(conversation));
        return lastModel;
    }

    /**
     * Adds the fixed rows in display order. The TOP_SET row must stay first because
     * addMessageToDataSource writes the unread total into index 0.
     */
    public static ConversationModel createBaseDataSource(ConversationModel conversationModel){
        if(conversationModel == null){
            return null;
        }
        if (conversationModel.msgModels == null) {
            conversationModel.msgModels = new ArrayList<>();
        }
        ConversationMsgModel topSetModel = new ConversationMsgModel();
        topSetModel.msgType = IMessageType.TOP_SET_TYPE;
        conversationModel.msgModels.add(topSetModel);

        ConversationMsgModel activityModel = new ConversationMsgModel();
        // Counts, times and texts are read once here. Later changes need a rebuild to show.
        activityModel.unReadCount = MainMiaoTabPointManager.getIntance().getActivityMsgUnReadCount();
        activityModel.time = MainMiaoTabPointManager.getIntance().getActiMsgDate();
        activityModel.title = "活动消息";
        activityModel.subTitle = MainMiaoTabPointManager.getIntance().getActiMsg();
        activityModel.msgType = IMessageType.ACTIVITY_TYPE;
        activityModel.pic = "";
        conversationModel.msgModels.add(activityModel);

        ConversationMsgModel systemModel = new ConversationMsgModel();
        systemModel.unReadCount = MainMiaoTabPointManager.getIntance().getSysMsgUnReadCount();
        systemModel.time = MainMiaoTabPointManager.getIntance().getSysMsgDate();
        systemModel.title = "系统消息";
        systemModel.subTitle = MainMiaoTabPointManager.getIntance().getSysMsg();
        systemModel.msgType = IMessageType.SYSTEM_TYPE;
        systemModel.pic = "";
        conversationModel.msgModels.add(systemModel);

        // 互动消息
        ConversationMsgModel thumbsModel = new ConversationMsgModel();
        thumbsModel.unReadCount = MainMiaoTabPointManager.getIntance().getThumbsUpMsgUnReadCount();
        thumbsModel.time = MainMiaoTabPointManager.getIntance().getThumbsUpMsgDate();
        thumbsModel.title = "互动消息";
        thumbsModel.subTitle = MainMiaoTabPointManager.getIntance().getThumbsUpMsg();
        thumbsModel.msgType = IMessageType.INTERACTION_TYPE;
        thumbsModel.pic = "";
        conversationModel.msgModels.add(thumbsModel);

        // The 答答 row appears only when the IM weex URL preference is non-empty. Its time is "now"
        // and its unread count is 0.
        if(!TextUtils.isEmpty(SharePreferenceHelper.getInstance().getIMLuiWeexUrl())){
            ConversationMsgModel imLuiModel = new ConversationMsgModel();
            imLuiModel.unReadCount = 0;
            imLuiModel.time = System.currentTimeMillis();
            imLuiModel.title = "喵街答答";
            imLuiModel.subTitle = SharePreferenceHelper.getInstance().getIMLuiContent();
            imLuiModel.msgType = IMessageType.DADA_MSG_TYPE;
            imLuiModel.pic = "https://cdn.example/imgextra/i4/O1CN01SoiMWQ1gQL4GKonQO_!!6000000004136-2-tps-108-110.png";
            conversationModel.msgModels.add(imLuiModel);
        }
        ConversationMsgModel followerModel = new ConversationMsgModel();
        followerModel.unReadCount = MainMiaoTabPointManager.getIntance().getFollowMsgUnReadCount();
        followerModel.time = MainMiaoTabPointManager.getIntance().getFollowMsgDate();
        followerModel.title = "粉丝";
        followerModel.subTitle = MainMiaoTabPointManager.getIntance().getFollowMsg();
        followerModel.msgType = IMessageType.FOLLOWER_TYPE;
        followerModel.pic = "";
        conversationModel.msgModels.add(followerModel);
        return conversationModel;
    }


    /**
     * Produces the full page: the built-in rows, then the chat rows with the summary total filled
     * in.
     */
    public static ConversationModel createPageDataSource(List<Conversation> conversationList){
        ConversationModel baseModel = createBaseDataSource(new ConversationModel());
        return addMessageToDataSource(baseModel, conversationList);

    }

    /**
     * Pinned conversations (position 1) come first, then the rest. Each group is newest first.
     * Null or empty input returns an immutable empty list.
     */
    public static List<ConversationMsgModel> parserMessageList(List<Conversation> conversationList){
        if(conversationList == null || conversationList.size() == 0){
            return Collections.emptyList();
        }
        List<ConversationMsgModel> mjmsgModels = new ArrayList<>();
        List<ConversationMsgModel> topMsgModels = new ArrayList<>();
        for (Conversation conversation : conversationList){
            if (conversation.getPosition() == 1){
                topMsgModels.add(parserMsgModel(conversation));
            }else{
                mjmsgModels.add(parserMsgModel(conversation));
            }
        }

        if (CommonUtil.isNotEmpty(mjmsgModels)){
            // The comparison avoids long subtraction cast to int, which could overflow. The sort
            // is stable, so equal times keep their input order.
            Collections.sort(mjmsgModels, new Comparator<ConversationMsgModel>() {
                @Override
                public int compare(ConversationMsgModel o1, ConversationMsgModel o2) {
                    if (o1.time > o2.time){
                        return -1;
                    } else if (o1.time < o2.time){
                        return 1;
                    } else {
                        return 0;
                    }
                }
            });
        }
        if (CommonUtil.isNotEmpty(topMsgModels)){
            Collections.sort(topMsgModels, new Comparator<ConversationMsgModel>() {
                @Override
                public int compare(ConversationMsgModel o1, ConversationMsgModel o2) {
                    if (o1.time > o2.time){
                        return -1;
                    } else if (o1.time < o2.time){
                        return 1;
                    } else {
                        return 0;
                    }
                }
            });
        }
        // Example: pinned times [5, 9] and normal [7, 3, 8] give [9, 5, 8, 7, 3].
        mjmsgModels.addAll(0,topMsgModels);
        return mjmsgModels;
    }


    /**
     * Maps one IM conversation to a chat row. Without content, only mute state, type, target,
     * bizType, position and ccode are set.
     */
    public static ConversationMsgModel parserMsgModel(Conversation conversation){
        ConversationMsgModel model = new ConversationMsgModel();
        // Bit 0 of remindType marks the conversation as muted.
        model.isShield = (conversation.getRemindType() & 1) == 1;
        model.msgType = IMessageType.CHAT_TYPE;
        if (conversation.getConversationIdentifier() != null
                && conversation.getConversationIdentifier().getTarget() != null){
            model.target = new MJTarget();
            model.target.targetId = conversation.getConversationIdentifier().getTarget().getTargetId();
            model.target.targetType = conversation.getConversationIdentifier().getTarget().getTargetType();
            model.bizType = conversation.getConversationIdentifier().getBizType();
        }
        model.position = conversation.getPosition();
        model.ccode = conversation.getConversationCode();
        if (conversation.getConversationContent() != null){
            // bizType "10211" uses the peer's avatar. Every other conversation gets the configured
            // group avatar, with a fixed fallback URL.
            if (conversation.getConversationIdentifier() != null
                    && Objects.equals(conversation.getConversationIdentifier().getBizType(), "10211") ){
                // A missing viewMap entry becomes the text "null", not null. The same applies to
                // displayName below.
                model.pic = String.valueOf(conversation.getViewMap().get("avatarURL"));
            }else {
                    model.pic = String.valueOf(OrangeConfigUtil.getConfig("im_grout_chat_group_head_pic", "https://oss.example/imchat/chatIcon/ic_group_avatar.png"));
            }
            model.title = String.valueOf(conversation.getViewMap().get("displayName"));

            // With no last-message summary, time stays 0. A summary with status 1 leaves subTitle
            // null.
            if(conversation.getConversationContent().getLastMessageSummary() != null){
                model.time = conversation.getConversationContent().getLastMessageSummary().getSendTime();
                if(conversation.getConversationContent().getLastMessageSummary().getStatus() != 1){
                    model.subTitle = conversation.getConversationContent().getLastMessageSummary().getContent();
                }
            }

            model.unReadCount = conversation.getConversationContent().getUnReadNumber();
            Object profileExt = conversation.getViewMap().get("profileExt");
            if(profileExt instanceof Map){
                try {
                // storeName is assigned before the number parse, so it survives a non-numeric
                // VVIP_NAME_KEY.
                Object storeName = ((Map) profileExt).get("STORE_NAME_KEY");
                Object vvipName = ((Map) profileExt).get("VVIP_NAME_KEY");
                if(storeName instanceof String){
                    model.storeName = (String) storeName;
                }

                if(vvipName instanceof String){
                    model.vvipLogoRes = Integer.parseInt((String) vvipName);
                }
                } catch (Exception e) {
                        e.printStackTrace();
                }
            }
        }
        return model;
    }

    /**
     * Members are skipped by role: the owner ("2") when removeOwner is set, admins ("4", "1") when
     * removeAdmins is set. Input order is kept.
     */
    public static List<GroupMemberModel> parseGroupMemberList(List<GroupMember> conversationList,boolean removeOwner,boolean removeAdmins,String excludeIds){
        if(conversationList == null || conversationList.size() == 0){
            return Collections.emptyList();
        }
        List<GroupMemberModel> memberModels = new ArrayList<>();
        for (GroupMember conversation : conversationList){
            if (removeOwner && Objects.equals(conversation.getGroupRole(),"2")){
                continue;
            }else if (removeAdmins && (Objects.equals(conversation.getGroupRole(),"4") || Objects.equals(conversation.getGroupRole(),"1"))){
                continue;
            }else if (!TextUtils.isEmpty(excludeIds) && excludeIds.contains(conversation.getTargetId())){
                continue;
            }else {
                memberModels.add(parserGroupMemberModel(conversation));
            }
        }
        return memberModels;
    }

    public static List<GroupMemberModel> parseGroupMemberList(List<GroupMember> conversationList,boolean removeOwner,boolean removeAdmins){
        return parseGroupMemberList(conversationList,removeOwner,removeAdmins,null);
    }

    /**
     * A null member or a member with no group yields an empty model with every field null.
     */
    public static GroupMemberModel parserGroupMemberModel(GroupMember member){
        GroupMemberModel model = new GroupMemberModel();
        if (member == null || member.getGroup() == null){
            return model;
        }
        model.groupId = member.getGroup().getTargetId();
        model.targetId = member.getTargetId();
        model.targetType = member.getAccountType();
        model.pic = member.getAvatarURL();
        model.title = member.getDisplayName();
        model.extInfo = member.getExtInfo();
        model.groupRole = member.getGroupRole();

        // The target id and account type are copied twice: toUserId and accountType hold the same
        // values as targetId and targetType.
        model.toUserId = member.getTargetId();
        model.accountType = member.getAccountType();
        return model;
    }

    /**
     * One model per group, in input order. A null entry becomes an empty model.
     */
    public static List<GroupConversationMsgModel> parseGroupList(List<Group> groupList){
        if(groupList == null || groupList.size() == 0){
            return Collections.emptyList();
        }
        List<GroupConversationMsgModel> groupConversationMsgModels = new ArrayList<>();
        for (Group group : groupList){
            groupConversationMsgModels.add(parserGroupMsgModel(group));
        }
        return groupConversationMsgModels;
    }

    public static GroupConversationMsgModel parserGroupMsgModel(Group group){
        GroupConversationMsgModel model = new GroupConversationMsgModel();
        if (group == null){
            return model;
        }
        model.groupId = group.getTargetId();
        if (group.getOwner() != null){
            model.owner = new MJTarget();
            model.owner.targetId = group.getOwner().getTargetId();
            model.owner.targetType = group.getOwner().getTargetType();
        }
        model.bizType = group.getBizType();
        model.targetType = group.getAccountType();
        // A group's picture always comes from remote config, never from the group itself.
        model.pic = String.valueOf(OrangeConfigUtil.getConfig("im_grout_chat_group_head_pic", "https://oss.example/imchat/chatIcon/ic_group_avatar.png"));
        model.title = group.getDisplayName();
        return model;
    }

}
