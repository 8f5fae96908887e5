package com.taobao.android.dinamicx;

import android.content.Context;

import com.taobao.android.dinamicx.template.download.DXTemplateItem;
import com.taobao.android.dinamicx.widget.DXWidgetNode;

import java.util.ArrayList;
import java.util.List;

/**
 * The templates of one engine. Templates are compiled binaries that this build cannot read: none
 * is ever available, a download request is answered with a failure notification, and no widget
 * tree is loaded.
 */
public class DXTemplateManager {

    protected final DXEngineContext engineContext;
    protected final Context context;
    protected final String bizType;
    protected final LoaderManager loaderManager = new LoaderManager();

    public DXTemplateManager(DXEngineContext engineContext, Context context) {
        this.engineContext = engineContext;
        this.context = context;
        this.bizType = engineContext == null || engineContext.getConfig() == null ? null : engineContext.getConfig().getBizType();
    }

    /** The template as the engine holds it; null when it does not (always, here). */
    DXTemplateItem fetchTemplate(DXTemplateItem item) {
        return null;
    }

    /** Asks for the templates; each is reported failed to the engine's listeners. */
    void downloadTemplates(List<DXTemplateItem> items) {
        DinamicXEngine engine = engineContext == null ? null : engineContext.getEngine();
        if (engine == null || items == null || items.isEmpty()) {
            return;
        }
        engine.dxNotificationCenter.postFailed(new ArrayList<>(items));
    }

    /** The widget tree of the context's template; null when it cannot be loaded. */
    synchronized DXWidgetNode getTemplateWT(DXRuntimeContext runtimeContext) {
        if (runtimeContext == null || runtimeContext.getDxTemplateItem() == null) {
            return null;
        }
        return loaderManager.load(runtimeContext.getDxTemplateItem(), runtimeContext, context);
    }

    /** Turns a template's files into a widget tree. */
    protected static class LoaderManager {
        /** The template binary format is not read by this build: null. */
        public DXWidgetNode load(DXTemplateItem item, DXRuntimeContext runtimeContext, Context context) {
            return null;
        }
    }
}
