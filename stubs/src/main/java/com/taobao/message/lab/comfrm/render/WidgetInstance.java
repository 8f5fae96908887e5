/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.lab.comfrm.render;

import android.content.Context;
import android.view.View;

import com.taobao.message.lab.comfrm.core.ActionDispatcher;
import com.taobao.message.lab.comfrm.core.ViewObject;

/** A widget made by a renderer: keeps its view object and binds it to its view. */
public abstract class WidgetInstance<V extends View> implements WidgetInterface<V> {
    protected final Context context;
    private ViewObject viewObject;
    private ActionDispatcher actionDispatcher;
    private V view;

    public WidgetInstance(Context context) {
        this.context = context;
    }

    protected abstract V createView(Context context);

    protected abstract void bindView(V view, ViewObject viewObject, ActionDispatcher actionDispatcher);

    @Override
    public V getView() {
        if (view == null) {
            view = createView(context);
        }
        return view;
    }

    public ViewObject getViewObject() {
        return viewObject;
    }

    public void bindViewObject(ViewObject viewObject, ActionDispatcher actionDispatcher) {
        this.viewObject = viewObject;
        this.actionDispatcher = actionDispatcher;
        bindView(getView(), viewObject, actionDispatcher);
    }

    @Override
    public void dispose() {
        viewObject = null;
        actionDispatcher = null;
    }
}
