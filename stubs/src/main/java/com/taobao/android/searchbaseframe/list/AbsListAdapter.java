/* Stand-in for the search frame SDK (com.taobao.android.searchbaseframe.*, list part): called members only. See README. */
package com.taobao.android.searchbaseframe.list;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.android.searchbaseframe.business.srp.list.cell.BaseSrpListCellParamPack;
import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.datasource.impl.BaseTypedBean;
import com.taobao.android.searchbaseframe.util.ListStyle;
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;
import com.taobao.uikit.feature.view.TRecyclerView;

/**
 * A list adapter whose items are typed beans: weex and muise cells get the dynamic holders, other
 * cells the holder the cell factory has for their bean class; each holder binds its bean.
 */
public abstract class AbsListAdapter<MODEL> extends RecyclerView.Adapter<WidgetViewHolder> {

    protected static final int TYPE_WEEX = -100;
    protected static final int TYPE_MUISE = -101;
    protected static final int TYPE_UNKNOWN = -102;

    private final CellFactory mCellFactory;
    private ListStyle mListStyle;
    private final Activity mActivity;
    private final IWidgetHolder mParent;
    private int mBoundWidth;
    private final MODEL mModel;

    public AbsListAdapter(CellFactory cellFactory, ListStyle listStyle, Activity activity, IWidgetHolder parent,
            int boundWidth, MODEL model) {
        mCellFactory = cellFactory;
        mListStyle = listStyle;
        mActivity = activity;
        mParent = parent;
        mBoundWidth = boundWidth;
        mModel = model;
    }

    /** The search core of the list's widget. */
    public com.taobao.android.searchbaseframe.SCore c() {
        return mParent == null ? null : mParent.c();
    }

    public Activity getActivity() {
        return mActivity;
    }

    public IWidgetHolder getParent() {
        return mParent;
    }

    public MODEL getModel() {
        return mModel;
    }

    public ListStyle getListStyle() {
        return mListStyle;
    }

    public void setListStyle(ListStyle listStyle) {
        mListStyle = listStyle;
    }

    public int getBoundWidth() {
        return mBoundWidth;
    }

    public abstract Object getItemData(int position);

    public abstract BaseTypedBean getTypedBean(int position);

    public abstract boolean isWeexType(Object item);

    public abstract boolean isMuiseType(Object item);

    protected abstract WidgetViewHolder createWeexViewHolder(ViewGroup parent);

    protected abstract WidgetViewHolder createMuiseViewHolder(ViewGroup parent);

    @Override
    public int getItemViewType(int position) {
        Object item = getItemData(position);
        if (isWeexType(item)) {
            return TYPE_WEEX;
        }
        if (isMuiseType(item)) {
            return TYPE_MUISE;
        }
        int type = item == null ? 0 : mCellFactory.getViewType(item.getClass());
        return type == 0 ? TYPE_UNKNOWN : type;
    }

    @NonNull
    @Override
    public WidgetViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        WidgetViewHolder holder = null;
        if (viewType == TYPE_WEEX) {
            holder = createWeexViewHolder(parent);
        } else if (viewType == TYPE_MUISE) {
            holder = createMuiseViewHolder(parent);
        } else {
            Class<?> beanClass = mCellFactory.getBeanClass(viewType);
            CellFactory.CellWidgetCreator creator = beanClass == null ? null : mCellFactory.getCreator(mListStyle, beanClass);
            if (creator != null) {
                BaseSrpListCellParamPack pack = new BaseSrpListCellParamPack(mActivity, mParent,
                        mModel instanceof WidgetModelAdapter ? (WidgetModelAdapter) mModel : null, mListStyle, mBoundWidth);
                pack.setContainer(parent);
                holder = creator.create(pack);
            }
        }
        return holder != null ? holder : new EmptyHolder(new Space(parent.getContext()));
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull WidgetViewHolder holder, int position) {
        holder.bindWithData(position, getItemData(position));
    }

    // ---- changes of the data, told to the list (positions are data positions, below the headers) ----

    private static int headers(TRecyclerView parent) {
        return parent == null ? 0 : parent.getHeaderViewsCount();
    }

    private RecyclerView.Adapter<?> outer(TRecyclerView parent) {
        return parent != null && parent.getAdapter() != null ? parent.getAdapter() : this;
    }

    /** Data from a position on was added (to the end). */
    public void addDataListWithNotify(int position, TRecyclerView parent) {
        int count = getItemCount() - position;
        if (count > 0) {
            outer(parent).notifyItemRangeInserted(headers(parent) + position, count);
        }
    }

    public void insertCellWithNotify(int position, int itemCount, TRecyclerView parent) {
        outer(parent).notifyItemRangeInserted(headers(parent) + position, itemCount);
    }

    public void removeCellWithNotify(int position, int itemCount, TRecyclerView parent) {
        outer(parent).notifyItemRangeRemoved(headers(parent) + position, itemCount);
    }

    public void changeCellWithNotify(int position, int itemCount, TRecyclerView parent) {
        outer(parent).notifyItemRangeChanged(headers(parent) + position, itemCount);
    }

    public void moveCellWithNotify(int from, int to, TRecyclerView parent) {
        outer(parent).notifyItemMoved(headers(parent) + from, headers(parent) + to);
    }

    public void clearDataListWithNotify(TRecyclerView parent) {
        outer(parent).notifyDataSetChanged();
    }

    /** The holder of a cell nobody can show: an empty space. */
    static class EmptyHolder extends WidgetViewHolder<Object, Object> {
        EmptyHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void onBind(int position, Object bean) {
        }
    }
}
