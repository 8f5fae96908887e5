/*
 * Collects one page's settings through chained setters. The engine in the same package reads the
 * package-private fields directly during setup, and a popup engine reads them from its parent;
 * only some fields have public getters. The three collections are created once and are final, so
 * the add and register methods append to them and nothing can replace them. Null hooks are dropped
 * when added, but a null passed to a plain setter is stored. The engine then replaces a null
 * callback or alarm monitor with a new default at setup.
 */
package com.alibaba.android.halo.base;

import android.content.Context;

import com.alibaba.android.fancy.ultron.widget.HaloUltronContainer;
import com.alibaba.android.halo.base.data.HaloParseModule;
import com.alibaba.android.halo.base.data.HaloSubmitModule;
import com.alibaba.android.halo.base.event.base.BaseSubscriber;
import com.alibaba.android.halo.base.hook.IComponentHook;
import com.alibaba.android.halo.base.hook.IRspDataBuilderHook;
import com.alibaba.android.halo.base.monitor.HaloAlarmMonitor;
import com.alibaba.android.halo.base.plugin.HaloNetworkAdapter;
import com.alibaba.android.halo.base.track.HaloBusinessInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One page's engine settings. Each setter returns this so calls can be chained; the engine and its
 * data manager read the fields when the engine is set up.
 */
public class HaloEngineConfig {
    /**
     * Setup takes the engine's context from here; a popup engine uses its container's context
     * instead.
     */
    Context context;
    /**
     * May be null: the engine's setup then skips installing component hooks and setting up the
     * data manager.
     */
    HaloUltronContainer haloUltronContainer;
    boolean isGZip;
    boolean dxBindFromFields;
    HaloNetworkAdapter haloNetworkAdapter;
    HaloSubmitModule submitModule;
    HaloParseModule parseModule;
    /**
     * Null is allowed: setup then uses a plain HaloEngineCallback whose methods do nothing.
     */
    HaloEngineCallback engineCallback;
    HaloBusinessInfo haloBusinessInfo;
    HaloAlarmMonitor alarmMonitor;
    String theme;
    /**
     * Shared by reference: every popup engine of the page hands this same list to its own
     * container.
     */
    final List<IComponentHook> componentHooks = new ArrayList<>();
    /**
     * Copied into the engine's own list at setup, so hooks added here after setup do not reach
     * that engine.
     */
    final List<IRspDataBuilderHook> rspDataBuilderHooks = new ArrayList<>();
    /**
     * Handed to the engine's event handler at setup, after the built-in abilities have been added.
     */
    final Map<String, Class<? extends BaseSubscriber>> eventSubscribers = new HashMap<>();

    public HaloEngineConfig setContext(Context context) {
        this.context = context;
        return this;
    }

    public HaloEngineConfig setHaloUltronContainer(HaloUltronContainer haloUltronContainer) {
        this.haloUltronContainer = haloUltronContainer;
        return this;
    }

    public HaloEngineConfig setGZip(boolean isGZip) {
        this.isGZip = isGZip;
        return this;
    }

    /** DX templates bind to the component's "fields" rather than to the whole component. */
    public HaloEngineConfig setDxBindFromFields(boolean dxBindFromFields) {
        this.dxBindFromFields = dxBindFromFields;
        return this;
    }

    public HaloEngineConfig setHaloNetworkAdapter(HaloNetworkAdapter haloNetworkAdapter) {
        this.haloNetworkAdapter = haloNetworkAdapter;
        return this;
    }

    public HaloEngineConfig setSubmitModule(HaloSubmitModule submitModule) {
        this.submitModule = submitModule;
        return this;
    }

    public HaloEngineConfig setParseModule(HaloParseModule parseModule) {
        this.parseModule = parseModule;
        return this;
    }

    public HaloEngineConfig setEngineCallback(HaloEngineCallback engineCallback) {
        this.engineCallback = engineCallback;
        return this;
    }

    public HaloEngineConfig setHaloBusinessInfo(HaloBusinessInfo haloBusinessInfo) {
        this.haloBusinessInfo = haloBusinessInfo;
        return this;
    }

    public HaloEngineConfig setAlarmMonitor(HaloAlarmMonitor alarmMonitor) {
        this.alarmMonitor = alarmMonitor;
        return this;
    }

    /** Name of the theme file (in the assets) that the page's templates read. */
    public HaloEngineConfig setTheme(String theme) {
        this.theme = theme;
        return this;
    }

    public HaloEngineConfig addComponentHook(IComponentHook hook) {
        // Null is dropped here instead of being stored.
        if (hook != null) {
            componentHooks.add(hook);
        }
        return this;
    }

    public HaloEngineConfig addRspDataBuilderHook(IRspDataBuilderHook hook) {
        if (hook != null) {
            rspDataBuilderHooks.add(hook);
        }
        return this;
    }

    /**
     * Event type to subscriber class. A type registered again keeps the later class. The map is
     * raw in some callers, so its values are checked here.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public HaloEngineConfig registerEventSubscribers(Map subscribers) {
        if (subscribers == null) {
            return this;
        }
        for (Object o : subscribers.entrySet()) {
            Map.Entry entry = (Map.Entry) o;
            Object value = entry.getValue();
            // For example, an Integer key 7 mapped to a BaseSubscriber subclass is stored under
            // "7". A null key, a String value, or a Class that does not extend BaseSubscriber is
            // skipped without error.
            if (entry.getKey() != null && value instanceof Class
                    && BaseSubscriber.class.isAssignableFrom((Class) value)) {
                eventSubscribers.put(String.valueOf(entry.getKey()), (Class<? extends BaseSubscriber>) value);
            }
        }
        return this;
    }

    public HaloEngineConfig registerEventSubscriber(String eventType, Class<? extends BaseSubscriber> subscriber) {
        // Unlike the raw-map variant, this stores the entry without checks, including a null type
        // or a null class.
        eventSubscribers.put(eventType, subscriber);
        return this;
    }

    public Context getContext() {
        return context;
    }

    public HaloUltronContainer getHaloUltronContainer() {
        return haloUltronContainer;
    }

    public boolean isDxBindFromFields() {
        return dxBindFromFields;
    }

    public HaloNetworkAdapter getHaloNetworkAdapter() {
        return haloNetworkAdapter;
    }

    public HaloEngineCallback getEngineCallback() {
        return engineCallback;
    }

    public HaloBusinessInfo getHaloBusinessInfo() {
        return haloBusinessInfo;
    }

    public String getTheme() {
        return theme;
    }

    public List<IComponentHook> getComponentHooks() {
        // Returns the live list, not a copy, so a caller's changes show in what the engine and
        // popup containers read.
        return componentHooks;
    }

    public Map<String, Class<? extends BaseSubscriber>> getEventSubscribers() {
        // Returns the live map, not a copy.
        return eventSubscribers;
    }
}
