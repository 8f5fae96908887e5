/*
 * Supplies list rows whose layout depends on position. BaseListAdapter's wrapping getView calls
 * the final getView here, which asks getItemViewType for the row's type and passes it, with the
 * reused inner view and the position, to getComposeItemView.
 */
package com.taobao.shoppingstreets.adapter;

import android.content.Context;
import android.view.View;

/**
 * 每个item可以有不同视图，并且指定高度
 */
public abstract class BaseComposeListAdapter extends BaseListAdapter {

    public BaseComposeListAdapter(Context context) {
        super(context);
    }


    @Override
    protected final View getView(int position, View convertView) {
        int viewType = getItemViewType(position);
        View childView = getComposeItemView(convertView == null ? null : convertView,
                viewType,position);

        return childView;
    }

    /**
     * Subclasses build or refill a view of the given type; convertView is null for a brand-new
     * row.
     */
    protected abstract View getComposeItemView(View convertView, int viewType, int position);


    /**
     * 取得view的类型数字
     * @param position
     * @return
     */
    @Override
    public abstract int getItemViewType(int position);

    /**
     * 取得view的类型个数
     * @return
     */
    @Override
    public abstract int getViewTypeCount();
}
