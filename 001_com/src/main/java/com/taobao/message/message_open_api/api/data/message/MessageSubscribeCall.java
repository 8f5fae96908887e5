/*
 * Handles the dataAPI.message.subscribe call. It checks for an event key, an identifier and a data
 * source, then fetches the data SDK facade registered under those two values. It subscribes a
 * MessageEventObserver to that facade's message service, which forwards events to the caller's
 * observer. Any failed check produces exactly one onError and leaves no subscription. unsubscribe
 * works through the stored observer, so it follows a successful call.
 */
package com.taobao.message.message_open_api.api.data.message;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.taobao.message.container.annotation.annotaion.Call;
import com.taobao.message.datasdk.facade.IDataSDKServiceFacade;
import com.taobao.message.kit.constant.MessageConstant;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.message_open_api.api.ISubscribeCall;
import com.taobao.message.message_open_api.api.data.param.JSBaseParams;
import com.taobao.message.message_open_api.bean.SubscribeEvent;
import com.taobao.message.message_open_api.constant.ErrorCodes;
import com.taobao.message.message_open_api.core.CallException;
import com.taobao.message.message_open_api.core.IObserver;
import com.taobao.message.message_open_api.core.observer.MessageEventObserver;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Call(name = "dataAPI.message.subscribe")
public class MessageSubscribeCall implements ISubscribeCall<SubscribeEvent<List>> {

    /**
     * Static mapping from event.data.message.* key strings to the message event type constants,
     * built once in the static block below.
     */
    public static Map<String, String> mCompatMapping = new HashMap<>();

    static {
        mCompatMapping.put("event.data.message.arrive", MessageConstant.Event.MESSAGE_ARRIVE_EVENT_TYPE);
        mCompatMapping.put("event.data.message.delete", MessageConstant.Event.MESSAGE_DELETE_EVENT_TYPE);
        mCompatMapping.put("event.data.message.update", MessageConstant.Event.MESSAGE_UPDATE_EVENT_TYPE);
    }

    public MessageEventObserver mEventObserver;

    @Override
    public void call(String action, JSONObject param, Map<String, Object> callContext, IObserver<SubscribeEvent<List>> observer) {
        String key = param.getString("key");
        if(TextUtils.isEmpty(key)) {
            observer.onError(new CallException(ErrorCodes.ERR_CODE_EVENT_KEY_NULL, "event key is null!!!"));
            return;
        }
        // Identifier and data source are both required because together they select which facade
        // instance GlobalContainer returns. If either one is empty, the call fails with error code
        // -1.
        final JSBaseParams jsBaseParams = JSBaseParams.obtain(param);
        if (TextUtils.isEmpty(jsBaseParams.identifier) || TextUtils.isEmpty(jsBaseParams.dataSource)) {
            observer.onError(new CallException("-1", "param error"));
            return;
        }
        IDataSDKServiceFacade service = GlobalContainer.getInstance().get(IDataSDKServiceFacade.class, jsBaseParams.identifier, jsBaseParams.dataSource);
        if (service != null && service.getMessageService() != null) {
            // Each successful call replaces the stored observer, so unsubscribe reaches only the
            // most recent subscription.
            mEventObserver = new MessageEventObserver(key, observer);
            mEventObserver.subscribe(service.getMessageService());
        } else {
            observer.onError(new CallException("-1", "service null "));
        }
    }

    @Override
    public void unsubscribe() {
        mEventObserver.unsubscribe();
    }
}
