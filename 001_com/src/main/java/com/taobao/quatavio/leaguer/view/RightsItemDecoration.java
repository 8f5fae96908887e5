/*
 * Gives each rights item a 20-pixel right offset, except the first item and the last two, which
 * get no offset.
 */
package com.taobao.quatavio.leaguer.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class RightsItemDecoration extends RecyclerView.ItemDecoration {

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		int postion = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewPosition();
		// With 5 items, positions 0, 3 and 4 get no gap, while 1 and 2 get 20 pixels on the right.
		if (postion == 0 || postion == parent.getAdapter().getItemCount() - 1 || postion == parent.getAdapter().getItemCount() - 2) {
			outRect.set(0, 0, 0, 0);
		} else {
			outRect.set(0, 0, 20, 0);
		}
	}
}
