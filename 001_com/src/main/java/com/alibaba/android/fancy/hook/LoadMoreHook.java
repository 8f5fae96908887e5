/*
 * Fires a load-more callback when binding reaches the end of the adapter's list, and blocks
 * further calls until the adapter reports a data change. On the first view holder creation it
 * registers a data observer on that adapter. Every observer event clears the loading flag, so
 * appending, removing or refreshing items re-arms the trigger. setLoadingComplete re-arms it
 * directly, for example when a load produces no change.
 */
package com.alibaba.android.fancy.hook;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.fancy.Component;
import com.alibaba.android.fancy.FancyAdapter;
import com.alibaba.android.fancy.delegate.AdapterDelegate;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class LoadMoreHook extends SimpleAdapterHook {

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    /**
     * Adapters with fewer items than this never trigger a load; default 1.
     */
    private int minItemCount = 1;
    private int offset = 0;
    private final OnLoadMoreListener listener;
    /**
     * Atomic so isLoading and setLoadingComplete can be read and set from a thread other than the
     * binding one.
     */
    private final AtomicBoolean loading = new AtomicBoolean(false);
    /**
     * Keeps the observer from being registered twice; only the first adapter that creates a view
     * holder is observed.
     */
    private boolean registered = false;
    private boolean loadMoreEnable = true;

    public void setLoadMoreEnable(boolean enable) {
        loadMoreEnable = enable;
    }

    /**
     * 设置 提前多少个Item 预加载
     *
     * @param offset 提前触发的Item数，默认为0，即：绑定最后一个Item时触发回调
     */
    public LoadMoreHook(int offset, OnLoadMoreListener listener) {
        this.offset = offset;
        this.listener = listener;
    }

    public LoadMoreHook(OnLoadMoreListener listener) {
        this.listener = listener;
    }

    public LoadMoreHook(int minItemCount, int offset, OnLoadMoreListener listener) {
        this.offset = offset;
        this.listener = listener;
        this.minItemCount = minItemCount;
    }

    public boolean isLoading() {
        return loading.get();
    }

    public void setLoadingComplete() {
        loading.set(false);
    }

    public void setMinItemCount(int count) {
        this.minItemCount = count;
    }


    /**
     * Any kind of change, including a full refresh or a removal, counts as the end of the pending
     * load.
     */
    private final RecyclerView.AdapterDataObserver observer = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            setLoadingComplete();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            setLoadingComplete();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            setLoadingComplete();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            setLoadingComplete();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            setLoadingComplete();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, @Nullable Object payload) {
            setLoadingComplete();
        }
    };

    @Override
    public void onBindViewHolderEnd(FancyAdapter adapter, AdapterDelegate<?, ?> delegate, Component<?> component, Object holder, int position, List<Object> payloads) {
        int adapterItemCount = adapter.getItemCount();
        // Triggers once position + offset reaches the last index; e.g. with 20 items and offset 3,
        // binding position 16 gives 19 >= 19 and starts a load, while position 15 gives 18 and
        // does not.
        if (loadMoreEnable
                && adapterItemCount >= minItemCount
                && position + offset >= adapterItemCount - 1
                && !isLoading()) {
            if (listener != null) {
                // Set before the callback so later binds cannot call onLoadMore again until data
                // changes; with no listener the flag stays clear.
                loading.set(true);
                listener.onLoadMore();
            }
        }
    }

    @Override
    public void onCreateViewHolderStart(FancyAdapter adapter, AdapterDelegate<?, ?> delegate, int viewType) {
        if (!registered) {
            registered = true;
            adapter.registerAdapterDataObserver(observer);
        }
    }
}
