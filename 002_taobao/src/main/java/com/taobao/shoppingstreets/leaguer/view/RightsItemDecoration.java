/*
 * Item decoration that gives each item a 20 pixel right offset, except the first item and the last
 * two; with five items, only positions 1 and 2 get the gap.
 */
package com.taobao.shoppingstreets.leaguer.view;

import android.graphics.Rect;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

/**
 * RecycleView item装饰 加间距使用
 */
public class RightsItemDecoration extends RecyclerView.ItemDecoration{

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int itemPosition = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewPosition();
        if (itemPosition == 0 || itemPosition == parent.getAdapter().getItemCount() - 1
                || itemPosition == parent.getAdapter().getItemCount() -2)
            outRect.set(0,0,0,0);
        else
            outRect.set(0,0,20,0);
    }
}
