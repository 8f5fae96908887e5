/*
 * Adds a 5 dp gap on the left, right and top of every item in a RecyclerView. The dp value is
 * converted to pixels once, at construction. onDraw and onDrawOver only defer to the base class,
 * so the decoration paints nothing.
 */
package com.taobao.taopai.business.record.videopicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.taobao.taopai.business.util.ScreenUtils;

public class VideoPickedItemDeraction extends RecyclerView.ItemDecoration{

    Context mContext;
    int mMetrics;

    public VideoPickedItemDeraction(Context context) {
        mContext = context;
        mMetrics = ScreenUtils.dpToPx(mContext, 5);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                               RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Only the left, right and top insets are set; the bottom keeps whatever value the base
        // class gave it.
        outRect.left=mMetrics;
        outRect.right=mMetrics;
        outRect.top=mMetrics;
    }
}
