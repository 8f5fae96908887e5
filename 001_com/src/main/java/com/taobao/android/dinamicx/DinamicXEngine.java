/*
 * The constructor builds the engine context, links the engine into it, and creates the template
 * manager, pipeline and optional video controller. It then copies the global registrations into
 * the engine's own maps. The template manager receives the static application context at
 * construction, so an engine built before initialize hands it a null context. Each create or
 * render call builds its error through notAvailable, which also reports the error to the profiling
 * collector.
 */
package com.taobao.android.dinamicx;

import android.content.Context;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.abilitykit.AKAbilityEngine;
import com.taobao.android.abilitykit.AKIBuilderAbility;
import com.taobao.android.dinamicx.expression.parser.IDXDataParser;
import com.taobao.android.dinamicx.model.DXLongSparseArray;
import com.taobao.android.dinamicx.monitor.RuntimeProfilingInfoCollector;
import com.taobao.android.dinamicx.notification.DXNotificationCenter;
import com.taobao.android.dinamicx.notification.IDXNotificationListener;
import com.taobao.android.dinamicx.template.download.DXTemplateItem;
import com.taobao.android.dinamicx.videoc.DXVideoControlManager;
import com.taobao.android.dinamicx.widget.IDXBuilderWidgetNode;
import com.taobao.android.dxv4common.v4protocol.IDXExpressionEngine;

import java.util.List;

/**
 * A DinamicX engine for one business type. It keeps the app's registrations (widgets, expression
 * functions, event handlers, abilities) and its listeners, but renders no template: templates are
 * compiled binaries this build cannot read. A template is never available, a download request
 * is reported failed to the listeners, and creating or rendering a view answers an error result.
 */
public class DinamicXEngine {

    /**
     * The code placed in every error that notAvailable builds.
     */
    public static final int ERROR_TEMPLATE_NOT_AVAILABLE = DXError.DX_TEMPLATE_NOT_AVAILABLE;

    /**
     * Static: set by initialize and shared by every engine in the process.
     */
    private static Context applicationContext;

    public final DXNotificationCenter dxNotificationCenter = new DXNotificationCenter();

    private final DXEngineContext engineContext;
    private final DXTemplateManager templateManager;
    private final DXRenderPipeline renderPipeline;
    /**
     * Per engine, so abilities added with registAtomicEvent are reachable only through this
     * engine.
     */
    private final AKAbilityEngine abilityEngine = new AKAbilityEngine();
    private final DXVideoControlManager dxVideoControlManager;
    /** Read by name (reflection) by the developer tools: keep the field's name. */
    private final DXLongSparseArray<IDXDataParser> parserMap = new DXLongSparseArray<>();
    /**
     * Per-engine maps seeded from DXGlobalCenter. The register methods change only this engine's
     * maps.
     */
    private final DXLongSparseArray<IDXEventHandler> eventHandlerMap = new DXLongSparseArray<>();
    private final DXLongSparseArray<IDXBuilderWidgetNode> widgetMap = new DXLongSparseArray<>();

    public DinamicXEngine(DXEngineConfig config) {
        // A null config is replaced by one built for the default business type.
        engineContext = new DXEngineContext(config == null ? new DXEngineConfig(DXEngineConfig.DX_DEFAULT_BIZTYPE) : config);
        // Links back, so code holding only the context, such as DXTemplateManager and
        // DXRuntimeContext, can reach this engine.
        engineContext.setEngine(this);
        templateManager = new DXTemplateManager(engineContext, applicationContext);
        renderPipeline = new DXRenderPipeline(engineContext);
        // Created only when the config enables video control; otherwise getDxVideoControlManager
        // returns null.
        dxVideoControlManager = engineContext.getConfig().isEnableVideoControl() ? new DXVideoControlManager() : null;
        // Copies the global registrations present at this moment. A later DXGlobalCenter.init is
        // not read by an engine that already exists.
        parserMap.putAll(DXGlobalCenter.dataParserMap);
        eventHandlerMap.putAll(DXGlobalCenter.eventHandlerMap);
        widgetMap.putAll(DXGlobalCenter.widgetMap);
    }

    static void initialize(Context context, DXGlobalInitConfig config) {
        if (context != null) {
            // Prefers the application context, so an Activity passed in is not held in a static
            // field. A null context leaves the previous value in place.
            applicationContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
        // Runs even when context is null. init itself ignores a null config.
        DXGlobalCenter.init(config);
    }

    public static Context getApplicationContext() {
        return applicationContext;
    }

    public static boolean isDebug() {
        return DXGlobalCenter.isDebug;
    }

    public DXEngineContext getEngineContext() {
        return engineContext;
    }

    public DXEngineConfig getConfig() {
        return engineContext.getConfig();
    }

    public String getBizType() {
        return engineContext.getConfig().getBizType();
    }

    public AKAbilityEngine getAbilityEngine() {
        return abilityEngine;
    }

    public DXVideoControlManager getDxVideoControlManager() {
        return dxVideoControlManager;
    }

    public DXRenderPipeline getRenderPipeline() {
        return renderPipeline;
    }

    public IDXExpressionEngine getIdxExpressionEngine() {
        // Null when init was given no protocol.
        return DXGlobalCenter.getIdxv4Protocol() == null ? null : DXGlobalCenter.getIdxv4Protocol().getIdxExpressionEngine();
    }

    // ---- registrations ----

    public boolean registerWidget(long widgetId, IDXBuilderWidgetNode builder) {
        // A null builder is refused with false and changes nothing. The same rule holds for
        // parsers, event handlers and abilities below.
        if (builder == null) {
            return false;
        }
        widgetMap.put(widgetId, builder);
        return true;
    }

    public boolean registerDataParser(long parserId, IDXDataParser parser) {
        if (parser == null) {
            return false;
        }
        parserMap.put(parserId, parser);
        return true;
    }

    public boolean registerEventHandler(long eventId, IDXEventHandler handler) {
        if (handler == null) {
            return false;
        }
        eventHandlerMap.put(eventId, handler);
        return true;
    }

    /** Registers an ability for event chains, under the decimal form of its key. */
    public boolean registAtomicEvent(long abilityKey, AKIBuilderAbility builder) {
        if (builder == null) {
            return false;
        }
        // The long key is stored as its decimal string: key 42 is registered as "42".
        abilityEngine.registerAbility(String.valueOf(abilityKey), builder);
        return true;
    }

    public IDXEventHandler getEventHandler(long eventId) {
        return eventHandlerMap.get(eventId);
    }

    public IDXDataParser getDataParser(long parserId) {
        return parserMap.get(parserId);
    }

    public IDXBuilderWidgetNode getWidgetBuilder(long widgetId) {
        return widgetMap.get(widgetId);
    }

    public void registerNotificationListener(IDXNotificationListener listener) {
        dxNotificationCenter.registerNotificationListener(listener);
    }

    public void unregisterNotificationListener(IDXNotificationListener listener) {
        dxNotificationCenter.unregisterNotificationListener(listener);
    }

    // ---- templates ----

    public DXTemplateItem fetchTemplate(DXTemplateItem item) {
        // A null item returns null without asking the manager, and the manager's fetchTemplate
        // returns null as well.
        return item == null ? null : templateManager.fetchTemplate(item);
    }

    public void downLoadTemplates(List<DXTemplateItem> items) {
        // The manager posts through this engine's notification center, so each requested item is
        // reported failed to the listeners registered here. A null or empty list posts nothing.
        templateManager.downloadTemplates(items);
    }

    // ---- views ----

    /** A root view for the template, with the error that it cannot be rendered. */
    public DXResult<DXRootView> createView(Context context, DXTemplateItem item) {
        return createView(context, null, item);
    }

    public DXResult<DXRootView> createView(Context context, ViewGroup parent, DXTemplateItem item) {
        // The view is still built and returned, with the error alongside, so callers get a
        // container that carries the template item and business type.
        DXRootView rootView = new DXRootView(context);
        rootView.setDxTemplateItem(item);
        rootView.bizType = getBizType();
        return new DXResult<>(rootView, notAvailable(item, "createView"));
    }

    public DXResult<DXRootView> preCreateView(Context context, DXTemplateItem item) {
        // Same as createView: a new view plus the not-available error.
        return createView(context, item);
    }

    public DXResult<DXRootView> renderTemplate(DXRootView rootView, JSONObject data) {
        return renderTemplate(rootView == null ? null : rootView.getContext(), rootView,
                rootView == null ? null : rootView.getDxTemplateItem(), data, -1, null);
    }

    /** Keeps the data on the view and answers the error that the template cannot be rendered. */
    public DXResult<DXRootView> renderTemplate(Context context, DXRootView rootView, DXTemplateItem item, JSONObject data, int position, DXRenderOptions options) {
        if (rootView != null) {
            // The data is stored even though nothing renders, so getData on the view gives back
            // what was passed. A null item keeps the view's existing template.
            rootView.setData(data);
            if (item != null) {
                rootView.setDxTemplateItem(item);
            }
        }
        // The error names the given item, else the view's own item, else null. In that last case
        // the message ends in "template not available: null".
        return new DXResult<>(rootView, notAvailable(item != null ? item : rootView == null ? null : rootView.getDxTemplateItem(), "render"));
    }

    public DXResult<DXRootView> renderTemplate(Context context, JSONObject data, DXRootView rootView, int widthSpec, int heightSpec, Object userContext) {
        // Delegates with position -1 and no options, taking the template from the view.
        return renderTemplate(context, rootView, rootView == null ? null : rootView.getDxTemplateItem(), data, -1, null);
    }

    private DXError notAvailable(DXTemplateItem item, String stage) {
        // Each call makes a new DXError with one info entry and passes it to the profiling
        // collector, so every failed call is reported once.
        DXError error = new DXError(getBizType());
        error.dxTemplateItem = item;
        error.dxErrorInfoList.add(new DXError.DXErrorInfo("Engine", stage, ERROR_TEMPLATE_NOT_AVAILABLE,
                "template not available: " + (item == null ? null : item.getIdentifier())));
        RuntimeProfilingInfoCollector.getInstance().collectError(error, false);
        return error;
    }

    // ---- lifecycle ----

    public void registerDXRootViewLifeCycle(DXRootView rootView, DXRootView.DXRootViewLifeCycle lifeCycle) {
        // Replaces any lifecycle already on the view. A null lifecycle stops its callbacks, and a
        // null view is ignored.
        if (rootView != null) {
            rootView.setDxRootViewLifeCycle(lifeCycle);
        }
    }

    /** Nothing rendered, so nothing to tell of appearing. */
    public void onRootViewAppear(DXRootView rootView) {
    }

    public void onRootViewDisappear(DXRootView rootView) {
    }

    /** Drops the render caches. */
    public void reset() {
        // Clears only this engine's pipeline cache. Registrations and listeners stay.
        renderPipeline.getPipelineCacheManager().clearCache();
    }
}
