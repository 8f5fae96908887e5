package com.alibaba.android.halo.base;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.fancy.ultron.data.UltronData;
import com.alibaba.android.fancy.ultron.widget.HaloUltronContainer;
import com.alibaba.android.halo.ability.AbilityRegister;
import com.alibaba.android.halo.base.event.base.BaseEvent;
import com.alibaba.android.halo.base.event.base.BaseEventHandler;
import com.alibaba.android.halo.base.hook.IComponentHook;
import com.alibaba.android.halo.base.hook.IHaloPopupLifecycleHook;
import com.alibaba.android.halo.base.hook.INetworkRequestHook;
import com.alibaba.android.halo.base.hook.IRspDataBuilderHook;
import com.alibaba.android.halo.base.monitor.HaloAlarmMonitor;
import com.alibaba.android.halo.base.popup.HaloPopupWindow;
import com.alibaba.android.halo.base.popup.PopupWindowConfig;
import com.alibaba.android.halo.base.remote.HaloNetworkResponse;
import com.alibaba.android.halo.base.remote.RequestCallback;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.dinamicx.DinamicXEngineRouter;
import com.taobao.android.ultron.common.model.IDMComponent;
import com.taobao.android.ultron.datamodel.imp.DMComponent;
import com.taobao.android.ultron.datamodel.imp.DMContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Runs one Ultron page: it requests the page through the config's network adapter, renders the
 * answer in the page's container, runs the components' events on the registered subscribers,
 * sends async and submit requests for them, and opens popups of components.
 * <p>
 * A page makes an engine, calls {@link #setup(HaloEngineConfig)} and then {@link #render()}.
 */
public class HaloEngine {
    private static final String DX_BIZ_TYPE = "halo";
    private static HaloEngineGlobalConfig globalConfig = new HaloEngineGlobalConfig.Builder().build();

    /** Read by the data manager when it is set up. */
    HaloEngineConfig haloEngineConfig;
    /** The component whose event sent the last async request. */
    IDMComponent triggerComponent;

    private Context context;
    private HaloUltronContainer haloContainer;
    private BaseDataManager dataManager;
    private BaseEventHandler eventHandler;
    private HaloAlarmMonitor alarmMonitor;
    private HaloEngineCallback engineCallback;
    private DinamicXEngineRouter dxEngineRouter;
    private BaseEvent currentEvent;
    private HaloPopupWindow haloPopupWindow;
    /** Set on the engine of a popup: the page's engine, whose data it shows. */
    private HaloEngine parent;
    private boolean refreshed;
    private final List<IRspDataBuilderHook> rspDataBuilderHooks = new ArrayList<>();
    private final List<INetworkRequestHook> networkRequestHooks = new ArrayList<>();
    private final List<IHaloPopupLifecycleHook> popupLifecycleHooks = new ArrayList<>();

    /** The app's settings for every engine; the app calls this once at start. */
    public static void initialize(@NonNull HaloEngineGlobalConfig config) {
        globalConfig = config;
    }

    public HaloEngineGlobalConfig getGlobalConfig() {
        return globalConfig;
    }

    /** Takes the page's config: container, callbacks, subscribers, network adapter and hooks. */
    public void setup(@NonNull HaloEngineConfig config) {
        this.haloEngineConfig = config;
        this.context = config.context;
        this.haloContainer = config.haloUltronContainer;
        this.engineCallback = config.engineCallback == null ? new HaloEngineCallback() : config.engineCallback;
        this.rspDataBuilderHooks.addAll(config.rspDataBuilderHooks);
        this.alarmMonitor = config.alarmMonitor == null ? new HaloAlarmMonitor() : config.alarmMonitor;
        this.alarmMonitor.setUp(this, config.haloBusinessInfo);
        this.dxEngineRouter = new DinamicXEngineRouter(DX_BIZ_TYPE);
        this.eventHandler = new BaseEventHandler(this);
        for (Map.Entry<String, Class<? extends com.alibaba.android.halo.base.event.base.BaseSubscriber>> entry
                : AbilityRegister.getHaloBaseAbilities().entrySet()) {
            eventHandler.addSubscriber(entry.getKey(), entry.getValue());
        }
        eventHandler.addSubscribers(config.eventSubscribers);
        if (haloContainer != null) {
            haloContainer.setComponentHooks(this, config.componentHooks);
        }
        this.dataManager = new BaseDataManager();
        if (haloContainer != null) {
            dataManager.setup(this);
        }
    }

    /** The engine of a popup: it shows the given components of the page in its own container. */
    private HaloEngine(@NonNull HaloEngine parent, @NonNull HaloUltronContainer container) {
        this.parent = parent;
        this.haloEngineConfig = parent.haloEngineConfig;
        this.context = container.getContext();
        this.haloContainer = container;
        this.engineCallback = parent.engineCallback;
        this.alarmMonitor = parent.alarmMonitor;
        this.dxEngineRouter = parent.dxEngineRouter;
        this.eventHandler = parent.eventHandler;
        this.dataManager = parent.dataManager;
        container.setComponentHooks(parent, parent.haloEngineConfig.componentHooks);
    }

    public HaloEngine() {
    }

    // ---- requests ----

    /** Requests the page and renders it. */
    public void render() {
        render(false);
    }

    /** Requests the page again; a refresh forgets the page parsed before. */
    public void render(boolean isRefresh) {
        alarmMonitor.commitRenderStart("render");
        dataManager.render(new HashMap<String, String>(), isRefresh, null);
    }

    /** Renders page data that is already at hand (e.g. from the assets). */
    public void render(@Nullable JSONObject pageData) {
        if (pageData == null) {
            showErrorPage("EMPTY_DATA", "页面数据为空");
            return;
        }
        dataManager.render(pageData, false);
    }

    public void async(IDMComponent component, BaseEvent event) {
        async(component, event, true);
    }

    public void async(IDMComponent component, BaseEvent event, boolean showLoading) {
        async(component, event, showLoading, false, null);
    }

    public void async(IDMComponent component, BaseEvent event, boolean showLoading, boolean isRefresh,
                      @Nullable RequestCallback callback) {
        dataManager.async(component, event, showLoading, isRefresh, callback);
    }

    public void submit(BaseEvent event) {
        submit(event, null);
    }

    public void submit(BaseEvent event, @Nullable RequestCallback callback) {
        dataManager.submit(event, callback);
    }

    /** Draws the page again from the data at hand (and the open popup's list). */
    public void refresh() {
        refreshed = true;
        if (parent != null) {
            parent.refresh();
            return;
        }
        if (haloContainer != null) {
            haloContainer.refresh();
        }
        if (getHaloPopupEngine() != null) {
            getHaloPopupEngine().haloContainer.refresh();
        }
    }

    /** The popup shows the page's data anew after an async answer. */
    public void refreshPopup(DMContext dmContext) {
        HaloEngine popupEngine = getHaloPopupEngine();
        if (popupEngine != null) {
            popupEngine.refreshed = true;
            popupEngine.haloContainer.refresh();
        }
    }

    /** Pull to refresh of the container. */
    public void onRefresh() {
        render(true);
    }

    /** The container reached its end; an Ultron page has no further pages. */
    public void onLoadMore() {
    }

    // ---- callbacks ----

    public void showLoading() {
        engineCallback.onShowLoading(this, true);
    }

    public void hideLoading() {
        engineCallback.onShowLoading(this, false);
    }

    public void showErrorPage(String code, String message) {
        engineCallback.onShowErrorPage(this, code, message);
    }

    public void onRenderSuccess(HaloEngine engine, HaloNetworkResponse response) {
        alarmMonitor.commitRenderSuccess();
        engineCallback.onRenderSuccess(engine, response);
    }

    public void onRenderFailed(HaloEngine engine, HaloNetworkResponse response) {
        engineCallback.onRenderFailed(engine, response);
    }

    public void onAsyncSuccess(HaloEngine engine, HaloNetworkResponse response, BaseEvent event) {
        engineCallback.onAsyncSuccess(engine, response, event);
    }

    public void onAsyncFailed(HaloEngine engine, HaloNetworkResponse response, BaseEvent event) {
        engineCallback.onAsyncFailed(engine, response, event);
    }

    public void onSubmitSuccess(HaloEngine engine, HaloNetworkResponse response, BaseEvent event) {
        engineCallback.onSubmitSuccess(engine, response, event);
    }

    public void onSubmitFailed(HaloEngine engine, HaloNetworkResponse response, BaseEvent event) {
        engineCallback.onSubmitFailed(engine, response, event);
    }

    // ---- components ----

    public void showComponent(IDMComponent component) {
        setHidden(component, false);
    }

    public void showComponent(String name) {
        setHidden(getDmContext().getComponentByName(name), false);
    }

    public void hideComponent(IDMComponent component) {
        setHidden(component, true);
    }

    public void hideComponent(String name) {
        setHidden(getDmContext().getComponentByName(name), true);
    }

    /** Marks the component's status ("hidden" or "normal") and draws the page again. */
    private void setHidden(IDMComponent component, boolean hidden) {
        if (component == null || component.getData() == null) {
            return;
        }
        component.getData().put("status", hidden ? "hidden" : "normal");
        refresh();
    }

    @Nullable
    public IDMComponent getComponentByType(String type) {
        return dataManager.getComponentByType(type);
    }

    // ---- popups ----

    /** A popup of the components under the root of that key. */
    public HaloPopupWindow createPopupWindow(String rootKey) {
        List<IDMComponent> components = getDmContext().getComponentsByRoot(rootKey);
        return createPopupWindow(getDmContext().getComponentByName(rootKey), components, new PopupWindowConfig(rootKey));
    }

    /** A popup of the given components, opened by the trigger component. */
    public HaloPopupWindow createPopupWindow(IDMComponent trigger, List<IDMComponent> components, PopupWindowConfig config) {
        final HaloPopupWindow popupWindow = HaloPopupWindow.newInstance(config);
        popupWindow.setContent(new HaloPopupWindow.ContentFactory() {
            @Override
            public HaloEngine createEngine(HaloUltronContainer container) {
                return new HaloEngine(HaloEngine.this, container);
            }
        }, components);
        popupWindow.setHost(context instanceof FragmentActivity ? (FragmentActivity) context : null);
        popupWindow.addLifecycleHooks(popupLifecycleHooks);
        this.haloPopupWindow = popupWindow;
        return popupWindow;
    }

    @Nullable
    public HaloPopupWindow getHaloPopupWindow() {
        return haloPopupWindow;
    }

    /** The engine of the open popup, or null. */
    @Nullable
    public HaloEngine getHaloPopupEngine() {
        return haloPopupWindow == null ? null : haloPopupWindow.getEngine();
    }

    public void closePopupWindow() {
        if (haloPopupWindow != null) {
            haloPopupWindow.dismiss();
        }
    }

    /** Whether the page was drawn again since this engine opened. */
    public boolean isRefreshed() {
        return refreshed;
    }

    // ---- messages ----

    /** Hands a message (e.g. an activity result) to the subscriber of that event type. */
    public void dispatchGlobalMsg(String eventType, HashMap<String, Object> message) {
        eventHandler.dispatchGlobalMsg(eventType, message);
    }

    public void setCurrentEvent(BaseEvent event) {
        this.currentEvent = event;
    }

    public BaseEvent getCurrentEvent() {
        return currentEvent;
    }

    /** Forgets the page state kept for the last events. */
    public void reset() {
        triggerComponent = null;
        currentEvent = null;
        refreshed = false;
    }

    /** Closes the page. */
    public void finish() {
        closePopupWindow();
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    // ---- accessors ----

    public Context getContext() {
        return context;
    }

    public HaloUltronContainer getHaloContainer() {
        return haloContainer;
    }

    public DMContext getDmContext() {
        return dataManager.getDmContext();
    }

    public UltronData getUltronData() {
        return haloContainer.getUltronData();
    }

    public BaseEventHandler getEventHandler() {
        return eventHandler;
    }

    public HaloAlarmMonitor getAlarmMonitor() {
        return alarmMonitor;
    }

    public BaseDataManager getDataManager() {
        return dataManager;
    }

    public DinamicXEngineRouter getDXEngineRouter() {
        return dxEngineRouter;
    }

    public IDMComponent getTriggerComponent() {
        return triggerComponent;
    }

    public List<IRspDataBuilderHook> getRspDataBuilderHooks() {
        return rspDataBuilderHooks;
    }

    public List<INetworkRequestHook> getNetworkRequestHooks() {
        return networkRequestHooks;
    }

    public void addNetworkRequestHooks(INetworkRequestHook hook) {
        networkRequestHooks.add(hook);
    }

    public void addHaloPopupLifeCycleHooks(IHaloPopupLifecycleHook hook) {
        popupLifecycleHooks.add(hook);
    }

    public List<IComponentHook> getComponentHooks() {
        return haloEngineConfig == null ? new ArrayList<IComponentHook>() : haloEngineConfig.componentHooks;
    }
}
