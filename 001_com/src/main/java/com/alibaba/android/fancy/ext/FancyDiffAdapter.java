package com.alibaba.android.fancy.ext;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.AdapterListUpdateCallback;
import androidx.recyclerview.widget.AsyncDifferConfig;
import androidx.recyclerview.widget.AsyncListDiffer;
import androidx.recyclerview.widget.DiffUtil;

import com.alibaba.android.fancy.FLog;
import com.alibaba.android.fancy.FancyAdapter;
import com.alibaba.android.fancy.model.DiffModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 支持 Diff 差异刷新的适配器
 * 集成了 DiffUtil，对于原有的 {@link #setData(List)} 方式，适配列表无法更新的问题
 * <p>
 * FancyAdapter 默认没有注册DiffUtil，因为想要支持{@link DiffUtil}，必须封装组件数据模型，实现 {@link DiffModel}，需要侵入业务
 * <p>
 * 实现 {@link DiffModel} 接口
 * <p>
 *
 * @see DiffModel
 */
public class FancyDiffAdapter<T extends DiffModel> extends FancyAdapter {

    private static final String TAG = "FancyDiffAdapter";

    private final AsyncListDiffer<T> mDiffer;

    /**
     * Each comparison is decided by the old item's DiffModel implementation.
     */
    private class DefaultItemCallback extends DiffUtil.ItemCallback<T> {

        @Override
        public boolean areContentsTheSame(@NonNull T oldItem, @NonNull T newItem) {
            return oldItem.areContentsTheSame(newItem);
        }

        @Override
        public boolean areItemsTheSame(@NonNull T oldItem, @NonNull T newItem) {
            return oldItem.areItemsTheSame(newItem);
        }


        @Nullable
        @Override
        public Object getChangePayload(@NonNull T oldItem, @NonNull T newItem) {
            return oldItem.getChangePayload(newItem);
        }
    }

    public FancyDiffAdapter() {
        mDiffer = new AsyncListDiffer<>(this, new DefaultItemCallback());
    }

    public FancyDiffAdapter(@NonNull DiffUtil.ItemCallback<T> callback) {
        mDiffer = new AsyncListDiffer<>(this, callback);
    }

    public FancyDiffAdapter(@NonNull AsyncDifferConfig<T> config) {
        mDiffer = new AsyncListDiffer<>(new AdapterListUpdateCallback(this), config);
    }

    /**
     * The differ must dispatch its updates to this adapter, because the item count and items are
     * read from it.
     */
    public FancyDiffAdapter(@NonNull AsyncListDiffer<T> differ) {
        mDiffer = differ;
    }

    @Override
    public List getData() {
        // The differ's current list is read-only, so callers cannot change the data through it.
        return mDiffer.getCurrentList();
    }

    @Override
    public int getItemCount() {
        return mDiffer.getCurrentList().size();
    }

    @Override
    public void setData(List data) {
        // Builds a fresh list so submit always gets a new instance. Each element must implement
        // DiffModel or the loop throws ClassCastException. The cast to T is not checked at
        // runtime.
        ArrayList<T> temp = new ArrayList<>();
        for (DiffModel v : (List<DiffModel>) data) {
            temp.add((T) v);
        }
        submit(temp);
    }

    /**
     * Submits a new list to be diffed, and displayed.
     * <p>
     * If a list is already being displayed, a diff will be computed on a background thread, which
     * will dispatch Adapter.notifyItem events on the main thread.
     *
     * @param list The new list to be displayed.
     */
    public void submit(@NonNull List<T> list) {
        // AsyncListDiffer ignores a list that is the same instance as its current one, so changes
        // made in place would never be shown. Copying into a new list forces a diff.
        if (mDiffer.getCurrentList() == list) {
            FLog.w(TAG, "submitList: 应该传递一个新实例化的 List");
            List<T> newList = new ArrayList<>(list);
            mDiffer.submitList(newList);
            return;
        }
        mDiffer.submitList(new ArrayList<>(list));
    }

    /**
     * 获取指定位置的Model对象
     *
     * @param position 所在 Item 的位置，从0开始
     *
     * @return 返回该位置的数据模型
     */
    @Override
    public T getItemData(int position) {
        // Throws IndexOutOfBoundsException for a position outside the current list.
        return mDiffer.getCurrentList().get(position);
    }

}
