/* Stand-in for the Weex SDK (com.taobao.weex.*): keeps the module/component registry; no JS engine, so a render reports an error. See README. */
package com.taobao.weex.ui.view.listview.adapter;

import androidx.recyclerview.widget.RecyclerView;

/** The adapter of a list component's recycler view (the list has no cells here). */
public class RecyclerViewBaseAdapter<T extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<T> {
    @Override
    public T onCreateViewHolder(android.view.ViewGroup parent, int viewType) {
        throw new IllegalStateException("no cells");
    }

    @Override
    public void onBindViewHolder(T holder, int position) {
    }

    @Override
    public int getItemCount() {
        return 0;
    }
}
