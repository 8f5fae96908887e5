/*
 * Wraps the caller's adapter in an inner adapter that presents headers, items and footers as one
 * flat run of grid cells. Each header or footer takes a full row. Its view sits in a container,
 * measured to the grid's content width, in the row's first cell, and the other cells hold
 * invisible placeholders that copy its height. The column count reaches the wrapper from
 * onMeasure. Each add, remove or column change notifies the wrapper so the grid re-reads its
 * cells.
 */
package com.taobao.shoppingstreets.ui.view;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A {@link GridView} that, like a ListView, takes header and footer views: each one fills a whole
 * row above or below the items. The adapter given to {@link #setAdapter} is wrapped; item positions
 * seen by click listeners count the header rows' cells first (see {@link #getHeaderCellCount()}).
 */
public class GridViewWithHeaderAndFooter extends GridView {

    /** A header or footer view with its data and whether it can be selected. */
    static final class FixedViewInfo {
        View view;
        ViewGroup viewContainer;
        Object data;
        boolean isSelectable;
    }

    /**
     * Index i in each list is row i of its section. The wrapper reads these same lists on every
     * call, so changes show up at its next notify.
     */
    private final List<FixedViewInfo> mHeaderViewInfos = new ArrayList<>();
    private final List<FixedViewInfo> mFooterViewInfos = new ArrayList<>();
    /**
     * Kept because AUTO_FIT or a value below 1 means the real count is only known after measuring.
     */
    private int mNumColumns = AUTO_FIT;
    private ListAdapter mOriginalAdapter;

    public GridViewWithHeaderAndFooter(Context context) {
        super(context);
    }

    public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void addHeaderView(View v) {
        addHeaderView(v, null, true);
    }

    public void addHeaderView(View v, Object data, boolean isSelectable) {
        // Adding before setAdapter still works: the info is stored, and the wrapper built later
        // reads the list.
        mHeaderViewInfos.add(fixedView(v, data, isSelectable));
        notifyWrapper();
    }

    public void addFooterView(View v) {
        addFooterView(v, null, true);
    }

    public void addFooterView(View v, Object data, boolean isSelectable) {
        mFooterViewInfos.add(fixedView(v, data, isSelectable));
        notifyWrapper();
    }

    public boolean removeHeaderView(View v) {
        // Matches by identity on the view passed in, not its container, and removes only the first
        // match.
        boolean removed = remove(v, mHeaderViewInfos);
        notifyWrapper();
        return removed;
    }

    public boolean removeFooterView(View v) {
        boolean removed = remove(v, mFooterViewInfos);
        notifyWrapper();
        return removed;
    }

    public int getHeaderViewCount() {
        return mHeaderViewInfos.size();
    }

    public int getFooterViewCount() {
        return mFooterViewInfos.size();
    }

    /** The number of grid cells the header rows take: item positions start after them. */
    public int getHeaderCellCount() {
        // For example, 2 headers in a 3-column grid take cells 0 to 5, so the first item is
        // position 6 in click callbacks.
        return mHeaderViewInfos.size() * columns();
    }

    @Override
    public void setNumColumns(int numColumns) {
        super.setNumColumns(numColumns);
        mNumColumns = numColumns;
        notifyWrapper();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        mOriginalAdapter = adapter;
        if (adapter == null) {
            super.setAdapter(null);
            return;
        }
        // A new wrapper starts at one column until the next onMeasure pushes the real count.
        super.setAdapter(new HeaderViewGridAdapter(adapter));
    }

    /** The adapter given to {@link #setAdapter}, not the wrapper. */
    public ListAdapter getOriginalAdapter() {
        return mOriginalAdapter;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        ListAdapter adapter = getAdapter();
        // Runs after super has measured, so getNumColumns already resolves AUTO_FIT. A changed
        // count notifies observers so the cells are re-split into rows.
        if (adapter instanceof HeaderViewGridAdapter) {
            ((HeaderViewGridAdapter) adapter).setNumColumns(columns());
        }
    }

    private int columns() {
        int n = mNumColumns;
        if (n == AUTO_FIT || n <= 0) {
            n = getNumColumns();
        }
        // An unknown count becomes 1, so the wrapper's divisions and remainders never use zero.
        return n > 0 ? n : 1;
    }

    private FixedViewInfo fixedView(View v, Object data, boolean isSelectable) {
        FixedViewInfo info = new FixedViewInfo();
        FrameLayout container = new FullWidthFixedViewLayout(getContext());
        // A view can have only one parent, so it is taken out of any earlier one before it goes
        // into its container.
        if (v.getParent() instanceof ViewGroup) {
            ((ViewGroup) v.getParent()).removeView(v);
        }
        ViewGroup.LayoutParams lp = v.getLayoutParams();
        if (lp != null) {
            // Only width and height are carried over. The view gets FrameLayout params inside its
            // container, and the container gets AbsListView params as a grid cell.
            v.setLayoutParams(new FrameLayout.LayoutParams(lp.width, lp.height));
            container.setLayoutParams(new AbsListView.LayoutParams(lp.width, lp.height));
        }
        container.addView(v);
        info.view = v;
        info.viewContainer = container;
        info.data = data;
        info.isSelectable = isSelectable;
        return info;
    }

    private static boolean remove(View v, List<FixedViewInfo> infos) {
        for (int i = 0; i < infos.size(); i++) {
            if (infos.get(i).view == v) {
                infos.remove(i);
                return true;
            }
        }
        return false;
    }

    private void notifyWrapper() {
        ListAdapter adapter = getAdapter();
        if (adapter instanceof HeaderViewGridAdapter) {
            ((HeaderViewGridAdapter) adapter).notifyDataSetChanged();
        }
    }

    /** The cell that holds a header or footer: as wide as the grid's content. */
    private class FullWidthFixedViewLayout extends FrameLayout {

        FullWidthFixedViewLayout(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // This is the content width, the grid's measured width minus its side padding: 1080
            // wide with 24 padding on each side gives 1032. An EXACTLY spec of this width lets the
            // first cell's header span the whole row instead of one column.
            int targetWidth = GridViewWithHeaderAndFooter.this.getMeasuredWidth()
                    - GridViewWithHeaderAndFooter.this.getPaddingLeft()
                    - GridViewWithHeaderAndFooter.this.getPaddingRight();
            // A width of zero or less, as before the grid's first measure, leaves the spec the
            // grid gave the cell.
            if (targetWidth > 0) {
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(targetWidth, MeasureSpec.EXACTLY);
            }
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /** An empty cell beside a header or footer: as tall as it, never drawn. */
    private static class PlaceholderView extends View {
        private final View mTwin;

        PlaceholderView(Context context, View twin) {
            super(context);
            mTwin = twin;
            // INVISIBLE, not GONE, so it still fills its cell and holds the row at its height.
            setVisibility(INVISIBLE);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Takes the cell width from the grid's spec and the height of the view it stands
            // beside, so a header row is as tall as its header.
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), mTwin.getMeasuredHeight());
        }
    }

    /**
     * Lays the cells out as: header rows (header view in the first column, placeholders after it),
     * the items, empty cells to finish the last item row, then footer rows.
     */
    private class HeaderViewGridAdapter implements WrapperListAdapter {
        private final DataSetObservable mObservable = new DataSetObservable();
        private final ListAdapter mAdapter;
        private int mColumns = 1;
        /** The item view given out last: the grid lays a row's cells out in order, so the last item comes before its row's fillers. */
        private View mLastItem;

        HeaderViewGridAdapter(ListAdapter adapter) {
            mAdapter = adapter;
            // Passes the wrapped adapter's change and invalidation events on to the grid's
            // observers, so item changes re-lay out the grid without the caller knowing about the
            // wrapper.
            mAdapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    mObservable.notifyChanged();
                }

                @Override
                public void onInvalidated() {
                    mObservable.notifyInvalidated();
                }
            });
        }

        void setNumColumns(int columns) {
            if (columns > 0 && columns != mColumns) {
                mColumns = columns;
                mObservable.notifyChanged();
            }
        }

        void notifyDataSetChanged() {
            mObservable.notifyChanged();
        }

        private int itemCellCount() {
            int count = mAdapter.getCount();
            // The item count is rounded up to whole rows. For example, 7 items in 3 columns give 7
            // + (3 - 1) = 9 cells, two of them empty fillers, while 6 items stay 6.
            return count + (count % mColumns == 0 ? 0 : mColumns - count % mColumns);
        }

        private int headerCells() {
            return mHeaderViewInfos.size() * mColumns;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return mAdapter;
        }

        @Override
        public int getCount() {
            // For example, 1 header, 7 items and 1 footer in 3 columns give 3 + 9 + 3 = 15 cells.
            return headerCells() + itemCellCount() + mFooterViewInfos.size() * mColumns;
        }

        @Override
        public Object getItem(int position) {
            int headers = headerCells();
            if (position < headers) {
                // Only a header row's first cell carries the header's data, and its placeholder
                // cells return null.
                return position % mColumns == 0 ? mHeaderViewInfos.get(position / mColumns).data : null;
            }
            int adjusted = position - headers;
            if (adjusted < mAdapter.getCount()) {
                return mAdapter.getItem(adjusted);
            }
            // The footer offset is counted past the filler cells. A negative value means a filler,
            // which has no data.
            int footer = adjusted - itemCellCount();
            if (footer >= 0 && footer % mColumns == 0) {
                return mFooterViewInfos.get(footer / mColumns).data;
            }
            return null;
        }

        @Override
        public long getItemId(int position) {
            int adjusted = position - headerCells();
            if (adjusted >= 0 && adjusted < mAdapter.getCount()) {
                return mAdapter.getItemId(adjusted);
            }
            return -1;
        }

        @Override
        public boolean hasStableIds() {
            return mAdapter.hasStableIds();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int headers = headerCells();
            if (position < headers) {
                View headerContainer = mHeaderViewInfos.get(position / mColumns).viewContainer;
                // The same container is returned each time its row is asked for, while
                // placeholders are new views on every call.
                return position % mColumns == 0 ? headerContainer : new PlaceholderView(parent.getContext(), headerContainer);
            }
            int adjusted = position - headers;
            int itemCount = mAdapter.getCount();
            if (adjusted < itemCount) {
                return mLastItem = mAdapter.getView(adjusted, convertView, parent);
            }
            int footer = adjusted - itemCellCount();
            if (footer < 0) {
                // an empty cell that finishes the last item row, as tall as the row's last item
                // (the grid starts the next row at the bottom of a row's last cell)
                return new PlaceholderView(parent.getContext(), mLastItem);
            }
            View footerContainer = mFooterViewInfos.get(footer / mColumns).viewContainer;
            // For example, with 1 header and 7 items in 3 columns, position 12 is footer offset 0,
            // the footer's own cell, and 13 and 14 are its placeholders. Position 10 gives offset
            // -2, a filler.
            return footer % mColumns == 0 ? footerContainer : new PlaceholderView(parent.getContext(), footerContainer);
        }

        @Override
        public int getItemViewType(int position) {
            int adjusted = position - headerCells();
            if (adjusted >= 0 && adjusted < mAdapter.getCount()) {
                return mAdapter.getItemViewType(adjusted);
            }
            // Non-item cells report the ignore type, so the grid doesn't hand a container or
            // placeholder back as convertView for an item.
            return AdapterView.ITEM_VIEW_TYPE_IGNORE;
        }

        @Override
        public int getViewTypeCount() {
            return mAdapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            // Empty only when there are no items, headers or footers, so the grid's empty view
            // stays hidden while any header or footer shows.
            return mAdapter.isEmpty() && mHeaderViewInfos.isEmpty() && mFooterViewInfos.isEmpty();
        }

        @Override
        public boolean areAllItemsEnabled() {
            // Returns false because filler and placeholder cells are never enabled, which makes
            // the grid ask isEnabled position by position.
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            int headers = headerCells();
            if (position < headers) {
                // Only the header's own cell can be tapped, and only if the header was added as
                // selectable.
                return position % mColumns == 0 && mHeaderViewInfos.get(position / mColumns).isSelectable;
            }
            int adjusted = position - headers;
            if (adjusted < mAdapter.getCount()) {
                return mAdapter.isEnabled(adjusted);
            }
            int footer = adjusted - itemCellCount();
            return footer >= 0 && footer % mColumns == 0 && mFooterViewInfos.get(footer / mColumns).isSelectable;
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            mObservable.registerObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            mObservable.unregisterObserver(observer);
        }
    }
}
