/*
 * Spaces items in a horizontal list by 7 dp on each side, widening the outer side of the first and
 * last items to 18 dp; both sizes become pixels once, in the constructor.
 */
package com.taobao.taopai.business.filter;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.taobao.taopai.business.util.ScreenUtils;

public class FilterItemDecoration extends RecyclerView.ItemDecoration{
    Context mContext;
    int mMetrics1;
    int mMetrics2;
    public FilterItemDecoration(Context context){
        mContext = context;
        mMetrics1 = ScreenUtils.dpToPx(mContext,7);
        mMetrics2 = ScreenUtils.dpToPx(mContext,18);
    }


    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.left = mMetrics2;
        }else{
            outRect.left = mMetrics1;
        }

        // A list with a single item gets 18 dp on both sides; reading the adapter's count assumes
        // an adapter is already set.
        if (parent.getAdapter().getItemCount()-1 == parent.getChildAdapterPosition(view)){
            outRect.right = mMetrics2;
        }else{
            outRect.right = mMetrics1;
        }

    }
}
