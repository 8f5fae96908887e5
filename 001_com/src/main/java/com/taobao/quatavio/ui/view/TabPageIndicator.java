/*
 * Rebuilds its row of tab views from the adapter each time the adapter reports a change, and keeps
 * one selected index that it marks on the tab views. A click on a tab records the current index as
 * the old one, selects the tab, then reports both indexes to the listener.
 */
package com.taobao.quatavio.ui.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * A row of tabs whose views come from an adapter; a click on a tab selects it and tells the
 * listener the new and the former position.
 */
public class TabPageIndicator extends HorizontalScrollView {

    public interface OnTabSelectedListener {
        void onTabSelected(int position, int oldPosition);
    }

    private final LinearLayout mTabLayout;
    private BaseAdapter mAdapter;
    private int mSelected;
    private OnTabSelectedListener mListener;
    /**
     * Registered on the current adapter so that any data change rebuilds the tabs.
     */
    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }
    };

    public TabPageIndicator(Context context) {
        this(context, null);
    }

    public TabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        mTabLayout = new LinearLayout(context);
        addView(mTabLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(BaseAdapter adapter) {
        if (mAdapter != null) {
            // Unregistering the previous adapter stops its later changes from rebuilding this row.
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(mObserver);
        }
        notifyDataSetChanged();
    }

    public void notifyDataSetChanged() {
        mTabLayout.removeAllViews();
        if (mAdapter == null) {
            return;
        }
        for (int i = 0; i < mAdapter.getCount(); i++) {
            final int position = i;
            // A new view per position each time (convertView is null), since all old tabs were
            // removed just above.
            View tab = mAdapter.getView(i, null, mTabLayout);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Read before setCurrentItem overwrites it; clicking the already selected tab
                    // reports the same value twice.
                    int old = mSelected;
                    setCurrentItem(position);
                    if (mListener != null) {
                        mListener.onTabSelected(position, old);
                    }
                }
            });
            mTabLayout.addView(tab);
        }
        // Keeps the selection within range, e.g. index 4 with 3 tabs becomes 2, and any index with
        // no tabs becomes 0.
        setCurrentItem(Math.min(mSelected, Math.max(0, mAdapter.getCount() - 1)));
    }

    /**
     * Marks exactly the tab at item as selected; an index outside the tabs leaves none marked. It
     * does not call the listener or scroll.
     */
    public void setCurrentItem(int item) {
        mSelected = item;
        for (int i = 0; i < mTabLayout.getChildCount(); i++) {
            mTabLayout.getChildAt(i).setSelected(i == item);
        }
    }

    public int getCurrentItem() {
        return mSelected;
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        mListener = listener;
    }
}
