/*
 * Turns each parsed ChatIntentContext into a ParserResult whose Bundle carries the arguments the
 * chat page is opened with. The apply method maps every upstream item in one pass. It derives a
 * default bizConfigCode, copies target, conversation, profile, message and account data into the
 * Bundle, and reports a parser tracing span. It then strips the target and conversation query
 * parameters from the launching intent's URI, records the parse duration against the start time
 * captured at construction, and adds link-monitor data. The intent and start time are fixed per
 * transformer instance, so one instance belongs to one page launch.
 */
package com.taobao.message.chat.page.chat.chatparser;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;

import androidx.fragment.app.Fragment;

import com.taobao.message.account.AccountContainer;
import com.taobao.message.chat.page.chat.ChatMonitor;
import com.taobao.message.kit.config.ConfigCenterManager;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.message.launcher.server_time.AmpTimeStampManager;
import com.taobao.message.uikit.util.DisplayUtil;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MsgCode;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.BaseProfile;
import com.taobao.taobao.message.linkmonitor.LinkMonitorManager;
import com.taobao.taobao.message.opentracing.OpenTracing;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.functions.Function;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

class WriteIntentTransformer implements ObservableTransformer<ChatIntentContext, ParserResult> {

    /**
     * Launching activity intent whose data URI protectURLParam may rewrite in place.
     */
    private Intent mIntent;
    /**
     * Left null when no fragment is given; held weakly so this transformer does not keep the
     * fragment alive.
     */
    private WeakReference<Fragment> mFragmentRef;
    /**
     * Compared with System.currentTimeMillis() in apply, so callers must pass wall-clock
     * milliseconds, not uptime.
     */
    private long mStartTime;

    public WriteIntentTransformer(Intent intent, Fragment fragment, long startTime) {
        this.mIntent = intent;
        this.mStartTime = startTime;
        if (fragment != null) {
            mFragmentRef = new WeakReference<>(fragment);
        }
    }

    /**
     * Adds link-monitor data only when contextMap exists and holds "linkTraceId". It always adds
     * the target, conversation code and bizType ext info. It adds a "chat_parser" duration node
     * only when "startParseTime" is present.
     */
    private void parserTrace(ChatIntentContext chatIntentContext) {
        if (chatIntentContext.contextMap == null) {
            return;
        }
        if (!chatIntentContext.contextMap.containsKey("linkTraceId")) {
            return;
        }
        // The stored trace id must be a String, otherwise this cast throws.
        String trackId = (String) chatIntentContext.contextMap.get("linkTraceId");
        Map<String, Object> ext = new HashMap<>();
        ext.put("targetId", chatIntentContext.targetId);
        ext.put("conversationCode", chatIntentContext.conversation.getConversationCode());
        ext.put("bizType", chatIntentContext.conversation.getConversationIdentifier().getBizType());
        if (chatIntentContext.contextMap.containsKey("startParseTime")) {
            // "startParseTime" must be a Long taken from SystemClock.uptimeMillis(). For example,
            // a stored 1000 read back at uptime 1250 gives a chat_parser node of 250 ms.
            long chatParser = SystemClock.uptimeMillis() - (Long)chatIntentContext.contextMap.get("startParseTime");
            LinkMonitorManager.getInstance(chatIntentContext.identifier).addNodeCountInfo(trackId,"chat_parser",chatParser);
        }
        LinkMonitorManager.getInstance(chatIntentContext.identifier).addNodeExtInfo(trackId,ext);
    }


    /**
     * Runs only while config "parserUriProtectRemove" is "1", and that is also its default when
     * unset. It removes the target and conversation query parameters and keeps every other one.
     * For example, ?target=a&conversation=b&from=c becomes ?from=c.
     */
    private void protectURLParam() {
        if(!"1".equals(ConfigCenterManager.getBusinessConfig("parserUriProtectRemove","1"))){
            return;
        }
        // the fragment path has no intent, so there is no URI to clean
        Uri data = mIntent == null ? null : mIntent.getData();
        if (data == null) {
            return;
        }
        if (!TextUtils.isEmpty(data.getQueryParameter("target"))
            ||!TextUtils.isEmpty(data.getQueryParameter("conversation"))) {
            // Names are read from the original URI before the query is cleared; buildUpon keeps
            // the scheme, authority and path.
            Set<String> queryParameterNames = data.getQueryParameterNames();
            //Clean up all url parameters and encapsulate them again
            Uri.Builder builder = data.buildUpon().clearQuery();
            for (String key : queryParameterNames) {
                if ("target".equals(key) || "conversation".equals(key)) {
                    continue;
                }
                // getQueryParameter returns only the first value for a key, so ?x=1&x=2 comes back
                // as ?x=1.
                builder.appendQueryParameter(key, data.getQueryParameter(key));
            }
            // Writing the URI back means later readers of this intent no longer see the target or
            // conversation values.
            mIntent.setData(builder.build());
        }
    }

    @Override
    public ObservableSource<ParserResult> apply(Observable<ChatIntentContext> upstream) {
        // Produces exactly one ParserResult per context; any exception thrown here reaches
        // subscribers as onError.
        return upstream.map(new Function<ChatIntentContext, ParserResult>() {
            @Override
            public ParserResult apply(ChatIntentContext chatIntentContext) throws Exception {
                // The conversation and its identifier must be non-null here; later lines
                // dereference them without checks.
                Target target = chatIntentContext.conversation.getConversationIdentifier().getTarget();
                if(TextUtils.isEmpty(chatIntentContext.bizConfigCode)){
                    // The default is built from the bizType, so bizType "11" yields "mpm_chat_11".
                    chatIntentContext.bizConfigCode = "mpm_chat_"+chatIntentContext.conversation.getConversationIdentifier().getBizType();
                }

                Bundle bundle = new Bundle();
                bundle.putSerializable("target", target);
                bundle.putString("targetId", target.getTargetId());
                bundle.putString("targetType", target.getTargetType());
                bundle.putString("entityType", chatIntentContext.conversation.getConversationIdentifier().getEntityType());
                bundle.putString("datasourceType", chatIntentContext.dataSourceType);
                bundle.putString("targetNick", chatIntentContext.targetNick);
                bundle.putSerializable("conversation", chatIntentContext.conversation);
                bundle.putString("conversation_code", chatIntentContext.conversation.getConversationCode());
                // Uses the AmpTimeStampManager timestamp rather than the device clock.
                bundle.putLong("mpm_pageStart", AmpTimeStampManager.instance().getCurrentTimeStamp());
                bundle.putInt("monitor_conversation_size", chatIntentContext.conversation.getConversationContent().getUnReadNumber());
                // The same unread count is stored under both monitor and page keys.
                bundle.putInt("cvsUnreadCount", chatIntentContext.conversation.getConversationContent().getUnReadNumber());

                OpenTracing.complete(chatIntentContext.identifier, "Parser", 2,
                                     "bizType", String.valueOf(chatIntentContext.bizType),
                                     "targetType", chatIntentContext.targetType,
                                     "targetId", chatIntentContext.targetId);
                BaseProfile profile = chatIntentContext.profile;
                if (profile != null && !TextUtils.isEmpty(profile.getDisplayName())) {
                    bundle.putSerializable("profile", chatIntentContext.profile);
                }
                if (!TextUtils.isEmpty(chatIntentContext.conversation.getConversationCode())) {
                    String conversationCode = chatIntentContext.conversation.getConversationCode();
                    bundle.putString("conversation_code", conversationCode == null ? "" : conversationCode);
                }
                // status 2: deleted conversation
                if (chatIntentContext.conversation.getStatus() == 2) {
                    // This replaces any bizConfigCode, whether the caller supplied it or it was
                    // defaulted above.
                    chatIntentContext.bizConfigCode = "mpm_chat_-2";
                }
                MsgCode mMsgCode = chatIntentContext.mMsgCode;
                if (mMsgCode != null) {
                    bundle.putString("messageId", mMsgCode.getMessageId());
                    bundle.putString("clientId", chatIntentContext.mMsgCode.getClientId());
                }
                if (!TextUtils.isEmpty(chatIntentContext.source)) {
                    bundle.putString("source", chatIntentContext.source);
                }

                // bizType must be a numeric string; otherwise parseInt throws and the stream
                // errors.
                bundle.putInt("bizType", Integer.parseInt(chatIntentContext.conversation.getConversationIdentifier().getBizType()));
                bundle.putString("bizConfigCode", chatIntentContext.bizConfigCode);
                bundle.putString("ccode", chatIntentContext.ccode);
                bundle.putString("identifier", chatIntentContext.identifier);
                // Needs an account registered for this identifier, since getUserId is called on
                // the result directly.
                bundle.putLong("senderId", AccountContainer.getInstance().getAccount(chatIntentContext.identifier).getUserId());
                bundle.putString("receiverId",chatIntentContext.contactId);

                bundle.putInt("pageWidth", DisplayUtil.getScreenWidth());
                // Usable page height is the screen minus the status bar and action bar; a 2000 px
                // screen with 80 and 150 gives 1770.
                bundle.putInt("pageHeight", DisplayUtil.getScreenHeight() - DisplayUtil.getStatusBarHeight(Env.getApplication()) - DisplayUtil.getActionBarHeight());

                // Runs after every Bundle field is read, so the URI is only rewritten once parsing
                // has succeeded.
                protectURLParam();
                // Measures the time from the transformer's creation to the end of parsing.
                ChatMonitor.statChatLayerParse(chatIntentContext.bizType,chatIntentContext.targetType,System.currentTimeMillis()-mStartTime);
                parserTrace(chatIntentContext);
                // Result code 0 is returned on every path that reaches here; the contextMap is
                // passed through unchanged.
                return new ParserResult(0, bundle, chatIntentContext.contextMap);
            }
        });
    }
}
