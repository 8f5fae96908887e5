/*
 * Implements the IM ability calls exposed to the container by bridging them to the Tencent IM SDK
 * and the app's helpers. The query and send calls report through the event object passed in, with
 * either a result or an ErrorResult carrying the SDK or local error text. User info, sending and
 * conversation listing check that IM is logged in and report an error otherwise. The history query
 * pages through local C2C messages and then asks the server, via ImMessageModel, whether older
 * history exists.
 */
package com.quanoto.android.miaojie_im_bundle.ability;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.ability.env.IAbilityContext;
import com.alibaba.ability.result.ErrorResult;
import com.alibaba.ability.result.Result;
import com.alibaba.fastjson.JSON;
import com.quanoto.android.abilityidl.ability.AbsIMAbility;
import com.quanoto.android.abilityidl.ability.IIMContactsInfoChangeEvent;
import com.quanoto.android.abilityidl.ability.IIMQueryConversationEvent;
import com.quanoto.android.abilityidl.ability.IIMQueryHistoryEvent;
import com.quanoto.android.abilityidl.ability.IIMQueryIMUserInfoEvent;
import com.quanoto.android.abilityidl.ability.IIMSendMessageEvent;
import com.quanoto.android.abilityidl.ability.IMContactsInfoParams;
import com.quanoto.android.abilityidl.ability.IMConversationItem;
import com.quanoto.android.abilityidl.ability.IMConversationResult;
import com.quanoto.android.abilityidl.ability.IMHistoryResult;
import com.quanoto.android.abilityidl.ability.IMQueryConversationParams;
import com.quanoto.android.abilityidl.ability.IMQueryUserInfoParams;
import com.quanoto.android.abilityidl.ability.IMQueryUserInfoResult;
import com.quanoto.android.abilityidl.ability.IMSendMessageParams;
import com.quanoto.android.abilityidl.ability.IMSendMessageResult;
import com.quanoto.android.miaojie_im_bundle.contract.model.ImMessageModel;
import com.quanoto.android.miaojie_im_bundle.model.HistoryMessage;
import com.quanoto.android.miaojie_im_bundle.ui.fragment.ImC2CChatFragment;
import com.quanoto.android.miaojie_im_bundle.utils.TUIKitManager;
import com.quanoto.android.miaojie_im_bundle.utils.TUIKitUtils;
import com.quanoto.android.miaojie_im_bundle.utils.UserManager;
import com.quanoto.android.miaojie_im_bundle.utils.mvp.ResponseCallBack;
import com.tencent.imsdk.v2.V2TIMConversationListFilter;
import com.tencent.imsdk.v2.V2TIMConversationResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tuicore.TUILogin;
import com.tencent.qcloud.tuikit.tuiconversation.bean.ConversationInfo;
import com.tencent.qcloud.tuikit.tuiconversation.commonutil.ConversationUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * IM 能力：用户信息、消息发送、历史消息与会话列表查询
 */
public class IMAbility extends AbsIMAbility {
    @Override
    public Result<Object, ErrorResult> changeContactsInfo(IAbilityContext abilityContext, IMContactsInfoParams iMContactsInfoParams) {
        return null;
    }

    @Override
    public void listenContactChange(IAbilityContext abilityContext, IIMContactsInfoChangeEvent iIMContactsInfoChangeEvent) {

    }

    /**
     * Fetches the target user and the current user in one SDK request and sorts the answers into
     * currentUserInfo and targetUserInfo by matching user IDs; each entry is a three-key map built
     * by toMap.
     */
    @Override
    public void getIMUserInfo(IAbilityContext abilityContext, IMQueryUserInfoParams iIMQueryIMUserInfoParams, IIMQueryIMUserInfoEvent iIMQueryIMUserInfoEvent) {
        //判断 IM 是否已登录
        if (TUILogin.isUserLogined()) {
            final String targetUserId = iIMQueryIMUserInfoParams.targetUserId;
            final String userId = UserManager.getUserId();
            List<String> userIds = new ArrayList<>();
            userIds.add(targetUserId);
            userIds.add(userId);
            V2TIMManager.getInstance().getUsersInfo(userIds, new V2TIMValueCallback<List<V2TIMUserFullInfo>>() {
                @Override
                public void onSuccess(List<V2TIMUserFullInfo> v2TIMUserFullInfos) {
                    IMQueryUserInfoResult result = new IMQueryUserInfoResult();
                    for (V2TIMUserFullInfo v2TIMUserFullInfo : v2TIMUserFullInfos) {
                        // The current-user check comes first, so if the target ID equals the
                        // current ID only currentUserInfo is filled and targetUserInfo stays
                        // unset; profiles matching neither ID are skipped.
                        if (v2TIMUserFullInfo.getUserID().equals(userId)) {
                            result.currentUserInfo = toMap(v2TIMUserFullInfo);
                        } else if (v2TIMUserFullInfo.getUserID().equals(targetUserId)) {
                            result.targetUserInfo = toMap(v2TIMUserFullInfo);
                        }
                    }
                    iIMQueryIMUserInfoEvent.onComplete(result);
                }

                @Override
                public void onError(int code, String desc) {
                    // SDK failures pass only the description on to the caller; the numeric code is
                    // dropped.
                    iIMQueryIMUserInfoEvent.onError(new ErrorResult(desc));
                }
            });
        } else {
            iIMQueryIMUserInfoEvent.onError(new ErrorResult("IM 未登录"));
        }
    }

    @Override
    public void sendMessage(IAbilityContext abilityContext, IMSendMessageParams iIMSendMessageParams, IIMSendMessageEvent iIMSendMessageEvent) {
        // The context is used only by the product-card path, but a missing one makes every send
        // fail before the login check.
        Context context = abilityContext.getEnv() == null ? null : abilityContext.getEnv().getContext();
        if (context == null) {
            iIMSendMessageEvent.onError(new ErrorResult("Context为空"));
            return;
        }
        //判断 IM 是否已登录
        if (TUILogin.isUserLogined()) {
            String messageType = iIMSendMessageParams.messageType;
            // A null or empty messageType is treated as text.
            if (TextUtils.isEmpty(messageType) || "text".equals(messageType)) {
                //文本消息
                ImC2CChatFragment imC2CChatFragment = TUIKitManager.getInstance().getImC2CChatFragment();
                // When TUIKitManager holds an open C2C chat fragment, the text goes through it so
                // the chat UI shows the message, and success is reported as soon as that call
                // returns; otherwise TUIKitUtils sends to receiverUserID and is handed the event
                // to report the outcome.
                if (imC2CChatFragment != null) {
                    //对应的聊天页面存在，则通过聊天页面发送消息并更新UI
                    imC2CChatFragment.sendTextMessage(iIMSendMessageParams.messageContent);
                    IMSendMessageResult result = new IMSendMessageResult();
                    result.codeResult = "发送成功";
                    iIMSendMessageEvent.onSuccess(result);
                } else {
                    TUIKitUtils.sendTextMessage(iIMSendMessageParams.messageContent, iIMSendMessageParams.receiverUserID, iIMSendMessageEvent);
                }
            } else if ("custom".equals(messageType)) {
                //自定义消息
                Map messageContentMap = iIMSendMessageParams.messageContentMap;
                // Checks run in order: null or empty map, then missing or empty businessID, then
                // an unknown businessID, each giving its own error text.
                if (messageContentMap == null || messageContentMap.isEmpty()) {
                    iIMSendMessageEvent.onError(new ErrorResult("消息体不能为空"));
                } else if (!messageContentMap.containsKey("businessID") || TextUtils.isEmpty((String) messageContentMap.get("businessID"))) {
                    iIMSendMessageEvent.onError(new ErrorResult("自定义消息中businessID不能为空"));
                } else {
                    // Only the product card type is handled; it needs a non-empty itemId plus the
                    // context, and TUIKitUtils receives the event to report the send.
                    if ("im_custom_message_product_card".equals((String) messageContentMap.get("businessID"))) {
                        //商品卡片消息
                        String itemId = (String) messageContentMap.get("itemId");
                        if (!TextUtils.isEmpty(itemId)) {
                            TUIKitUtils.sendProductCardMessage(context, iIMSendMessageParams.receiverUserID, itemId, iIMSendMessageEvent);
                        } else {
                            iIMSendMessageEvent.onError(new ErrorResult("商品卡片消息itemId不能为空"));
                        }
                    } else {
                        iIMSendMessageEvent.onError(new ErrorResult("暂不支持该类型的自定义消息"));
                    }
                }
            } else {
                iIMSendMessageEvent.onError(new ErrorResult("暂不支持该类型的消息"));
            }
        } else {
            iIMSendMessageEvent.onError(new ErrorResult("腾讯Im未登录"));
        }
    }

    /**
     * Only targetUserId is read from the params, and paging starts with a null anchor, which the
     * SDK treats as the latest message; no IM login check is made here, and a null context is only
     * reported once local paging has finished.
     */
    @Override
    public void queryHistory(IAbilityContext abilityContext, IMQueryUserInfoParams iIMQueryHistoryParams, IIMQueryHistoryEvent iIMQueryHistoryEvent) {
        Context context = abilityContext.getEnv() == null ? null : abilityContext.getEnv().getContext();
        String userId = iIMQueryHistoryParams.targetUserId;
        queryHistoryMessage(context, userId, null, iIMQueryHistoryEvent);
    }

    @Override
    public void listConversation(IAbilityContext abilityContext, IMQueryConversationParams iMQueryConversationParams, IIMQueryConversationEvent iIMQueryConversationEvent) {
        //判断 IM 是否已登录
        if (TUILogin.isUserLogined()) {
            // The caller feeds result.nextSeq back in to get the following page, until isFinish
            // comes back true; type selects single chats, group chats or both.
            long nextSeq = iMQueryConversationParams.nextSeq;
            int pageSize = iMQueryConversationParams.pageSize;
            int type = iMQueryConversationParams.type;
            V2TIMConversationListFilter filter = new V2TIMConversationListFilter();
            //设置指定会话类型 V2TIMConversation.V2TIM_C2C 为单聊， V2TIMConversation.V2TIM_GROUP 为群聊， V2TIMConversation.V2TIM_C2C_AND_GROUP 为单聊和群聊
            filter.setConversationType(type);
            V2TIMManager.getConversationManager().getConversationListByFilter(filter, nextSeq, pageSize, new V2TIMValueCallback<V2TIMConversationResult>() {
                @Override
                public void onSuccess(V2TIMConversationResult v2TIMConversationResult) {
                    // SDK conversations are converted to TUIKit ConversationInfo objects first, so
                    // each item field can be copied from their getters, including the stored IM
                    // user info string.
                    List<ConversationInfo> conversationInfoList = ConversationUtils.convertV2TIMConversationList(v2TIMConversationResult.getConversationList());
                    IMConversationResult result = new IMConversationResult();
                    List<IMConversationItem> imConversationItems = new ArrayList<>();
                    for (ConversationInfo conversationInfo : conversationInfoList) {
                        IMConversationItem imConversationItem = new IMConversationItem();
                        imConversationItem.unRead = conversationInfo.getUnRead();
                        imConversationItem.id = conversationInfo.getId();
                        imConversationItem.conversationId = conversationInfo.getConversationId();
                        imConversationItem.title = conversationInfo.getTitle();
                        imConversationItem.iconPath = conversationInfo.getIconPath();
                        imConversationItem.isGroup = conversationInfo.isGroup();
                        // userMap is always a map: parsed from the user-info JSON when present,
                        // and empty when the string is empty or fails to parse, so one bad entry
                        // does not fail the whole page.
                        try {
                            String imUserInfo = conversationInfo.getImUserInfo();
                            if (!TextUtils.isEmpty(imUserInfo)) {
                                imConversationItem.userMap = JSON.parseObject(imUserInfo, HashMap.class);
                            } else {
                                imConversationItem.userMap = new HashMap<>();
                            }
                        } catch (Exception exception) {
                            imConversationItem.userMap = new HashMap<>();
                        }
                        // extMap is always sent as an empty map.
                        imConversationItem.extMap = new HashMap<>();
                        imConversationItems.add(imConversationItem);
                    }
                    result.nextSeq = v2TIMConversationResult.getNextSeq();
                    result.isFinish = v2TIMConversationResult.isFinished();
                    result.dataList = imConversationItems;
                    iIMQueryConversationEvent.onComplete(result);
                }

                @Override
                public void onError(int code, String desc) {
                    iIMQueryConversationEvent.onError(new ErrorResult(desc));
                }
            });
        } else {
            iIMQueryConversationEvent.onError(new ErrorResult("腾讯Im未登录"));
        }
    }

    // 逐页拉取本地单聊历史消息直到末尾，再用最早一条消息的时间查询服务端历史
    private void queryHistoryMessage(Context context, String userId, V2TIMMessage lastMessage, IIMQueryHistoryEvent iIMQueryHistoryEvent) {
        // Pages 20 messages at a time and passes the last message of each page as the next anchor.
        // For example, 45 local messages give pages of 20, 20 and 5, then an empty page, and the
        // 45th message becomes the anchor for the server query; with no local messages the anchor
        // stays null.
        V2TIMManager.getMessageManager().getC2CHistoryMessageList(userId, 20, lastMessage, new V2TIMValueCallback<List<V2TIMMessage>>() {
            @Override
            public void onSuccess(List<V2TIMMessage> msgs) {
                if (!msgs.isEmpty()) {
                    V2TIMMessage lastMsg = msgs.get(msgs.size() - 1);
                    // Each page starts the next request from inside the callback, so paging is a
                    // chain of async calls rather than a loop; any SDK error stops the chain and
                    // reports its description.
                    queryHistoryMessage(context, userId, lastMsg, iIMQueryHistoryEvent);
                } else {
                    getHistMessage(context, userId, lastMessage, iIMQueryHistoryEvent);
                }
            }

            @Override
            public void onError(int code, String desc) {
                iIMQueryHistoryEvent.onError(new ErrorResult(desc));
            }
        });
    }

    /**
     * Asks the server whether history older than the anchor exists and returns hasHistory and link
     * to the caller.
     */
    private void getHistMessage(Context context, String userId, V2TIMMessage lastMessage, IIMQueryHistoryEvent iIMQueryHistoryEvent) {
        if (context == null) {
            iIMQueryHistoryEvent.onError(new ErrorResult("上下文为空"));
            return;
        }
        String latestTime = "";
        if (lastMessage != null) {
            // The SDK timestamp is in seconds and is sent in milliseconds as a decimal string, so
            // 1000 becomes "1000000"; with no anchor, the time is sent as an empty string.
            String s = "" + lastMessage.getTimestamp() * 1000L;
            latestTime = s;
        }
        new ImMessageModel().queryHistoryExist(context, userId, latestTime, new ResponseCallBack<HistoryMessage>() {
            @Override
            public void onSuccess(HistoryMessage historyMessage) {
                IMHistoryResult result = new IMHistoryResult();
                // hasHistory is true only for the exact string "true"; any other value, including
                // null, gives false.
                result.hasHistory = "true".equals(historyMessage.getHasHistory());
                result.link = historyMessage.getLink();
                iIMQueryHistoryEvent.onComplete(result);
            }

            @Override
            public void onError(String errorMsg) {
                // The error and failure callbacks both map to the same ErrorResult carrying the
                // given message.
                iIMQueryHistoryEvent.onError(new ErrorResult(errorMsg));
            }

            @Override
            public void onFailure(String errorMsg) {
                iIMQueryHistoryEvent.onError(new ErrorResult(errorMsg));
            }
        });
    }

    /**
     * Copies only the user ID, avatar URL and nickname into a new map; other profile fields are
     * not passed on.
     */
    private static Map<String, Object> toMap(V2TIMUserFullInfo v2TIMUserFullInfo) {
        Map<String, Object> item = new HashMap<>();
        item.put("userID", v2TIMUserFullInfo.getUserID());
        item.put("faceUrl", v2TIMUserFullInfo.getFaceUrl());
        item.put("nickName", v2TIMUserFullInfo.getNickName());
        return item;
    }
}
