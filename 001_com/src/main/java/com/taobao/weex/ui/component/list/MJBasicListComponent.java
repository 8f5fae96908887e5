package com.taobao.weex.ui.component.list;

import android.content.Context;
import android.view.ViewGroup;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.Constants;
import com.taobao.weex.common.OnWXScrollListener;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.Scrollable;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXVContainer;
import com.taobao.weex.ui.view.listview.WXRecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The base of the app's list components: its host view T (made by {@link #generateListView}) wraps
 * the recycler view, laid out by the layout type, column count and gap below.
 */
public abstract class MJBasicListComponent<T extends ViewGroup & ListComponentView> extends WXVContainer<T>
        implements Scrollable {
    protected int mLayoutType = WXRecyclerView.TYPE_LINEAR_LAYOUT;
    protected int mColumnCount = 1;
    protected float mColumnGap = 0;
    protected float mColumnWidth = 0;
    private int mOrientation = Constants.Orientation.VERTICAL;
    private boolean mUsable;
    private final List<OnWXScrollListener> mScrollListeners = new ArrayList<>();

    public MJBasicListComponent(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    /** Makes the list view for the orientation (1 vertical). */
    protected abstract T generateListView(Context context, int orientation);

    @Override
    protected T initComponentHostView(Context context) {
        return generateListView(context, getOrientation());
    }

    @Override
    public int getOrientation() {
        return mOrientation;
    }

    public void addScrolledListener(OnWXScrollListener listener) {
        if (listener != null && !mScrollListeners.contains(listener)) {
            mScrollListeners.add(listener);
        }
    }

    public void removeScrolledListener(OnWXScrollListener listener) {
        mScrollListeners.remove(listener);
    }

    /** Makes the view of the child at index. */
    public void createChildViewAt(int index) {
        WXComponent child = getChild(index);
        if (child != null) {
            child.createView();
        }
    }

    /** Sets each of the given attributes and styles on this list. */
    public void updateProperties(Map<String, Object> props) {
        for (Map.Entry<String, Object> entry : props.entrySet()) {
            setProperty(entry.getKey(), entry.getValue());
        }
    }

    /** Marks the list as in use again after its layout changes. */
    public void markComponentUsable() {
        mUsable = true;
    }

    public void setScrollable(boolean scrollable) {
        getHostView().getInnerView().setScrollable(scrollable);
    }
}
