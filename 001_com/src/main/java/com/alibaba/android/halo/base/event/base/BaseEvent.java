package com.alibaba.android.halo.base.event.base;

import com.alibaba.android.halo.base.DMViewModel;
import com.alibaba.android.halo.base.HaloBaseSDK;
import com.alibaba.android.halo.base.HaloEngine;
import com.alibaba.android.halo.base.event.rollback.RollbackHandler;
import com.taobao.android.ultron.common.model.IDMComponent;
import com.taobao.android.ultron.common.model.IDMEvent;

import java.util.HashMap;

/**
 * One event of a Halo page: its type (which subscriber handles it), the component it came from,
 * the area that raised it, its parameters and extra data, and how to undo it if its request fails.
 */
public class BaseEvent {
    private final HaloEngine haloEngine;
    private HaloBaseSDK haloSDK;
    private DMViewModel viewModel;
    private IDMComponent component;
    private String eventType;
    private String triggerArea;
    private Object eventParams;
    private IDMEvent idmEvent;
    private RollbackHandler rollbackHandler;
    private final HashMap<String, Object> extraData = new HashMap<>();

    public BaseEvent(HaloEngine haloEngine, IDMComponent component) {
        this.haloEngine = haloEngine;
        this.component = component;
    }

    /** An event of a page built on HaloBaseSDK; its component is the view model's data. */
    public BaseEvent(HaloBaseSDK haloSDK) {
        this(null, null);
        this.haloSDK = haloSDK;
    }

    public HaloEngine getHaloEngine() {
        return haloEngine;
    }

    public HaloBaseSDK getHaloSDK() {
        return haloSDK;
    }

    /** The floor the event came from (pages built on HaloBaseSDK). */
    public DMViewModel getViewModel() {
        return viewModel;
    }

    public void setViewModel(DMViewModel viewModel) {
        this.viewModel = viewModel;
        this.component = viewModel == null ? null : viewModel.getData();
    }

    public IDMComponent getComponent() {
        return component;
    }

    public BaseEvent setComponent(IDMComponent component) {
        this.component = component;
        return this;
    }

    public String getEventType() {
        return eventType;
    }

    public BaseEvent setEventType(String eventType) {
        this.eventType = eventType;
        return this;
    }

    /** The event key on the component that raised this event (e.g. "itemClick"). */
    public String getTriggerArea() {
        return triggerArea;
    }

    public BaseEvent setTriggerArea(String triggerArea) {
        this.triggerArea = triggerArea;
        return this;
    }

    /** The arguments the view passed with the event (usually a list). */
    public Object getEventParams() {
        return eventParams;
    }

    public BaseEvent setEventParams(Object eventParams) {
        this.eventParams = eventParams;
        return this;
    }

    /** The component's event description this event runs, when it came from the component's data. */
    public IDMEvent getIDMEvent() {
        return idmEvent;
    }

    public BaseEvent setIDMEvent(IDMEvent idmEvent) {
        this.idmEvent = idmEvent;
        return this;
    }

    public Object getExtraData(String key) {
        return extraData.get(key);
    }

    public BaseEvent setExtraData(String key, Object value) {
        extraData.put(key, value);
        return this;
    }

    public RollbackHandler getRollbackHandler() {
        return rollbackHandler;
    }

    public BaseEvent setRollbackHandler(RollbackHandler rollbackHandler) {
        this.rollbackHandler = rollbackHandler;
        return this;
    }

    /** Undoes the event's changes, when a rollback handler was set. */
    public void rollback() {
        if (rollbackHandler != null) {
            rollbackHandler.rollback();
        }
    }

    /** The alarm point of the event: its type. */
    public String getAlarmAction() {
        return eventType;
    }

    /** The alarm identifier of the event: the component's key and the trigger area. */
    public String getAlarmType() {
        return (component == null ? "" : component.getKey()) + "|" + triggerArea;
    }
}
