/*
 * Turns a list of cell entries into items for a RecyclerView laid out by a staggered grid, and
 * adds one footer item that holds a "no more" text view. updateDataSource parses a JSON array into
 * CellBean entries, cached by dataId, and asks the TemplateManager for their templates. It swaps
 * in the new list and notifies the view only when that request's callback runs. View types come
 * from each cell's template index, so cells that share a template share holders, while node cells,
 * weex cells and the footer get their own holder kinds. onOffsetChange asks the nested recycler
 * view which positions are shown, diffs them against the previous set and sends appear and
 * disappear calls to cell holders.
 */
package com.taobao.android.weex_uikit.widget.recycler;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.collection.SparseArrayCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.weex_uikit.ui.UINode;
import com.taobao.quatavio.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class RecyclerAdapter extends BaseStickyAdapter {
    public static final String LOG_TAG = "RecyclerAdapter";

    /**
     * Integer.MAX_VALUE itself is what getItemViewType returns for a position with no cell, so
     * these two values and that one are three separate view types.
     */
    public static final int TYPE_NODE = Integer.MAX_VALUE - 2;
    public static final int TYPE_FOOTER_VIEW = Integer.MAX_VALUE - 1;
    Context context;
    private UINode mTarget;
    private TemplateManager mTemplateManager = new TemplateManager();
    private String bundleUrl;

    public RecyclerAdapter(UINode uiNode, Context context, String url) {
        mTarget = uiNode;
        this.context = context;
        bundleUrl = url;
        // The view is inflated once with no parent and hidden until showNoMoreText supplies text;
        // this same instance is placed inside the footer holder.
        loadMoreView = LayoutInflater.from(context).inflate(R.layout.mus_no_more_view, null);
        textView = loadMoreView.findViewById(R.id.loading_text);
        loadMoreView.setVisibility(View.GONE);
    }

    View loadMoreView;
    TextView textView;

    RecyclerView mRecyclerView;

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Stays null until the adapter is attached, and while it is null the visibility lookups
        // and the layout-manager reset in updateDataSource do nothing.
        mRecyclerView = recyclerView;
    }

    public static class Template {
        public int index;
        public String url;
        String md5;
        /**
         * Volatile, so bytes written on one thread are seen by other threads without locking;
         * readers must allow for null.
         */
        @Nullable
        public volatile  byte[] bytes;

        public String getFileName() {
            // Joins url and md5 with "$$$", so url "a" and md5 "b" give "a$$$b".
            return url + "$$$" + md5;
        }

        /**
         * A negative index marks the template as remote.
         */
        public boolean isRemote() {
            return index < 0;
        }

        @Override
        public String toString() {
            return "Template{" +
                    "index=" + index +
                    ", url='" + url + '\'' +
                    ", md5='" + md5 + '\'' +
                    ", bytes=" + bytes +
                    '}';
        }
    }

    public final SparseArray<Template> mTemplateMap = new SparseArray<>();
    /**
     * Entries are cached by dataId across updates, so an id seen before reuses its earlier
     * CellBean and the JSON sent for it later is not parsed again.
     */
    private final SparseArray<CellBean> mDataMap = new SparseArray<>();
    private final ArrayList<CellBean> mDataSource = new ArrayList<>();
    /**
     * Every CellViewHolder this adapter creates, kept so destroy can release all of them; entries
     * are not removed when a holder is recycled.
     */
    private final Set<CellViewHolder> mVHs = new HashSet<>();
    /**
     * Template indexes of weex cells, filled while view types are requested, so onCreateViewHolder
     * can tell those types apart.
     */
    private Set<Integer> weexSet = new HashSet<>();

    /**
     * Returns null for negative or out-of-range positions, including the footer position, which
     * equals the list size.
     */
    public CellBean getData(int position) {
        if (mDataSource != null && position >= 0 && position < mDataSource.size()) {
            return mDataSource.get(position);
        }
        return null;
    }

    public void destroy() {
        for (CellViewHolder vh : mVHs) {
            vh.destroy();
        }
        mVHs.clear();
    }

    public void disappearAll() {
        for (final int pos : mPreciseVisibleItems) {
            // A stored position can be stale after the list shrank, so positions past the end are
            // skipped.
            if (pos < getItemCount()) {
                onPreciseDisappear(pos);
            }
        }
        mPreciseVisibleItems.clear();
    }

    @Override
    public int getItemCount() {
        // The footer is always counted: 5 cells give 6 items, with the footer at position 5.
        if (null == mDataSource) {
            return 1;
        } else {
            return mDataSource.size() + 1;
        }
    }

    @Override
    public void onBindViewHolderForUnSticky(RecyclerView.ViewHolder holder, int position) {
        // The holder kind and the cell kind must match; on a mismatch the holder is left unbound.
        if (holder instanceof UINodeViewHolder) {
            CellBean cellBean = getData(position);
            if (cellBean == null || !cellBean.isNode) {
                return;
            }
            final UINodeViewHolder uiNodeViewHolder = (UINodeViewHolder) holder;
            uiNodeViewHolder.bindData(position, cellBean.cell);
            // The staggered grid reads full span only from its own LayoutParams, so existing ones
            // are reused; otherwise the current size is copied, or match-width and wrap-height is
            // used, and the new params are set back on the view.
            final ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            StaggeredGridLayoutManager.LayoutParams layoutParams;
            if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                layoutParams = ((StaggeredGridLayoutManager.LayoutParams) lp);
            } else {
                if (lp != null) {
                    layoutParams = new StaggeredGridLayoutManager.LayoutParams(holder.itemView.getLayoutParams());
                } else {
                    layoutParams = new StaggeredGridLayoutManager.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                    );
                }
                holder.itemView.setLayoutParams(layoutParams);
            }
            // Sticky and colspan cells get full span, as the footer params do; other cells do not.
            layoutParams.setFullSpan(isSticky(position) || cellBean.colspan);
        } else if (holder instanceof CellViewHolder) {
            CellBean cellBean = getData(position);
            if (cellBean == null || cellBean.isNode) {
                return;
            }
            final CellViewHolder itemHolder = (CellViewHolder) holder;
            itemHolder.bindData(position, cellBean);
            final ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            StaggeredGridLayoutManager.LayoutParams layoutParams;
            if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                layoutParams = ((StaggeredGridLayoutManager.LayoutParams) lp);
            } else {
                if (lp != null) {
                    layoutParams = new StaggeredGridLayoutManager.LayoutParams(holder.itemView.getLayoutParams());
                } else {
                    layoutParams = new StaggeredGridLayoutManager.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                    );
                }
                holder.itemView.setLayoutParams(layoutParams);
            }
            layoutParams.setFullSpan(isSticky(position) || cellBean.colspan);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Checked before the data lookup because the footer position has no cell.
        if (position == getItemCount() - 1) {
            return TYPE_FOOTER_VIEW;
        }
        CellBean cellBean = getData(position);
        if (cellBean != null) {
            if (cellBean.isNode) {
                return TYPE_NODE;
            }
            // Recording the index here is what later makes onCreateViewHolder build an empty
            // placeholder for this type instead of a CellViewHolder.
            if (cellBean.isWeex) {
                weexSet.add(cellBean.template.index);
            }
            return cellBean.template.index;
        }
        // Reached for a position that has no cell and is not the footer.
        return Integer.MAX_VALUE;
    }

    @Override
    public long getItemId(int position) {
        // Negative positions get Integer.MAX_VALUE, positions without a cell (the footer included)
        // get Integer.MAX_VALUE - 1, and cells get their own id.
        if (position < 0) {
            return Integer.MAX_VALUE;
        }
        CellBean cellBean = getData(position);
        return cellBean != null ? cellBean.id : Integer.MAX_VALUE - 1;
    }

    /**
     * Positions that have been sent an appear call and have not yet been sent a disappear call.
     */
    private final Set<Integer> mPreciseVisibleItems = new HashSet<>();

    @Override
    public boolean isSticky(int itemIndex) {
        CellBean cellBean = getData(itemIndex);
        return cellBean != null && cellBean.sticky;
    }

    @Override
    public int getStickyOffset(int itemIndex) {
        CellBean cellBean = getData(itemIndex);
        return cellBean == null ? 0 : cellBean.stickyOffset;

    }

    /**
     * Filled by getCurrentDisplayedPositions with shown positions as keys; updatePosition removes
     * the entries it has already handled.
     */
    private final SparseArrayCompat<Boolean> mTmpArray = new SparseArrayCompat<>();

    /**
     * Returns true only when a CellViewHolder is bound at pos, so other holders and positions not
     * yet laid out are not recorded and are tried again on the next offset change.
     */
    private boolean onPreciseAppear(int pos) {
        if (mRecyclerView == null) {
            return false;
        }
        RecyclerView.ViewHolder viewHolder = mRecyclerView.findViewHolderForAdapterPosition(pos);
        if (viewHolder instanceof CellViewHolder) {
            ((CellViewHolder) viewHolder).onWidgetViewAppear();
            return true;
        }
        return false;
    }

    private void onPreciseDisappear(int pos) {
        if (mRecyclerView == null) {
            return;
        }
        RecyclerView.ViewHolder viewHolder = mRecyclerView.findViewHolderForAdapterPosition(pos);
        if (viewHolder instanceof CellViewHolder) {
            ((CellViewHolder) viewHolder).onWidgetViewDisappear();
        }
    }

    private final SparseArrayCompat<Boolean> mToRemoveTmpArray = new SparseArrayCompat<>();

    /**
     * Diffs the shown set against the visible set; e.g. visible {2,3,4} and shown {3,4,5}: 2 goes
     * to the removal list, 3 and 4 leave mTmpArray, 5 gets an appear call, then 2 gets a disappear
     * call and leaves the set.
     */
    private void updatePosition() {
        mToRemoveTmpArray.clear();
        for (final int pos : mPreciseVisibleItems) {
            if (mTmpArray.get(pos) == null) {
                mToRemoveTmpArray.put(pos, true);
            } else {
                mTmpArray.remove(pos);
            }
        }
        for (int i = 0; i < mTmpArray.size(); i++) {
            int pos = mTmpArray.keyAt(i);
            if (pos < getItemCount()) {
                if (onPreciseAppear(pos)) {
                    mPreciseVisibleItems.add(pos);
                }
            }
        }
        for (int i = 0; i < mToRemoveTmpArray.size(); i++) {
            int pos = mToRemoveTmpArray.keyAt(i);
            if (pos < getItemCount()) {
                onPreciseDisappear(pos);
            }
            // Removed from the set even when it was past the end and got no disappear call.
            mPreciseVisibleItems.remove(pos);
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        if (holder instanceof CellViewHolder) {
            ((CellViewHolder) holder).onAttachedToWindow();
        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        if (holder instanceof CellViewHolder) {
            ((CellViewHolder) holder).onDetachedFromWindow();
        }
    }

    protected void onOffsetChange() {
        // Only the nested recycler view can report which positions are shown.
        if (!(mRecyclerView instanceof MusNestedRecyclerView)) {
            return;
        }
        // The range passed runs from 0 to the view's bottom edge.
        int height = mRecyclerView.getBottom();
        ((MusNestedRecyclerView) mRecyclerView).getCurrentDisplayedPositions(0, height, mTmpArray);
        updatePosition();
    }

    public class EmptyViewHolder extends RecyclerView.ViewHolder {

        public EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }

    public class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The footer wraps its content but is marked full span, so it takes a whole row below all
        // columns.
        if (viewType == TYPE_FOOTER_VIEW) {
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            RelativeLayout layout = new RelativeLayout(context);
            if (loadMoreView != null) {
                layout.addView(loadMoreView, lp);
            }

            StaggeredGridLayoutManager.LayoutParams lp2 = new StaggeredGridLayoutManager.LayoutParams
                    (ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
            lp2.setFullSpan(true);
            layout.setLayoutParams(lp2);
            return new FooterViewHolder(layout);
        } else if (viewType == TYPE_NODE) {
            return new UINodeViewHolder(parent);
        }
        // Weex types get a bare View, and this holder is not tracked in mVHs.
        if (weexSet.contains(viewType)) {
            View view = new View(context);
            return new EmptyViewHolder(view);
        }
        CellViewHolder vh = new CellViewHolder(parent, mTemplateManager, bundleUrl);
        mVHs.add(vh);
        return vh;
    }

    public void showNoMoreText(String noMoreText) {
        if (loadMoreView != null) {
            // A null or empty text hides the footer view.
            if (TextUtils.isEmpty(noMoreText)) {
                loadMoreView.setVisibility(View.GONE);
            } else {
                if (textView != null) {
                    textView.setText(noMoreText);
                }
                loadMoreView.setVisibility(View.VISIBLE);
            }
        }
    }

    public void updateDataSource(JSONArray dataSource) {
        if (mRecyclerView != null) {
            // Assumes the view's layout manager is a ScrollEdgeStaggeredGridLayoutManager; the
            // bottom-edge flag is cleared so the next scroll sets it again.
            ScrollEdgeStaggeredGridLayoutManager layoutManager = (ScrollEdgeStaggeredGridLayoutManager) mRecyclerView.getLayoutManager();
            if (layoutManager != null) {
                layoutManager.setReachBottomEdge(false);
            }
        }
        // Appear state is keyed by position, so every tracked position is sent a disappear call
        // before the positions change.
        disappearAll();

        // Empty input clears the list at once, without the template request.
        if (dataSource == null || dataSource.isEmpty()) {
            mDataSource.clear();
            notifyDataSetChanged();
            setUpStickyPosition();
            return;
        }

        final int count = dataSource.size();
        final ArrayList<CellBean> newList = new ArrayList<>();
        final List<Template> t = new ArrayList<>();
        for (int i = 0; i < count; ++i) {
            Object o = dataSource.get(i);
            // MUSCell entries are wrapped directly, are not cached, and add no template.
            if (o instanceof MUSCell) {
                newList.add(new CellBean(((MUSCell) o)));
                continue;
            }
            if (!(o instanceof JSONObject)) {
                continue;
            }
            JSONObject json = dataSource.getJSONObject(i);
            // fastjson's getIntValue gives 0 for a missing key, so entries without a dataId are
            // skipped just like an explicit 0.
            final int dataId = json.getIntValue("dataId");
            if (dataId == 0) {
                continue;
            }
            CellBean data = mDataMap.get(dataId);
            if (data == null) {
                // A null parse result is still stored in the map but is not added to the list.
                data = CellBean.parse(this, dataId, json);
                mDataMap.put(dataId, data);
            }
            if (data != null) {
                newList.add(data);
                t.add(data.template);
            }
        }
        // The list is replaced only inside the callback, so the old list stays on screen until
        // then; e.g. [MUSCell, {dataId:0}, {dataId:7}] gives two list entries and one template.
        mTemplateManager.requireTemplate(mTarget.getInstance(), t, new Runnable() {
            @Override
            public void run() {
                mDataSource.clear();
                mDataSource.addAll(newList);
                setUpStickyPosition();
                notifyDataSetChanged();
            }
        });
    }
}
