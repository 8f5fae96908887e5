/*
 * Central entry point for opening chat screens. Each open method builds a chat URL from the
 * configured base, the target id, target type and biz type, and optional extra pairs, then
 * navigates to it. When the remote config switch is on, private chats first pass an interception
 * check. A local scan of existing conversations lets known targets straight through; otherwise a
 * network check can block the chat with a toast and an exposure event. Opening a chat with the
 * current user's own id is refused with a toast.
 */
package com.taobao.quatavio.service.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.quatavio.conversation.model.MJTarget;
import com.taobao.quatavio.model.PersonalModel;
import com.taobao.quatavio.nav.NavUtil;
import com.taobao.quatavio.service.AllConversationManager;
import com.taobao.quatavio.service.busness.PrivateChatInterceptBusiness;
import com.taobao.quatavio.service.conversationdataservice.MJConversationServiceFacade;
import com.taobao.quatavio.service.conversationdataservice.MJServiceDataCall;
import com.taobao.quatavio.service.feature.MJEventFeature;
import com.taobao.quatavio.utils.MJLogUtil;
import com.taobao.quatavio.utils.OrangeConfigUtil;
import com.taobao.quatavio.utils.ViewUtil;
import com.taobao.quatavio.utils.ut.TBSUtil;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import mtopsdk.mtop.domain.MtopResponse;

/**
 * 整个app内部分  打开消息界面 统一管理类
 */
public class IMRouter {
    /**
     * Mapping code in the MtopResponse that marks a private chat as blocked by risk control.
     */
    private static final String IM_PRIVATE_CHAT_INTERCEPT_CODE = "100001";//风控拦截码
    /**
     * 获取消息url
     */
    public static String getIMChatBaseUrl() {
        //默认的url
        String defaultUrl = "http://tb.cn/n/im/dynamic/chat.html";
        // The remote config key mj_im_chat_url overrides the default base URL.
        return OrangeConfigUtil.getConfig("mj_im_chat_url",defaultUrl);
    }

    /**
     * Produces base?targetType=T&targetId=I&bizType=B, followed by any extra pairs. For example,
     * id "a b", type 3 and biz 10211 give base?targetType=3&targetId=a+b&bizType=10211. Only
     * targetId is URL-encoded.
     */
    public static String getUrlString(String targetId, String targetType, String bizType, Map<String, String> extInfo) {
        StringBuilder sb = new StringBuilder();

        //构造基础router信息
        sb.append(getIMChatBaseUrl());

        //拼接基础信息
        try {
            // If encoding throws, the exception is only logged and the raw id is used.
            targetId = URLEncoder.encode(targetId, "UTF-8");
        } catch (Exception e) {
            MJLogUtil.logE("IMRouter",e.getMessage());
        }
        //把几个基础字段拼上去
        sb.append("?targetType" + '=' + targetType);
        sb.append("&targetId" + '=' + targetId);
        sb.append("&bizType" + '=' + bizType);

        String url = sb.toString();
        //把jsonExtendInfo拼到router url里
        if(extInfo != null && !extInfo.isEmpty()){
            // The base URL already has '?', so every extra pair is joined with '&'.
            url = new ConversationRouterExtInfoParser(extInfo).append2UrlStr(url);
        }
        MJLogUtil.logE("IMLauncher",url);

        return url;
    }

    public static void openShopGroupChat(Context context, String shopId, Map<String, String> extInfo ) {
        // Group chats use target type -1. The biz type is 212 here, 211 for counter groups and 213
        // for shopping guide groups.
        openChat(context, shopId, "-1", "212", extInfo);
    }

    public static void openGroupChat(Context context, String shopId, String bizType, Map<String, String> extInfo ) {
        openChat(context, shopId, "-1", bizType, extInfo);
    }

    public static void openCouterGroupChat(Context context, String shopId, Map<String, String> extInfo ) {
        openChat(context, shopId, "-1", "211", extInfo);
    }

    public static void openShoppingGuideGroupChat(Context context, String shopId, Map<String, String> extInfo ) {
        openChat(context, shopId, "-1", "213", extInfo);
    }

    public static void openPrivateChat(final Context context, final String targetId, final Map<String, String> extInfo) {
        if (context == null) {
            return;
        }
        // The switch defaults to "1" (on) when the remote config has no value. Any other value
        // skips every check and opens the chat with type 3 and biz type 10211.
        if (OrangeConfigUtil.getConfig("OPEN_IM_PRIVATE_CHAT_INTERCEPT", "1").equals("1")) {
            interceptByLocal(context, targetId, extInfo);
        } else {
            openChat(context, targetId, "3", "10211", extInfo);
        }
    }

    public static void openChat(Context context, MJTarget target, String bizType, Map<String, String> extInfo ) {
        // target must not be null, because its id and type are read directly.
        openChat(context, target.targetId, target.targetType, bizType, extInfo);
    }

    public static void openChat(Context context, String targetId, String targetType, String bizType, Map<String, String> extInfo ) {
        if (context == null) {
            return;
        }
        // Compares the target id with the logged-in user's id as a string, so a chat with oneself
        // is refused before any URL is built.
        if (Objects.equals(targetId, String.valueOf( PersonalModel.getInstance().getTbUserId() ))) {
            ViewUtil.showToast("目前不能和自己聊天哦");
            return;
        }
        String mUrl = getUrlString(targetId, targetType, bizType, extInfo);
        MJLogUtil.logE("IMLauncher", "url = " + mUrl);
        // A non-Activity context has no task of its own, so FLAG_ACTIVITY_NEW_TASK is needed to
        // start an activity from it.
        if(context instanceof Activity){
            NavUtil.startWithUrl(context, mUrl);
        }else{
            NavUtil.startWithUrl(context, mUrl, null, Intent.FLAG_ACTIVITY_NEW_TASK);
        }
    }

    private static void interceptByNet( final Context context, final String targetId, final Map<String, String> extInfo ) {
        PrivateChatInterceptBusiness business = new PrivateChatInterceptBusiness(new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Only a message with what equal to 1012 carries a response to examine. Any other
                // what opens the chat directly.
                if(msg.what != 1012 ){
                    openChat(context, targetId, "3", "10211", extInfo);
                }else{
                    Object obj = msg.obj;
                    if(obj != null && obj instanceof  MtopResponse){
                        MtopResponse response = (MtopResponse)obj;
                        //网络请求验证是否是风控拦截
                        if(IM_PRIVATE_CHAT_INTERCEPT_CODE.equals(response.getMappingCode())){
                            // Default tip, used when the server returns an empty message.
                            String tips = "TA还未关注你，不能发起私聊哦";
                            if(!TextUtils.isEmpty(response.getRetMsg())){
                                tips = response.getRetMsg();
                            }
                            final String realMsg = tips;
                            // The exposure event and toast run only when context is an Activity.
                            // Otherwise the blocked chat ends without any feedback.
                            if(context instanceof Activity){
                                ((Activity)context).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        HashMap<String, String> params = new HashMap<>();
                                        if(targetId!=null) {
                                            params.put("chatTargetId", targetId);
                                        }
                                        // The conversation id for the exposure event is built as
                                        // currentUserId_targetId.
                                        params.put("converationId", PersonalModel.getInstance().getTbUserId() + "_" + targetId);
                                        TBSUtil.expose(MJEventFeature.UT_PAGE_NAME, "RiskShow", params);
                                        ViewUtil.showToast(realMsg);
                                    }
                                });
                            }
                        }else{
                            openChat(context, targetId, "3", "10211", extInfo);
                        }
                    }else{
                        openChat(context, targetId, "3", "10211", extInfo);
                    }
                }


            }
        }, context);
        business.interceptMessage(targetId);
    }

    /**
     * Lists all conversations and refreshes AllConversationManager with them. If an existing
     * conversation already has this target id, the chat opens at once; otherwise, or on error, the
     * network check decides.
     */
    private static void interceptByLocal( final Context context, final String targetId, final Map<String, String> extInfo ) {
        MJConversationServiceFacade.listAllConversation(null, new MJServiceDataCall<Conversation>() {
            @Override
            public void onComplete(List<Conversation> conversations) {
                AllConversationManager.getInstance().updateConversations(conversations);
                for (Conversation conversation : conversations) {
                    // An empty targetId never matches, so it always goes on to the network check.
                    if(!TextUtils.isEmpty(targetId) && conversation.getConversationIdentifier() != null
                            && conversation.getConversationIdentifier().getTarget() != null
                            && targetId.equals(conversation.getConversationIdentifier().getTarget().getTargetId())){
                        openChat(context, targetId, "3", "10211", extInfo);
                        return;
                    }
                }
                interceptByNet(context, targetId, extInfo);
            }

            @Override
            public void onError(String errorCode, String errorMsg, Object errorObj) {
                interceptByNet(context, targetId, extInfo);
            }
        });
    }

}
