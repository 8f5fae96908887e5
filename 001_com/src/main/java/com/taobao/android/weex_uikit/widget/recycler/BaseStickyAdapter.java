package com.taobao.android.weex_uikit.widget.recycler;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter whose items may stick to the list's top. Subclasses say which items stick and how
 * far below the top they stop; setUpStickyPosition records the sticky positions after each change
 * of the data. Every holder is bound in its place in the list through onBindViewHolderForUnSticky.
 */
public abstract class BaseStickyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** The positions of the sticky items, in ascending order, as of the last setUpStickyPosition. */
    protected final List<Integer> mStickyPositions = new ArrayList<>();

    public abstract boolean isSticky(int itemIndex);

    public abstract int getStickyOffset(int itemIndex);

    public abstract void onBindViewHolderForUnSticky(RecyclerView.ViewHolder holder, int position);

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindViewHolderForUnSticky(holder, position);
    }

    public void setUpStickyPosition() {
        mStickyPositions.clear();
        int count = getItemCount();
        for (int i = 0; i < count; i++) {
            if (isSticky(i)) {
                mStickyPositions.add(i);
            }
        }
    }
}
