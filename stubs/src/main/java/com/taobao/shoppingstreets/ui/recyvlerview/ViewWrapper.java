/* Stand-in for the recycler view helpers the app bundles (com.taobao.shoppingstreets.ui.recyvlerview): written from its callers. */
package com.taobao.shoppingstreets.ui.recyvlerview;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** A view holder that is just its item view. */
public class ViewWrapper<V extends View> extends RecyclerView.ViewHolder {
    private final V view;

    public ViewWrapper(V itemView) {
        super(itemView);
        view = itemView;
    }

    public V getView() {
        return view;
    }
}
