package com.alibaba.android.halo.base.event.base;

import android.content.Context;

import androidx.annotation.NonNull;

import com.alibaba.android.halo.base.HaloBaseSDK;
import com.alibaba.android.halo.base.HaloEngine;
import com.alibaba.android.halo.base.event.annotation.SubscriberExtension;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.ultron.common.model.IDMComponent;
import com.taobao.android.ultron.common.model.IDMEvent;
import com.taobao.android.ultron.datamodel.imp.DMContext;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Handles the events of one type. The event handler keeps one instance per type and calls
 * {@link #handleEvent(BaseEvent)}, which sets the fields below for the event and then runs
 * {@link #onHandleEvent(BaseEvent)}.
 */
public abstract class BaseSubscriber {
    protected HaloEngine mHaloEngine;
    /** The page of the event, when it is built on HaloBaseSDK. */
    protected HaloBaseSDK mHaloSDK;
    protected BaseEvent mEvent;
    protected IDMComponent mComponent;
    protected Context mContext;
    /** The data context of the engine that runs the event. */
    protected DMContext dmContext;
    private long lastHandled;

    protected abstract void onHandleEvent(BaseEvent event);

    /**
     * Runs the event. With needControlFrequency set, an event that comes within the subscriber's
     * frequency window of the previous one is dropped.
     */
    public final void handleEvent(@NonNull BaseEvent event) {
        SubscriberExtension extension = getClass().getAnnotation(SubscriberExtension.class);
        long now = System.currentTimeMillis();
        if (extension != null && extension.needControlFrequency()
                && now - lastHandled < extension.frequencyMillis()) {
            return;
        }
        lastHandled = now;
        mEvent = event;
        mHaloEngine = event.getHaloEngine();
        mComponent = event.getComponent();
        mContext = mHaloEngine == null ? null : mHaloEngine.getContext();
        dmContext = mHaloEngine == null ? null : mHaloEngine.getDmContext();
        mHaloSDK = event.getHaloSDK();
        if (mHaloSDK != null) {
            mContext = mHaloSDK.getContext();
            dmContext = mHaloSDK.getDataManager().getDmContext();
        }
        if (extension == null || extension.commitProcessStart()) {
            commitProcessStart();
        }
        onHandleEvent(event);
    }

    /** A message sent to every subscriber of a type through HaloEngine.dispatchGlobalMsg. */
    public void onHandleGlobalMsg(@NonNull HashMap<String, Object> message) {
    }

    public IDMComponent getComponent() {
        return mComponent;
    }

    public HaloEngine getHaloEngine() {
        return mHaloEngine;
    }

    public Context getContext() {
        return mContext;
    }

    public Object getExtraData(String key) {
        return mEvent == null ? null : mEvent.getExtraData(key);
    }

    public IDMEvent getIDMEvent() {
        return mEvent == null ? null : mEvent.getIDMEvent();
    }

    /** Writes the values into the fields of the event's component. */
    protected void writeDataBackToComponent(Map<String, ?> data) {
        writeDataBackToComponent(mComponent, data);
    }

    /** Writes the values into the fields of the component; nothing happens without one. */
    protected void writeDataBackToComponent(IDMComponent component, Map<String, ?> data) {
        if (component == null || data == null) {
            return;
        }
        JSONObject fields = component.getFields();
        if (fields == null && component.getData() != null) {
            fields = new JSONObject();
            component.getData().put("fields", fields);
        }
        if (fields != null) {
            fields.putAll(data);
        }
    }

    protected String getEventType() {
        return mEvent == null ? null : mEvent.getEventType();
    }

    protected void commitProcessStart() {
        if (mHaloEngine != null && mEvent != null && mHaloEngine.getAlarmMonitor() != null) {
            mHaloEngine.getAlarmMonitor().commitEventStart(mEvent.getAlarmAction(), mEvent.getAlarmType());
        }
    }

    protected void commitProcessSuccess() {
        if (mHaloEngine != null && mEvent != null && mHaloEngine.getAlarmMonitor() != null) {
            mHaloEngine.getAlarmMonitor().commitEventSuccess(mEvent.getAlarmAction(), mEvent.getAlarmType());
        }
    }

    protected void commitProcessSuccess(String message) {
        if (mHaloEngine != null && mEvent != null && mHaloEngine.getAlarmMonitor() != null) {
            mHaloEngine.getAlarmMonitor().commitEventSuccess(mEvent.getAlarmAction(), mEvent.getAlarmType(), "", message);
        }
    }

    /** The event parameter at that index; null when the event has no such parameter. */
    protected Object getExtraParams(int index) {
        Object params = mEvent == null ? null : mEvent.getEventParams();
        if (params instanceof List && index >= 0 && index < ((List<?>) params).size()) {
            return ((List<?>) params).get(index);
        }
        if (params instanceof Object[] && index >= 0 && index < ((Object[]) params).length) {
            return ((Object[]) params)[index];
        }
        return null;
    }

    protected void commitProcessFailure(String message) {
        if (mHaloEngine != null && mEvent != null && mHaloEngine.getAlarmMonitor() != null) {
            mHaloEngine.getAlarmMonitor().commitEventFailed(mEvent.getAlarmAction(), mEvent.getAlarmType(), "local", message);
        }
    }
}
