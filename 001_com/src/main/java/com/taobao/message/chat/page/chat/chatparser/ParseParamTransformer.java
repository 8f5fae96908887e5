/*
 * Maps each incoming Bundle to a new ChatIntentContext in one step: the constructor's map is
 * copied in first, then every field is read through get, which applies the URI-over-extra rule,
 * and last the bizType, the entity and data source types, the message code and the conversation
 * are derived from what was read. Nothing is kept between emissions, so the same transformer can
 * handle several bundles.
 */
package com.taobao.message.chat.page.chat.chatparser;

import android.os.Bundle;

import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.provider.ICvsBizTypeMapperProvider;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MsgCode;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.functions.Function;

import java.io.Serializable;
import java.util.Map;

/**
 * First node of the chat parse: turns the parser's input Bundle ("ext": the intent extras or the
 * fragment arguments, "url": the URI's query parameters, "identifier") into a ChatIntentContext.
 * A URI parameter wins over an extra of the same name. A missing or non-numeric bizType is -1
 * (unknown). When entityType or the data source type is not given, they come from the bizType
 * mapper. A Conversation passed under "conversation" is taken as already loaded.
 */
class ParseParamTransformer implements ObservableTransformer<Bundle, ChatIntentContext> {

    /**
     * Shared by every emission and read each time, so a context gets the map's contents as they
     * are when its bundle arrives.
     */
    private final Map<String, Object> mContextMap;

    ParseParamTransformer(Map<String, Object> contextMap) {
        this.mContextMap = contextMap;
    }

    @Override
    public ObservableSource<ChatIntentContext> apply(Observable<Bundle> upstream) {
        return upstream.map(new Function<Bundle, ChatIntentContext>() {
            @Override
            public ChatIntentContext apply(Bundle input) throws Exception {
                // Either bundle may be absent; get treats a missing one as having no keys.
                Bundle ext = input.getBundle("ext");
                Bundle url = input.getBundle("url");
                ChatIntentContext context = new ChatIntentContext();
                context.identifier = input.getString("identifier");
                if (mContextMap != null) {
                    for (Map.Entry<String, Object> entry : mContextMap.entrySet()) {
                        // Null keys and values are skipped, not copied.
                        if (entry.getKey() != null && entry.getValue() != null) {
                            context.contextMap.put(entry.getKey(), entry.getValue());
                        }
                    }
                }
                context.targetId = get(url, ext, "targetId");
                context.targetType = get(url, ext, "targetType");
                context.targetNick = get(url, ext, "targetNick");
                context.targetUid = get(url, ext, "targetUid");
                context.entityType = get(url, ext, "entityType");
                // The key is spelled "datasourceType" here.
                context.dataSourceType = get(url, ext, "datasourceType");
                context.ccode = get(url, ext, "ccode");
                context.sceneParam = get(url, ext, "sceneParam");
                context.accessKey = get(url, ext, "accessKey");
                context.accessSecret = get(url, ext, "accessSecret");
                context.bizConfigCode = get(url, ext, "bizConfigCode");
                context.source = get(url, ext, "source");
                context.bizType = -1;
                String bizType = get(url, ext, "bizType");
                if (!TextUtils.isEmpty(bizType)) {
                    // " 12 " is trimmed to 12, while "12a" or "abc" leave -1.
                    try {
                        context.bizType = Integer.parseInt(bizType.trim());
                    } catch (NumberFormatException e) {
                        context.bizType = -1;
                    }
                }
                // The mapper is asked only for a known bizType with at least one of the two types
                // empty, and fills only the empty ones; a null answer keeps them as read.
                if (context.bizType != -1
                        && (TextUtils.isEmpty(context.entityType) || TextUtils.isEmpty(context.dataSourceType))) {
                    ICvsBizTypeMapperProvider.Types types = ConfigManager.getInstance().getCvsBizTypeMapperProvider()
                            .getTypesFromBizTypeAllowDegrade(String.valueOf(context.bizType));
                    if (types != null) {
                        if (TextUtils.isEmpty(context.entityType)) {
                            context.entityType = types.entityType;
                        }
                        if (TextUtils.isEmpty(context.dataSourceType)) {
                            context.dataSourceType = types.dataSourceType;
                        }
                    }
                }
                String messageId = get(url, ext, "messageId");
                String clientId = get(url, ext, "clientId");
                // Either id alone is enough; the other is passed as read, null when absent.
                if (!TextUtils.isEmpty(messageId) || !TextUtils.isEmpty(clientId)) {
                    context.mMsgCode = new MsgCode(messageId, clientId);
                }
                // Only the extras are looked at; a value of another Serializable type is ignored.
                Serializable conversation = ext == null ? null : ext.getSerializable("conversation");
                if (conversation instanceof Conversation) {
                    context.conversation = (Conversation) conversation;
                }
                return context;
            }
        });
    }

    /** The value of a key from the URI parameters, else from the extras (null when neither has it). */
    private static String get(Bundle url, Bundle ext, String key) {
        Object value = url == null ? null : url.get(key);
        // A URI value that is null, or that TextUtils.isEmpty finds empty as text, falls through
        // to the extras, whose value is returned even when empty. Non-string values become their
        // String.valueOf text: an int extra 42 gives "42", so a URI targetId of "" with that extra
        // yields "42".
        if (value == null || TextUtils.isEmpty(String.valueOf(value))) {
            value = ext == null ? null : ext.get(key);
        }
        return value == null ? null : String.valueOf(value);
    }
}
