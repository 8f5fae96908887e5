/*
 * Supplies FocusItemView pages to a pager from a list of DXHomeFocusGrallyModel, and can present
 * that list as an endless loop. In loop mode getCount reports Integer.MAX_VALUE, and getPosition
 * maps each pager position onto the list with a modulus. Views are reused through a ViewHolder
 * stored in the view's tag.
 */
package com.taobao.shoppingstreets.dinamicx.widget.dxfocus.focusitem;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.shoppingstreets.R;
import com.taobao.quatavio.dinamicx.model.DXHomeFocusGrallyModel;
import com.taobao.quatavio.dinamicx.widget.dxfocus.FocusItemView;
import com.taobao.shoppingstreets.ui.view.viewpager.RecyclingPagerAdapter;

import java.util.List;

/**
 * 聚焦卡片区adapter
 */
public class FocusAdapter extends RecyclingPagerAdapter {

    /**
     * context
     */
    public Context context;
    /**
     * 数据
     */
    public List<DXHomeFocusGrallyModel> mModelList;

    /**
     * 数据长度
     */
    public int size;
    /**
     * 是否无限循环
     */
    public boolean isInfiniteLoop = true;

    public FocusAdapter(Context context, List<DXHomeFocusGrallyModel> data) {
        this.context = context;
        mModelList = data;
        // size is read once here, so getPosition does not see any later change in the list's
        // length; with an empty list, position % size throws ArithmeticException in loop mode.
        size = mModelList.size();
        isInfiniteLoop = true;
    }

    private int getPosition(int position) {
        // Example: with 5 models, pager position 12 maps to model 2.
        return isInfiniteLoop ? position % size : position;
    }

    @Override
    public int getCount() {
        return isInfiniteLoop ? Integer.MAX_VALUE : mModelList.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup container) {
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            holder.imageView = new FocusItemView(context);
            holder.imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // The holder is stored under R.id.image_tag so that a recycled convertView gives back
            // its FocusItemView at the else branch.
            holder.imageView.setTag(R.id.image_tag, holder);
        } else {
            holder = (ViewHolder) convertView.getTag(R.id.image_tag);
        }
        if (mModelList != null && mModelList.get(getPosition(position)) != null) {
            holder.imageView.reFresh(getPosition(position), mModelList.get(getPosition(position)));
        }
        return holder.imageView;
    }


    public boolean isInfiniteLoop() {
        return isInfiniteLoop;
    }

    public FocusAdapter setInfiniteLoop(boolean isInfiniteLoop) {
        this.isInfiniteLoop = isInfiniteLoop;
        return this;
    }

    private static class ViewHolder {
        public FocusItemView imageView;
    }

}
