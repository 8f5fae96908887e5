/* Stand-in for the search frame SDK (com.taobao.android.searchbaseframe.*, list part): a list cell holder. See README. */
package com.taobao.android.searchbaseframe.list;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A list cell that is also a widget: it binds beans of type BEAN with the page model MODEL, can be
 * shown, hidden, and destroyed (taken out of its parent).
 */
public abstract class WidgetViewHolder<BEAN, MODEL> extends RecyclerView.ViewHolder {

    private boolean destroyed;
    private int mDataPosition = -1;
    private BEAN mData;

    public WidgetViewHolder(View itemView) {
        super(itemView);
    }

    /** Binds the bean shown at a data position (the holder keeps both). */
    public final void bindWithData(int position, BEAN bean) {
        mDataPosition = position;
        mData = bean;
        onBind(position, bean);
    }

    /** Same as {@link #bindWithData(int, Object)}. */
    public void bindViewHolder(int position, BEAN bean) {
        bindWithData(position, bean);
    }

    /** Shows the bean in the cell's views. */
    protected abstract void onBind(int position, BEAN bean);

    public int getDataPosition() {
        return mDataPosition;
    }

    /** Forgets the bound bean and position. */
    public void clearHolderInfo() {
        mDataPosition = -1;
        mData = null;
    }

    /** Called when the page this cell is on is destroyed. */
    public void onCtxDestroy() {
        destroyed = true;
    }

    /** Shows the cell's view. */
    public void makeVisible() {
        itemView.setVisibility(View.VISIBLE);
    }

    /** Hides the cell's view (keeping its space empty). */
    public void makeInvisible() {
        itemView.setVisibility(View.INVISIBLE);
    }

    /** Removes the cell's view from its parent and marks the holder destroyed. */
    public void destroyAndRemoveFromParent() {
        ViewParent parent = itemView.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(itemView);
        }
        destroyed = true;
    }
}
