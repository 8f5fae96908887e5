/*
 * Handles the dataAPI.conversation.subscribe call. It first checks that the request body carries
 * an event key, an identifier and a data source. It then looks up the data SDK facade registered
 * under that identifier and data source and attaches a ConversationEventObserver to the facade's
 * conversation service, so conversation events reach the caller's observer. Each failed check ends
 * the call with one onError and creates no subscription. The observer built by call is kept in a
 * field, and unsubscribe detaches through it, so a successful call has to come before unsubscribe.
 */
package com.taobao.message.message_open_api.api.data.conversation;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.taobao.message.container.annotation.annotaion.Call;
import com.taobao.message.datasdk.facade.IDataSDKServiceFacade;
import com.taobao.message.kit.constant.ConversationConstant;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.message_open_api.api.ISubscribeCall;
import com.taobao.message.message_open_api.api.data.param.JSBaseParams;
import com.taobao.message.message_open_api.bean.SubscribeEvent;
import com.taobao.message.message_open_api.constant.ErrorCodes;
import com.taobao.message.message_open_api.core.CallException;
import com.taobao.message.message_open_api.core.IObserver;
import com.taobao.message.message_open_api.core.observer.ConversationEventObserver;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Call(name = "dataAPI.conversation.subscribe")
public class ConversationSubscribeCall implements ISubscribeCall<SubscribeEvent<List>> {

    /**
     * Static table from event key strings of the form event.data.conversation.* to the
     * conversation event type constants, filled once when the class loads.
     */
    public static Map<String, String> mCompatMapping = new HashMap<>();

    static {
        mCompatMapping.put("event.data.conversation.arrive", ConversationConstant.Event.CONVERSATION_ARRIVE_EVENT_TYPE);
        mCompatMapping.put("event.data.conversation.delete", ConversationConstant.Event.CONVERSATION_DELETE_EVENT_TYPE);
        mCompatMapping.put("event.data.conversation.update", ConversationConstant.Event.CONVERSATION_UPDATE_EVENT_TYPE);
    }

    public ConversationEventObserver mEventObserver;

    @Override
    public void call(String action, JSONObject param, Map<String, Object> callContext, IObserver<SubscribeEvent<List>> observer) {
        // The key is checked before anything else. A body missing both key and identifier
        // therefore reports the key-specific error code, not the generic -1.
        String key = param.getString("key");
        if(TextUtils.isEmpty(key)) {
            observer.onError(new CallException(ErrorCodes.ERR_CODE_EVENT_KEY_NULL, "event key is null!!!"));
            return;
        }
        final JSBaseParams jsBaseParams = JSBaseParams.obtain(param);
        if (TextUtils.isEmpty(jsBaseParams.identifier) || TextUtils.isEmpty(jsBaseParams.dataSource)) {
            observer.onError(new CallException("-1", "param error"));
            return;
        }
        IDataSDKServiceFacade service = GlobalContainer.getInstance().get(IDataSDKServiceFacade.class, jsBaseParams.identifier, jsBaseParams.dataSource);
        if (service != null && service.getConversationService() != null) {
            // Each successful call overwrites this field, so unsubscribe only reaches the observer
            // from the latest call.
            mEventObserver = new ConversationEventObserver(key, observer);
            mEventObserver.subscribe(service.getConversationService());
        } else {
            observer.onError(new CallException("-1", "service null "));
        }
    }

    @Override
    public void unsubscribe() {
        mEventObserver.unsubscribe();
    }
}
