/*
 * createView builds the render and returns its view, and bindView draws through that same render,
 * so createView has to run before any bind. Each bind turns the view object's JSON data into a
 * container and renders it in update mode.
 */
package com.taobao.message.x.decoration.operationarea.dojo;

import android.content.Context;
import android.view.ViewGroup;

import com.taobao.message.lab.comfrm.core.ActionDispatcher;
import com.taobao.message.lab.comfrm.core.ViewObject;
import com.taobao.message.lab.comfrm.render.WidgetInstance;
import com.taobao.message.x.decoration.operationarea.model.ContainerVO;

/**
 * The operation-area widget of the view framework: its data is one resource container, which a
 * {@link ResourceFrameRender} draws into the widget's view.
 */
public class ViewResourceWidgetInstance extends WidgetInstance<ViewGroup> {

    private ResourceFrameRender render;

    public ViewResourceWidgetInstance(Context context) {
        super(context);
    }

    @Override
    protected ViewGroup createView(Context context) {
        render = new ResourceFrameRender(context);
        return render.getView();
    }

    @Override
    protected void bindView(ViewGroup view, ViewObject viewObject, ActionDispatcher actionDispatcher) {
        if (viewObject == null || viewObject.data == null) {
            return;
        }
        // Data with no resource list is skipped, so the view keeps what it last drew.
        ContainerVO container = viewObject.data.toJavaObject(ContainerVO.class);
        if (container != null && container.resourceList != null) {
            render.render(container, ResourceFrameRender.MODE_UPDATE);
        }
    }
}
