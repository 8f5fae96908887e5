/*
 * Keeps an ordered child list for a container component and destroys the children together with
 * the container. Children are added at a position or appended, looked up by index with null
 * outside the range, and removed with optional destruction.
 */
package com.taobao.weex.ui.component;

import android.view.ViewGroup;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;

import java.util.ArrayList;
import java.util.List;

/** A component that holds child components in a host view group. */
public abstract class WXVContainer<T extends ViewGroup> extends WXComponent<T> {
    protected final List<WXComponent> mChildren = new ArrayList<>();

    public WXVContainer(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    public WXVContainer(WXSDKInstance instance, WXVContainer parent, boolean isLazy,
                        BasicComponentData basicComponentData) {
        super(instance, parent, isLazy, basicComponentData);
    }

    public WXVContainer(WXSDKInstance instance, WXVContainer parent, String instanceId, boolean isLazy,
                        BasicComponentData basicComponentData) {
        super(instance, parent, instanceId, isLazy, basicComponentData);
    }

    public int getChildCount() {
        return mChildren.size();
    }

    public int childCount() {
        return mChildren.size();
    }

    public WXComponent getChild(int index) {
        // Out of range gives null rather than throwing; with 3 children, index 3 or -1 yields
        // null.
        return index < 0 || index >= mChildren.size() ? null : mChildren.get(index);
    }

    public void addChild(WXComponent child) {
        addChild(child, -1);
    }

    public void addChild(WXComponent child, int index) {
        // -1 means append; any other negative index is ignored and the child is not added.
        if (child == null || index < -1) {
            return;
        }
        // An index past the end appends: with 3 children, index 5 puts the child at position 3.
        if (index == -1 || index >= mChildren.size()) {
            mChildren.add(child);
        } else {
            mChildren.add(index, child);
        }
    }

    public void remove(WXComponent child, boolean destroy) {
        // destroy runs only when the child was actually in the list, so removing a component that
        // is not a child never destroys it.
        if (child != null && mChildren.remove(child) && destroy) {
            child.destroy();
        }
    }

    public ViewGroup getRealView() {
        return getHostView();
    }

    @Override
    public void destroy() {
        // Children are destroyed before the list is cleared and before the parent class tears down
        // this component.
        for (WXComponent child : mChildren) {
            child.destroy();
        }
        mChildren.clear();
        super.destroy();
    }
}
