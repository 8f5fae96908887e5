/*
 * Wraps one DinamicXEngine, built in the constructor, and passes every public call straight to it,
 * returning the engine's own result unchanged. It can be built from a full DXEngineConfig or from
 * a business type alone. Templates, notification listeners, event handlers and view creation and
 * rendering all go through that same engine.
 */
package com.taobao.android.dinamicx;

import android.content.Context;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.dinamicx.notification.IDXNotificationListener;
import com.taobao.android.dinamicx.template.download.DXTemplateItem;

import java.util.List;

/**
 * The app's handle on one engine: hands each call on to it.
 */
public class DinamicXEngineRouter {

    /**
     * Set once in the constructor and never replaced, so every call on this router reaches the
     * same engine and whatever was registered on it.
     */
    private final DinamicXEngine engine;

    public DinamicXEngineRouter(DXEngineConfig config) {
        engine = new DinamicXEngine(config);
    }

    public DinamicXEngineRouter(String bizType) {
        // Builds a config holding only the business type, then goes through the config
        // constructor.
        this(new DXEngineConfig(bizType));
    }

    public DinamicXEngine getEngine() {
        return engine;
    }

    public String getBizType() {
        return engine.getBizType();
    }

    public DXTemplateItem fetchTemplate(DXTemplateItem item) {
        return engine.fetchTemplate(item);
    }

    public void downLoadTemplates(List<DXTemplateItem> items) {
        engine.downLoadTemplates(items);
    }

    public void registerNotificationListener(IDXNotificationListener listener) {
        engine.registerNotificationListener(listener);
    }

    public boolean registerEventHandler(long eventId, IDXEventHandler handler) {
        return engine.registerEventHandler(eventId, handler);
    }

    public DXResult<DXRootView> createView(Context context, ViewGroup parent, DXTemplateItem item) {
        return engine.createView(context, parent, item);
    }

    public DXResult<DXRootView> renderTemplate(Context context, JSONObject data, DXRootView rootView, int widthSpec, int heightSpec, Object userContext) {
        return engine.renderTemplate(context, data, rootView, widthSpec, heightSpec, userContext);
    }
}
