/* Stand-in for the Weex SDK (com.taobao.weex.*): keeps the module/component registry; no JS engine, so a render reports an error. See README. */
package com.taobao.weex.ui.view.listview;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.taobao.weex.ui.view.gesture.WXGesture;
import com.taobao.weex.ui.view.gesture.WXGestureObservable;

/** The recycler view of list components: linear, grid or staggered by layout type. */
public class WXRecyclerView extends RecyclerView implements WXGestureObservable {
    public static final int TYPE_LINEAR_LAYOUT = 1;
    public static final int TYPE_GRID_LAYOUT = 2;
    public static final int TYPE_STAGGERED_GRID_LAYOUT = 3;

    private WXGesture gesture;
    private boolean scrollable = true;

    public WXRecyclerView(Context context) {
        super(context);
    }

    /** Sets the layout manager for the layout type, column count and orientation (1 vertical). */
    public void initView(Context context, int type, int columnCount, float columnGap, int orientation) {
        int o = orientation == 1 ? RecyclerView.VERTICAL : RecyclerView.HORIZONTAL;
        int columns = Math.max(1, columnCount);
        if (type == TYPE_GRID_LAYOUT) {
            setLayoutManager(new GridLayoutManager(context, columns, o, false));
        } else if (type == TYPE_STAGGERED_GRID_LAYOUT) {
            setLayoutManager(new StaggeredGridLayoutManager(columns, o));
        } else {
            setLayoutManager(new LinearLayoutManager(context, o, false));
        }
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    @Override
    public void registerGestureListener(WXGesture listener) {
        gesture = listener;
    }

    @Override
    public WXGesture getGestureListener() {
        return gesture;
    }
}
