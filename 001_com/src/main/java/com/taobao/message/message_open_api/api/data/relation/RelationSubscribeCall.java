/*
 * Handles the dataAPI.relation.subscribe call, which feeds relation events from two sources into
 * one caller observer. It runs the same key, identifier and data source checks as the other
 * subscribe calls, then subscribes a RelationEventObserver to the facade's relation service. If an
 * AppRelationService is registered under the same identifier and data source, it also adds an
 * EventListener that forwards that service's list events. The app service and listener are held in
 * fields, so removeAppEventListener can detach both before a new registration and during
 * unsubscribe. A missing app service is not an error; only a missing facade or relation service
 * is.
 */
package com.taobao.message.message_open_api.api.data.relation;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.taobao.message.container.annotation.annotaion.Call;
import com.taobao.message.datasdk.ext.relation.apprelation.AppRelationService;
import com.taobao.message.datasdk.facade.IDataSDKServiceFacade;
import com.taobao.message.kit.constant.RelationConstant;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.tools.event.Event;
import com.taobao.message.kit.tools.event.EventListener;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.message_open_api.api.ISubscribeCall;
import com.taobao.message.message_open_api.api.data.param.JSBaseParams;
import com.taobao.message.message_open_api.bean.SubscribeEvent;
import com.taobao.message.message_open_api.constant.ErrorCodes;
import com.taobao.message.message_open_api.core.CallException;
import com.taobao.message.message_open_api.core.IObserver;
import com.taobao.message.message_open_api.core.observer.RelationEventObserver;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 订阅相关。
 *
 */
@Call(name = "dataAPI.relation.subscribe")
public class RelationSubscribeCall implements ISubscribeCall<SubscribeEvent<List>> {
    /**
     * Seven event key strings map to relation event types. Both the update key and the black key
     * resolve to the same EVENT_RELATION_UPDATE constant.
     */
    public static Map<String, String> mCompatMapping = new HashMap<>();
    static {
        mCompatMapping.put("event.data.relation.arrive",  RelationConstant.Event.EVENT_RELATION_ADD);
        mCompatMapping.put("event.data.relation.delete",  RelationConstant.Event.EVENT_RELATION_DELETE);
        mCompatMapping.put("event.data.relation.update",  RelationConstant.Event.EVENT_RELATION_UPDATE);
        mCompatMapping.put("event.data.relation.black",  RelationConstant.Event.EVENT_RELATION_UPDATE);
        mCompatMapping.put("event.data.relation.appArrive",  RelationConstant.Event.EVENT_APP_RELATION_ADD);
        mCompatMapping.put("event.data.relation.appDelete",  RelationConstant.Event.EVENT_APP_RELATION_DELETE);
        mCompatMapping.put("event.data.relation.appUpdate",  RelationConstant.Event.EVENT_APP_RELATION_UPDATE);
    }

    public RelationEventObserver mEventObserver;

    /**
     * Set together with mAppEventListener and cleared together with it, so the two fields are
     * either both null or both describe the current registration.
     */
    private AppRelationService mAppRelationService;
    private EventListener mAppEventListener;

    /**
     * Removes the listener only when both fields are set, then nulls them unconditionally, so a
     * second call does nothing.
     */
    private void removeAppEventListener() {
        if (mAppRelationService != null && mAppEventListener != null) {
            mAppRelationService.removeEventListener(mAppEventListener);
        }
        mAppRelationService = null;
        mAppEventListener = null;
    }

    @Override
    public void call(String callName, JSONObject body, Map<String, Object> callContext, IObserver<SubscribeEvent<List>> observer) {
        String key = body.getString("key");
        if(TextUtils.isEmpty(key)) {
            observer.onError(new CallException(ErrorCodes.ERR_CODE_EVENT_KEY_NULL, "event key is null!!!"));
            return;
        }
        final JSBaseParams jsBaseParams = JSBaseParams.obtain(body);
        if (TextUtils.isEmpty(jsBaseParams.identifier) || TextUtils.isEmpty(jsBaseParams.dataSource)) {
            observer.onError(new CallException("-1", "param error"));
            return;
        }
        IDataSDKServiceFacade service = GlobalContainer.getInstance().get(IDataSDKServiceFacade.class, jsBaseParams.identifier, jsBaseParams.dataSource);
        if (service != null && service.getRelationService() != null) {
            mEventObserver = new RelationEventObserver(key, observer);
            mEventObserver.subscribe(service.getRelationService());
            // Detaching first means a repeated call does not leave the previous listener
            // registered on the previously stored app service.
            removeAppEventListener();
            AppRelationService appRelationService = GlobalContainer.getInstance().get(AppRelationService.class, jsBaseParams.identifier, jsBaseParams.dataSource);
            if(appRelationService != null) {
                mAppRelationService = appRelationService;
                mAppEventListener = new EventListener() {
                    @Override
                    public void onEvent(Event event) {
                        // Only List content is forwarded, wrapped with the event's own type. For
                        // example, an event whose content is a map is logged and dropped, and the
                        // observer sees nothing.
                        if(event.content instanceof List) {
                            observer.onNext(SubscribeEvent.obtain(event.type, (List) event.content));
                        } else {
                            MessageLog.e("RelationSubscribeCall", "event.content is not List!!!");
                        }
                    }
                };
                appRelationService.addEventListener(mAppEventListener);
            }
        } else {
            observer.onError(new CallException("-1", "service null "));
        }
    }

    @Override
    public void unsubscribe() {
        // The app listener is removed before the relation observer. removeAppEventListener checks
        // both fields for null, so this step also works when no app service was found during call.
        removeAppEventListener();
        mEventObserver.unsubscribe();
    }
}
