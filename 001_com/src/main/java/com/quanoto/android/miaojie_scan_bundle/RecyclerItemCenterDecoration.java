/*
 * Gives items of a horizontal RecyclerView margins that let the first and last item sit in the
 * middle of the screen. getItemOffsets measures the item, works out half the screen width minus
 * half the item width, and gives that space to the outer side of the first and last items, with a
 * fixed 15 dp gap elsewhere.
 */
package com.quanoto.android.miaojie_scan_bundle;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Des        : 居中显示item
 */

public class RecyclerItemCenterDecoration extends RecyclerView.ItemDecoration {
    private int mPageMargin = 15;  //item距离左右控件的距离dp
    /**
     * Recomputed for each item: half the screen width minus half that item's width.
     */
    private int mLeftPageVisibleWidth; //左边距

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                               RecyclerView parent, @NonNull RecyclerView.State state) {
        //每个Item需要偏移的Margin
        //第一个item和最后一个Item单独处理
        view.measure(0, 0);
        int itemworght = dpToPx(120);
        itemworght = view.getMeasuredWidth() > 0 ? view.getMeasuredWidth() : itemworght;
        // On a 1080 px screen with a 300 px item: 540 - 150 = 390 px, so the first item gets 390
        // px on the left and 15 dp on the right.
        mLeftPageVisibleWidth = getScreenWidth(view.getContext()) / 2 - (itemworght / 2);

        int itemPosition = parent.getChildAdapterPosition(view);
        int itemCount = parent.getAdapter().getItemCount();
        int leftmargin;
        int rightmargin;
        // A list with a single item takes this branch, so it only gets the centering space on its
        // left.
        if (itemPosition == 0) {
            //第一个Item左侧留出居中所需的距离；该距离小于mPageMargin时两侧都使用该距离
            if (mLeftPageVisibleWidth >= dpToPx(mPageMargin)) {
                leftmargin = mLeftPageVisibleWidth;
                rightmargin = dpToPx(mPageMargin);
            } else {
                // When the centering space is below 15 dp, both sides use it.
                leftmargin = mLeftPageVisibleWidth;
                rightmargin = mLeftPageVisibleWidth;
            }
        } else if (itemPosition != itemCount - 1) {
            leftmargin = dpToPx(mPageMargin);
            rightmargin = dpToPx(mPageMargin);
        } else {
            //最后一个Item右侧留出居中所需的距离
            if (mLeftPageVisibleWidth >= dpToPx(mPageMargin)) {
                leftmargin = dpToPx(mPageMargin);
                rightmargin = mLeftPageVisibleWidth;
            } else {
                leftmargin = mLeftPageVisibleWidth;
                rightmargin = mLeftPageVisibleWidth;
            }
        }
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
        // Spacing is applied as layout margins, with 10 raw pixels above and below, not through
        // outRect.
        layoutParams.setMargins(leftmargin, 10, rightmargin, 10);
        view.setLayoutParams(layoutParams);
        // The base call leaves outRect at zero, so the margins above are the only spacing.
        super.getItemOffsets(outRect, view, parent, state);
    }

    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Width of the default display in pixels, used as the full screen width.
        return wm.getDefaultDisplay().getWidth();
    }

    private int dpToPx(int dp) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        // Uses the system display density and adds 0.5 before truncating to round: at density 3.0,
        // 15 dp becomes 45 px.
        return (int) (dp * density + 0.5f);
    }
}
