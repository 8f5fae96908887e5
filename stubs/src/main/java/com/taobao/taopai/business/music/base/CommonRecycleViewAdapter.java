/* Stand-in for the video SDK's music list helpers (com.taobao.taopai.business.music.base): a list adapter whose rows are views that bind themselves. See README. */
package com.taobao.taopai.business.music.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows made by the given factory (each a View that is an {@link IItemViewBinder}); each row binds
 * its own item.
 */
public class CommonRecycleViewAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final IItemViewCreator<T> mCreator;
    private final List<T> mDataList = new ArrayList<>();

    public CommonRecycleViewAdapter(IItemViewCreator<T> creator) {
        mCreator = creator;
    }

    /** Appends items. */
    public void addDataList(List<T> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        int start = mDataList.size();
        mDataList.addAll(list);
        notifyItemRangeInserted(start, list.size());
    }

    public T getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = (View) mCreator.create(parent.getContext());
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((IItemViewBinder<T>) holder.itemView).bindData(position, mDataList.get(position));
    }

    /** Makes a row view. */
    public interface IItemViewCreator<T> {
        IItemViewBinder<T> create(Context context);
    }
}
