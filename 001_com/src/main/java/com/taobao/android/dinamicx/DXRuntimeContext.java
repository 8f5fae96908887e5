/*
 * Fields are set through setters or directly, since several are public. The engine context is held
 * strongly, while the root view is held weakly. Derived getters such as getConfig, getBizType and
 * getEventHandlerWithId read through the engine context. getCacheIdentify takes its key from the
 * template once and keeps it. cloneWithWidgetNode uses Object.clone, so a copy shares every
 * referenced object with this context and differs only in its widget node.
 */
package com.taobao.android.dinamicx;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.dinamicx.template.download.DXTemplateItem;
import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.dinamicx.widget.event.DXControlEventCenter;

import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * Everything one render of one template runs with: the Android context, the template, the data,
 * the engine and the caller's user contexts.
 */
public class DXRuntimeContext implements Cloneable {

    protected Context context;
    public DXTemplateItem dxTemplateItem;
    public DXError dxError;
    public Object userContext;
    public DXUserContext dxUserContext;
    protected JSONObject data;
    protected Object subData;
    protected int subdataIndex;
    protected DXWidgetNode widgetNode;
    /**
     * Weak, so a context kept after its view is gone does not keep the view alive. getRootView
     * returns null once the view is collected.
     */
    protected WeakReference<DXRootView> rootViewRef;
    protected DXEngineContext engineContext;
    protected DXRenderPipeline dxRenderPipeline;
    protected DXControlEventCenter dxControlEventCenter;
    protected String cacheIdentify;

    public DXRuntimeContext(DXEngineContext engineContext) {
        this.engineContext = engineContext;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public DXTemplateItem getDxTemplateItem() {
        return dxTemplateItem;
    }

    public void setDxTemplateItem(DXTemplateItem dxTemplateItem) {
        this.dxTemplateItem = dxTemplateItem;
    }

    public DXError getDxError() {
        return dxError;
    }

    public Object getUserContext() {
        return userContext;
    }

    public void setUserContext(Object userContext) {
        this.userContext = userContext;
    }

    public DXUserContext getDxUserContext() {
        return dxUserContext;
    }

    public void setDxUserContext(DXUserContext dxUserContext) {
        this.dxUserContext = dxUserContext;
    }

    public JSONObject getData() {
        return data;
    }

    public void setData(JSONObject data) {
        this.data = data;
    }

    /** What writes into the template's data go through: the data itself here. */
    public Object getDataProxy() {
        return data;
    }

    public Object getSubData() {
        return subData;
    }

    public int getSubdataIndex() {
        return subdataIndex;
    }

    public DXWidgetNode getWidgetNode() {
        return widgetNode;
    }

    public void setWidgetNode(DXWidgetNode widgetNode) {
        this.widgetNode = widgetNode;
    }

    public DXRootView getRootView() {
        return rootViewRef == null ? null : rootViewRef.get();
    }

    public void setRootView(DXRootView rootView) {
        // A null view clears the reference instead of wrapping null.
        rootViewRef = rootView == null ? null : new WeakReference<>(rootView);
    }

    public DXEngineContext getEngineContext() {
        return engineContext;
    }

    /**
     * A null engine context gives a null config, and getBizType passes that null on.
     */
    public DXEngineConfig getConfig() {
        return engineContext == null ? null : engineContext.getConfig();
    }

    public String getBizType() {
        DXEngineConfig config = getConfig();
        return config == null ? null : config.getBizType();
    }

    public DXRenderPipeline getDxRenderPipeline() {
        return dxRenderPipeline;
    }

    public DXControlEventCenter getDxControlEventCenter() {
        return dxControlEventCenter;
    }

    public String getCacheIdentify() {
        // Filled only while still null, so once set it stays fixed even if dxTemplateItem changes
        // later. If the template or its identifier is null, the lookup is tried again on the next
        // call.
        if (cacheIdentify == null && dxTemplateItem != null) {
            cacheIdentify = dxTemplateItem.getIdentifier();
        }
        return cacheIdentify;
    }

    /** The event handler registered on the engine under the id; null when there is none. */
    public IDXEventHandler getEventHandlerWithId(long eventId) {
        // Looks the id up in the engine's own handler map. That map holds the global handlers
        // copied when the engine was built, plus later registerEventHandler calls. A null at any
        // link gives null.
        DinamicXEngine engine = engineContext == null ? null : engineContext.getEngine();
        return engine == null ? null : engine.getEventHandler(eventId);
    }

    /** A copy of this context for another widget node. */
    public DXRuntimeContext cloneWithWidgetNode(DXWidgetNode node) {
        try {
            // Object.clone makes a shallow copy. Data, template, engine context and the
            // weak-reference object itself are shared with the original.
            DXRuntimeContext copy = (DXRuntimeContext) clone();
            copy.widgetNode = node;
            return copy;
        } catch (CloneNotSupportedException e) {
            // Not reached while the class implements Cloneable. Wrapping the exception keeps the
            // method free of checked exceptions.
            throw new IllegalStateException(e);
        }
    }

    /** The subclass's own map of extra values; none here. */
    public Map<String, Object> getExtraMap() {
        // Returns null rather than an empty map, so callers that iterate must handle null.
        return null;
    }
}
