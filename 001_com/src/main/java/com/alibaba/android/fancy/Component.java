package com.alibaba.android.fancy;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The view holder of one list item. The adapter sets {@link #bindingContext} before each bind and
 * tells the holder when its view is recycled, attached or detached.
 *
 * @param <T> the item data the holder shows
 */
public abstract class Component<T> extends RecyclerView.ViewHolder {
    /** The context of the list the holder is bound in; null before the adapter is attached. */
    public Context bindingContext;

    public Component(@NonNull View itemView) {
        super(itemView);
    }

    public void onViewRecycled() {
    }

    /** Whether the holder may be recycled although its view still runs a transient state. */
    public boolean onFailedToRecycleView() {
        return false;
    }

    public void onViewAttachedToWindow() {
    }

    public void onViewDetachedFromWindow() {
    }
}
