/*
 * Records chat-page analytics from one shared static context: the chat type, target id, page name,
 * SPM and conversation code, set through the update methods. The ctrlClick overloads turn header,
 * input-bar, voice and message-flow events into click event ids. Each record goes through
 * appendTargetId, which adds the stored context, before reaching UTWrapper.recordClick or
 * ExposeTraceUtils.traceExpose. The update methods must run before any click or exposure, or
 * records carry the defaults: bizType 0, which isGroup counts as a group, and a null target. The
 * state is static, so the last chat to call the update methods sets the context for every later
 * record.
 */
package com.taobao.message.chat.track;

import com.alibaba.fastjson.JSONObject;
import com.taobao.message.chat.component.chatinput.model.ChatInputItemVO;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.chat.message.audio.Audio;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.container.common.event.NotifyEvent;
import com.taobao.message.kit.util.AmpUtil;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.statistic.CT;

import java.util.HashMap;
import java.util.Map;

public class ChatTBSUtil {
    private static int sBizType;

    private static String sTargetId;

    private static String sPageName;

    private static String sSPM;

    private static String sCCode;

    /**
     * Adds the stored context to the caller's map and returns that same map, so the map must be
     * mutable. Keys the caller already set are overwritten. For example, bizType 11001 with target
     * "abc" gives utparam-cnt {"userid":"abc"}, biztype and bizType "11001", and targetId "abc".
     * For bizType 3 the JSON gets a groupid derived through AmpUtil, and the raw id goes under
     * tbmsg_groupId. targetId and conversationId are added only when they are non-empty.
     */
    public static Map<String, String> appendTargetId(Map<String, String> properties) {
        JSONObject utParam = new JSONObject();
        if (isGroup(sBizType)) {
            utParam.put("groupid", AmpUtil.getOldGroupCcodeFromGroupId(sTargetId));
            properties.put("tbmsg_groupId", sTargetId);
        } else {
            utParam.put("userid", sTargetId);
        }
        properties.put("utparam-cnt", utParam.toJSONString());
        properties.put("biztype",getBizType());
        properties.put("bizType",getBizType());
        if(!TextUtils.isEmpty(sTargetId)){
            properties.put("targetId", sTargetId);
        }
        if(!TextUtils.isEmpty(sCCode)){
            properties.put("conversationId", sCCode);
        }
        return properties;
    }

    /**
     * Maps container notify events to click ids; bizType is read only for the right header button.
     * Event names not listed here record nothing.
     */
    public static void ctrlClick(NotifyEvent event, int bizType) {
        switch (event.name) {
            case "event.header.left.click":
                ctrlClick("ChatWindow_Back");
                break;
            case "event.header.more.click":
                ctrlClick("ChatWindow_Setting");
                break;
            case "event.header.subTitle.click":
                ctrlClick("ChatWindow_OperationArea_OpenOrClose");
                break;
            case "event.header.right.click":
                // Only bizTypes 12001, 11001 and 1 record ChatWindow_GoToShop; every other value,
                // -1 included, records ChatWindow_ChatGoods. Comparing the String forms gives the
                // same result as comparing the ints.
                if (!"12001".equals(String.valueOf(bizType)) && !"11001".equals(String.valueOf(bizType)) && !"1".equals(String.valueOf(bizType))) {
                    ctrlClick("ChatWindow_ChatGoods");
                } else {
                    ctrlClick("ChatWindow_GoToShop");
                }
                break;
            case "event.base.container.onActivityResult":
                // 0xffffffff as an int is -1, the value Android uses for RESULT_OK, so results
                // with any other code are ignored. Each request code in intArg0 maps to at most
                // one send event, and unknown codes record nothing.
                if (event.intArg1 == 0xffffffff) {
                    if (event.intArg0 == 2001) {
                        ctrlClick("Goods_Send");
                    }
                    if (event.intArg0 == 2002) {
                        ctrlClick("Shop_Send");
                    }
                    if (event.intArg0 == 2003) {
                        ctrlClick("NameCard_Send");
                    }
                    if (event.intArg0 == 100) {
                        ctrlClick("Location_Send");
                    }
                }
                break;

        }

    }

    /**
     * All branches share one properties map, which ctrlClick(String, Map) fills with context
     * before recording. Names with no case, and the pull-up load case, record nothing.
     */
    public static void ctrlClick(final BubbleEvent event) {
        Map<String, String> properties = new HashMap<>(2);
        switch (event.name) {
            case "voice_state_changed":
                switch (event.intArg0) { //录音按钮的长按,断开,取消等事件
                    case 6:
                        ctrlClick("Voice_RecordChangeToTextSend",properties);
                        break;
                    case 7:
                    // States 7 and 2 both count as a cancel.
                    case 2:
                        ctrlClick("Voice_RecordCancel",properties);
                        break;
                    case 5:
                        ctrlClick("Voice_RecordSendOriginalVoice",properties);
                        break;
                    case 8:
                        ctrlClick("Voice_RecordChangeToText",properties);
                        break;
                    case 9:
                        ctrlClick("Voice_Send",properties);
                        break;
                    case 0:
                        // State 0 records a different id depending on boolArg0.
                        ctrlClick(event.boolArg0 ? "Message_ChangeToText" : "ClickStartTakling",properties);
                        break;
                    default:
                        break;
                }
                break;

            case "send":
                ctrlClick("Message_Send",properties);
                break;

            case "voice":
                ctrlClick("Voice_Icon",properties);
                break;
            case "event.message.record.startReady":
                ctrlClick("Voice_Record",properties);
                break;
            case "emotion":
                ctrlClick("Expression_Icon",properties);
                break;
            case "album":
                ctrlClick("Plugin_Photo",properties);
                break;
            case "takephoto":
                ctrlClick("Plugin_TakePhoto",properties);
                break;
            case "plus":
                ctrlClick("Plugin_Add",properties);
                break;
            case "url":
                // The cast assumes the url event always carries a ChatInputItemVO; any other
                // object type throws ClassCastException here.
                String title = ((ChatInputItemVO) event.object).title;
                // Only the item whose title equals this fixed string records a click, and it
                // shares Plugin_Goods with the goods case.
                if ("\u5b9d\u8d1d".equals(title)) {
                    ctrlClick("Plugin_Goods",properties);
                }
                break;
            case "shortvideo":
                ctrlClick("Plugin_ShortVideo",properties);
                break;
            case "redpacket":
                ctrlClick("Plugin_Hongbao",properties);
                break;
            case "goods":
                ctrlClick("Plugin_Goods",properties);
                break;
            case "position":
                ctrlClick("Plugin_Location",properties);
                break;
            case "shopItem":
                ctrlClick("Plugin_Shop",properties);
                break;
            case "feedCards":
                ctrlClick("Plugin_NameCard",properties);
                break;
            case "event.message.msgflow.headClick":
                ctrlClick("Head_Click",properties);
                break;
            case "MPMMIEventBubbleClicked":
                // A missing entry fails the instanceof check, so nothing is recorded. Only bubbles
                // whose content is Audio record Voice_Play.
                if (event.data.get("MPMMLMessageVO") instanceof MessageVO) {
                    MessageVO parseResultModel = ((MessageVO) event.data.get("MPMMLMessageVO"));
                    if (parseResultModel.content instanceof Audio) {
                        ctrlClick("Voice_Play",properties);
                    }
                }
                break;
            case "event.message.msgflow.listPullUpToLoad":
                break;
            case "event.message.msgflow.listPullDownToLoad":
                ctrlClick("ChatWindow_LoadMoreMessages",properties);
                break;
            case "event.message.input.focus":
                ctrlClick("Message_Write",properties);
                break;
            case "event.message.input.clipboard":
                ctrlClick("Message_Paste",properties);
                break;
            case "event.message.msgflow.maskBottomClick":
                ctrlClick("ChatWindow_OperationArea_CloseFullState",properties);
                break;
            case "click_expression_search":
                ctrlClick("Expression_GIF",properties);
                break;
            case "click_expression_package_manager":
                ctrlClick("Expression_AddedExpression_Manage",properties);
                break;
        }


    }

    /**
     * Sets both fields together, so the type used by isGroup always matches the id that
     * appendTargetId writes.
     */
    public static void updateTarget(int bizType, String targetId) {
        sBizType = bizType;
        sTargetId = targetId;
    }

    public static void updatePageName(String pageName) {
        sPageName = pageName;
    }

    public static void updateSPM(String spm) {
        sSPM = spm;
    }

    public static void updateCCode(String ccode) {
        sCCode = ccode;
    }



    // bizTypes below 10000 are treated as group chats
    private static boolean isGroup(int bizType) {
        // Negative values such as the -1 default of ChatUT are not groups.
        return bizType >= 0 && bizType < 10000;
    }

    /**
     * Builds a fresh map, so callers without extra properties get only the stored context.
     */
    public static void ctrlClick(String eventId) {
        Map<String, String> properties = new HashMap<>(1);
        appendTargetId(properties);
        UTWrapper.recordClick(sPageName, CT.Button,eventId , getBizType(), properties);
    }

    /**
     * Changes the caller's map in place by adding the context keys.
     */
    public static void ctrlClick(String eventId, Map<String, String> properties) {
        appendTargetId(properties);
        UTWrapper.recordClick(sPageName, CT.Button,eventId , getBizType(), properties);
    }

    /**
     * Exposures take the same context as clicks but go through ExposeTraceUtils, with null as its
     * third argument.
     */
    public static void expose(String eventId) {
        Map<String, String> properties = new HashMap<>(1);
        appendTargetId(properties);
        ExposeTraceUtils.traceExpose(sPageName, eventId, null, properties);
    }

    public static String getPageName() {
        return sPageName;
    }

    /**
     * Returns "0" until updateTarget has been called.
     */
    public static String getBizType(){
        return String.valueOf(sBizType);
    }
}
