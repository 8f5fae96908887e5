/* Stand-in for the DinamicX engine (com.taobao.android.dinamicx.*): no template is rendered; a render reports failure through the app's callbacks. See README. */
package com.taobao.android.dinamicx.eventchain;

import com.taobao.android.abilitykit.AKUIAbilityRuntimeContext;
import com.taobao.android.dinamicx.DXRootView;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.widget.DXWidgetNode;

/**
 * The context of an ability a template event started: the template's runtime context, its root
 * view and the node that raised the event.
 */
public class DXUIAbilityRuntimeContext extends AKUIAbilityRuntimeContext {

    private DXRuntimeContext dxRootViewRuntimeContext;
    private DXWidgetNode widgetNode;

    public DXRuntimeContext getDXRootViewRuntimeContext() {
        return dxRootViewRuntimeContext;
    }

    public void setDXRootViewRuntimeContext(DXRuntimeContext context) {
        this.dxRootViewRuntimeContext = context;
        if (context != null && this.context == null) {
            this.context = context.getContext();
        }
    }

    public DXRootView getDXRootView() {
        return dxRootViewRuntimeContext == null ? null : dxRootViewRuntimeContext.getRootView();
    }

    public DXWidgetNode getWidgetNode() {
        return widgetNode;
    }

    public void setWidgetNode(DXWidgetNode widgetNode) {
        this.widgetNode = widgetNode;
    }
}
