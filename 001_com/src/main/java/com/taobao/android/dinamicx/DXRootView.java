/*
 * A FrameLayout that stores the template item, the last-bound JSON and the expanded widget tree as
 * plain fields, and forwards its View callbacks to at most one DXRootViewLifeCycle. Each forward
 * runs after the superclass call. For attach, detach and window visibility, both the no-argument
 * overload and the view-taking overload are called, in that order. Setting a new lifecycle
 * replaces the old one, and setting null stops forwarding.
 */
package com.taobao.android.dinamicx;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.dinamicx.template.download.DXTemplateItem;
import com.taobao.android.dinamicx.widget.DXWidgetNode;

/**
 * The view that holds one rendered template: its template, the data bound last and the widget
 * tree. A lifecycle registered on it hears attach, detach and visibility changes.
 */
public class DXRootView extends FrameLayout {

    private DXTemplateItem dxTemplateItem;
    private JSONObject data;
    private DXWidgetNode expandWidgetNode;
    private DXRootViewLifeCycle dxRootViewLifeCycle;
    /**
     * Public, and written by the engine when it creates the view; nothing in this class reads it.
     */
    public String bizType;

    public DXRootView(@NonNull Context context) {
        super(context);
    }

    public DXRootView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DXTemplateItem getDxTemplateItem() {
        return dxTemplateItem;
    }

    public void setDxTemplateItem(DXTemplateItem dxTemplateItem) {
        this.dxTemplateItem = dxTemplateItem;
    }

    public JSONObject getData() {
        return data;
    }

    public void setData(JSONObject data) {
        this.data = data;
    }

    public DXWidgetNode getExpandWidgetNode() {
        return expandWidgetNode;
    }

    public void setExpandWidgetNode(DXWidgetNode expandWidgetNode) {
        this.expandWidgetNode = expandWidgetNode;
    }

    public boolean hasDXRootViewLifeCycle() {
        return dxRootViewLifeCycle != null;
    }

    public DXRootViewLifeCycle getDxRootViewLifeCycle() {
        return dxRootViewLifeCycle;
    }

    public void setDxRootViewLifeCycle(DXRootViewLifeCycle lifeCycle) {
        this.dxRootViewLifeCycle = lifeCycle;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Both overloads are invoked, so a subclass may override whichever form it needs.
        if (dxRootViewLifeCycle != null) {
            dxRootViewLifeCycle.onAttachedToWindow();
            dxRootViewLifeCycle.onAttachedToWindow(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (dxRootViewLifeCycle != null) {
            dxRootViewLifeCycle.onDetachedFromWindow();
            dxRootViewLifeCycle.onDetachedFromWindow(this);
        }
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (dxRootViewLifeCycle != null) {
            // This callback has a single form, with no separate view-taking overload. changedView
            // may be this view or an ancestor whose visibility changed, as Android reports it.
            dxRootViewLifeCycle.onVisibilityChanged(changedView, visibility);
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (dxRootViewLifeCycle != null) {
            dxRootViewLifeCycle.onWindowVisibilityChanged(visibility);
            dxRootViewLifeCycle.onWindowVisibilityChanged(this, visibility);
        }
    }

    /** What a root view tells of its lifecycle; override what is needed. */
    public abstract static class DXRootViewLifeCycle {
        /**
         * Every hook is an empty default, so a subclass overrides only the ones it needs.
         */
        protected void onAttachedToWindow() {
        }

        protected void onAttachedToWindow(DXRootView dxRootView) {
        }

        protected void onDetachedFromWindow() {
        }

        protected void onDetachedFromWindow(DXRootView dxRootView) {
        }

        protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        }

        protected void onWindowVisibilityChanged(int visibility) {
        }

        protected void onWindowVisibilityChanged(DXRootView dxRootView, int visibility) {
        }
    }
}
