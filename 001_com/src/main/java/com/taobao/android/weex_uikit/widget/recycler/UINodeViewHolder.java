package com.taobao.android.weex_uikit.widget.recycler;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Shows a native cell node of a MUS list in its place. The node is drawn by the MUS renderer; the
 * holder keeps which node and position it shows.
 */
public class UINodeViewHolder extends RecyclerView.ViewHolder {

    private MUSCell mCell;
    private int mBoundPosition = RecyclerView.NO_POSITION;

    public UINodeViewHolder(ViewGroup parent) {
        super(new FrameLayout(parent.getContext()));
    }

    public void bindData(int position, MUSCell cell) {
        mBoundPosition = position;
        mCell = cell;
    }
}
