/* Stand-in for the video SDK's timeline view helper (com.taobao.taopai.business.view): pads a horizontal list so its first and last items can reach the middle. See README. */
package com.taobao.taopai.business.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Gives the first item a left and the last item a right margin of half the list's width, so the
 * middle of the list can point at any place of the items, from the start of the first to the end
 * of the last.
 */
public class RecyclerViewHorizontalCenterHelper extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int half = parent.getWidth() / 2;
        outRect.left = position == 0 ? half : 0;
        outRect.right = position == state.getItemCount() - 1 ? half : 0;
    }
}
