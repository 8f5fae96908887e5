package com.alibaba.android.halo.base.event.base;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.fancy.ultron.UltronComponentModel;
import com.alibaba.android.halo.ability.AbilityRegister;
import com.alibaba.android.halo.base.DMViewModel;
import com.alibaba.android.halo.base.HaloBaseSDK;
import com.alibaba.android.halo.base.HaloEngine;
import com.alibaba.global.floorcontainer.support.ultron.UltronFloorViewModel;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.ultron.common.model.IDMComponent;
import com.taobao.android.ultron.common.model.IDMEvent;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The engine's event bus: maps event types to subscriber classes, keeps one subscriber instance
 * per type, and runs each event on the subscriber of its type.
 */
public class BaseEventHandler implements OnDynamicEventListener {
    private static final String TAG = "BaseEventHandler";
    private final HaloEngine haloEngine;
    private HaloBaseSDK haloSDK;
    private final Map<String, Class<? extends BaseSubscriber>> subscriberClasses = new LinkedHashMap<>();
    private final Map<String, BaseSubscriber> subscribers = new HashMap<>();

    public BaseEventHandler(HaloEngine haloEngine) {
        this.haloEngine = haloEngine;
    }

    /** The event bus of a page built on HaloBaseSDK. */
    public BaseEventHandler(HaloBaseSDK haloSDK) {
        this((HaloEngine) null);
        this.haloSDK = haloSDK;
    }

    public HaloEngine getHaloEngine() {
        return haloEngine;
    }

    public HaloBaseSDK getHaloSDK() {
        return haloSDK;
    }

    /** A new event of this page (HaloBaseSDK); the caller sets its type, view model and params. */
    public BaseEvent buildEvent() {
        return new BaseEvent(haloSDK);
    }

    /**
     * An event a DinamicX view of the page raised: data is the view's argument list, whose first
     * item names the event type; the rest are its params.
     */
    @Override
    public void onReceiveEvent(@Nullable DXRuntimeContext dinamicContext, @Nullable Object data,
                               @Nullable UltronFloorViewModel viewModel) {
        if (!(data instanceof Object[]) || ((Object[]) data).length == 0 || !(((Object[]) data)[0] instanceof String)) {
            return;
        }
        Object[] args = (Object[]) data;
        String type = (String) args[0];
        BaseEvent event = buildEvent();
        event.setEventType(type).setTriggerArea(type)
                .setEventParams(new java.util.ArrayList<>(java.util.Arrays.asList(args).subList(1, args.length)));
        if (viewModel instanceof DMViewModel) {
            event.setViewModel((DMViewModel) viewModel);
        } else if (viewModel != null) {
            event.setComponent(viewModel.getData());
        }
        if (dinamicContext != null) {
            event.setExtraData("DXRuntimeContext", dinamicContext);
        }
        dispatchEvent(event);
    }

    /** Registers (or replaces) the subscriber class of a type. */
    public void addSubscriber(@NonNull String eventType, @NonNull Class<? extends BaseSubscriber> subscriber) {
        subscriberClasses.put(eventType, subscriber);
        subscribers.remove(eventType);
        if (BaseSubscriberRegistry.isChain(subscriber)) {
            BaseSubscriber instance = getSubscriber(eventType);
            if (instance != null) {
                AbilityRegister.registerEventChainSubscriber(haloEngine, instance);
            }
        }
    }

    public void addSubscribers(Map<String, Class<? extends BaseSubscriber>> map) {
        if (map == null) {
            return;
        }
        for (Map.Entry<String, Class<? extends BaseSubscriber>> entry : map.entrySet()) {
            addSubscriber(entry.getKey(), entry.getValue());
        }
    }

    public boolean hasSubscriber(String eventType) {
        return subscriberClasses.containsKey(eventType);
    }

    /** The subscriber instance of a type, made on first use; null for an unknown type. */
    @Nullable
    public BaseSubscriber getSubscriber(String eventType) {
        BaseSubscriber subscriber = subscribers.get(eventType);
        if (subscriber != null) {
            return subscriber;
        }
        Class<? extends BaseSubscriber> clazz = subscriberClasses.get(eventType);
        if (clazz == null) {
            return null;
        }
        try {
            subscriber = clazz.newInstance();
        } catch (Exception e) {
            Log.e(TAG, "cannot create subscriber " + clazz.getName(), e);
            return null;
        }
        subscribers.put(eventType, subscriber);
        return subscriber;
    }

    /** Runs the event on the subscriber of its type; returns false when the type has none. */
    public boolean dispatchEvent(@NonNull BaseEvent event) {
        BaseSubscriber subscriber = getSubscriber(event.getEventType());
        if (subscriber == null) {
            Log.d(TAG, "no subscriber for event " + event.getEventType());
            return false;
        }
        subscriber.handleEvent(event);
        return true;
    }

    /** A new event of this engine for the component. */
    public BaseEvent buildEvent(IDMComponent component) {
        return new BaseEvent(haloEngine, component);
    }

    /**
     * An event a view raised on a component (e.g. "itemClick"): each event description the
     * component's data gives under that key is run on the subscriber of its type. Without a
     * description the key itself is taken as the type.
     *
     * @param dxEvent        the view's own event object, or null
     * @param runtimeContext the DX render context of the view, or null
     */
    public void onReceiveEvent(@Nullable Object dxEvent, @Nullable DXRuntimeContext runtimeContext,
                               String eventKey, UltronComponentModel model, @Nullable List<?> params) {
        IDMComponent component = model == null ? null : model.getData();
        List<IDMEvent> events = null;
        if (component != null && component.getEvents() != null) {
            events = component.getEvents().get(eventKey);
        }
        if (events == null || events.isEmpty()) {
            dispatchEvent(build(dxEvent, runtimeContext, eventKey, eventKey, component, params, null));
            return;
        }
        for (IDMEvent idmEvent : events) {
            dispatchEvent(build(dxEvent, runtimeContext, idmEvent.getType(), eventKey, component, params, idmEvent));
        }
    }

    private BaseEvent build(Object dxEvent, DXRuntimeContext runtimeContext, String type, String area,
                            IDMComponent component, List<?> params, IDMEvent idmEvent) {
        BaseEvent event = new BaseEvent(haloEngine, component)
                .setEventType(type)
                .setTriggerArea(area)
                .setEventParams(params)
                .setIDMEvent(idmEvent);
        if (runtimeContext != null) {
            event.setExtraData("DXRuntimeContext", runtimeContext);
        }
        if (dxEvent != null) {
            event.setExtraData("dxEvent", dxEvent);
        }
        return event;
    }

    /** Hands the message to the subscriber of the type, if it has one. */
    public void dispatchGlobalMsg(String eventType, HashMap<String, Object> message) {
        BaseSubscriber subscriber = getSubscriber(eventType);
        if (subscriber != null) {
            subscriber.onHandleGlobalMsg(message);
        }
    }

    /** Whether a class is an event-chain ability (kept apart so the ability package loads lazily). */
    static final class BaseSubscriberRegistry {
        static boolean isChain(Class<?> clazz) {
            return com.alibaba.android.halo.ability.BaseChainSubscriber.class.isAssignableFrom(clazz);
        }
    }
}
